package yacy.exceptions;

import yacy.event.PeerInterruptableEvent;

/**
 * <p>
 * Is the base exception corresponding to {@link PeerInterruptableEvent}'s.
 * </p>
 * 
 */
public class PInterruptionEx extends PeerException {

	/**
	 * Serialization version of this exception.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The basic exceptionmessage
	 */
	private static final String exMsg = "Event interrupted: ";
	
	/**
	 * The {@link PeerInterruptableEvent} whos interruption caused this 
	 * exception
	 */
	private PeerInterruptableEvent event = null;
	
	
	
	
	/**
	 * <p>
	 * CONSTRUCTOR
	 * </p>
	 * 
	 * @param interruptedEvent
	 */
	public PInterruptionEx(PeerInterruptableEvent interruptedEvent) {
		// The event must not be null. Its toString is called here, and the getters below also
		// dereference it.
		super(exMsg+interruptedEvent.toString());
		this.event = interruptedEvent;
	}
	
	
	public PeerInterruptableEvent getInterruptedEvent() {
		return event;
	}
	
	
	/**
	 * Delivers the cause of the interruption of the {@link PeerInterruptableEvent}
	 * caused the fireing of this exception.
	 */
	public String getInterruptionCause() {
		// Null if the event was never interrupted.
		return event.getInterruptionCause();
	}
	
	
	/**
	 * Delivers a link to the {@link Thread} who launched the 
	 * interruption of the {@link PeerInterruptableEvent} which caused the 
	 * fireing of this exception.
	 */
	public Thread getInterruptionReason() {
		return event.getInterruptionReason();
	}
	
	
	/**
	 * Stops the {@link Thread} who interrupted the {@link PeerInterruptableEvent}.
	 * 
	 * @return	false if no interrupting {@link Thread} is known
	 */
	public boolean overrideInterruption() {
		// Returns false when no interrupting thread was recorded. Otherwise Thread.stop is called
		// on that thread.
		if (event.getInterruptionReason() == null) return false;
		
		// stoping reason-thread
		event.getInterruptionReason().stop();
		
		return true;
	}
}
