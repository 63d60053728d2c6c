/*
 * Closed ON/OFF churn model with a heterogeneous renewal process. The constructor derives expected
 * availability from the mean ON and OFF times and splits the network size into initial ON and OFF
 * counts. It writes these counts into the shared parameter map that run passes to the renewal
 * process.
 */
package valnefen.simulation.models;

import valnefen.simulation.distributions.Distribution;
import valnefen.simulation.models.renewalprocess.HeterogeneousClosedOnOff;

import java.util.List;
import java.util.Map;

public class HeterogeneousYao extends AbstractChurnModel {
    private final String name = "Heterogeneous Yao";
    private int numberOfNodes;
    private int onNodes;
    private int offNodes;
    private double availability;
    private double ontime;
    private double offtime;

    public HeterogeneousYao(Map<String, Object> parameters) {
        super(parameters);
        ontime = ((Distribution) parameters.get("ON distribution")).getExpectation();
        offtime = ((Distribution) parameters.get("OFF distribution")).getExpectation();
        availability = ontime / (ontime + offtime);
        numberOfNodes = (Integer) parameters.get("Network size");
        // With an ON mean of 30 and an OFF mean of 10, availability is 0.75; with 10 nodes,
        // round(7.5) = 8 start ON and 2 start OFF.
        onNodes = (int) Math.round((double) numberOfNodes * availability);
        offNodes = numberOfNodes - onNodes;
        parameters.put("ON nodes", onNodes);
        parameters.put("OFF nodes", offNodes);
    }

    @Override
    public List<String[]> getAttributes() {
        return null;
    }

    @Override
    protected void setRenewalProcess() {
        renewalProcess = new HeterogeneousClosedOnOff(step);
    }

    @Override
    public String toString() {
        return null;
    }
}
