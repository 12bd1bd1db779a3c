package yacy.datatypes;

import java.util.ArrayList;

/**
 * 
 * <p>Title: UrlInfo</p>
 * <p>Description: This class represents an URL-info entry</p>
 *
 */
public class UrlInfo {
    
    /** Constant for mode-parameter for sentence-retrieving */
    public static final int HTML_ESCAPED = 1;
    
    /** Constant for mode-parameter for sentence-retrieving */
    public static final int HTML_NORMAL = 2;
    
    /** Constant for mode-parameter for sentence-retrieving */
    public static final int SINGLE_SENTENCES = 3;
    
    private String url = null;
    private String urlHash = null;
    private int wc = 0;
    private String desc = null;
    private long size = 0;
    private String mimeType = null;
    private int statusCode = 0;
    private String statusText = null;
    /**
     * Holds HTML_ESCAPED, HTML_NORMAL or SINGLE_SENTENCES; other values are not rejected.
     */
    private int mode = 0;
    private ArrayList<String> sentences = null;

    
    public UrlInfo (String url, String urlHash, int wc, String desc, long size, String mimeType, int statusCode, String statusText, int mode, String body) {
	this.url = url;
	this.urlHash = urlHash;
	this.wc = wc;
	this.desc = desc;
	this.size = size;
	this.mimeType = mimeType;
	this.statusCode = statusCode;
	this.statusText = statusText;
	this.mode = mode;
	// Only the two HTML modes split the body; other modes leave sentences null and ignore body.
	if (mode == HTML_ESCAPED || mode == HTML_NORMAL) {
	    this.sentences = new ArrayList<String>();
	    // the sentences are separated by '$'; split takes a regex, so the '$' is escaped.
	    String [] a = body.split("\\$");
	    for (String d: a) { this.sentences.add(d); }
	}
    }
    
    /**
     * The list is stored as passed, not copied.
     */
    public UrlInfo (String url, String urlHash, int wc, String desc, long size, String mimeType, int statusCode, String statusText, int mode, ArrayList<String> sentences) {
	this.url = url;
	this.urlHash = urlHash;
	this.wc = wc;
	this.desc = desc;
	this.size = size;
	this.mimeType = mimeType;
	this.statusCode = statusCode;
	this.statusText = statusText;
	this.mode = mode;
	this.sentences = sentences;
    }
    
    /**
     * Get the description of this entry
     * @return A String-Object retuning the description
     */
    public String getDescription() { return this.desc; }
    
    /**
     * Returns the MIME-Type of the object represented by this entry
     * @return String representing the mime-type
     */
    public String getMimeType() { return this.mimeType; }
    
    /**
     * Returns the source of the sentences, which can be: HTML_ESCAPED, HTML_NORMAL, SINGLE_SENTENCES
     * @return <code>int</code> Representing the source of the sentences
     */
    public int getMode() { return this.mode; }
    
    /**
     * Returns an ArrayList containing the sentences, which where requested. If the mode
     * provides no sentences this method returns <code>null</code>
     * @return ArrayList having String-Objects as result, representing the sentences (null if not supported)
     */
    public ArrayList<String> getSentences() { return this.sentences; }
    
    /**
     * Returns the size of the document represented by this entry
     * @return <code>long</code> representing the size
     */
    public long getSize() { return this.size; }
    
    /**
     * Returns the status code of this entry
     * @return <code>int</code> representing the status code
     */
    public int getStatusCode() { return this.statusCode; }
    
    /**
     * Returns the status text of this entry
     * @return String representing the status text
     */
    public String getStatusText() { return this.statusText; }
    
    /**
     * Returns the URL of the document represented by this entry
     * @return A String-Object representing the URL pointed to the Document, which is represented by this Entry
     */
    public String getURL() { return this.url; }
    
    /**
     * Returns the URL-Hash of the URL-Objekt, which is returned from <code>getURL()</code>
     * @return A String-Object, containing the Hash of the respective URL
     */
    public String getURLHash() { return this.urlHash; }
    
    /**
     * Returns the amount of words of the document related to this Entry
     * @return Integer representing the Amount Of Words
     */
    public int getWordCount() { return this.wc; }
    
    
    
}
