package yacy.datatypes;

/**
 * 
 * <p>Title: ShareElement</p>
 * <p>Description: Abstract ShareElement to be used as a base for
 * TYPE_FILE and TYPE_FOLDER objects of the fileshare</p>
 *
 */
public abstract class ShareElement {
    
    /**
     * Default type value; subclasses pass TYPE_FOLDER (1) or TYPE_FILE (2).
     */
    public static final int TYPE_UNFEDINED = 0;
    
    private int type = TYPE_UNFEDINED;
    
    private String name = null;
    
    /**
     * Epoch-based modification time; 0 when not set.
     */
    private long modified = 0;

    /**
     * Constructs a new share-element (abstract constructor)
     * @param type Type of the element
     * @param name Name of the element
     * @param modified last modification date of element
     */
    public ShareElement(int type, String name, long modified) {
	// The type comes from the subclass constructor; it is not checked against the known constants.
	this.type = type;
	this.name = name;
	this.modified = modified;
    }

    /**
     * Return the type of this element
     * @return <code>int</code> representing the type-constant
     */	    
    public int getType() { return this.type; }
    
    /**
     * Return the name of this element
     * @return String containing the element's name
     */
    public String getName() { return this.name; }
    
    /**
     * Returns the last modification time (unix-date, epoch)
     * @return <code>long</code> representing the last modification date
     */
    public long getModificationTime() { return this.modified; }
    
}
