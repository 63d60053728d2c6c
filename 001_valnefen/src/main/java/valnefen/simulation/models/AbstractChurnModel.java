package valnefen.simulation.models;

import valnefen.simulation.AvailabilityTrace;
import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Node;
import valnefen.simulation.Step;
import valnefen.simulation.models.renewalprocess.RenewalProcess;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public abstract class AbstractChurnModel implements Comparable<ChurnModel>, Serializable, ChurnModel{
    
    protected List<Node> nodes;
    protected Map<String, Object> parameters;
    protected int startingTime, endingTime;
    protected Step step;
    protected ChurnGroup group;
    protected RenewalProcess renewalProcess;       
    
    public AbstractChurnModel(Map<String, Object> parameters){
        this.parameters = parameters;
        group = (ChurnGroup)parameters.get("Group");
        step = (Step)parameters.get("Time units");
        startingTime = (int)Math.ceil(((Double)parameters.get("Starting time")) * step.getSeconds()); 
        endingTime = (int)Math.ceil(((Double)parameters.get("Ending time")) * step.getSeconds());
                
        // an availability trace's own bounds override the configured times
        Object avt = parameters.get("Availability trace");
        if(avt != null){
            startingTime = ((AvailabilityTrace)avt).getStartingTime();
            endingTime = ((AvailabilityTrace)avt).getEndingTime();
        }
                
        init();                       
        setRenewalProcess();                  
    }
    
    protected abstract void init();
            
    /*****************************************************************************
     * Set the renewel process corresponding to the the current churn model
     ****************************************************************************/
    protected abstract void setRenewalProcess();
                
    /*****************************************************************************
     * Getters    
     ****************************************************************************/
    @Override
    public int getStartingTime() {
        return startingTime;
    }  
    
    @Override
    public int getEndingTime() {
        return endingTime;
    }   

    @Override
    public RenewalProcess getRenewalProcess() {
        return renewalProcess;
    }    
    
    @Override
    public ChurnGroup getGroup() {
        return group;
    }    
    
    /*****************************************************************************
     * Other methods    
     ****************************************************************************/
    
    public void reset(){
        renewalProcess.reset();
    }
    
    public abstract List<String[]> getAttributes();
        
    @Override
    public abstract String toString();
    
    /****************************************************************************
     * Compare by starting time
     **************************************************************************/
    @Override
    public int compareTo(ChurnModel model) {
        return new Integer(startingTime).compareTo(model.getStartingTime());
    } 
                
}
