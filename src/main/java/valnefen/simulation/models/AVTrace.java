/*
 * Churn model for a loaded availability trace: init derives nothing, and the renewal process is an
 * Empty one built over the model's window, which the base constructor takes from the trace's own
 * bounds when a trace is given.
 */
package valnefen.simulation.models;

import valnefen.simulation.models.helper.Models;
import valnefen.simulation.models.renewalprocess.Empty;

import java.util.List;
import java.util.Map;

public class AVTrace extends AbstractChurnModel{

    public AVTrace(Map<String, Object> parameters) {
        super(parameters);
    }

    @Override
    protected void init() {
            // nothing
    }

    @Override
    public List<String[]> getAttributes() {
        return getAttributes(Models.AVT);
    }

    @Override
    protected void setRenewalProcess() {
        renewalProcess = new Empty(step, group, parameters, startingTime, endingTime);
    }
    
    @Override
    public String toString() {
        return "Loaded AVailability Trace";
    }
    
     
}
