/*
 * Read-only view of a churn model: its time window, its renewal process and the churn group it
 * applies to.
 */
package valnefen.simulation.models;

import valnefen.simulation.ChurnGroup;
import valnefen.simulation.models.renewalprocess.RenewalProcess;

public interface ChurnModel {
    
    public int getStartingTime();
  
    public int getEndingTime();
  
    public RenewalProcess getRenewalProcess();
      
    public ChurnGroup getGroup();

}
