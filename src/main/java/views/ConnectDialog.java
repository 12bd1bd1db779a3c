package views;

import general.Config;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import yacy.Codings;

/**
 * Diese Klasse beschreibt ein Dialog, der Benutzerdaten abfragt,
 * falls noch nicht vorhanden können dazu gehörige Daten aus
 * <code>Config</code>-Objekt geladen werden.
 */
public class ConnectDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private static final Insets STD_INSETS = new Insets(5, 5, 5, 5);

	private static final String DEFAULT_USER = "admin";
	private static final String DUMMY_PWD = "********";

	// Komponenten
	private JButton btnCancel = null;
	private JButton btnConnect = null;
	private JTextField textUser = null;
	private JPasswordField textPwd = null;
	private JTextField textPort = null;
	private JTextField textHost = null;
	private JComboBox cBoxSaved = null;

	// Größe
	private static final int width = 350;
	private static final int height = 205;

	// Config
	private final Config cfg;

	// Zugriffsdaten
	private String user = null;
	private String pwd = null;
	private String pwdOrg = null;
	private String host = null;
	private int port = 0;
	private boolean success = false;
	private boolean pwdChanged = false;

	/**
	 * Gibt den Server zurück, der angegeben wurde
	 * @return Der Server
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Gibt den Port zurück, der angegeben wurde
	 * @return Der Port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Gibt das Passwort (als MD5) zurück, das angegeben wurde
	 * @return Das Passwort
	 */
	public String getPwd() {
		return pwd;
	}

	/**
	 * Gibt zurück, ob Daten vorliegen
	 * @return <code>true</code> wenn Daten vorliegen
	 */
	public boolean getSuccess() {
		return success;
	}

	/**
	 * Gibt den Benutzernamen zurück, der angegeben wurde
	 * @return Der Benutzername
	 */
	public String getUser() {
		return user;
	}

	public ConnectDialog( Frame parent, Config cfg ) {
		// Modal, so setVisible(true) in showDialog blocks until Cancel or Connect hides the
		// dialog.
		super(parent, true);
		this.cfg = cfg;
		this.initialize();
	}

	/**
	 * Zeigt das Dialogfenster modal an und gibt zurück,
	 * ob ein User-Request vorliegt.
	 * 
	 * @return Ob ein User-Request vorliegt
	 */
	public boolean showDialog() {
		setVisible(true);
		return success;
	}

	/**
	 * Speichert ein Connect in der <code>Config</code>
	 */
	public void savePassword() {
		// pwd is the hash that was sent, either made from the typed password or taken from the
		// saved connect.
		cfg.putConnect(host, port, user, pwd);
	}

	/**
	 * Prüft, ob genügend Daten für einen Connect vorliegen
	 * @return Wahrheitswert
	 */
	private boolean check(){
		// The port must be digits only, so an empty field, a sign or spaces keep Connect disabled.
		boolean failed = getTextHost().getText().trim().length() == 0 ||
			getTextPwd().getPassword().length == 0 || 
			!getTextPort().getText().matches("\\d+") ||
			getTextUser().getText().trim().length() == 0;

		getBtnConnect().setEnabled(!failed);
		return !failed;
	}

		/*
		 * 
		 * Von hier an ist nurnoch das grafische
		 * Zeugs zu sehen..
		 * 
		 */
		
	private void initialize() {
		this.setSize(width, height);
		this.setResizable(false);

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers on the screen; on 1920x1080 the dialog goes to (785, 437).
		this.setLocation(
			(int) (dim.getWidth() - width) / 2,
			(int) (dim.getHeight() - height) / 2
		);

		this.setLayout(new BorderLayout());
		this.setContentPane(getPanelEnter());
		// Runs once at start so Connect is disabled while required fields are empty.
		check();

	}

	/**
	 * Erzeugt das Panel, das die Submission
	 * übernimmt, also mit Buttons
	 * "Connect" und "Abbrechen"
	 * 
	 * @return Das fertige <code>JPanel</code>
	 */
	private JPanel getPanelSubmit(){
		JPanel jp = new JPanel();
		jp.setLayout(new BorderLayout());
		jp.add(getBtnCancel(), BorderLayout.WEST);
		jp.add(getBtnConnect(), BorderLayout.EAST);
		return jp;
	}

	/**
	 * Kommuniziert änderungen in den JTextFields
	 * zu dem KeyListener dieses Dialogs
	 */
	private class DChangedKeyAdapter extends java.awt.event.KeyAdapter {
		@Override
		public void keyReleased(KeyEvent e) {
			// Password wird ersetzt, bei Änderungen der anderen Daten
			if (!pwdChanged) {
				// A stored password belongs to one host, port and user, so editing host or port
				// clears the field unless a password was typed here.
				textPwd.setText(null);
				textPwd.updateUI();
			}
			// Kommuniziere Ungültigkeit
			check();
		}
	}

	/**
	 * Erzeugt und gibt den Button zurück,
	 * den verwendet wird, um den Dialog zu
	 * schließen.
	 * 
	 * @return Der Button, um den Dialog zu schließen
	 */
	private JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new JButton();
			btnCancel.setText("Abbrechen");
			btnCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					success = false;
					setVisible(false);
				}
			});
		}
		return btnCancel;
	}

	/**
	 * Erzeugt und gibt den Button zurück,
	 * der verwendet wird, um die Daten zu
	 * akzeptieren und so einen User-Request
	 * zu senden
	 * 
	 * @return Button für Request-Submission
	 */
	private JButton getBtnConnect() {
		if (btnConnect == null) {
			btnConnect = new JButton();
			btnConnect.setText("Verbinden...");
			btnConnect
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							user = getTextUser().getText();
							host = getTextHost().getText();
							// Connect is enabled only after check() has accepted the port as
							// digits.
							port = Integer.parseInt(getTextPort().getText());
							
							// Wenn Passwort geändert wurde, MD5 erzeugen
							if (pwdChanged) {
								// pwd becomes the MD5 hex of "user:password", for example of
								// "admin:secret" for user admin.
								pwdOrg = new String(getTextPwd().getPassword());
								pwd = Codings.encodeMD5Hex(
										Codings.encodeString(user + ':'
												+ new String(getTextPwd().getPassword())));
							}
							// Sonst MD5 aus Config holen
							else pwd = cfg.getConnect(host, port, user);
							success = true;
							setVisible(false);
						}
					});
			// Standard-Button (Enter)
			getRootPane().setDefaultButton(btnConnect);
		}
		return btnConnect;
	}

	/**
	 * Erzeugt das Panel, das zur Eingabe
	 * der nötigen Daten dient, also
	 * mit allen benötigten Labeln, Buttons
	 * und Zeugs drin.
	 * 
	 * @return Das fertige <code>JPanel</code>
	 */
	private JPanel getPanelEnter() {
		// Auf jeden Fall neues Panel
		JPanel jp = new JPanel();
		jp.setLayout(new GridBagLayout());
		
		// benötigter Constraint
		GridBagConstraints gbc = new GridBagConstraints();

		// Buttondesign, um einen Eintrag zu löschen
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = STD_INSETS;
		JButton jb = new JButton(new ImageIcon("ressources/stop.png"));
		jb.setToolTipText("Eintrag entfernen");
		Dimension jbd = new Dimension(20, 20);
		jb.setPreferredSize(jbd);
		jb.setMinimumSize(jbd);
		jb.setMaximumSize(jbd);
		jb.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Removes the selected entry from cfg.connects and from the box; the field is used
				// because getCBoxSaved() would refill the box and select its first entry.
				ConnectItem ci = (ConnectItem) cBoxSaved.getSelectedItem();
				if (ci != null)
					cfg.connects.remove(ci.toString());
				cBoxSaved.removeItem(ci);
			}
		});
		jp.add(jb, gbc);

		// Labelliste designen
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		// addJComponents advances gbc.gridy, so labels fill rows 0 to 4 and gridy is set again
		// before the next group.
		addJComponents(
			// Label-Array
			new JComponent[]{
				new JLabel("Gespeichert:"),
				new JLabel("Host:"),
				new JLabel("Port:"),
				new JLabel("Username:"),
				new JLabel("Passwort:")
			},
			gbc, true, jp
		);

		// Labelliste hat das ja schon übernommen
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.gridx = 1;
		gbc.gridy = 0;
		jp.add(getCBoxSaved(), gbc);

		// JTextfield-Liste
		gbc.gridy = 1;
		// Text fields span columns 1 and 2, below the combo box and the delete button.
		gbc.gridwidth = 2;
		addJComponents(
			// JTextField-Array
			new JComponent[]{
				getTextHost(),
				getTextPort(),
				getTextUser(),
				getTextPwd()
			},
			gbc, true, jp
		);

		// Buttonleiste
		gbc.gridx = 0;
		// Row 5 follows the four text fields in rows 1 to 4.
		gbc.gridy = 5;
		gbc.gridwidth = 3;
		jp.add(getPanelSubmit(), gbc);

		return jp;
	}

	/**
	 * Fügt die Komponenten nacheinander dem Panel hinzu und
	 * rückt dabei die Zeile bzw. Spalte des Constraints weiter.
	 * 
	 * @param jc die hinzuzufügenden Komponenten
	 * @param gbc der verwendete Constraint
	 * @param vertical <code>true</code> für untereinander, sonst nebeneinander
	 * @param to das Ziel-Panel
	 */
	private static void addJComponents(
			JComponent[] jc,
			GridBagConstraints gbc,
			boolean vertical, 
			JPanel to
		) {
		// Changes the given gbc in place: gridy or gridx ends up advanced by jc.length. A null
		// argument adds nothing.
		if (jc == null || gbc == null || to == null) return;
		for (int i = 0; i < jc.length; i++) {
			to.add(jc[i], gbc);
			if (vertical) gbc.gridy++;
			else gbc.gridx++;
		}
	}

	/**
	 * Erzeugt das <code>JTextField</code>, das zur
	 * Eingabe des Users verwendet wird. (derzeit
	 * nur der Standard-Admin)
	 * 
	 * @return Das <code>JTextField</code> zur User-Eingabe
	 */
	private JTextField getTextUser() {
		if (textUser == null) {
			textUser = new JTextField();
			textUser.setMaximumSize(new Dimension(Integer.MAX_VALUE, 19));
			textUser.setText(DEFAULT_USER);
			textUser.setEnabled(false);
			textUser.setToolTipText("Es ist noch nicht möglich, sich mit anderen Benutzernamen als \"admin\" zu authentifizieren.");
		}
		return textUser;
	}

	/**
	 * Erzeugt das <code>JPasswordField</code> zur
	 * Eingabe des Passworts eines Users.
	 * 
	 * @return Das <code>JPasswordField</code> für das Passwort
	 */
	private JPasswordField getTextPwd() {
		if (textPwd == null) {
			textPwd = new JPasswordField();
			textPwd.setMaximumSize(new Dimension(Integer.MAX_VALUE, 19));
			textPwd.addKeyListener(new KeyAdapter(){
				public void keyReleased(KeyEvent e) {
					// A key counts as a change once the field holds something other than the
					// placeholder of a saved password.
					if (!new String(textPwd.getPassword()).equals(DUMMY_PWD))
						pwdChanged = true;
					check();
				}
			});
		}
		return textPwd;
	}

	/**
	 * Erzeugt ein <code>JTextField</code>, um
	 * den Port des remote-Hosts einzutragen.
	 * 
	 * @return Das Port-<code>JTextField</code>
	 */
	private JTextField getTextPort() {
		if (textPort == null) {
			textPort = new JTextField();
			textPort.setMaximumSize(new Dimension(Integer.MAX_VALUE, 19));
			textPort.addKeyListener(new DChangedKeyAdapter());
		}
		return textPort;
	}

	/**
	 * Erzeugt ein <code>JTextField</code>, das
	 * verwendet wird, um den Host einzugeben
	 * 
	 * @return Das Host-<code>JTextField</code>
	 */
	private JTextField getTextHost() {
		if (textHost == null) {
			textHost = new JTextField();
			textHost.setMaximumSize(new Dimension(Integer.MAX_VALUE, 19));
			textHost.addKeyListener(new DChangedKeyAdapter());
		}
		return textHost;
	}

	/**
	 * Erzeugt eine Combo-Box, wo die gespeicherten Connectdaten
	 * gespeichert sind, diese wird dann ggf. neu populiert
	 * 
	 * @return Die Combo-Box für gespeicherte Connects
	 */
	private JComboBox getCBoxSaved() {
		// Every call after the first clears and refills the box from cfg.connects, which puts the
		// selection back on the first entry and fires the listener below; a caller reading the
		// selection gets it after that refill.
		if (cBoxSaved == null) {
			cBoxSaved = new JComboBox();
			// The small preferred width keeps a long entry from widening the fixed size dialog;
			// weightx stretches the box instead.
			cBoxSaved.setPreferredSize(new Dimension(32, 19));
			cBoxSaved.setMaximumSize(new Dimension(Short.MAX_VALUE, 19));
			cBoxSaved.setMinimumSize(new Dimension(32, 19));
			cBoxSaved.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					ConnectItem ci = (ConnectItem) cBoxSaved.getSelectedItem();
					if (ci != null) {
						getTextHost().setText(ci.getHost());
						getTextPort().setText(ci.getPort());
						getTextUser().setText(ci.getUser());
						getTextPwd().setText(ci.getPwd());
					}
					else {
						getTextHost().setText("");
						getTextPort().setText("");
						getTextUser().setText(DEFAULT_USER);
						getTextPwd().setText("");
					}
					// the password shown is the saved one, or none
					pwdChanged = false;
					check();
				}
			});
		}
		else cBoxSaved.removeAllItems();
		// ConnectItems hinzufügen
		for (String d : cfg.connects.keySet()) cBoxSaved.addItem(new ConnectItem(d, cfg.connects.get(d)));
		return cBoxSaved;
	}

	/**
	 * Hilfsobjekt für div. Daten eines vorhandenen
	 * Connects
	 */
	private static class ConnectItem {
		private final String host, port, user, pwd;

		/**
		 * Erstellt ein Connect-Item
		 * 
		 * @param key wie "admin@peer.example:8080"
		 * @param pwd das MD5 des Passworts
		 */
		public ConnectItem(String key, String pwd) {
			user = (key.indexOf('@') == -1) ? DEFAULT_USER : key.substring(0, key.indexOf('@'));
			// erheblich verbesserungswürdig ^^
			host = (key.indexOf(':') == -1) ? key : key.substring(key.indexOf('@') + 1, key.indexOf(':'));
			port = (key.indexOf(':') == -1) ? "8080" : key.substring(key.indexOf(':') + 1);
			// pwd must not be null; a stored hash is shown only as DUMMY_PWD, never itself.
			this.pwd = pwd.length() > 0 ? DUMMY_PWD : "";
		}

		/**
		 * Gibt den Host zurück
		 * @return Host des Connects
		 */
		public String getHost() {
			return host;
		}

		/**
		 * Gibt den Port zurück
		 * @return Port des Connects
		 */
		public String getPort() {
			return port;
		}

		/**
		 * Gibt den User zurück
		 * @return User des Connects
		 */
		public String getUser() {
			return user;
		}

		/**
		 * Gibt den Platzhalter für das Passwort zurück
		 * @return Platzhalter, oder leer, wenn kein Passwort gespeichert ist
		 */
		public String getPwd() {
			return pwd;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String toString() {
			// Rebuilds the key as user@host:port; removal from cfg.connects uses this string as
			// the key.
			return user + '@' + host + ':' + port;
		}
	}
}
