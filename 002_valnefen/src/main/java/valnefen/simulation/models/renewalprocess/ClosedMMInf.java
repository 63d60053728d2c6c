/*
 * Advances a closed model by one second: arrivals come from scaled inter-arrival draws, each with
 * an ON session; nodes due to rejoin get a new ON session; nodes ending a session either abandon
 * for good or go OFF until a drawn rejoin time. The arrival clock carries over between calls in
 * the "Last arrival" parameter.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.Network;
import valnefen.simulation.Node;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;

import java.util.List;
import java.util.Map;

public class ClosedMMInf extends RenewalProcess {

	public ClosedMMInf(Step step) {
		super(step);
	}

	@Override
	public Network customRun(Network network, Map<String, Object> parameters, int startingTime, int endingTime, int second) {
		double prevArrival = (double) (parameters.get("Last arrival"));
		
		// Arrivals are generated until one reaches second+1, and that overshooting arrival is
		// joined too: from 9.4 with scaled gaps of 1.2 and 0.5, nodes arrive at 10.6 and 11.1.
		while (prevArrival < second+1) {
			prevArrival += ((Distribution) parameters.get("Inter-arrival distribution")).next() * step.getSeconds();
			Node node = new Node();
			int serviceTime = (int) Math.ceil(step.getSeconds() * ((Distribution) parameters.get("ON distribution")).next());
			node.append(prevArrival, prevArrival + serviceTime);
			network.join(true, node);
		}
		
		parameters.put("Last arrival", prevArrival);
		
		List<Node> joiningNodes = network.getJoiningNodes(second);
		for(Node node : joiningNodes) {
			node.append(second, (int) Math.ceil(second + step.getSeconds() * ((Distribution) parameters.get("ON distribution")).next()));
			network.join(false, node);
		}

		List<Node> leavingNodes = network.getLeavingNodes(second);
		for (Node node : leavingNodes) {
			if (prevModelAvailableNodes.contains(node)) {
				network.leave(true, false, node);
				continue; 
			}
			// Each leaver outside the snapshot abandons with probability "Abandon ratio", so 0.2
			// removes about one in five for good.
			if (Math.random() < (double) parameters.get("Abandon ratio")) {
				network.leave(true, false, node);
			} else {
				node.setRejoinTime((int) Math.ceil(second + step.getSeconds() * ((Distribution)parameters.get("OFF distribution")).next()));
				network.leave(false, false, node);
			}
		}
		
		return network;
	}

	@Override
	public String toString() {
		return "Closed M/M/INF";
	}

}
