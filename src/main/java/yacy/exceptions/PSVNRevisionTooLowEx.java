package yacy.exceptions;

/**
 * <p>
 * {@link PSVNRevisionTooLowEx} tells the searcher that the peer he wants to 
 * talk with runs an too low SVN-revision of YaCy.
 * </p>
 * 
 */
public class PSVNRevisionTooLowEx extends PeerException {

	/**
	 * Serialization version of this exception.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The basic exceptionmessage
	 */
	private static final String exMsg = "Peer uses too low SVN Revision of YaCy: ";
	/**
	 * The peeers SVN revision
	 */
	private int revision = 0;
	/** 
	 * The needed SVN revision
	 */
	private int neededRevision = 0;

	
	
	
	/**
	 * <p>
	 * CONSTRUCTOR
	 * </p>
	 * 
	 * @param SVNRevision
	 * @param neededRevision
	 */
	public PSVNRevisionTooLowEx(int SVNRevision, int neededRevision) {
		// The message shows only the peer's revision. For example, (100, 200) gives "...YaCy:
		// 100", and the needed revision is available only through getNeededRevision.
		super(exMsg+SVNRevision);
		this.revision = SVNRevision;
		this.neededRevision = neededRevision;
	}
	
	
	// GETTERS AND SETTERS
	public int getPeerRevision() {
		return revision;
	}
	public int getNeededRevision() {
		return neededRevision;
	}
}
