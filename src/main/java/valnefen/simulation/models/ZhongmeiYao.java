/*
 * Churn model that derives ON and OFF node counts from the mean ON and OFF times of the given
 * distributions. It leaves the distributions themselves in the map for a ClosedOnOff process.
 */
package valnefen.simulation.models;

import valnefen.simulation.distributions.Distribution;
import valnefen.simulation.models.helper.Models;
import valnefen.simulation.models.renewalprocess.ClosedOnOff;

import java.util.List;
import java.util.Map;

public class ZhongmeiYao extends AbstractChurnModel{
    
    private final String NAME = "Yao";
    
    public ZhongmeiYao(Map<String, Object> parameters){        
       super(parameters);
    }
    
    @Override
    protected void init() {
        double ontime = ((Distribution)parameters.get("ON distribution")).getExpectation();
        double offtime = ((Distribution)parameters.get("OFF distribution")).getExpectation(); 
        double availability = ontime / (ontime + offtime);
        int numberOfNodes = (Integer)parameters.get("Network size");
        // Example: means 30 and 30 with 9 nodes give availability 0.5, and Math.round turns 4.5
        // into 5 ON, leaving 4 OFF.
        int onNodes = (int)Math.round(numberOfNodes * availability);       
        int offNodes = numberOfNodes - onNodes;
        
        parameters.put("ON nodes", onNodes);
        parameters.put("OFF nodes", offNodes);   
    }

    @Override
    protected void setRenewalProcess() {
       renewalProcess = new ClosedOnOff(step, group, parameters, startingTime, endingTime);            
    }

    @Override
    public List<String[]> getAttributes() {
        return getAttributes(Models.YAO);
    }

    @Override
    public String toString() {
        return NAME;
    }
                
}
