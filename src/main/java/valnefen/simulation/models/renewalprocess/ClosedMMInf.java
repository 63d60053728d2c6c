/*
 * init schedules anonymous arrivals from startingTime to endingTime by adding scaled inter-arrival
 * samples. Each join then gets an ON duration. Each leave is either permanent, with probability
 * abandonRatio, or followed by a sampled OFF duration.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Node;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;

import java.util.Map;

/**
 * In this class the renewal process is configurable
 *
 * When a node leaves, it abandons the system for good with probability abandonRatio
 */
public class ClosedMMInf extends RenewalProcess {

    /**
     * Read from the parameters in init, so handleLeave depends on init having run first.
     */
    private double abandonRatio;

    public ClosedMMInf(Step step, ChurnGroup group, Map<String, Object> parameters, int startingTime, int endingTime){
        super(step, group, parameters, startingTime, endingTime);
    }

    public void init(){
        abandonRatio = (double)parameters.get("Abandon ratio");

        Distribution interArrivalsDistribution = (Distribution)parameters.get("Inter-arrival distribution");

        // A float accumulator, with each gap scaled to seconds. For example, startingTime 0,
        // samples 1.5 and a 60-second step give arrivals at 0, 90 and 180, and so on, until the
        // sum passes endingTime. Each time is rounded up when scheduled.
        for (float nextArrival=startingTime; nextArrival<=endingTime; nextArrival+=interArrivalsDistribution.next()*step.getSeconds()){
            Simulation.join((int)Math.ceil(nextArrival), this, null);
        }
    }

    public int handleJoin(int when, Node node){
        int serviceTime = (int)Math.ceil(step.getSeconds()*((Distribution)parameters.get("ON distribution")).next());
        return serviceTime;
    }

    public int handleLeave(int when, Node node){
        // Checked before the OFF sample is drawn, so an abandoning node consumes no OFF sample.
        if (Math.random()<abandonRatio) return PERMANENT_LEAVING;
        return (int)Math.ceil(step.getSeconds()*((Distribution)parameters.get("OFF distribution")).next());
    }

    public String toString(){

        return "Closed M/M/INF";
    }

}
