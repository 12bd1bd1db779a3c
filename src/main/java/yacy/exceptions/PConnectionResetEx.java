package yacy.exceptions;

/**
 * <p>
 * This {@link PeerException} is thrown when a connection-reset is detected.
 * </p>
 * 
 */
public class PConnectionResetEx extends PeerException {

	/**
	 * Serialization version of this exception.
	 */
	private static final long serialVersionUID = 1L;
	
	
	
	
	/**
	 * <p>
	 * CONSTRUCTOR
	 * </p>
	 */
	public PConnectionResetEx() {
		// The message is fixed, and no host or peer detail is carried by this exception.
		super("Connection reset");
	}
}
