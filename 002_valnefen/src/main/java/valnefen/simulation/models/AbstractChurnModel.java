/*
 * Turns a parameter map into a churn model's group, time step and time window in seconds, then
 * lets the subclass choose the renewal process that run delegates to. The constructor reads the
 * step first, scales the start and end times by it, and lets a loaded availability trace replace
 * both bounds before calling setRenewalProcess. Each run call passes the same parameter map and
 * bounds to that renewal process, so entries a subclass adds to the map are seen there. Models
 * sort by starting time.
 */
package valnefen.simulation.models;

import valnefen.simulation.AvailabilityTrace;
import valnefen.simulation.Network;
import valnefen.simulation.Node;
import valnefen.simulation.Step;
import valnefen.simulation.models.renewalprocess.RenewalProcess;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Abstract class that must be extended by all churn models
 */
public abstract class AbstractChurnModel implements Comparable<ChurnModel>,
                                                    Serializable,
                                                    ChurnModel {
    protected List<Node> nodes;
    protected Map<String, Object> parameters;
    protected int startingTime;
    protected int endingTime;
    protected Step step;
    protected int group;
    protected RenewalProcess renewalProcess;

    public AbstractChurnModel(Map<String, Object> parameters) {
        this.parameters = parameters;

        group = (Integer) parameters.get("Group");
        step = (Step) parameters.get("Time units");

        // Times are given in step units and rounded up to whole seconds; a start of 1.25 with a
        // 60-second step gives ceil(75.0) = 75.
        startingTime = (int) Math.ceil((Double) parameters.get("Starting time") *
                                       step.getSeconds());
        endingTime = (int) Math.ceil((Double) parameters.get("Ending time") *
                                     step.getSeconds());

        Object avt = parameters.get("Availability trace");

        // A loaded availability trace defines its own time bounds
        if (avt != null) {
            startingTime = ((AvailabilityTrace) avt).getStartingTime();
            endingTime = ((AvailabilityTrace) avt).getEndingTime();
        } 

        // This runs before any subclass field initializer or constructor body, so overrides may
        // rely only on step and the other fields set above.
        setRenewalProcess();
    }

    @Override
    public Network run(Network network, int second) {
        return renewalProcess.run(network, parameters, startingTime, endingTime, second);
    }

    protected abstract void setRenewalProcess();

    @Override
    public int getStartingTime() {
        return startingTime;
    }

    @Override
    public int getEndingTime() {
        return endingTime;
    }

    @Override
    public RenewalProcess getRenewalProcess() {
        return renewalProcess;
    }

    @Override
    public int getGroup() {
        return group;
    }

    public abstract List<String[]> getAttributes();

    @Override
    public abstract String toString();

    @Override
    public int compareTo(ChurnModel model) {
        // Orders models by ascending starting time; equal starts compare as 0.
        return new Integer(startingTime).compareTo(model.getStartingTime());
    }
}
