/*
 * Churn model that feeds a PoissonProcess. From the mean of the configured ON distribution it sets
 * an exponential arrival rate of network size divided by that mean. It also replaces the ON
 * distribution with an exponential of the same mean.
 */
package valnefen.simulation.models;

import valnefen.simulation.distributions.Distribution;
import valnefen.simulation.distributions.Exponential;
import valnefen.simulation.models.helper.Models;
import valnefen.simulation.models.renewalprocess.PoissonProcess;

import java.util.List;
import java.util.Map;

public class GeneralizedPandurangan extends AbstractChurnModel {
                
    public GeneralizedPandurangan(Map<String, Object> parameters){        
       super(parameters);
    }
    
    @Override protected void init(){               
        double ontime = ((Distribution)parameters.get("ON distribution")).getExpectation();        
        double mu =  1 / ontime;
        double lambda = (Integer)parameters.get("Network size") * mu;
        
        parameters.put("Inter-arrival distribution", new Exponential(new double[]{lambda}));        
        // Overwrites the configured entry; getAttributes still shows the original because
        // configuration was copied first. Example: mean 50 and size 100 give mu 0.02 and lambda 2.
        parameters.put("ON distribution", new Exponential(new double[]{mu}));                     
    }

    @Override
    protected void setRenewalProcess() {
       renewalProcess = new PoissonProcess(step, group, parameters, startingTime, endingTime);            
    }

    @Override
    public List<String[]> getAttributes() {
        return getAttributes(Models.GENERALIZED_PANDURANGAN);
    }

    @Override
    public String toString() {
        return "GENERIC PANDURANGAN";
    }
    
}
