package yacy.event;

/**
 * <p>
 * Represents an event that appears when a YaCy-peer is shutting down.
 * </p>
 * <p>
 * {@link PeerShuttingDownEvent} can be interrupted.
 * </p>
 * 
 */
public class PeerShuttingDownEvent extends PeerInterruptableEvent {

}
