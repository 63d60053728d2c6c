/*
 * Runs one second of an open birth-death model: arrivals come from scaled inter-arrival draws and
 * join with an ON session from their arrival time. Nodes whose session ends leave permanently,
 * with no OFF phase.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.Network;
import valnefen.simulation.Node;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;

import java.util.List;
import java.util.Map;

public class PoissonProcess extends RenewalProcess {

	public PoissonProcess(Step step) {
		super(step);
	}

	@Override
	public Network customRun(Network network, Map<String, Object> parameters, int startingTime, int endingTime, int second) {
		Distribution interArrivalDistribution = (Distribution) parameters.get("Inter-arrival distribution");
		double prevArrival = (double) (parameters.get("Last arrival"));
		
		while (prevArrival < second+1) {
			prevArrival += interArrivalDistribution.next() * step.getSeconds();
			Node node = new Node();
			int serviceTime = (int) Math.ceil(step.getSeconds() * ((Distribution) parameters.get("ON distribution")).next());
			node.append(prevArrival, prevArrival + serviceTime);
			network.join(true, node);
		}
		
		// Storing the first arrival at or past second+1 lets the next call resume from it rather
		// than regenerate arrivals that have already joined.
		parameters.put("Last arrival", prevArrival);
		
		List<Node> leavingNodes = network.getLeavingNodes(second);
		// Every leaver gets the same leave(true, false, ...) call, whether or not it is in the
		// snapshot.
		for(Node node : leavingNodes) {
			if (prevModelAvailableNodes.contains(node)) {
				network.leave(true, false, node);
				continue; 
			}	
			network.leave(true, false, node);
		}
		return network;
	}
	
	@Override
	public String toString() {
		return "Birth-death Process";
	}

}
