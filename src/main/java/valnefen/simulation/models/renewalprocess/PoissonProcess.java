/*
 * Generates an open stream of arrivals. init schedules anonymous joins from startingTime up to
 * endingTime, spaced by scaled inter-arrival samples. Each node gets one ON duration and leaves
 * permanently.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Node;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;

import java.util.Map;

/**
 * Nodes arrive following the inter-arrival distribution and never come back after leaving
 */
public class PoissonProcess extends RenewalProcess {

    public PoissonProcess(Step step, ChurnGroup group, Map<String, Object> parameters, int startingTime, int endingTime){
        super(step, group, parameters, startingTime, endingTime);
    }

    protected void init(){
        Distribution interArrivalsDistribution = (Distribution)parameters.get("Inter-arrival distribution");
        // Gaps are scaled by step seconds and summed in a float. With startingTime 100, a
        // 60-second step and samples 0.5 and 1.2, arrivals fall at 100, 130 and 202, continuing
        // while the sum stays within endingTime.
        for (float nextArrival=startingTime; nextArrival<=endingTime; nextArrival+=interArrivalsDistribution.next()*step.getSeconds()){
            // Passes a null node; the join is scheduled without a Node object from this process.
            Simulation.join((int)Math.ceil(nextArrival), this, null);
        }
    }

    public int handleJoin(int when, Node node){
        int serviceTime = (int)Math.ceil(step.getSeconds()*((Distribution)parameters.get("ON distribution")).next());
        return serviceTime;
    }

    public int handleLeave(int when, Node node){
        // Every leave is final, so the only nodes ever present are those scheduled in init.
        return PERMANENT_LEAVING;
    }

    public String toString(){

        return "Poisson Process";
    }

}
