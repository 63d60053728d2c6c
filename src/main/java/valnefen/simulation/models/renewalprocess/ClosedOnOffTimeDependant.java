/*
 * Aligns each node's return to daily periods of 86400 seconds. init schedules a first join for
 * each of "Network size" new nodes, offset by a WAIT delay in days plus a random count of whole
 * days. Each leave waits out the rest of the current day, then adds a fresh WAIT delay and random
 * whole days. ON durations are sampled per join and scaled by the step like the other processes.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Node;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;

import java.util.Map;
import java.util.Random;

public class ClosedOnOffTimeDependant extends RenewalProcess {

    private static final String NAME = "Time-Dependant Closed ON/OFF";
    /**
     * WAIT samples are multiplied by this, not by step seconds, so they are always in days
     * whatever the chosen time units.
     */
    private final int PERIOD = 86400; // 1 day (in seconds).

    private Random rnd;

    public ClosedOnOffTimeDependant(Step step, ChurnGroup group, Map<String, Object> parameters, int startingTime, int endingTime) {
        super(step, group, parameters, startingTime, endingTime);
        rnd = new Random();
    }

    @Override
    protected void init() {
        int networkSize = (int) parameters.get("Network size");
        int waitingTime;
        int awayTime;
        for (int i=0; i<networkSize; i++) {
            // Get waiting time (sampled in days, converted to seconds).
            waitingTime = (int)Math.ceil(((Distribution) parameters.get("WAIT distribution")).next() * PERIOD);
            if ((int)parameters.get("MAX. OFF bins")==0) awayTime = 0;
            else awayTime = rnd.nextInt((int) parameters.get("MAX. OFF bins")+1) * PERIOD;
            // Schedule the first join.
            Simulation.join(startingTime + awayTime + waitingTime, this, new Node());
        }
    }

    @Override
    public int handleJoin(int when, Node node) {
        int serviceTime = (int)Math.ceil(step.getSeconds() * ((Distribution) parameters.get("ON distribution")).next());
        return serviceTime;
    }

    @Override
    public int handleLeave(int when, Node node) {
        // Get time remaining until the end of the current period.
        int binEnding = (int) (PERIOD * (Math.ceil(when / (1.0 * PERIOD))));
        int restingTime = binEnding - when;
        // Get OFF time.
        int waitingTime = (int)Math.ceil(((Distribution) parameters.get("WAIT distribution")).next() * PERIOD);
        int awayTime;
        if ((int)parameters.get("MAX. OFF bins")==0) awayTime = 0;
        else awayTime = rnd.nextInt((int) parameters.get("MAX. OFF bins")+1) * PERIOD;
        // Continuing the example, with a WAIT sample of 0.5 and no extra days, the node is off
        // 82800 + 43200 + 0 = 126000 seconds.
        return restingTime + waitingTime + awayTime;
    }

    @Override
    public String toString() {
        return NAME;
    }
}
