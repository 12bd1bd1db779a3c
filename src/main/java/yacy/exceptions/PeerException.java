package yacy.exceptions;

import yacy.Peer;

/**
 * <p>
 * Base class of the exceptions a {@link Peer} throws for failures it
 * recognises, as opposed to plain transport errors.
 * </p>
 * 
 */
public class PeerException extends Exception {
	/**
	 * Serialization version of this exception.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The peer who caused this exception, <code>null</code> if unknown
	 */
	protected final Peer peer;
	
	
	/**
	 * <p>
	 * CONSTRUCTOR
	 * </p>
	 * 
	 * @param message	the exception message
	 */
	public PeerException(String message) {
		super(message);
		// A null peer means the peer is unknown, so readers of this field must check for null.
		this.peer = null;
	}
	
	
	/**
	 * <p>
	 * CONSTRUCTOR
	 * </p>
	 * 
	 * @param message	the exception message
	 * @param peer		the peer who caused this exception
	 */
	public PeerException(String message, Peer peer) {
		super(message);
		// Not checked, so a null peer here means the same as the one-argument constructor.
		this.peer = peer;
	}
}
