package views;

import general.Config;

import javax.swing.ImageIcon;

import yacy.Peer;

/**
 * Dieses Interface beschreibt ein Admin-Panel, welches dynamisch dem
 * Programmteil zugeführt werden kann
 */
public interface PanelPlugin extends Plugin {
	/**
	 * These values are the menu path levels a panel can name, so changing one changes where panels
	 * appear. NETWORK's value is German while the others are English. The menuCategories array is
	 * public, and any code can replace its elements even though the field is final.
	 */
	public static final String ADMIN = "Admin";
	public static final String CRAWL = "Crawl";
	public static final String STATUS = "Status";
	public static final String NETWORK = "Netzwerk";
	public static final String OTHER = "Other";
	
	/**
	 * Die gültigen Pfad-Zusätze (Ebenen), welcher ein Panel in
	 * der Panel-Auswahl hinzufügt werden kann  
	 */
	public static final String[] menuCategories = new String[] {
		ADMIN, CRAWL, STATUS, NETWORK, OTHER
	};
	
	/**
	 * Die Initialisierungsmethode für das Panel
	 * 
	 * @param peer die Peer-Instanz
	 * @param cfg die Config-Instanz
	 */
	void init(Peer peer, Config cfg);
	
	/**
	 * Gibt einen kurzen Infotext über das Features
	 * des Plugins wieder
	 * 
	 * @return Beschreibung des Plugins
	 */
	String getDescription();
	
	/**
	 * Gibt den Pfad im Menü an, welcher das Panel beinhalten soll
	 * 
	 * @return Menüpfad des Panels
	 */
	String getMenuPath();
	
	/**
	 * Gibt ein Icon für dieses Plugin zurück
	 * 
	 * @return Icon des Plugins
	 */
	ImageIcon getMenuIcon();
	
	/**
	 * Gibt den Text an, der als ToolTip erscheinen soll,
	 * wenn sich der Mauszeiger über dem Menü-Eintrag
	 * befindet
	 * 
	 * @return Text, welcher im ToolTip auftauchen soll
	 */
	String getMenuToolTip();
	
	/**
	 * Wird hier der Wert größer Null angegeben, so
	 * wird <code>doUpdate</code> alle "X" Millisekunden
	 * ausgeführt.
	 * 
	 * ACHTUNG: Setzt in <code>doUpdate</code> KEIN
	 * <code>SwingUtilities.invokeAndWait</code> und/oder
	 * <code>SwingUtilities.invokeLater</code>!
	 * 
	 * @return 0 für keinen Updater, positive Ganzzahl als Updatekonstante
	 */
	int getUpdateDelay();
	
	/**
	 * Führt alle updatenden Aufgaben durch. Der
	 * Aufruf ist vom abgefragten Wert <code>getUpdateDelay</code> abhängig.
	 */
	void doUpdate();
}
