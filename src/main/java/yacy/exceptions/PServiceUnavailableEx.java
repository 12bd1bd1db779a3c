package yacy.exceptions;

/**
 * <p>
 * This {@link PeerException} is thrown when a service-call on the remote peer 
 * fails because the service is not available. 
 * </p>
 * 
 */
public class PServiceUnavailableEx extends PeerException {
	
	/**
	 * Serialization version of this exception.
	 */
	private static final long serialVersionUID = 1L;
	
	
	
	
	/**
	 * <p>
	 * CONSTRUCTOR
	 * </p>
	 */
	public PServiceUnavailableEx() {
		// The message is fixed and does not name which service was requested.
		super("Service not available");
	}

}
