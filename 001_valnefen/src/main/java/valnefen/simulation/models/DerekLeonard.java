package valnefen.simulation.models;

import valnefen.simulation.models.renewalprocess.InmediateReplace;

import java.util.LinkedList;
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
       renewalProcess = new InmediateReplace(step, group, parameters, startingTime, endingTime);             
    }

    @Override
    public List<String[]> getAttributes() {
        List<String[]> attributes = new LinkedList<String[]>();
        
        return attributes;
    }

    @Override
    public String toString() {
        return "Leonard";
    }
    
    
}
