/*
 * Churn model that takes ON and OFF distributions of any kind and uses only their expectations to
 * size the ON/OFF split and the repair rate. The given distributions stay in the map for the
 * ClosedMMInf process; only the arrivals are made exponential.
 */
package valnefen.simulation.models;

import valnefen.simulation.distributions.Distribution;
import valnefen.simulation.distributions.Exponential;
import valnefen.simulation.models.helper.Models;
import valnefen.simulation.models.renewalprocess.ClosedMMInf;

import java.util.List;
import java.util.Map;

public class GeneralizedDuminuco extends AbstractChurnModel {
    
    public GeneralizedDuminuco(Map<String, Object> parameters){
        super(parameters);
    }
    
    @Override
    protected void init(){               
        double abandonRatio = (Double)parameters.get("Abandon ratio");
        double ontime = ((Distribution)parameters.get("ON distribution")).getExpectation();
        double offtime = ((Distribution)parameters.get("OFF distribution")).getExpectation();
        double availability = ontime / (ontime + offtime);
        int numberOfNodes = (Integer)parameters.get("Network size");
        int onNodes = (int)Math.round(numberOfNodes * availability);
        int offNodes = numberOfNodes - onNodes;
        // Arrivals are exponential at this rate: one abandon per mean ON time for each ON node,
        // scaled by the ratio. For example, 40 ON nodes, mean 20 and ratio 0.5 give 40 * 0.05 *
        // 0.5 = 1.0.
        double repairRate = onNodes * (1 / ontime) * abandonRatio;
        
        parameters.put("ON nodes", onNodes);
        parameters.put("OFF nodes", offNodes);               
        parameters.put("Repair rate", repairRate);
        parameters.put("Inter-arrival distribution", new Exponential(new double[]{repairRate}));
    }
       
    @Override
    protected void setRenewalProcess() {        
       renewalProcess = new ClosedMMInf(step, group, parameters, startingTime, endingTime);        
    }

    @Override
    public List<String[]> getAttributes() {
        return getAttributes(Models.GENERALIZED_DUMINUCO);
    }

    @Override
    public String toString() {
        return "GENERALIZED DUMINUCO";
    }
    
}
