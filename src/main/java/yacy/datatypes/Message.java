/*
 * Holds one message as plain data with no setters. The six-argument constructor fills sender,
 * recipient name and date, while the three-argument one sets only subject, body and recipient
 * hash.
 */
package yacy.datatypes;

/**
 * 
 * <p>Title: Message</p>
 * <p>Description: This class represents a Message</p>
 *
 */
public class Message {
    
    private String subject = null;
    private String body = null;
    private String senderHash = null;
    private String senderName = null;
    private String recipientName = null;
    private String date = null;
    private String recipientHash = null;
    
    /**
     * Leaves recipientHash null, so getRecipientHash returns null for messages built here.
     */
    public Message(String subject, String body, String senderHash, String senderName, String recipientName, String date) {
	this.subject = subject;
	this.body = body;
	this.senderHash = senderHash;
	this.senderName = senderName;
	this.recipientName = recipientName;
	this.date = date;
    }
    
    /**
     * The sender hash, sender name, recipient name and date keep their null defaults, so their
     * getters return null for a message built this way.
     */
    public Message(String subject, String body, String recipientHash) {
	this.subject = subject;
	this.body = body;
	this.recipientHash = recipientHash;
    }
    
    public String getSubject() {
	return this.subject;
    }

    public String getBody() {
	return this.body;
    }

    public String getSenderHash() {
	return this.senderHash;
    }
    
    public String getSenderName() {
	return this.senderName;
    }
    
    public String getRecipientName() {
	return this.recipientName;
    }
    
    public String getRecipientHash() {
	return this.recipientHash;
    }
    
    public String getDate() {
	return this.date;
    }

}
