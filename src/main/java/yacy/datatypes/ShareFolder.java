package yacy.datatypes;

/**
 * 
 * <p>Title: ShareFolder</p>
 * <p>Description: This class represents a ShareFolder-Entry</p>
 *
 */
public class ShareFolder extends ShareElement {
    
    public static final int TYPE_FOLDER = 1;

    /**
     * Constructs a new ShareFolder-Object with the given parameters
     * @param name Name of the folder
     * @param modified Modification Date of the folder
     */
    public ShareFolder(String name, long modified) {
	// Always passes TYPE_FOLDER, so getType() on a ShareFolder returns 1.
	super(TYPE_FOLDER, name, modified);
    }
    
}
