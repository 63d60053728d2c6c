/*
 * Base for per-second churn models: run prepares the network on the starting second, and on every
 * call it hands off to the subclass's customRun. During setup it snapshots the currently available
 * nodes. It then joins "ON nodes" new nodes and parks "OFF nodes" disconnected nodes, drawing
 * lengths with nextResidual. Subclasses check the snapshot so those earlier nodes leave without
 * renewal.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.Network;
import valnefen.simulation.Node;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class RenewalProcess implements Serializable {

    protected Step step;
    /**
     * Filled only when run is called with second equal to startingTime. Subclasses call contains
     * on it, so the first run must be for the starting second.
     */
    protected List<Node> prevModelAvailableNodes;

    public RenewalProcess(Step step) {
        this.step = step;
    }

    public Network run(Map<String, Object> parameters, int startingTime, int endingTime, int second) {
        return run(new Network(), parameters, startingTime, endingTime, second);
    } 

    public Network run(Network network, Map<String, Object> parameters, int startingTime, int endingTime, int second) {
        if (second == startingTime) {
            // Taken before the seeded nodes join, so nodes created here are not in the snapshot
            // and renew like later arrivals.
            prevModelAvailableNodes = new LinkedList<Node>(network.getAvailableNodes());

            Integer onNodes = (Integer) parameters.get("ON nodes");
            Integer offNodes = (Integer) parameters.get("OFF nodes");

            if (onNodes != null) {
                for(int i=0; i<onNodes; i++) {
                    Node node = new Node();
                    node.append(startingTime, (int) Math.ceil(startingTime + step.getSeconds() * ((Distribution) parameters.get("ON distribution")).nextResidual()));
                    network.join(true, node);
                }
            }

            if (offNodes != null) {
                // The returned count is how many new OFF nodes the loop below creates. Every node
                // then listed as temporarily disconnected gets a fresh residual rejoin time.
                int remainingNodes = network.reuseTemporarilyDisconnected(offNodes);			
                for(Node node : network.getTemporarilyDisconnectedNodes()) {
                    node.setRejoinTime((int) Math.ceil(startingTime + step.getSeconds() * ((Distribution) parameters.get("OFF distribution")).nextResidual()));
                }
                for(int i=0; i<remainingNodes; i++) {
                    Node node = new Node();
                    node.setRejoinTime((int) Math.ceil(startingTime + step.getSeconds() * ((Distribution) parameters.get("OFF distribution")).nextResidual()));
                    network.leave(false, true, node);
                }	
            }
        }
        return customRun(network, parameters, startingTime, endingTime, second);
    }

    public abstract Network customRun(Network network, Map<String, Object> parameters, int startingTime, int endingTime, int second);

    public List<String[]> getAttributes() {
        List<String[]> attributes = new LinkedList<>();
        attributes.add(new String[] {"Units of time", String.valueOf(step)});
        return attributes;
    }

    public Step getStep() {
        return step;
    }

    @Override
    public abstract String toString();
}
