package yacy.datatypes;

/**
 * 
 * <p>Title: ShareFile</p>
 * <p>Description: Class represents a File-Element of the File-Share</p>
 *
 */
public class ShareFile extends ShareElement {
    
    public static final int TYPE_FILE = 2;
    
    private long size = 0;
    
    private String comment = null;
    
    /**
     * Stays null when no yacy URL relates to this file.
     */
    private String yacyURL = null;

    /**
     * Constructs a new ShareFile-Object
     * @param name Name of the file
     * @param modified Modification-Date of the file
     * @param size size of the file
     * @param comment Possible comment given to this file
     * @param yacyURL null, if there is no specific yacy-url related to this file
     */
    public ShareFile(String name, long modified, long size, String comment, String yacyURL) {
	// Always passes TYPE_FILE, so getType() on a ShareFile returns 2.
	super(TYPE_FILE, name, modified);
	this.size = size;
	this.comment = comment;
	this.yacyURL = yacyURL;
    }

    /**
     * Returns the size of the file in bytes
     * @return long containing filesize in bytes
     */
    public long getSize() { return this.size; }
    
    /**
     * Returns possible comment given to this file
     * @return String containing a comment on this file
     */
    public String getComment() { return this.comment; }
    
    /**
     * Returns destination URL of yacy-service (null if not specified) 
     * @return String possibly containing a yacy url
     */
    public String getYacyURL() { return this.yacyURL; }
    
}
