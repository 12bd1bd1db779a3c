package yacy.exceptions;

import yacy.Peer;

/**
 * <p>
 * This {@link PeerException} is thrown if a {@link Blacklist} is meant to be 
 * created and a {@link Blacklist} with that name already exists.
 * </p>
 * 
 */
public class PBlacklistExistsEx extends PeerException {
	/**
	 * Serialization version of this exception.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The basic exceptionmessage
	 */
	private static final String exMsg = "Blacklist already exists: ";
	/**
	 * The name of the {@link Blacklist} who already exists
	 */
	private String blacklistName = null;
	
	
	/**
	 * <p>
	 * CONSTRUCTOR
	 * </p>
	 * 
	 * @param blacklistName	name of the {@link Blacklist} who already exists
	 */
	public PBlacklistExistsEx(String blacklistName) {
		// The message is fixed here, so a null name gives "Blacklist already exists: null".
		super(exMsg+blacklistName);
		this.blacklistName = blacklistName;
	}
	
	
	/**
	 * <p>
	 * CONSTRUCTOR
	 * </p>
	 * 
	 * @param blacklistName 	name of the {@link Blacklist} who already exists
	 * @param transferReason	the peer who caused this {@link PeerException} 
	 * 							trying to create {@link Blacklist} with the name 
	 * 							<code>blacklistName</code>
	 */
	public PBlacklistExistsEx(String blacklistName, Peer transferReason) {
		// The peer goes to the superclass; this class keeps only the name.
		super(exMsg+blacklistName, transferReason);
		this.blacklistName = blacklistName;
	}
	
	
	// GETTERS AND SETTERS
	public String getBlacklistName() {
		return blacklistName;
	}
	/**
	 * Changing the name later leaves the exception message showing the original name.
	 */
	public void setBlacklistName(String blacklistName) {
		this.blacklistName = blacklistName;
	}
}
