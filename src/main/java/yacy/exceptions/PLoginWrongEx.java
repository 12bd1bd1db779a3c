package yacy.exceptions;

/**
 * <p>
 * {@link PLoginWrongEx} is thrown if a login to a remote peer fails because 
 * the access-hash <code>passwordMD5Hex</code> is wrong.
 * </p>
 * 
 */
public class PLoginWrongEx extends PeerException {

	/**
	 * Serialization version of this exception.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The basic exceptionmessage
	 */
	private static final String exMsg = "Password for admin-account on YaCy-peer is wrong";
	/**
	 * The wrong password as MD5-hex
	 */
	private String passwordMD5Hex = null;
	
	
	
	
	/**
	 * <p>
	 * CONSTRUCTOR
	 * </p>
	 * 
	 * @param passwordMD5Hex	The wrong password as MD5-hex
	 */
	public PLoginWrongEx(String passwordMD5Hex) {
		// The message never includes the hash. The hash is kept only in the field, for callers
		// that read it.
		super(exMsg);
		this.passwordMD5Hex = passwordMD5Hex;
	}
	
	
	
	// GETTERS AND SETTERS
	public String getPasswordMD5Hex() {
		// Stored as given, which may be null.
		return passwordMD5Hex;
	}
}
