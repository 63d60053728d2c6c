/*
 * Homogeneous closed ON/OFF churn model. It computes availability from the means of the ON and OFF
 * distributions and splits the network size into initial ON and OFF counts. These are stored under
 * "ON nodes" and "OFF nodes" in the parameter map that run later hands to the ClosedOnOff process.
 */
package valnefen.simulation.models;

import valnefen.simulation.distributions.Distribution;
import valnefen.simulation.models.renewalprocess.ClosedOnOff;

import java.util.List;
import java.util.Map;

public class ZhongmeiYao extends AbstractChurnModel {

    private int numberOfNodes;
    private int onNodes;
    private int offNodes;
    private double availability;
    private double ontime;
    private double offtime;

    public ZhongmeiYao(Map<String, Object> parameters) {
        super(parameters);
        ontime = ((Distribution) parameters.get("ON distribution")).getExpectation();
        offtime = ((Distribution) parameters.get("OFF distribution")).getExpectation();
        availability = ontime / (ontime + offtime);
        numberOfNodes = (Integer) parameters.get("Network size");
        onNodes = (int) Math.round((double) numberOfNodes * availability);
        // OFF takes the remainder, so ON plus OFF equals the network size even after ON is
        // rounded.
        offNodes = numberOfNodes - onNodes;
        parameters.put("ON nodes", onNodes);
        parameters.put("OFF nodes", offNodes);
    }

    @Override
    protected void setRenewalProcess() {
        renewalProcess = new ClosedOnOff(step);
    }

    @Override
    public List<String[]> getAttributes() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String toString() {
        return "Yao";
    }
}
