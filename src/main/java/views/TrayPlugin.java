package views;

import general.Config;

import yacy.Peer;

/**
 * Dies ist ein Plugin für Menüeinträge im Systray
 */
public interface TrayPlugin extends Plugin {
	/**
	 * Wird als erstes aufgerufen, um die Menüeinträge zu erstellen
	 * 
	 * @param cfg Konfigurationsobjekt
	 * @param peer die Peer-Instanz
	 */
	public void init(Peer peer, Config cfg);
}
