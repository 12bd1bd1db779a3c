package yacy.exceptions;

/**
 * <p>
 * This {@link PeerException} is thrown when a connection is refused.
 * </p>
 * 
 */
public class PConnectionRefusedEx extends PeerException {
	/**
	 * Serialization version of this exception.
	 */
	private static final long serialVersionUID = 1L;
	
	
	
	/**
	 * <p>
	 * CONSTRUCTOR
	 * </p>
	 */
	public PConnectionRefusedEx() {
		// The message is fixed, and no host or peer detail is carried by this exception.
		super("Connection refused");
	}
}
