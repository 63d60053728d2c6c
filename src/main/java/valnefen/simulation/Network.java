package valnefen.simulation;

import java.util.LinkedList;
import java.util.List;

/**
 * The list itself holds every registered node, while connected holds only those currently online.
 */
public class Network extends LinkedList<Node> {
	
	private LinkedList<Node> connected;

	public Network() {
		connected = new LinkedList<Node>();
	}
	
	
	/**
	 * A node joins the network.
	 * @param isNew Whether the node has been previously registered or not.
	 * @param node Node joining.
	 */
	public void join(boolean isNew, Node node) {
		// A new node gets its ID and is registered in the network.
		if (isNew) {
			// The id is taken before the node is added.
			node.setId(Simulation.getInstance().getSize());
			this.add(node);
		}
		// Duplicates are kept, so joining twice needs two leaves.
		connected.add(node);
	}
	

	public void leave(boolean isPermanent, Node node) {
		this.leave(node);
	}
	
	
	/**
	 * A node leaves the network.
	 * @param node Node leaving.
	 */
	private void leave(Node node) {
		// A node without sessions gets its ID and is registered; any other node is disconnected.
		if (node.isNew()) {
			node.setId(Simulation.getInstance().getSize());
			this.add(node);
		}
		else {
			// Only the first matching entry goes; an absent node changes nothing.
			connected.remove(node);
		}
	}
	
	
	/**
	 * Insert a node in the network's structure.
	 * @param node Node to insert.
	 * @return If successfully added true, false otherwise.
	 */
	@Override
	public boolean add(Node node) {
		return super.add(node);
	}
	
	
	/**
	 * Retrieves the number of connected nodes.
	 * @param second Second to be tested.
	 * @return Number of connected nodes.
	 */
	public int getNumberOfAvailableNodes(int second) {
		// The input second is not used.
		return connected.size();
	}
	
	
	/**
	 * Retrieves the list of available nodes.
	 * @return List of available nodes.
	 */
	public List<Node> getAvailableNodes() {
		// This is the live list, not a copy.
		return connected;
	}
	
	
	
	public String toString() {
		String str = "";
		for(Node node : this) {
			str += node.toString() + "\n";
		}
		return str;
	}
}
