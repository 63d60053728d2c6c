/*
 * Churn model that drives a time-dependent closed ON/OFF renewal process over the base window and
 * keeps no state of its own.
 */
package valnefen.simulation.models;

import valnefen.simulation.models.renewalprocess.ClosedOnOffTimeDependant;

import java.util.List;
import java.util.Map;

public class Wang extends AbstractChurnModel {

    public Wang(Map<String, Object> parameters) {
        super(parameters);
    }

    @Override
    protected void setRenewalProcess() {
        // step is already set by the base constructor when this is called.
        renewalProcess = new ClosedOnOffTimeDependant(step);
    }

    @Override
    public List<String[]> getAttributes() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String toString() {
        return "Wang";
    }
}
