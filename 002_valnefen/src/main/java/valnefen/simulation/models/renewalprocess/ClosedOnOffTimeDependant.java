/*
 * Drives a closed ON/OFF churn model whose OFF times are aligned to 86400-second periods. The call
 * at startingTime records the nodes already available. It also creates Network size new nodes,
 * each set to rejoin at the start of the current period plus whole extra periods plus a
 * WAIT-derived offset. Every call then runs customRun for that second, which handles leaving nodes
 * first and then joining nodes.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.Network;
import valnefen.simulation.Node;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ClosedOnOffTimeDependant extends RenewalProcess {
	private static final String name = "Time-Dependant Closed ON/OFF";
	/**
	 * Period length in seconds: a fractional WAIT sample is scaled by it, so 0.25 gives an off
	 * time of ceil(0.25 × 86400) = 21600.
	 */
	private final int PERIOD = 86400;
	private Random rnd = new Random();
	
	public ClosedOnOffTimeDependant(Step step) {
		super(step);
	}

	@Override
	public Network run(Network network, Map<String, Object> parameters, int startingTime, int endingTime, int second) {
		// Nodes are only created on the call at startingTime, and the snapshot lets customRun tell
		// pre-existing nodes apart from the ones created here.
		if (second == startingTime) {
			prevModelAvailableNodes = new LinkedList<Node>(network.getAvailableNodes());

			Integer networkSize = (Integer) parameters.get("Network size");
			for(int i=0; i<networkSize; i++) {
				Node node = new Node();
				int offtime = (int) Math.ceil(((Distribution) parameters.get("WAIT distribution")).next() * PERIOD);
				// Start of the period (day) containing the current second
				int binBegining = (int) (PERIOD * Math.floor(second / (double) PERIOD));
				int rest;
				if ((int) parameters.get("MAX. OFF bins") == 0) {
					rest = 0;
				} else {
					// Whole periods of extra absence, from 0 to MAX. OFF bins inclusive; with 2
					// this is 0, 86400 or 172800.
					rest = rnd.nextInt((int) parameters.get("MAX. OFF bins")+1) * PERIOD;
				}
				// E.g. at second 90000 the period starts at 86400, so rest 86400 and offtime 21600
				// give a rejoin time of 194400.
				node.setRejoinTime(binBegining + rest + offtime);
				network.leave(false, true, node);
			}
		}
		return customRun(network, parameters, startingTime, endingTime, second);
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
			// End of the period (day) containing the current second
			int binEnding = (int) (PERIOD * (Math.floor(second / (double) PERIOD) + 1));
			int offtime = (int) Math.ceil(((Distribution) parameters.get("WAIT distribution")).next() * PERIOD);
			int rest;
			if ((int) parameters.get("MAX. OFF bins") == 0) {
				rest = 0;
			} else {
				rest = rnd.nextInt((int) parameters.get("MAX. OFF bins")+1) * PERIOD;
			}
			// Counted from the end of the current period, so a node leaving at second 90000
			// rejoins no earlier than 172800 + offtime.
			node.setRejoinTime(binEnding + rest + offtime);
			network.leave(false, false, node);
		}
		List<Node> joiningNodes = network.getJoiningNodes(second);
		for(Node node : joiningNodes) {
			// ON samples are scaled by the step length: a 60-second step and a sample of 2.5 give
			// a 150-second session.
			int lifetime = (int) Math.ceil(step.getSeconds() * ((Distribution) parameters.get("ON distribution")).next());
			node.append(second, second + lifetime);
			network.join(false, node);
		}
		return network;
	}	
	
	@Override
	public String toString() {
		return name;
	}
}
