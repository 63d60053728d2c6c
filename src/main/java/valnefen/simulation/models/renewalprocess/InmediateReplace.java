/*
 * Keeps the population constant. Each join gets a sampled ON duration, and each leave schedules a
 * fresh Node to join at the same instant while the leaving node is retired permanently. Nothing is
 * scheduled at init.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Node;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;

import java.util.Map;

/**
 * Every node that leaves is immediately replaced by a new one
 */
public class InmediateReplace extends RenewalProcess {

    public InmediateReplace(Step step, ChurnGroup group, Map<String, Object> parameters, int startingTime, int endingTime){
        super(step, group, parameters, startingTime, endingTime);
    }

    /**
     * Schedules no nodes, so the population is whatever was joined through this process elsewhere.
     */
    protected void init(){}

    public int handleJoin(int when, Node node){
        int serviceTime = (int)Math.ceil(step.getSeconds()*((Distribution)parameters.get("ON distribution")).next());
        return serviceTime;
    }

    public int handleLeave(int when, Node node){
        // Uses the same time, when, so the replacement arrives with no gap. For example, a leave
        // at 500 schedules a new join at 500.
        Simulation.join(when, this, new Node());
        return PERMANENT_LEAVING;
    }

    public String toString(){

        return "Inmeadiate replace";
    }
}
