package valnefen.simulation;

import valnefen.simulation.distributions.Distribution;

/**
 * A node whose ontimes and offtimes are drawn from its own distributions.
 */
public class HeterogeneousNode extends Node {
	
	/** Distribution of the times in which the node stays online. */
	private Distribution onDistribution;
	
	/** Distribution of the times in which the node stays offline. */
	private Distribution offDistribution;
	
	
	/**
	 * Generates a new node.
	 * @param onDistribution Distribution definining ontimes.
	 * @param offDistribution Distribution defining offtimes.
	 */
	public HeterogeneousNode(Distribution onDistribution, Distribution offDistribution) {
		// Neither distribution is checked here, so a null one only fails later, when the first
		// time is drawn.
		this.onDistribution = onDistribution;
		this.offDistribution = offDistribution;
	}
	
	
	/**
	 * Generates a new node that takes the id, sessions and rejoining time of an already existing node.
	 * @param node Node to copy data from.
	 * @param onDistribution Distribution defining ontimes.
	 * @param offDistribution Distribution defining offtimes.
	 */
	public HeterogeneousNode(Node node, Distribution onDistribution, Distribution offDistribution) {
		// The distributions always come from the arguments, not from the copied node, which
		// supplies only its id, sessions and rejoining time.
		this.onDistribution = onDistribution;
		this.offDistribution = offDistribution;
		replace(node);
	}
	
	
	/**
	 * Generates and retrieves the next ontime residual from the ontime distribution.
	 * @return A random already-started ontime session.
	 */
	public double nextOnResidual() {
		// Residuals are for sessions already under way; nextOntime and nextOfftime give full
		// sessions that start now.
		return onDistribution.nextResidual();
	}
	
	/**
	 * Generates and retrieves the next offtime residual from the offtime distribution.
	 * @return A random already-started offtime session.
	 */
	public double nextOffResidual() {
		return offDistribution.nextResidual();
	}
	
	/**
	 * Generates and retrieves the next ontime.
	 * @return A random ontime session.
	 */
	public double nextOntime() {
		return onDistribution.next();
	}
	
	/**
	 * Generates and retrieves the next offtime.
	 * @return A random offtime session.
	 */
	public double nextOfftime() {
		return offDistribution.next();
	}
	
}
