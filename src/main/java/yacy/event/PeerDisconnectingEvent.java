package yacy.event;

/**
 * <p>
 * Represents an event that appears when a connection is terminating to one
 * single YaCy-peer.
 * </p>
 * <p>
 * {@link PeerDisconnectingEvent} can be interrupted.
 * </p>
 * 
 */
public class PeerDisconnectingEvent extends PeerInterruptableEvent {

}
