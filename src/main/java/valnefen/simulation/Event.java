package valnefen.simulation;

import valnefen.simulation.models.renewalprocess.RenewalProcess;

import java.io.Serializable;

/**
 * A simulation event.
 * <p>
 * Detailed description of event_type:
 * <br>
 * 0, Node joins
 * <br>
 * 1, Node leaves
 * <br>
 * 3, Renewal process starts
 * <br>
 * 4, Renewal process stops
 */
public class Event implements Comparable<Event>, Serializable {
	
	/** Node joining event. */
	public static final byte NODE_JOINS = 0;
	/** Node leaving event. */
	public static final byte NODE_LEAVES = 1;
	/** Beginning of a renewal process event. */
	public static final byte MODEL_STARTS = 3;
	/** Ending of renewal process event. */
	public static final byte MODEL_STOPS = 4;	
	
	/** Type of event. */
	private short eventType;
	
	/** Model in which the event happens. */
	private RenewalProcess renewalProcess;
	
	/** The node that joins or leaves the network. */
	private Node node;
	
	/** Time in seconds. */
	private int when;


	/**
	 * Returns a new event object.
	 * @param eventType Selected event type.
	 * @param when Temporal point in time.
	 * @param renewalProcess Renewal process involved (defines the group).
	 * @param node Node involved in the event.
	 */
	public Event(byte eventType, int when, RenewalProcess renewalProcess, Node node) {
		// The byte constant is widened to short; getType compares against the same constants.
		this.eventType = eventType;
		this.when = when;
		this.renewalProcess = renewalProcess;
		this.node = node;
	}

	
	/**
	 * Retrieves event's timestamp.
	 * @return event's timestamp.
	 */
	public int getWhen() {
		return when;
	}

	
	/**
	 * Retrieves event's type.
	 * @return Type of event (see Event class for further reference).
	 */
	public short getType() {
		return eventType;
	}
	
	
	/**
	 * Retrieves the group in which the event takes place.
	 * @return Group in which the event takes place.
	 */
	public ChurnGroup getGroup() {
		// Requires a renewal process; every event built by Simulation has one.
		return renewalProcess.getGroup();
	}
	

	/**
	 * Applies the event to its renewal process.
	 */
	public void apply() {
		// A type outside the four constants does nothing.
		switch(eventType) {
		case NODE_JOINS:
			// Without a given node a new one joins.
			if (node == null) {
				// The new node, with id -1, is kept in the event, so a replayed event reuses it.
				node = new Node();
			}
			renewalProcess.join(when,node);
			break;
		case NODE_LEAVES:
			renewalProcess.leave(when,node);
			break;
		case MODEL_STARTS:
			renewalProcess.start();
			break;
		case MODEL_STOPS:
			renewalProcess.stop();
			break;
		}
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public int compareTo(Event e) {
		// Events are ordered by time only; PriorityQueue gives no order among events of the same
		// second.
		return Integer.valueOf(when).compareTo(e.getWhen());
	}
}
