package valnefen.simulation;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * This class represents a basic node in the framework.
 */
public class Node implements Serializable {
	
	/**
	 * Node identification. A node created without an id holds -1 until it gets one.
	 */
	private int id;
	
	/**
	 * Sequence of joining times and leaving times so that the node is available.
	 * Array data type:
	 * <br>
	 * <ul>
	 * <li> Element 0: joining time in seconds
	 * <li> Element 1: leaving time in seconds
	 * </ul>
	 */
	private List<float[]> sessions;
	
	/** Timestamp from when the node would rejoin the network newly, e.g. after leaving the network. */
	private int rejoinTime;
	
	
	public Node(int id) {
		this.id = id;
		
		init();
	}
	
	public Node() {
		// -1 marks a node without an id. equals compares ids only, so all such nodes are equal to
		// each other.
		this.id = -1;
		
		init();
	}
	
	
	/**
	 * Internal initialization method. This method performs all initializations common for all types of constructors.
	 */
	private void init() {
		this.sessions = new LinkedList<float[]>();
	}
	
	
	/**
	 * Inserts a session based on a pair of joining-leaving times into the node's data.
	 * @param joiningTime Times at which the node joins the network.
	 * @param leavingTime Times at which the node leaves the network.
	 */
	public void append(float joiningTime, float leavingTime) {
		// Times are stored as given, in call order, with no check that leaving follows joining.
		sessions.add(new float[] {joiningTime,leavingTime});
	}
	
	
	/**
	 * Moves the node ahead in time.
	 * @param offset Time to move the node.
	 */
	public void moveInTime(int offset) {
		// Shifts in place. A float holds whole seconds exactly only up to 16,777,216, about 194
		// days.
		for(float[] session : sessions) {
			session[0] += offset;
			session[1] += offset;
		}
	}
	
	
	/**
	 * Copies the input node's id, sessions and rejoining time into the current node.
	 * @param node Node to copy data from.
	 */
	protected void replace(Node node) {
		setId(node.getID());
		// The session list is shared with the source node, not copied, so later appends show in
		// both.
		setSessions(node.getSessions());
		setRejoinTime(node.getRejoinTime());
	}
	
	
	/**
	 * Retrieves node's id.
	 * @return Node's id.
	 */
	public int getID() {
		return id;
	}
	
	
	/**
	 * Retrieves node's number of sessions.
	 * @return Node's number of sessions.
	 */
	public int getNumberOfSessions() {
		return sessions.size();
	}
	
	
	/**
	 * Retrieves the list with the current node's sessions.
	 * @return The current node's sessions.
	 */
	public List<float[]> getSessions() {
		// This is the live list: changes made by callers change this node.
		return sessions;
	}
	
	
	/**
	 * Retrieves node's rejoining time, e.g. the time when the node leaves after its session has ended to the moment it
	 * rejoins newly after its selected offtime.
	 * @return Rejoining time.
	 */
	public int getRejoinTime() {
		return rejoinTime;
	}
	
	
	
	/**
	 * Sets node's id within the network structure. [PROTECTED]
	 * @param id Node's id within the network structure.
	 */
	protected void setId(int id) {
		this.id = id;
	}
	
	
	/**
	 * Sets node's list of sessions. [PROTECTED]
	 * @param sessions List of sessions to be assigned to the node.
	 */
	protected void setSessions(List<float[]> sessions) {
		this.sessions = sessions;
	}
	
	
	/**
	 * Sets node's rejoining time.
	 * @param rejoinTime Rejoining time.
	 */
	public void setRejoinTime(int rejoinTime) {
		this.rejoinTime = rejoinTime;
	}
	
	
	public String toString() {
		// One AVT line: id, tab, space, session count, then a tab and "join leave" per session. Id
		// 3 with one session from 10 to 25.5 gives "3\t 1\t10.0 25.5".
		StringBuffer str = new StringBuffer(id + "\t " + sessions.size());
		for(float[] session : sessions) {
			str.append("\t" + session[0] + " " + session[1]); 
		}
		return str.toString();
	}
	
	
	/**
	 * Checks whether the current node has been previously registered or not. This action is done by checking the
	 * node's list of sessions, as if it is empty it is a clear sign that the node still lacks any session.
	 * @return True if the node is new (not yet previously registered nor rejoining), else false.
	 */
	public boolean isNew() {
		// A node with no sessions counts as new.
		return sessions.size() == 0 ? true : false;
	}

	
	/**
	 * Checks whether another node is equal to the current one (in this case there is a match if the ids are equal).
	 */
	public boolean equals(Object obj) {
		if (obj instanceof Node) {
			return ((Node)obj).getID() == id ? true : false;
		}
		return false;
	}
}
