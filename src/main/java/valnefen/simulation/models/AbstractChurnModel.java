/*
 * Base for churn models built from one shared parameter map. The constructor reads the group, time
 * unit and time window, and lets an attached availability trace override that window. It then
 * calls init(), so the subclass can derive extra entries into the same map, and only after that
 * setRenewalProcess(), which builds the process from the completed map. A copy taken first keeps
 * the values as configured for attribute listing, and models order by starting time.
 */
package valnefen.simulation.models;

import valnefen.gui.configurator.InputParameter;
import valnefen.simulation.AvailabilityTrace;
import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Node;
import valnefen.simulation.Step;
import valnefen.simulation.models.helper.Models;
import valnefen.simulation.models.renewalprocess.RenewalProcess;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class AbstractChurnModel implements Comparable<ChurnModel>, Serializable, ChurnModel{
    
    protected List<Node> nodes;
    protected Map<String, Object> parameters;
    // the parameters as configured, before init() derives or replaces any
    protected Map<String, Object> configuration;
    protected int startingTime, endingTime;
    protected Step step;
    protected ChurnGroup group;
    protected RenewalProcess renewalProcess;       
    
    public AbstractChurnModel(Map<String, Object> parameters){
        this.parameters = parameters;
        configuration = new HashMap<String, Object>(parameters);
        group = (ChurnGroup)parameters.get("Group");
        step = (Step)parameters.get("Time units");
        // Times are given in units of step and rounded up; for example, 2.5 units with
        // getSeconds() of 60 gives 150, and 0.01 with 60 gives 1 (0.6 rounded up). The entries
        // must be Doubles, and a missing one fails when it is unboxed.
        startingTime = (int)Math.ceil(((Double)parameters.get("Starting time")) * step.getSeconds()); 
        endingTime = (int)Math.ceil(((Double)parameters.get("Ending time")) * step.getSeconds());
                
        // an availability trace's own bounds override the configured times
        Object avt = parameters.get("Availability trace");
        if(avt != null){
            startingTime = ((AvailabilityTrace)avt).getStartingTime();
            endingTime = ((AvailabilityTrace)avt).getEndingTime();
        }
                
        // Order matters: subclasses put derived entries such as node counts, rates and
        // distributions into parameters, and the renewal process constructors receive that map
        // only afterwards.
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
        // The process is assigned during construction, so this works on any constructed model
        // whose setRenewalProcess sets it.
        renewalProcess.reset();
    }
    
    public abstract List<String[]> getAttributes();
    
    /*****************************************************************************
     * Rows {name, value} of the parameters that the model was configured with,
     * named as the model's input parameters (a loaded trace is not listed)
     ****************************************************************************/
    protected List<String[]> getAttributes(Models model) {
        List<String[]> attributes = new LinkedList<String[]>();
        // Rows follow the order of model.getParams(); a name absent from configuration yields the
        // text "null".
        for (InputParameter parameter : model.getParams()) {
            if (!parameter.getType().equals(AvailabilityTrace.class)) {
                attributes.add(new String[]{parameter.getName(), String.valueOf(configuration.get(parameter.getName()))});
            }
        }
        return attributes;
    }
        
    @Override
    public abstract String toString();
    
    /****************************************************************************
     * Compare by starting time
     **************************************************************************/
    @Override
    public int compareTo(ChurnModel model) {
        // Ascending by starting time; models with equal starts compare as 0.
        return new Integer(startingTime).compareTo(model.getStartingTime());
    } 
                
}
