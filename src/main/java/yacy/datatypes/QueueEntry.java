package yacy.datatypes;

/**
 * 
 * <p>Title: QueueEntry</p>
 * <p>Description: Class represents a queue-entry</p>
 *
 */
public final class QueueEntry {

    /** Initiator of the Entry */
    private String initiator = null;
    
    /** Crawling-Depth of the Entry */
    private int depth = 0;
    
    /** Modification Date of this Element */
    private String modified = null;
    
    /** Anchor element */
    private String anchor = null;
    
    /** The URL of the Queue-Entry */
    private String url = null;
    
    /** Size of the object containing the URL */
    private long size = 0;
    
    /** Hash-Value of the Queue-Entry */
    private String hash = null;
    
    /** Process-State of the Queue-Entry */
    private boolean inProcess = false;
    
    /**
     * Constructs a new Queue-Entry from the given parameters
     * @param initiator Peer-Hash of the initiator that raised this URL to the queue
     * @param depth Crawling-Depth of the entry
     * @param modified Modification-Date of the URL-related object
     * @param anchor Anchor related to the URL
     * @param url The URL
     * @param size Size of the object holding the URL
     * @param hash the hash of the queue-entry
     * @param inProcess state of the processing of this queue-entry
     */
    public QueueEntry(String initiator, int depth, String modified, String anchor, String url, long size, String hash, boolean inProcess) {
	// All values are stored exactly as passed; nothing is checked.
	this.initiator = initiator;
	this.depth = depth;
	this.modified = modified;
	this.anchor = anchor;
	this.url = url;
	this.size = size;
	this.hash = hash;
	// true means the entry is still being processed; false means it is ready.
	this.inProcess = inProcess;
    }
    
    /**
     * Get the Peer-Hash of the Initiator of this Queue-Entry
     * @return String holding the Peer-Hash of the Initiator
     */
    public String getInitiator() { return this.initiator; }
    
    /**
     * Get the Crawling-depth of the queue-entry
     * @return Integer representing the crawling-depth
     */
    public int getDepth() { return this.depth; }
    
    /**
     * Get the modification-date of the URL-related object
     * @return String representing the yacy-formated modification-date
     */
    public String getModified() { return this.modified; }
    
    /**
     * Get the anchor-element related to the URL
     * @return String holing the anchor-element
     */
    public String getAnchor() { return this.anchor; }
    
    /**
     * Get the URL related to this Queue-Entry
     * @return String holding the URL
     */
    public String getURL() { return this.url; }
    
    /**
     * Get the size of the object containing the URL of this queue-entry
     * Size is in byte
     * @return Object-Size as long
     */
    public long getSize() { return this.size; }
    
    /**
     * Get the hash-value of the Queue-Entry
     * @return A string holding the queue-entry's hash value
     */
    public String getHash() { return this.hash; }
    
    /**
     * Return the state of the process of this queue-entry
     * If <code>true</code> this entry is still in-process,
     * otherwise it is ready to be processed
     * @return <code>true</code> if still in process, <code>false</code>
     * otherwise
     */
    public boolean isInProcess() { return this.inProcess; }

}
