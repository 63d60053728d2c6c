/*
 * Replays a loaded availability trace. init copies each trace node's sessions into a new Node and
 * schedules a join at each session start and a leave at each session end, rounded up to whole
 * seconds. Because every event is scheduled up front, the handlers sample nothing and return the
 * STATELESS_ markers.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.AvailabilityTrace;
import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Node;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;

import java.util.List;
import java.util.Map;

/**
 * Replays the sessions of a loaded availability trace
 */
public class Empty extends RenewalProcess {

    public Empty(Step step, ChurnGroup group, Map<String, Object> parameters, int startingTime, int endingTime){
        super(step, group, parameters, startingTime, endingTime);
    }

    @Override
    protected void init() {
        AvailabilityTrace avt = (AvailabilityTrace)parameters.get("Availability trace");

        List<Node> nodes = avt.getNodes();

        for(Node node : nodes){
            // One new Node per trace node, shared by all that node's sessions, so its joins and
            // leaves refer to the same simulated node.
            Node n = new Node();
            float[] session;
            for (int i = 0; i < node.getNumberOfSessions(); i++) {
                session = node.getSessions().get(i);
                n.append(session[0], session[1]);
                // Both ends are rounded up independently, so a session of 10.2 to 10.8 becomes a
                // join and a leave at the same second, 11.
                Simulation.join((int)Math.ceil(session[0]), this, n);
                Simulation.leave((int)Math.ceil(session[1]), this, n);
            }
        }
    }

    @Override
    public int handleJoin(int when, Node node) {
        // No duration is drawn, since the matching leave was already scheduled in init.
        return STATELESS_JOINING;
    }

    @Override
    public int handleLeave(int when, Node node) {
        return STATELESS_LEAVING;
    }

    @Override
    public String toString(){

        return "Loaded AVailability Trace";
    }

}
