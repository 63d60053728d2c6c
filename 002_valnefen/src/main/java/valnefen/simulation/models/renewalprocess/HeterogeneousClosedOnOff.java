/*
 * Runs a closed ON/OFF churn model in which each node it creates or wraps carries its own ON and
 * OFF distributions, built from the shared ON and OFF distributions according to the Type
 * parameter. The call at startingTime records the already available nodes and stores Type and both
 * distributions in fields. It then starts the requested ON nodes in a session, gives temporarily
 * disconnected nodes a rejoin time, and creates further OFF nodes. Each call then runs customRun
 * for that second, where leaving nodes draw an OFF time and joining nodes a session, and nodes
 * that are not yet HeterogeneousNode are wrapped first.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.HeterogeneousNode;
import valnefen.simulation.Network;
import valnefen.simulation.Node;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;
import valnefen.simulation.distributions.Exponential;
import valnefen.simulation.distributions.ShiftedPareto;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HeterogeneousClosedOnOff extends RenewalProcess {
	private static final String name = "Closed ON/OFF";
	/**
	 * Set only on the start-up call and read by customRun, so run must be called at startingTime
	 * before any later second.
	 */
	private String type;
	private Distribution onDistribution;
	private Distribution offDistribution;
	
	public HeterogeneousClosedOnOff(Step step) {
		super(step);
	}
	
	@Override
	public Network run(Network network, Map<String, Object> parameters, int startingTime, int endingTime, int second) {
		if (second == startingTime) {
			prevModelAvailableNodes = new LinkedList<Node>(network.getAvailableNodes());

			type = (String) parameters.get("Type");
			onDistribution = (Distribution) parameters.get("ON distribution");
			offDistribution = (Distribution) parameters.get("OFF distribution");
			Integer onNodes = (Integer) parameters.get("ON nodes");
			Integer offNodes = (Integer) parameters.get("OFF nodes");
			
			// A missing ON nodes or OFF nodes entry skips that whole group.
			if (onNodes != null) {
				for(int i=0; i<onNodes; i++) {
					HeterogeneousNode node = null;
					// Type must be Heavy-Tailed, Very Heavy-Tailed or Exponential System,
					// otherwise node stays null and the append below throws NullPointerException;
					// with a residual sample of 4 these give an ON distribution of ShiftedPareto
					// {3, 8}, ShiftedPareto {1.5, 2} or Exponential {0.25}.
					if (type.equals("Heavy-Tailed")) {
						node = new HeterogeneousNode(
								new ShiftedPareto(new double[] {3, 2 * onDistribution.nextResidual() }),
								new ShiftedPareto(new double[] {3, 2 * offDistribution.nextResidual() })
						);
					} else if (type.equals("Very Heavy-Tailed")) {
						node = new HeterogeneousNode(
								new ShiftedPareto(new double[] {1.5, onDistribution.nextResidual() / 2 }),
								new ShiftedPareto(new double[] {1.5, offDistribution.nextResidual() / 2 })
						);
					} else if (type.equals("Exponential System")) {
						node = new HeterogeneousNode(
								new Exponential(new double[] { 1 / onDistribution.nextResidual() }),
								new ShiftedPareto(new double[] {3, 2 * offDistribution.nextResidual() })
						);
					}
					// The first session begins at startingTime; a 60-second step and an ON sample
					// of 2.5 end it at startingTime + 150.
					node.append(startingTime, (int) Math.ceil(startingTime + step.getSeconds() * node.nextOntime()));
					network.join(true, node);
				}
			}

			if (offNodes != null) {
				// The count returned here sets how many new OFF nodes the last loop creates.
				int remainingNodes = network.reuseTemporarilyDisconnected(offNodes);			
				for(Node node : network.getTemporarilyDisconnectedNodes()) {
					HeterogeneousNode hNode = null;
					// Nodes that are not yet HeterogeneousNode are wrapped with distributions of
					// the chosen type so that an OFF time can be drawn for them.
					if (node instanceof HeterogeneousNode ) {
						hNode = (HeterogeneousNode) node;
					} else {
						if (type.equals("Heavy-Tailed")) {
							hNode = new HeterogeneousNode(
									node,
									new ShiftedPareto(new double[] {3, 2 * onDistribution.nextResidual() }),
									new ShiftedPareto(new double[] {3, 2 * offDistribution.nextResidual() })
							);
						} else if (type.equals("Very Heavy-Tailed")) {
							hNode = new HeterogeneousNode(
									node,
									new ShiftedPareto(new double[] {1.5, onDistribution.nextResidual() / 2 }),
									new ShiftedPareto(new double[] {1.5, offDistribution.nextResidual() / 2 })
							);
						} else if (type.equals("Exponential System")) {
							hNode = new HeterogeneousNode(
									node,
									new Exponential(new double[] { 1 / onDistribution.nextResidual() }),
									new ShiftedPareto(new double[] {3, 2 * offDistribution.nextResidual() })
							);

						}
					}

					// The rejoin time is set on the node taken from the network, using the OFF
					// time drawn from hNode.
					node.setRejoinTime((int) Math.ceil(startingTime + step.getSeconds() * hNode.nextOfftime()));
				}
				for(int i=0; i<remainingNodes; i++) {
					HeterogeneousNode node = null; 
					if (type.equals("Heavy-Tailed")) {
						node = new HeterogeneousNode(
								new ShiftedPareto(new double[] {3, 2 * onDistribution.nextResidual() }),
								new ShiftedPareto(new double[] {3, 2 * offDistribution.nextResidual() })
						);
					} else if (type.equals("Very Heavy-Tailed")) {
						node = new HeterogeneousNode(
								new ShiftedPareto(new double[] {1.5, onDistribution.nextResidual() / 2 }),
								new ShiftedPareto(new double[] {1.5, offDistribution.nextResidual() / 2 })
						);
					} else if (type.equals("Exponential System")) {
						node = new HeterogeneousNode(
								new Exponential(new double[] { 1 / onDistribution.nextResidual() }),
								new ShiftedPareto(new double[] {3, 2 * offDistribution.nextResidual() })
						);

					}
					// New OFF nodes wait ceil(step seconds × OFF sample) after startingTime before
					// rejoining.
					node.setRejoinTime((int) Math.ceil(startingTime + step.getSeconds() * node.nextOfftime()));
					network.leave(false, true, node);
				}	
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
			HeterogeneousNode hNode = null;
			if (node instanceof HeterogeneousNode ) {
				hNode = (HeterogeneousNode) node;
			} else {
				// Wrapping here draws scale parameters with next(), whereas start-up uses
				// nextResidual().
				if (type.equals("Heavy-Tailed")) {
					hNode = new HeterogeneousNode(
							node,
							new ShiftedPareto(new double[] {3, 2 * onDistribution.next() }),
							new ShiftedPareto(new double[] {3, 2 * offDistribution.next() })
					);
				} else if (type.equals("Very Heavy-Tailed")) {
					hNode = new HeterogeneousNode(
							node,
							new ShiftedPareto(new double[] {1.5, onDistribution.next() / 2 }),
							new ShiftedPareto(new double[] {1.5, offDistribution.next() / 2 })
					);
				} else if (type.equals("Exponential System")) {
					hNode = new HeterogeneousNode(
							node,
							new Exponential(new double[] { 1 / onDistribution.next() }),
							new ShiftedPareto(new double[] {3, 2 * offDistribution.next() })
					);

				}
			}
			// E.g. a 60-second step and an OFF sample of 10 give 600, so the node rejoins at
			// second + 600.
			int offtime = (int) Math.ceil(step.getSeconds() * hNode.nextOfftime());
			hNode.setRejoinTime(second + offtime);
			
			// The wrapper hNode, which holds the rejoin time, is what is passed to leave.
			network.leave(false, false, hNode);
			
		}
		List<Node> joiningNodes = network.getJoiningNodes(second);
		for(Node node : joiningNodes) {
			HeterogeneousNode hNode = null;
			if (node instanceof HeterogeneousNode ) {
				hNode = (HeterogeneousNode) node;
			} else {
				if (type.equals("Heavy-Tailed")) {
					hNode = new HeterogeneousNode(
							node,
							new ShiftedPareto(new double[] {3, 2 * onDistribution.next() }),
							new ShiftedPareto(new double[] {3, 2 * offDistribution.next() })
					);
				} else if (type.equals("Very Heavy-Tailed")) {
					hNode = new HeterogeneousNode(
							node,
							new ShiftedPareto(new double[] {1.5, onDistribution.next() / 2 }),
							new ShiftedPareto(new double[] {1.5, offDistribution.next() / 2 })
					);
				} else if (type.equals("Exponential System")) {
					hNode = new HeterogeneousNode(
							node,
							new Exponential(new double[] { 1 / onDistribution.next() }),
							new ShiftedPareto(new double[] {3, 2 * offDistribution.next() })
					);

				}
			}

			// The length comes from the node's own ON distribution, scaled by the step and rounded
			// up to whole seconds.
			int sessionLength = (int) Math.ceil(step.getSeconds() * hNode.nextOntime());
			hNode.append(second, second + sessionLength);
			network.join(false, hNode);
		}
		return network;
	}	
	
	@Override
	public String toString() {
		return name;
	}
}
