/*
 * Tracks the simulated nodes: the list itself holds every node added as new, while three side
 * lists sort nodes into connected, temporarily disconnected and abandoned. join and leave move a
 * node between these lists, and the query methods scan the connected or disconnected list to count
 * or collect the nodes that are up, joining or leaving at a given second.
 */
package valnefen.simulation;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Network extends LinkedList<Node> {
	private LinkedList<Node> connected;
	private LinkedList<Node> temporarilyDisconnected;
	private LinkedList<Node> abandoned;

	public Network() {
		this.connected = new LinkedList<Node>();
		this.temporarilyDisconnected = new LinkedList<Node>();
		this.abandoned = new LinkedList<Node>();
	}

	/**
	 * A new node gets an id from the simulation's current size and is added to the full list; a
	 * returning node is taken off the disconnected list. Removal matches by id, since Node
	 * equality compares ids only.
	 */
	public void join(boolean isNew, Node node) {
		if (isNew) {
			node.setId(Simulation.getInstance().getSize());
			this.add(node);
		} else {
			this.temporarilyDisconnected.remove(node);
		}

		this.connected.add(node);
	}

	public void leave(boolean isPermanent, boolean isNew, Node node) {
		if (isPermanent) {
			this.abandoned.add(node);
		} else {
			this.temporarilyDisconnected.add(node);
		}
		
		this.leave(isNew, node);
	}
	
	private void leave(boolean isNew, Node node) {
		if (isNew) {
			node.setId(Simulation.getInstance().getSize());
			this.add(node);
		} else {
			this.connected.remove(node);
		}
	}

	/**
	 * Keeps at most max nodes available for reuse, picked in random order. With 5 disconnected and
	 * max 3, two are moved to abandoned and 0 is returned; with 2 disconnected and max 5, none
	 * move and the shortfall of 3 is returned.
	 */
	public int reuseTemporarilyDisconnected(int max) {
		Collections.shuffle(this.temporarilyDisconnected);
		int remaining = this.temporarilyDisconnected.size() - max;

		if (remaining > 0) {
			for (int i = 0; i < remaining; i++) {
				this.leave(true, false, this.temporarilyDisconnected.remove(0));
			}

			return 0;
		} else {
			return Math.abs(remaining);
		}
	}

	@Override
	public boolean add(Node node) {
		return super.add(node);
	}
	
	public int getNumberOfAvailableNodes(int second) {
		int numberOfAvailableNodes = 0;

		for (Node node : this.connected) {
			if (node.isUp(second)) {
				numberOfAvailableNodes += 1;
			}
		}

		return numberOfAvailableNodes;
	}

	public int getNumberOfJoiningNodes(int step) {
		int numberOfJoiningNodes = 0;

		for (Node node : this.connected) {
			if (node.isJoiningLastSession(step)) {
				numberOfJoiningNodes += 1;
			}
		}

		return numberOfJoiningNodes;
	}

	public List<Node> getAvailableNodes() {
		// Returns the live list, not a copy, so changes made through it affect this network.
		return this.connected;
	}
	
	public List<Node> getTemporarilyDisconnectedNodes() {
		return this.temporarilyDisconnected;
	}

	public LinkedList<Node> getJoiningNodes(int second) {
		LinkedList<Node> joiningNodes = new LinkedList<Node>();

		// Checks only disconnected nodes; a node counts as joining once its rejoin time has been
		// reached.
		for (Node node : this.temporarilyDisconnected) {
			if (node.isJoining(second)) {
				joiningNodes.add(node);
			}
		}

		return joiningNodes;
	}

	public int getNumberOfLeavingNodes(int step) {
		int numberOfLeavingNodes = 0;

		for (Node node : this.connected) {
			if (node.isLeaving(step)) {
				numberOfLeavingNodes += 1;
			}
		}

		return numberOfLeavingNodes;
	}

	public LinkedList<Node> getLeavingNodes(int second) {
		LinkedList<Node> leavingNodes = new LinkedList<Node>();

		for (Node node : this.connected) {
			if (node.isLeaving(second)) {
				leavingNodes.add(node);
			}
		}

		return leavingNodes;
	}

	@Override
	public String toString() {
		String str = "";
		for(Node node : this) {
			str += node.toString() + "\n";
		}
		return str;
	}
}
