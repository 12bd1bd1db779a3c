package yacy.event;

import yacy.Peer;

/**
 * <p>
 * Represents a basic event concerning a {@link Peer} of the YaCy network.
 * </p>
 * 
 */
public class PeerEvent {
	/**
	 * Name of the peer that caused the event
	 */
	private String peerName = null;
	/**
	 * URL of the peer that caused the event
	 */
	private String peerURL = null;
	/**
	 * Links to the peer-object that caused the event
	 */
	private Peer peer = null;
	
	/**
	 * @return	the YaCy-peer that caused this {@link PeerEvent}.
	 */
	public Peer getPeer() {
		// Stays null until setPeer is called, because no constructor sets it. Whoever fires the
		// event has to fill in peer, name and URL first.
		return peer;
	}
	/**
	 * @return	name of the YaCy-peer that caused this {@link PeerEvent}.
	 */
	public String getPeerName() {
		return peerName;
	}
	/**
	 * @return	URL of the YaCy-peer that caused this {@link PeerEvent}.
	 */
	public String getPeerURL() {
		return peerURL;
	}
	
	/**
	 * Necessary for parameter-passing between classes.
	 * 
	 * @param peer	{@link Peer} causing the event
	 */
	public void setPeer(Peer peer) {
		// Nothing is checked here. A later call replaces the earlier value, and null is accepted.
		this.peer = peer;
	}
	/**
	 * Necessary for parameter-passing between classes.
	 * 
	 * @param peerName	name of the {@link Peer} causing the event
	 */
	public void setPeerName(String peerName) {
		this.peerName = peerName;
	}
	/**
	 * Necessary for parameter-passing between classes.
	 * 
	 * @param peerURL	URL of the {@link Peer} causing the event
	 */
	public void setPeerURL(String peerURL) {
		this.peerURL = peerURL;
	}
	
}
