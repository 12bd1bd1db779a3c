package yacy.event;

import java.util.ArrayList;

/**
 * <p>
 * Represents an event that appears when a plugin is updated.
 * </p>
 * 
 */
public class PluginUpdateEvent extends PeerEvent {

	/**
	 * Values changed by the update
	 */
	private ArrayList<Object> changedValues = null;
	
	
	/**
	 * Getters/Setters
	 */
	public ArrayList<Object> getChangedValues() {
		// May return null. The stored list itself is returned, so changes by the caller affect
		// this event.
		return changedValues;
	}
}
