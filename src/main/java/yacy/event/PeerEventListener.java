package yacy.event;

import java.util.EventListener;

/**
 * <p>
 * Used to listen to {@link PeerEvent}-fireings and {@link PeerInterruptableEvent}-fireings.
 * </p>
 * 
 */
public interface PeerEventListener extends EventListener {
	/**
	 * Called if an event appears and this listener is added to the Peer on 
	 * which the event ocurrs.
	 * 
	 * @param event	the event who appeared
	 */
	public void peerEvent(PeerEvent event);
	
	
	
	/**
	 * Called if an interruptable event appears and this listener is added 
	 * to the Peer on which the event ocurrs.
	 * 
	 * @param event	the interruptable event who appeared
	 */
	public void peerInterruptableEvent(PeerInterruptableEvent event);
}
