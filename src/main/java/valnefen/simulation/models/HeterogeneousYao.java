/*
 * Churn model that splits the network into ON and OFF node counts in proportion to the mean ON and
 * OFF times of the given distributions. It then hands the map, distributions included, to a
 * HeterogeneousClosedOnOff process.
 */
package valnefen.simulation.models;

import valnefen.simulation.distributions.Distribution;
import valnefen.simulation.models.helper.Models;
import valnefen.simulation.models.renewalprocess.HeterogeneousClosedOnOff;

import java.util.List;
import java.util.Map;

public class HeterogeneousYao extends AbstractChurnModel {
    
    private final String NAME = "Heterogeneous Yao";
    
    public HeterogeneousYao(Map<String, Object> parameters){
        super(parameters);
    }

    @Override
    protected void init() {
        double ontime = ((Distribution)parameters.get("ON distribution")).getExpectation();
        double offtime = ((Distribution)parameters.get("OFF distribution")).getExpectation(); 
        double availability = ontime / (ontime + offtime);
        int numberOfNodes = (Integer)parameters.get("Network size");
        // Example: means 20 and 10 with 100 nodes give availability 2/3; 66.67 rounds to 67 ON and
        // leaves 33 OFF. OFF is the remainder, so the counts always sum to the network size.
        int onNodes = (int)Math.round(numberOfNodes * availability);       
        int offNodes = numberOfNodes - onNodes;
        
        parameters.put("ON nodes", onNodes);
        parameters.put("OFF nodes", offNodes);
    }

    @Override
    public List<String[]> getAttributes() {
        return getAttributes(Models.HETEROGENEOUS_YAO);
    }

    @Override
    protected void setRenewalProcess() {
       renewalProcess = new HeterogeneousClosedOnOff(step, group, parameters, startingTime, endingTime);            
    }

    @Override
    public String toString() {
        return NAME;
    }
    
       
}
