/*
 * Holds one node's availability as numbered sessions of join and leave times, and answers at which
 * seconds it is up, joins or leaves. Times are stored as doubles and compared after rounding up to
 * whole seconds. Two cursors, one over joins and one over leaves, let getNextJoiningType and
 * getNextLeavingType walk the sessions in order as they are called second by second.
 */
package valnefen.simulation;

import java.util.HashMap;
import java.util.Map;

public class Node {
	private int id;
	private int jSession;
	private int lSession;
	/**
	 * Maps a session number, counting from 1 in append order, to its join and leave times.
	 */
	private Map<Integer, double[]> sessions;
	private int numberOfSessions;
	private int rejoinTime;

	public Node(int id) {
		this.id = id;
		this.init();
	}

	public Node() {
		this.id = 0;
		this.init();
	}

	private void init() {
		this.sessions = new HashMap<Integer, double[]>();
		this.numberOfSessions = 0;
		this.jSession = 1;
		this.lSession = 1;
	}

	public void append(double joiningTime, double leavingTime) {
		this.numberOfSessions += 1;
		this.sessions.put(this.numberOfSessions, new double[]{joiningTime, leavingTime});
	}

	public boolean isUp(int second) {
		if (this.numberOfSessions == 0) {
			return false;
		}

		for (int i = 1; i <= this.numberOfSessions; i++) {
			// A session of [2.3, 5.1] counts as up at seconds 3 through 6 inclusive, since both
			// ends are rounded up.
			if ((int)Math.ceil(this.sessions.get(i)[0]) <= second) {
				if ((int)Math.ceil(this.sessions.get(i)[1]) >= second) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns -9 once every session's leave has been consumed, and -1 if the current session does
	 * not leave at this second. On a match it advances the cursor and returns 1 when that was the
	 * last session, 0 for an earlier one. The cursor moves only on an exact match with the
	 * rounded-up leave time.
	 */
	public int getNextLeavingType (int second) {
		if (lSession > this.sessions.size()) {
			return -9;
		} else {
			if (((int)Math.ceil(this.sessions.get(this.lSession)[1])) == second) {
				this.lSession++;
				if (this.lSession == this.sessions.size()+1) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return -1;
			}
		}
	}

	/**
	 * Same scheme for joins: after a match, a cursor of 2 means the first session just started,
	 * which returns 1; later sessions return 0.
	 */
	public int getNextJoiningType (int second) {
		if (this.jSession > this.sessions.size()) {
			return -9;
		} else {
			if (((int)Math.ceil(this.sessions.get(this.jSession)[0])) == second) {
				this.jSession++;
				if (this.jSession == 2) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return -1;
			}
		}
	}

	/**
	 * Unlike the cursor methods, this scans all sessions and codes the first session's join as 0
	 * and a later join as 1, or returns -1 if none joins at this second.
	 */
	public int getJoiningType (int second) {
		for (int i = 1; i <= this.numberOfSessions; i++) {
			if (((int)Math.ceil(this.sessions.get(i)[0])) == second) {
				if (i == 1) {
					return 0;
				} else {
					return 1;
				}
			}
		}
		
		return -1;
	}

	/**
	 * Codes the last session's leave as 0 and an earlier one as 1, or returns -1 if none leaves at
	 * this second.
	 */
	public int getLeavingType (int second) {
		for (int i = 1; i <= this.numberOfSessions; i++) {
			if (((int)Math.ceil(this.sessions.get(i)[1])) == second) {
				if (i == this.numberOfSessions) {
					return 0;
				} else {
					return 1;
				}
			}
		}
		
		return -1;
	}

	/**
	 * Needs at least one session, since the map has no key 0.
	 */
	public boolean isJoiningLastSession (int second) {
		if (((int)Math.ceil(this.sessions.get(this.numberOfSessions)[0])) == second) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isJoining(int second) {
		// A rejoin time of 0 is the default and means none was set.
		if (this.rejoinTime == 0) {
			return false;
		} else if (this.rejoinTime <= second) {
			return true;
		}

		return false;
	}

	public boolean isLeaving(int second) {
		if (this.numberOfSessions == 0) {
			return false;
		} else if (second == (int)Math.ceil(this.sessions.get(this.numberOfSessions)[1])) {
			return true;
		}

		return false;
	}
	
	/**
	 * Replaces only the newest session's end, keeping its join time, and only when the node is up
	 * at currentTime in some session.
	 */
	public boolean updateEndTime(int currentTime, int endingTime) {
		if (this.isUp(currentTime)) {
			this.sessions.put(this.numberOfSessions, new double[] {this.sessions.get(this.numberOfSessions)[0], endingTime});
			return true;
		}
		
		return false;
	}

	public void moveInTime(int offset) {
		for (double[] session : this.sessions.values()) {
			session[0] += offset;
			session[1] += offset;
		}
	}

	/**
	 * Copies every field from the other node; the sessions map is shared by reference, so later
	 * changes through either node show in both.
	 */
	protected void replace(Node node) {
		this.setId(node.getID());
		this.setNumberOfSessions(node.getNumberOfSessions());
		this.setSessions(node.getSessions());
		this.setRejoinTime(node.getRejoinTime());
		this.setJSession(node.getJSession());
		this.setLSession(node.getLSession());
	}

	public int getID() {
		return this.id;
	}

	public int getNumberOfSessions() {
		return this.numberOfSessions;
	}

	public Map<Integer, double[]> getSessions() {
		return this.sessions;
	}
	
	public int getRejoinTime() {
		return this.rejoinTime;
	}

	private int getJSession() {
		return this.jSession;
	}

	private int getLSession() {
		return this.lSession;
	}
	
	protected void setId(int id) {
		this.id = id;
	}

	protected void setNumberOfSessions(int numberOfSessions) {
		this.numberOfSessions = numberOfSessions;
	}

	protected void setSessions(Map<Integer, double[]> sessions) {
		this.sessions = sessions;
	}

	public void setRejoinTime(int rejoinTime) {
		this.rejoinTime = rejoinTime;
	}

	private void setJSession(int jSession) {
		this.jSession = jSession;
	}

	private void setLSession(int lSession) {
		this.lSession = lSession;
	}

	@Override
	public String toString() {
		String str = this.id + "\t " + this.numberOfSessions;

		for (int i = 1; i <= this.numberOfSessions; i++) {
			str += "\t" + this.sessions.get(i)[0] + " " + this.sessions.get(i)[1];
		}
		return str;
	}

	/**
	 * Equality uses the id alone.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Node) {
			if (((Node) o).getID() == this.id) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
