/*
 * Churn model whose renewal process replaces departing nodes immediately; it reports no attributes
 * and names itself "Leonard".
 */
package valnefen.simulation.models;

import valnefen.simulation.models.renewalprocess.InmediateReplace;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Lifetime-based churn model in which departing nodes are replaced immediately.
 */
public class DerekLeonard extends AbstractChurnModel {

    private int numberOfNodes;

    public DerekLeonard(Map<String, Object> parameters) {
        super(parameters);
    }

    @Override
    protected void setRenewalProcess() {
        renewalProcess = new InmediateReplace(step);
    }

    @Override
    public List<String[]> getAttributes() {
        // A new empty list on each call, so callers can add to it without touching the model.
        List<String[]> attributes = new LinkedList<String[]>();
        return attributes;
    }

    @Override
    public String toString() {
        return "Leonard";
    }
}
