package yacy.event;

/**
 * <p>
 * Represents an event that appears when a connection to one single YaCy-peer is
 * established.
 * </p>
 * 
 * @see PeerEvent
 */
public class PeerConnectionEstablishedEvent extends PeerEvent {

}
