/*
 * Base for churn models that move the nodes of a churn group between online and offline periods by
 * scheduling joins and leaves through Simulation. start seeds an online and an offline population,
 * with times taken from residual distributions, and then calls init. Each scheduled join then asks
 * handleJoin for a service time and schedules the matching leave. Each leave asks handleLeave for
 * an off time and either schedules a rejoin or calls the network's leave with true.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Event;
import valnefen.simulation.Node;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class RenewalProcess implements Serializable {
    /**
     * Values that handleJoin or handleLeave return in place of a real duration.
     */
    protected final short PERMANENT_LEAVING = -1;
    protected final short STATELESS_JOINING = -2;
    protected final short STATELESS_LEAVING = -3;

    // Simulation parameters
    protected Step step;
    protected ChurnGroup group;
    protected int startingTime;
    protected int endingTime;
    protected Map<String, Object> parameters;

    // Nodes available at the previous model
    protected List<Node> prevModelAvailableNodes;

    // Nodes' and model's events
    protected List<Event> nodeEvents;
    protected List<Event> modelEvents;

    public RenewalProcess(Step step, ChurnGroup group, Map<String, Object> parameters, int startingTime, int endingTime) {
        this.step = step;
        this.parameters = parameters;
        this.startingTime = startingTime;
        this.endingTime = endingTime;
        this.group = group;

        nodeEvents = new LinkedList<>();
        modelEvents = new LinkedList<>();
    }

    public ChurnGroup getGroup() {
        return group;
    }

    public void start() {
        // Individuate available nodes at previous model
        prevModelAvailableNodes = new LinkedList<>(group.getNetwork().getAvailableNodes());

        // A missing key skips that population; a value of another type makes the cast throw.
        Integer onNodes = (Integer) parameters.get("ON nodes");
        Integer offNodes = (Integer) parameters.get("OFF nodes");

        // new online nodes
        if (onNodes != null) {
            for (int i = 0; i < onNodes; i++) {
                Node node = new Node();
                // The residual is scaled by the step length, for example start 100, 60-second
                // step, residual 1.5 gives ceil(190) = 190.
                int leavingTime = (int) Math.ceil(startingTime + (step.getSeconds() *
                        ((Distribution) parameters.get("ON distribution")).nextResidual()));
                node.append(startingTime, leavingTime);
                group.getNetwork().join(true, node);

                Simulation.leave(leavingTime, this, node);
            }
        }

        // currently offline nodes
        if (offNodes != null) {
            for (int i = 0; i < offNodes; i++) {
                Node node = new Node();
                int rejoinTime = (int) Math.ceil(startingTime + (step.getSeconds() *
                        ((Distribution) parameters.get("OFF distribution")).nextResidual()));
                // Offline nodes are not added to the network now; they enter only through the
                // scheduled join below.
                Simulation.join(rejoinTime, this, node);
            }
        }

        init();
    }

    public void stop() {
        // Mantenere vuoto (serve davvero una funzione di stop???)
    }

    protected abstract void init();

    public void join(int when, Node node) {
        int serviceTime = handleJoin(when, node);
        // With STATELESS_JOINING no session is appended and no leave is scheduled.
        if (serviceTime != STATELESS_JOINING) {
            node.append(when, when + serviceTime);
        }
        // True is passed only for a node whose ID is still -1.
        group.getNetwork().join(node.getID() == -1, node);

        if (serviceTime != STATELESS_JOINING) {
            Simulation.leave(when + serviceTime, this, node);
        }
    }

    public void leave(int when, Node node) {
        // Past endingTime, handleLeave is not consulted.
        if (when <= endingTime) {
            int offTime = handleLeave(when, node);

            if (offTime == PERMANENT_LEAVING || offTime == STATELESS_LEAVING) {
                group.getNetwork().leave(true, node);
            } else {
                int rejoiningTime = when + offTime;
                // For example, leaving at 500 with offTime 200 and endingTime 650 gives 700, so
                // the node leaves with true and is never rescheduled.
                if (rejoiningTime <= endingTime) {
                    group.getNetwork().leave(false, node);
                    Simulation.join(when + offTime, this, node);
                } else {
                    group.getNetwork().leave(true, node);
                }
            }
        } else {
            group.getNetwork().leave(true, node);
        }
    }

    public abstract int handleJoin(int when, Node node);

    public abstract int handleLeave(int when, Node node);

    public void addNodeEvent(Event event) {
        nodeEvents.add(event);
    }

    public void addModelEvent(Event event) {
        modelEvents.add(event);
    }

    public List<Event> getModelEvents() {
        return modelEvents;
    }

    public void reset() {
        // Removing the list from itself empties it; modelEvents is kept.
        nodeEvents.removeAll(nodeEvents);
    }

    public Step getStep() {
        return step;
    }

    @Override
    public abstract String toString();
}
