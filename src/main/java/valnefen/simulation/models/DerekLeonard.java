/*
 * Churn model with no derived parameters: it passes the configured map straight to an
 * InmediateReplace renewal process over the model's window and lists its attributes under
 * Models.LEONARD.
 */
package valnefen.simulation.models;

import valnefen.simulation.models.helper.Models;
import valnefen.simulation.models.renewalprocess.InmediateReplace;

import java.util.List;
import java.util.Map;

public class DerekLeonard extends AbstractChurnModel{
    
    public DerekLeonard(Map<String, Object> parameters){        
       super(parameters);
    }
    
    @Override
    protected void init(){      
        //nothing            
    }            

    @Override
    protected void setRenewalProcess() {        
       // Reads the map as configured, since init adds nothing to it.
       renewalProcess = new InmediateReplace(step, group, parameters, startingTime, endingTime);             
    }

    @Override
    public List<String[]> getAttributes() {
        return getAttributes(Models.LEONARD);
    }

    @Override
    public String toString() {
        return "Leonard";
    }
    
    
}
