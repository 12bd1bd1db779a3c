package yacy.datatypes;

/**
 * 
 * <p>Title: Bookmark</p>
 * <p>Description: This class represents a Bookmark-Enty</p>
 *
 */
public class Bookmark {
    
    /** Title of the Bookmark */
    private String title = null;
    
    /** Description of the Bookmarked Elemet */
    private String description = null;
    
    /** URL of the Bookmark */
    private String url = null;
    
    /** Hash of the given URL, null if not set */
    private String urlHash = null;
    
    /** Yacy-Formated date of creation of this bookmark */
    private String date = null;
    
    /** Tags given to this bookmark */
    private String [] tags = null;

    /*
     * CONSTRUCTORS
     */ 
    
    /**
     * Constructs a new Bookmark-Object with the given attributes
     * @param title The title given to the Bookmark
     * @param description Description of the bookmark (may be null)
     * @param url URL given to the Bookmark
     * @param date Yacy-formated date of bookmark creation
     * @param tags String-Array of tags issued to the bookmark (may be null)
     */
    public Bookmark(String title, String description, String url, String date, String [] tags) {
	// Arrays and strings are stored as passed, without copying; urlHash stays null in this form.
	this.title = title;
	this.description = description;
	this.url = url;
	this.date = date;
	this.tags = tags;
    }

    /**CONSTRUCTOR
     * Same as other CONSTRUCTOR, but added urlHash-Argument
     * @param urlHash The hash of the given URL (may be null)
     */
    public Bookmark(String title, String description, String url, String urlHash, String date, String [] tags) {
	// Same as the five-argument constructor, but also stores urlHash, which may be null.
	this.title = title;
	this.description = description;
	this.url = url;
	this.urlHash = urlHash;
	this.date = date;
	this.tags = tags;
    }
    
    /**
     * Returns the title of the bookmark
     * @return string representing the given title
     */
    public String getTitle() {
	return this.title;
    }
    
    /**
     * Returns the description of the bookmark
     * @return string representing the description
     */
    public String getDescription() {
	return this.description;
    }
    
    /**
     * Returns the bookmarked URL
     * @return String representing the bookmarked URL
     */
    public String getURL() {
	return this.url;
    }
    
    /**
     * Returns the hash of the bookmarked URL
     * @return string representing the hash of the bookmarked URL (null if not defined)
     */
    public String getUrlHash() {
	return this.urlHash;
    }
    
    /**
     * Returns the creation-date of this bookmark in yacy-bookmark date-format
     * @return A String representing the bookmark-creation-date
     */
    public String getDate() {
	return this.date;
    }
    
    /**
     * Returns the tags associated with this bookmark
     * @return String-Array of tags (null if none have been spedcified)
     */
    public String [] getTags() {
	// Returns the stored array itself, so changes by a caller also change this bookmark.
	return this.tags;
    }

}
