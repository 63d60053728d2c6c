/*
 * Keeps every node cycling forever. Each join returns an ON duration and each leave an OFF
 * duration, both sampled and converted to whole seconds by rounding up. No node is ever dropped.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Node;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;

import java.util.Map;

public class ClosedOnOff extends RenewalProcess {
    
    private static final String NAME = "Closed ON/OFF";
    
    public ClosedOnOff(Step step, ChurnGroup group, Map<String, Object> parameters, int startingTime, int endingTime) {
        super(step, group, parameters, startingTime, endingTime);
    }
    
    /**
     * Schedules nothing, so this process only handles nodes that have been scheduled elsewhere.
     */
    protected void init() {
    }
  
    public int handleJoin(int when, Node node) {
        // A sample of 0.25 with a 60-second step gives ceil(15.0) = 15 seconds online.
        int serviceTime = (int)Math.ceil(step.getSeconds()*((Distribution)parameters.get("ON distribution")).next());
        return serviceTime;
    }

    public int handleLeave(int when, Node node) {
        // Off time for every node, sampled from the appropriate distribution.
        return (int)Math.ceil(step.getSeconds()*((Distribution)parameters.get("OFF distribution")).next());
    }

    public String toString() {
        return NAME;
    }
    
}
