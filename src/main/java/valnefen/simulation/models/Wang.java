/*
 * Churn model with no derived parameters: the configured map, as given, builds a
 * ClosedOnOffTimeDependant process over the window, and attributes are listed under Models.WANG.
 */
package valnefen.simulation.models;

import valnefen.simulation.models.helper.Models;
import valnefen.simulation.models.renewalprocess.ClosedOnOffTimeDependant;

import java.util.List;
import java.util.Map;

public class Wang extends AbstractChurnModel {
    
    public Wang(Map<String, Object> parameters){
        super(parameters);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setRenewalProcess() {       
       renewalProcess = new ClosedOnOffTimeDependant(step, group, parameters, startingTime, endingTime);         
    }
           
    @Override
    public List<String[]> getAttributes() {
        return getAttributes(Models.WANG);
    }

    @Override
    public String toString() {
        return "Wang";
    }
    
}
