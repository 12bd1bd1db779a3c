package yacy.event;

/**
 * <p>
 * Represents an event that appears when a file transfer with one single
 * YaCy-peer has finished.
 * </p>
 * 
 */
public class PeerTransferFinishedEvent extends PeerEvent {

	/**
	 * Local Path of the file transferred
	 */
	private String fileLocalPath = null;
	/**
	 * Remote Path of the file transferred
	 */
	private String fileRemotePath = null;
	/**
	 * Duration of the transfer
	 */
	private long durationms = 0L;
	/**
	 * Whether the transfer was an upload
	 */
	private boolean wasUpload = false;
	/**
	 * Comment to the transferred file
	 */
	private String fileComment = null;
	/**
	 * Whether the transferred file was indexed
	 */
	private boolean wasIndexed = false;
	
	
	
	/**
	 * CONSTRUCTOR
	 * 
	 * @param fileLocalPath
	 * @param fileRemotePath
	 * @param wasUpload
	 * @param fileComment
	 * @param wasIndexed
	 * @param durationms
	 */
	public PeerTransferFinishedEvent(String fileLocalPath,
									 String fileRemotePath,
									 boolean wasUpload,
									 long durationms,
									 String fileComment,
									 boolean wasIndexed) {
		// The parameter order differs from the field order: duration comes fourth, before the
		// comment. Positional calls must follow the signature.
		this.fileLocalPath = fileLocalPath;
		this.fileRemotePath = fileRemotePath;
		this.wasUpload = wasUpload;
		this.durationms = durationms;
		this.fileComment = fileComment;
		this.wasIndexed = wasIndexed;
	}
	
	
	
	
	public String getFileLocalPath() {
		return fileLocalPath;
	}
	public String getFileRemotePath() {
		return fileRemotePath;
	}
	/**
	 * 
	 * @return	duration of the transfer in milliseconds
	 */
	public long getDurationMS() {
		// Stored exactly as passed. Nothing keeps it non-negative.
		return durationms;
	}
	/**
	 * 
	 * @return	true if this was an upload to {@link Peer}, false, if it was a 
	 * 			download from {@link Peer}.
	 */
	public boolean wasUpload() {
		return wasUpload;
	}
	/**
	 * 
	 * @return	true if this was an download from {@link Peer}, false, if it was 
	 * 			an upload to {@link Peer}.
	 */
	public boolean wasDownload() {
		// This is always the negation of wasUpload, so a transfer is reported as exactly one of
		// upload or download.
		return (!wasUpload);
	}
	/**
	 * 
	 * @return	Comment to the {@link Peer} what was transferred
	 */
	public String getFileComment() {
		return fileComment;
	}
	/**
	 * 
	 * @return	true if the file is already indexed on {@link Peer}'s Cache
	 */
	public boolean wasIndexed() {
		// False unless the constructor was given true. There is no setter to change it later.
		return wasIndexed;
	}
}
