package views;

/**
 * Grobe Beschreibung einer Erweiterung.
 * Dieses Interface wird vor die
 * eigentlichen "Erweiterungs"-Interfaces geschoben,
 * wie z.B. <code>ToolbarPlugin</code>s.
 */
public interface Plugin {
	/**
	 * Die Version des Plugins
	 * 
	 * @return Die Version
	 */
	String getVersion();
	/**
	 * Die Revision des YaCy, die das Plugin benötigt
	 * 
	 * @return die benötigte YaCy-Revision
	 */
	int getNeededYacyRevision();
}
