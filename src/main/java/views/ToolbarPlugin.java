package views;

import general.Config;

import yacy.Peer;

/**
 * Beschreibt ein Plugin, welches einen zusätzlichen Button in der Toolbar anzeigt
 */
public interface ToolbarPlugin extends Plugin {
	/**
	 * Initialisiert das Plugin mit der Konfiguration
	 * 
	 * @param cfg Konfigurationsobjekt
	 */
	public void init(Config cfg);
	
	/**
	 * Initialisiert das Plugin mit dem Peer
	 * 
	 * @param yacyPeer die Peer-Instanz
	 */
	public void init(Peer yacyPeer);
}
