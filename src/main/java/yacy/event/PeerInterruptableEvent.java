package yacy.event;

import yacy.Peer;

/**
 * <p>
 * Basic class for representing a {@link PeerInterruptableEvent} occurring on a 
 * YaCy-peer.
 * </p>
 * 
 */
public class PeerInterruptableEvent {
	/**
	 * Name of the peer that caused the event
	 */
	private String peerName = null;
	/**
	 * URL of the peer that caused the event
	 */
	private String peerURL = null;
	/**
	 * Reference to the peer-object that caused the event
	 */
	private Peer peer = null;
	/**
	 * The name of the cause who interrupted this event 
	 */
	private String cause = null;
	/**
	 * A reference to the Thread who interrupted the {@link PeerInterruptableEvent}
	 */
	private Thread reason = null;
	
	/**
	 * This class does not extend PeerEvent, so listeners receive these events through the separate
	 * peerInterruptableEvent callback.
	 */
	public Peer getPeer() {
		return peer;
	}
	public String getPeerName() {
		return peerName;
	}
	public String getPeerURL() {
		return peerURL;
	}
	
	/**
	 * Marks this {@link PeerInterruptableEvent} as interrupted.
	 * 
	 * @param cause		A short description why this interruption occurs
	 * @param reason	A {@link Thread} who made this interruption
	 * @throws IllegalArgumentException	If <code>reason</code> is <code>null</code>
	 */
	public void interrupt(String cause, Thread reason) throws IllegalArgumentException {
		// A missing cause is replaced by a default text, so a completed interrupt always leaves a
		// non-null cause.
		if (cause == null) cause = "Undefined interruption";
		this.cause = cause;
		// The cause is stored before this check. A null thread therefore still leaves the new
		// cause behind, while the event stays uninterrupted.
		if (reason == null) throw new IllegalArgumentException("A Thread must be passed to cancel a PeerInterruptableEvent!");
		this.reason = reason;
	}
	
	/**
	 * @return	true if an interruption is detected
	 */
	public boolean isInterrupted() {
		// Both cause and thread must be set. A cause left over from a rejected interrupt is not
		// enough.
		return (cause != null && reason != null);
	}
	
	/**
	 * @return May return null, If no interruption is detected.
	 */
	public String getInterruptionCause() {
		return cause;
	}
	
	/**
	 * @return May return null, If no interruption is detected.
	 */
	public Thread getInterruptionReason() {
		return reason;
	}
	
	/**
	 * Necessary for parameter-passing between classes.
	 * 
	 * @param peer	{@link Peer} causing the event
	 */
	public void setPeer(Peer peer) {
		this.peer = peer;
	}
	/**
	 * Necessary for parameter-passing between classes.
	 * 
	 * @param peerName	name of {@link Peer} causing the event
	 */
	public void setPeerName(String peerName) {
		this.peerName = peerName;
	}
	/**
	 * Necessary for parameter-passing between classes.
	 * 
	 * @param peerURL	URL of {@link Peer} causing the event
	 */
	public void setPeerURL(String peerURL) {
		this.peerURL = peerURL;
	}
}
