package valnefen.simulation.models;

import valnefen.simulation.Network;
import valnefen.simulation.models.renewalprocess.RenewalProcess;

/**
 * Interface that must be implemented by churn models.
 * Each ChurnModel must have assigned its own RenewalProcess implementation and it must
 * implement its behaviour. 
 */
public interface ChurnModel {
    /**
     * This method is implemented in the RenewalProcess instance assigned to the model.
     *
     * @param network instance of the simulation network. It has all the joined and left node logic
     * @param second time unit when the method is called
     * @return the simulation network instance
     */
    public Network run(Network network, int second);
    
    /**
     * @return time unit on which the churn model will start to join nodes
     */
    public int getStartingTime();

    /**
     * @return time unit on which the churn model will finish to join nodes
     */
    public int getEndingTime();
    
    /**
     * @return the renewal process assigned to the churn model
     */
    public RenewalProcess getRenewalProcess();

    /**
     * @return group number which identifies the current churn model
     */
    public int getGroup();
}
