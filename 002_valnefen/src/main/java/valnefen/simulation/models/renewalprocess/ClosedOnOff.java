/*
 * Runs one second of a closed ON/OFF model in which nodes alternate between ON sessions and OFF
 * gaps. Each length is a draw from its distribution, scaled by the step's seconds and rounded up.
 * Nodes in the starting snapshot leave for good instead of cycling.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.Network;
import valnefen.simulation.Node;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;

import java.util.List;
import java.util.Map;

public class ClosedOnOff extends RenewalProcess {
	private static final String name = "Closed ON/OFF";
	private int nodesToIgnore;

	public ClosedOnOff(Step step) {
		super(step);
	}
	
	@Override
	public Network customRun(Network network, Map<String, Object> parameters, int startingTime, int endingTime, int second) {
		List<Node> leavingNodes = network.getLeavingNodes(second);
		
		for(Node node : leavingNodes) {
			// When its a node that have been available all the time
			if (prevModelAvailableNodes.contains(node)) {
				network.leave(true, false, node);
				continue; 
			}
			
			// An OFF draw of 0.1 with a 60-second step gives ceil(6.0) = 6, so the node is set to
			// rejoin at second + 6.
			int offtime = (int) Math.ceil(step.getSeconds() * ((Distribution) parameters.get("OFF distribution")).next());
			node.setRejoinTime(second + offtime);
			network.leave(false, false, node);
		}
		List<Node> joiningNodes = network.getJoiningNodes(second);
		for(Node node : joiningNodes) {
			int sessionLength = (int) Math.ceil(step.getSeconds() * ((Distribution) parameters.get("ON distribution")).next());
			node.append(second, second + sessionLength);
			network.join(false, node);
		}
		return network;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
