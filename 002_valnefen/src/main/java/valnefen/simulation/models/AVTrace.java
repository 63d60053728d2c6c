/*
 * Replays a loaded availability trace. The constructor keeps the node list of the trace given as
 * "Availability trace". Each run call checks every remaining node's joining and leaving type for
 * that second and joins the node or takes it out of the network.
 */
package valnefen.simulation.models;

import valnefen.simulation.AvailabilityTrace;
import valnefen.simulation.Network;
import valnefen.simulation.Node;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AVTrace extends AbstractChurnModel {

    private List<Node> nodes;
    private AvailabilityTrace avt;

    public AVTrace(Map<String, Object> parameters) {
        super(parameters);
        avt = (AvailabilityTrace) parameters.get("Availability trace");
        nodes = avt.getNodes();
    }

    @Override
    public Network run(Network network, int second) {
        List<Node> nodesToRemove = new LinkedList<Node>();
        for (Node node : nodes) {
            int joiningType = node.getJoiningType(second);
            int leavingType = node.getLeavingType(second);

            // A node that joins in this second is not checked for leaving, because joining types 0
            // and 1 are tested first.
            if (joiningType == 0) {
                network.join(true, node);
            } else if (joiningType == 1) {
                network.join(false, node);
            } else if (leavingType == 0) {
                network.leave(true, false, node);
                // Nodes with leaving type 0 are dropped from the list after the loop, so later
                // seconds skip them.
                nodesToRemove.add(node);
            } else if (leavingType == 1) {
                network.leave(false, false, node);
            }
        }

        // Removing after the loop keeps the for-each from throwing
        // ConcurrentModificationException.
        nodes.removeAll(nodesToRemove);

        return network;
    }

    @Override
    public List<String[]> getAttributes() {
        return new LinkedList<String[]>();
    }

    @Override
    protected void setRenewalProcess() {
    }

    @Override
    public String toString() {
        return "Loaded AVailability Trace";
    }
}
