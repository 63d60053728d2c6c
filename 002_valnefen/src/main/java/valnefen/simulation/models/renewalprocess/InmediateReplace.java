/*
 * Keeps the renewing population level: every node leaving this second is removed, and for each
 * leaver not in the starting snapshot one fresh node joins with an ON session that starts now.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.Network;
import valnefen.simulation.Node;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;

import java.util.List;
import java.util.Map;

public class InmediateReplace extends RenewalProcess {

	public InmediateReplace(Step step) {
		super(step);
	}
	
	@Override
	public Network customRun(Network network, Map<String, Object> parameters, int startingTime, int endingTime, int second) {
		List<Node> leavingNodes = network.getLeavingNodes(second);
		
		int nLeavingNodes = 0;
		for(Node node : leavingNodes) {
			if (!prevModelAvailableNodes.contains(node)) {
				nLeavingNodes++;
			}
			network.leave(true, false, node);
		}
		// With three leavers, one of them in the snapshot, two replacements are created.
		for (int j = 0; j < nLeavingNodes; j++) {
			Node node = new Node();
			int sessionLength = (int) Math.ceil(step.getSeconds() * ((Distribution) parameters.get("ON distribution")).next());
			node.append(second, second + sessionLength);
			network.join(true, node);
		}
			
		return network;
	}

	@Override
	public String toString() {
		return "Inmeadiate replace";
	}

}
