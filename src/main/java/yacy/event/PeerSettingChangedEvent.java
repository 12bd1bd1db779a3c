package yacy.event;

/**
 * <p>
 * Represents an event that appears when a setting which is representable by a
 * YaCy-peer is changed.
 * </p>
 * 
 * 
 */
public class PeerSettingChangedEvent extends PeerEvent {
	/**
	 * The setting who was active before the {@link Peer} giving this 
	 * {@link PeerEvent} changed it.
	 */
	private Object oldSetting = null;
	
	/**
	 * The setting who is now active due to the {@link Peer} giving this 
	 * {@link PeerEvent} changed it.
	 */
	private Object newSetting = null;
	
	/**
	 * A brief description of what setting was changed.
	 */
	private String description = null;

	
	
	/**
	 * CONSTRUCTOR
	 * 
	 * @param description
	 * @param oldSetting
	 * @param newSetting
	 */
	public PeerSettingChangedEvent(String description, 
								   Object oldSetting, 
								   Object newSetting) {
		// All three values are stored as given, null included. The settings are typed Object so
		// any kind fits, and listeners must cast them.
		this.description = description;
		this.oldSetting = oldSetting;
		this.newSetting = newSetting;
	}
	
	
	
	/**
	 * Getters and Setters
	 */
	public String getDescription() {
		return description;
	}
	public Object getOldSetting() {
		return oldSetting;
	}
	public Object getNewSetting() {
		return newSetting;
	}
	/**
	 * The setters let a listener or the firer change the event after construction.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	public void setOldSetting(Object oldSetting) {
		this.oldSetting = oldSetting;
	}
	public void setNewSetting(Object newSetting) {
		this.newSetting = newSetting;
	}
}
