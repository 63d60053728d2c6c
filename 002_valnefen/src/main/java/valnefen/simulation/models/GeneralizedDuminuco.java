/*
 * Sets up a churn model whose on and off times may follow any distribution. Only the expectations
 * of the given ON and OFF distributions are used, and those distributions stay unchanged in the
 * map. The constructor adds node counts, a repair rate and an exponential inter-arrival
 * distribution to that map. Run delegates to a ClosedMMInf renewal process.
 */
package valnefen.simulation.models;

import valnefen.simulation.Network;
import valnefen.simulation.distributions.Distribution;
import valnefen.simulation.distributions.Exponential;
import valnefen.simulation.models.renewalprocess.ClosedMMInf;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Generalization of the Duminuco churn model: on and off times may follow
 * any given distribution, while inter-arrivals are exponential.
 */
public class GeneralizedDuminuco extends AbstractChurnModel {

    private int numberOfNodes;
    private int onNodes;
    private int offNodes;
    private double ontime;
    private double offtime;
    private double abandonRatio;
    private double availability;
    private double repairRate;

    public GeneralizedDuminuco(Map<String, Object> parameters) {
        super(parameters);
        abandonRatio = (Double) parameters.get("Abandon ratio");
        // Only the means enter the values derived below, so means 20 and 60 give availability
        // 0.25.
        ontime = ((Distribution) parameters.get("ON distribution")).getExpectation();
        offtime = ((Distribution) parameters.get("OFF distribution")).getExpectation();
        availability = ontime / (ontime + offtime);
        numberOfNodes = (Integer) parameters.get("Network size");
        // With 100 nodes and availability 0.25 this gives 25 on and 75 off; an exact half rounds
        // up.
        onNodes = (int) Math.round((double) numberOfNodes * availability);
        offNodes = numberOfNodes - onNodes;
        // Inter-arrivals stay exponential whatever the on and off distributions are. For example,
        // 25 on nodes, a mean on time of 20 and an abandon ratio of 0.2 give 25 * 0.05 * 0.2 =
        // 0.25.
        repairRate = (double) onNodes * (1/ontime) * abandonRatio;
        parameters.put("ON nodes", onNodes);
        parameters.put("OFF nodes", offNodes);
        parameters.put("Repair rate", repairRate);
        parameters.put("Inter-arrival distribution", new Exponential(new double[]{repairRate}));
    }

    @Override
    public Network run(Network network, int second) {
        if (second == startingTime) {
            // On the starting second, the "Last arrival" entry in the shared map is reset to the
            // starting time before the renewal process runs.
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
        return "GENERALIZED DUMINUCO";
    }
}
