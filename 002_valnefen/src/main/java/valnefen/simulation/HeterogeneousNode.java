/*
 * Models a node whose on and off durations come from two separate distributions, with each
 * nextOntime or nextOfftime call taking a new draw from its own distribution.
 */
package valnefen.simulation;

import valnefen.simulation.distributions.Distribution;

public class HeterogeneousNode extends Node {
	private Distribution onDistribution;
	private Distribution offDistribution;
	
	public HeterogeneousNode(Distribution onDistribution, Distribution offDistribution) {
		this.onDistribution = onDistribution;
		this.offDistribution = offDistribution;
	}

	/**
	 * Both distributions are stored before replace is called with the given node.
	 */
	public HeterogeneousNode(Node node, Distribution onDistribution, Distribution offDistribution) {
		this.onDistribution = onDistribution;
		this.offDistribution = offDistribution;
		
		this.replace(node);
	}
	
	public double nextOntime() {
		return this.onDistribution.next();
	}
	
	public double nextOfftime() {
		return this.offDistribution.next();
	}
}
