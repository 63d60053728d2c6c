package valnefen.simulation;

import java.io.Serializable;
import java.util.List;

/**
 * This class defines a list of availability records for nodes on a network.
 * Such records define points in time for which nodes joined or left the network.
 */
public class AvailabilityTrace implements Serializable {
	
	private List<Node> nodes;
	
	private int startingTime;
	
	private int endingTime;
	
	public void setNodes(List<Node> nodes) {
		this.nodes = nodes;
	}
	
	public void setStartingTime(int startingTime) {
		this.startingTime = startingTime;
	}
	
	public void setEndingTime(int endingTime) {
		this.endingTime = endingTime;
	}
	
	/**
	 * Shifts every session of every node by offset seconds, in place. The nodes must be set first,
	 * and the starting and ending times stay unchanged.
	 */
	public void setOffset(int offset) {
		for(Node n : nodes) {
			n.moveInTime(offset);
		}
	}
	
	public List<Node> getNodes() {
		return nodes;
	}
	
	public int getStartingTime() {
		return startingTime;
	}
	
	public int getEndingTime() {
		return endingTime;
	}
}
