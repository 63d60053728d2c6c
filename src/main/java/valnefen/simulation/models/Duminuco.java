/*
 * Churn model given mean on and off times, an abandon ratio and a network size. init turns these
 * into node counts, a repair rate and exponential distributions, which the ClosedMMInf process
 * then reads from the shared map.
 */
package valnefen.simulation.models;

import valnefen.simulation.distributions.Exponential;
import valnefen.simulation.models.helper.Models;
import valnefen.simulation.models.renewalprocess.ClosedMMInf;

import java.util.List;
import java.util.Map;

public class Duminuco extends AbstractChurnModel{
    
    private final String NAME = "DUMINUCO";
    
    public Duminuco(Map<String, Object> parameters){        
       super(parameters);
    }
    
    @Override
    protected void init(){        
        double abandonRatio = (Double)parameters.get("Abandon ratio");
        double ontime = (Double)parameters.get("Ontime");
        double offtime = (Double)parameters.get("Offtime");
        double availability = ontime / (ontime + offtime);
        int numberOfNodes = (Integer)parameters.get("Network size");
        // Example: ontime 10, offtime 30 and 100 nodes give availability 0.25, so 25 ON and 75
        // OFF; with abandon ratio 0.2 the repair rate is 25 * 0.1 * 0.2 = 0.5. OFF is the
        // remainder, so ON + OFF always equals the network size.
        int onNodes = (int)Math.round(numberOfNodes * availability);
        int offNodes = numberOfNodes - onNodes;
        double repairRate = onNodes * (1.0 / ontime) * abandonRatio;
        
        parameters.put("Repair rate", repairRate);
        parameters.put("Inter-arrival distribution", new Exponential(new double[]{repairRate}));
        parameters.put("ON nodes", onNodes);
        parameters.put("OFF nodes", offNodes);          
        parameters.put("ON distribution", new Exponential(new double[]{1/(float)ontime}));
        parameters.put("OFF distribution", new Exponential(new double[]{1/(float)offtime}));
        
    }

    @Override
    protected void setRenewalProcess() {        
       renewalProcess = new ClosedMMInf(step, group, parameters, startingTime, endingTime);        
    }

    @Override
    public List<String[]> getAttributes() {
        return getAttributes(Models.DUMINUCO);
    }

    @Override
    public String toString() {
        return NAME;
    }
        
}
