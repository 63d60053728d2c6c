/*
 * Sets up a churn model with exponential on and off times. The constructor derives availability,
 * the split of the network into on and off nodes, and a repair rate. It writes these and the
 * matching exponential distributions into the map it was given. Each run call delegates to a
 * ClosedMMInf renewal process built from the inherited step.
 */
package valnefen.simulation.models;

import valnefen.simulation.Network;
import valnefen.simulation.distributions.Exponential;
import valnefen.simulation.models.renewalprocess.ClosedMMInf;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Churn model with exponential on/off times and a repair rate derived
 * from the abandon ratio.
 */
public class Duminuco extends AbstractChurnModel {

    private int numberOfNodes;
    private int onNodes;
    private int offNodes;
    private double ontime;
    private double offtime;
    private double abandonRatio;
    private double availability;
    private double repairRate;

    public Duminuco(Map<String, Object> parameters) {
        super(parameters);
        abandonRatio = (Double) parameters.get("Abandon ratio");
        ontime = (Double) parameters.get("Ontime");
        offtime = (Double) parameters.get("Offtime");
        // Availability is the share of time a node is on, so ontime 10 and offtime 30 give 0.25.
        availability = ontime / (ontime + offtime);
        numberOfNodes = (Integer) parameters.get("Network size");
        // The result is rounded to the nearest whole node, so 10 nodes at 0.25 give 2.5, which
        // rounds to 3 on and 7 off.
        onNodes = (int) Math.round((double) numberOfNodes * availability);
        offNodes = numberOfNodes - onNodes;
        // With 25 on nodes, ontime 10 and abandon ratio 0.1, the rate is 25 * 0.1 * 0.1 = 0.25,
        // which also becomes the exponential inter-arrival rate.
        repairRate = (double) onNodes * (1/ontime) * abandonRatio;
        parameters.put("Repair rate", repairRate);
        parameters.put("Inter-arrival distribution", new Exponential(new double[]{repairRate}));
        parameters.put("ON nodes", onNodes);
        parameters.put("OFF nodes", offNodes); 
        // The rates 1/ontime and 1/offtime are computed in float precision and then widened to
        // double.
        parameters.put("ON distribution", new Exponential(new double[]{1.0f/(float) ontime}));
        parameters.put("OFF distribution", new Exponential(new double[]{1.0f/(float) offtime}));
    }

    @Override
    public Network run(Network network, int second) {
        if (second == startingTime) {
            parameters.put("Last arrival", (double) startingTime);
        }
        
        return renewalProcess.run(network, parameters, startingTime, endingTime, second);
    }

    @Override
    protected void setRenewalProcess() {
        renewalProcess = new ClosedMMInf(step);
    }

    @Override
    public List<String[]> getAttributes() {
        List<String[]> attributes = new LinkedList<String[]>();
        return attributes;
    }

    @Override
    public String toString() {
        return "DUMINUCO";
    }
}
