/*
 * Swing panel plugin for managing the blacklists of a remote peer. It lets a user choose a list,
 * view, filter, add and delete its entries, create or remove whole lists, and choose which uses
 * (crawler, proxy, DHT, search) a list is active for. The constructor builds the whole widget tree
 * through lazy getJ... getters, and init must run afterwards to supply the Peer and Config that
 * the peer-calling handlers dereference. The combo box drives the rest: selecting a list clears
 * and refills the shared DefaultListModel and the four check boxes, and the search, add and delete
 * actions then read or change that model for the current selection. Each remote call may throw
 * RemoteException, which is logged through Config, and any local update that would follow the
 * failed call is skipped.
 */
package plugins;

import general.Config;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import views.PanelPlugin;

import yacy.Peer;
import yacy.exceptions.PBlacklistExistsEx;

/**
 * Each widget is kept in a field so its getter creates it only once and the listeners of other
 * widgets can reach it directly.
 */
public class Blacklist extends JPanel implements PanelPlugin {
	
	private static final long serialVersionUID = 1L;
	private JTabbedPane jTabbedPane = null;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JComboBox jComboBox = null;
	private JPanel jPanel3 = null;
	private JPanel jPanel4 = null;
	private JTextField jTextField = null;
	private JButton jButton = null;
	private JTextField jTextField1 = null;
	private JButton jButton1 = null;
	private JButton jButton2 = null;
	private JLabel jLabel11 = null;
	private JLabel jLabel12 = null;
	private JPanel jPanel5 = null;
	private JLabel jLabel = null;
	private JCheckBox jCheckBox = null;
	private JCheckBox jCheckBox1 = null;
	private JCheckBox jCheckBox2 = null;
	private JCheckBox jCheckBox3 = null;
	private JPanel jPanel6 = null;
	private JLabel jLabel13 = null;
	private JTextField jTextField2 = null;
	private JButton jButton3 = null;
	private JLabel jLabel14 = null;
	private JTextField jTextField3 = null;
	private JButton jButton4 = null;
	private JLabel jLabel15 = null;
	private JTextField jTextField4 = null;
	private JButton jButton5 = null;
	private JLabel jLabel16 = null;
	private JTextField jTextField5 = null;
	private JButton jButton6 = null;
	private JLabel jLabel17 = null;
	private JTextField jTextField6 = null;
	private JLabel jLabel18 = null;
	private JButton jButton7 = null;
	private JPopupMenu jPopupMenu = null;
	private JDialog jDialog = null;
	private JPanel jContentPane = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JPanel jPanel7 = null;
	private JButton jButton8 = null;
	private JButton jButton9 = null;
	private JScrollPane jScrollPane = null;
	private JList jList = null;
	/**
	 * Model behind jList, created in getJList during construction; the combo, search, add and
	 * delete handlers all modify it and assume it is non-null.
	 */
	private DefaultListModel list = null;
	
	/**
	 * Remote peer set by init; every handler that fetches or changes a blacklist calls through it,
	 * so those handlers must not fire before init.
	 */
	private Peer peer = null;
	/**
	 * Config set by init; used only to log RemoteExceptions from peer calls.
	 */
	private Config cfg = null;
	private static final String PluginName = "Blacklist";
	private static final String PluginVersion = "0.1";
	/* (non-Javadoc)
	 * @see views.PanelPlugin#getDescription()
	 */
	public final String getDescription() {
		return PluginName;
	}

	/* (non-Javadoc)
	 * @see views.PanelPlugin#getVersion()
	 */
	public final String getVersion() {
		return PluginVersion;
	}

	/* (non-Javadoc)
	 * @see views.PanelPlugin#getMenuPath()
	 */
	public final String getMenuPath() {
		// ADMIN comes from the PanelPlugin interface and places this panel under that menu path.
		return ADMIN;
	}

	/* (non-Javadoc)
	 * @see views.PanelPlugin#getUpdateDelay()
	 */
	public int getUpdateDelay() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see views.PanelPlugin#getNeededYacyRevision()
	 */
	public int getNeededYacyRevision() {
		return 2841;
	}

	/* (non-Javadoc)
	 * @see views.PanelPlugin#doUpdate()
	 */
	public void doUpdate() {
		
	}

	/* (non-Javadoc)
	 * @see views.PanelPlugin#getMenuIcon()
	 */
	public ImageIcon getMenuIcon() {
		return new ImageIcon();
	}

	/* (non-Javadoc)
	 * @see views.PanelPlugin#getMenuToolTip()
	 */
	public String getMenuToolTip() {
		return "";
	}

	/* (non-Javadoc)
	 * @see views.PanelPlugin#init(yacy.Peer, general.Config)
	 */
	public void init(final Peer thePeer, final Config config) {
		// Stores the peer and config before the thread starts, because the thread and later UI
		// handlers read these fields.
		peer = thePeer;
		cfg = config;
		// Fetches the blacklist names on a separate thread so init returns without waiting for the
		// remote call. Adding the first name to the empty combo makes it the selected item, which
		// fires the combo's action listener and loads that list's entries and attributes.
		new Thread() {
			public void run() {
				try {
					for (String s : peer.getBlacklists())
						jComboBox.addItem(s);
				} catch (RemoteException e) {
					cfg.log(e);
				}
			}
		}.start();
	}
	
	/**
	 * Checks whether an entry fits the YaCy engine format: only the host part before the first '/'
	 * is examined, and it may contain at most one '*'. Any other engine name throws instead of
	 * returning, so callers can tell "not conform" apart from "cannot check".
	 */
	private boolean isEntryConform(String entry, String engine) throws Exception {
		if (engine.equals(Peer.BLACKLIST_ENGINE_YACY)) {
			// With no '/' the whole entry is taken as the host, for example "*.example.org" stays
			// as it is, while "*.example.org/.*" becomes "*.example.org".
			String domain = entry.indexOf('/') == -1 ? entry : entry.substring(0, entry.indexOf('/'));
			int wildcards = 0;
			for (int i = 0; i < domain.length(); i++)
				wildcards += domain.charAt(i) == '*' ? 1 : 0;
			if (wildcards > 1)
				return false;
			else
				return true;
		}
		else
			throw new Exception("Engine \"" + engine + "\" not supported.");
	}
	
	/**
	 * This is the default constructor
	 */
	public Blacklist() {
		// Builds only the widgets; the peer and config arrive later through init.
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(414, 440);
		this.setLayout(new BorderLayout());
		// The tabbed pane is built first, and its chain of getters creates the list model and the
		// check boxes that the combo's listener uses, before getJPanel2 creates the combo itself.
		this.add(getJTabbedPane(), BorderLayout.CENTER);
		this.add(getJPanel2(), BorderLayout.NORTH);
		// By this point getJTabbedPane has already created the model through getJList, so the
		// check is true and the model is emptied.
		if (list != null)
			list.clear();
	}

	/**
	 * This method initializes jTabbedPane	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */
	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			// The first tab holds the entry list with its filter and add fields, the second holds
			// the activation check boxes and the import rows.
			jTabbedPane.addTab("Einträge", null, getJPanel(), null);
			jTabbedPane.addTab("Einstellungen", null, getJPanel1(), null);
		}
		return jTabbedPane;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJPanel3(), BorderLayout.CENTER);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(getJPanel5(), BorderLayout.NORTH);
			jPanel1.add(getJPanel6(), BorderLayout.CENTER);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		// Top bar above the tabs: row 0 holds the label, the combo and the delete-list button; row
		// 1 holds the new-list name field spanning two columns and the "Neu..." button.
		if (jPanel2 == null) {
			GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
			gridBagConstraints39.gridx = 2;
			gridBagConstraints39.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints39.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints39.gridy = 1;
			GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
			gridBagConstraints38.gridx = 0;
			gridBagConstraints38.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints38.gridy = 0;
			jLabel18 = new JLabel();
			jLabel18.setText("Blacklist wählen:");
			GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
			gridBagConstraints37.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints37.gridy = 1;
			gridBagConstraints37.weightx = 1.0D;
			gridBagConstraints37.insets = new Insets(5, 5, 5, 0);
			gridBagConstraints37.gridwidth = 2;
			gridBagConstraints37.gridx = 0;
			GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
			gridBagConstraints36.gridy = 0;
			gridBagConstraints36.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints36.gridx = 2;
			GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
			gridBagConstraints35.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints35.gridx = 1;
			gridBagConstraints35.gridy = 0;
			gridBagConstraints35.weightx = 1.0D;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			// A preferred width of 0 leaves the width to the BorderLayout NORTH slot, which
			// stretches the panel across the container; only the 70 pixel height is fixed.
			jPanel2.setPreferredSize(new Dimension(0, 70));
			jPanel2.add(getJComboBox(), gridBagConstraints35);
			jPanel2.add(getJButton2(), gridBagConstraints36);
			jPanel2.add(getJTextField6(), gridBagConstraints37);
			jPanel2.add(jLabel18, gridBagConstraints38);
			jPanel2.add(getJButton7(), gridBagConstraints39);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBox() {
		if (jComboBox == null) {
			jComboBox = new JComboBox();
			jComboBox.setPreferredSize(new Dimension(32,19));
			jComboBox.addActionListener(new ActionListener() {
				// Runs whenever the selection changes, including when the first item is added,
				// when the selected item is removed and when a new list is selected after
				// creation.
				public void actionPerformed(ActionEvent e) {
					// Clears first so that entries of the previously selected list never remain,
					// even when the new selection is null and the method returns early.
					list.clear();
					if (jComboBox.getSelectedItem() == null)
						return;
					// All boxes are reset before the attributes are read, so only the uses
					// reported for this list end up checked. setSelected fires no ActionEvent, so
					// this does not send attribute calls back to the peer.
					jCheckBox.setSelected(false);
					jCheckBox1.setSelected(false);
					jCheckBox2.setSelected(false);
					jCheckBox3.setSelected(false);
					try {
						String b = jComboBox.getSelectedItem().toString();
						// The lookup with true serves only as a presence test for this list; the
						// entries shown come from the lookup with false.
						if (peer.getBlacklistsContents(true).get(b) != null) {
							for (String d : peer.getBlacklistsContents(false).get(b))
								list.addElement(d);
						}
						for (String d : peer.getBlacklistAttributes(jComboBox.getSelectedItem().toString())) {
							// Each attribute string maps to exactly one box; strings other than
							// these four are ignored.
							if (d.equals("crawler"))
								jCheckBox.setSelected(true);
							if (d.equals("proxy"))
								jCheckBox1.setSelected(true);
							if (d.equals("dht"))
								jCheckBox2.setSelected(true);
							if (d.equals("search"))
								jCheckBox3.setSelected(true);
				        }
					} catch (RemoteException ee) {
						cfg.log(ee);
					}
				}
			});
		}
		return jComboBox;
	}

	/**
	 * This method initializes jPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel3() {
		// Entries tab layout: the scrolling list fills row 0 across three columns and takes all
		// spare space through weighty; row 3 is the search filter field with its button, and row 4
		// is the field for a new entry with the add button, both labelled "Filter:".
		if (jPanel3 == null) {
			GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.fill = GridBagConstraints.BOTH;
			gridBagConstraints17.gridy = 0;
			gridBagConstraints17.weightx = 1.0D;
			gridBagConstraints17.weighty = 1.0D;
			gridBagConstraints17.gridwidth = 3;
			gridBagConstraints17.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints17.gridx = 0;
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.gridx = 0;
			gridBagConstraints31.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints31.gridy = 4;
			jLabel12 = new JLabel();
			jLabel12.setText("Filter:");
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints21.gridy = 3;
			jLabel11 = new JLabel();
			jLabel11.setText("Filter:");
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 2;
			gridBagConstraints14.insets = new Insets(0, 5, 5, 5);
			gridBagConstraints14.gridy = 4;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridx = 2;
			gridBagConstraints6.gridy = 3;
			gridBagConstraints6.insets = new Insets(0, 5, 5, 5);
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.gridx = 1;
			gridBagConstraints5.gridy = 4;
			gridBagConstraints5.weightx = 1.0D;
			gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints7.gridy = 2;
			gridBagConstraints7.gridx = 0;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			// ipadx adds 148 pixels of internal width to the empty panel in row 5, giving the grid
			// a minimum width below the input rows.
			gridBagConstraints3.ipadx = 148;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridwidth = 2;
			gridBagConstraints3.gridy = 5;
			jPanel3 = new JPanel();
			jPanel3.setLayout(new GridBagLayout());
			jPanel3.add(getJPanel4(), gridBagConstraints3);
			jPanel3.add(getJTextField(), gridBagConstraints);
			jPanel3.add(getJTextField1(), gridBagConstraints5);
			jPanel3.add(getJButton1(), gridBagConstraints6);
			jPanel3.add(getJButton(), gridBagConstraints14);
			jPanel3.add(jLabel11, gridBagConstraints21);
			jPanel3.add(jLabel12, gridBagConstraints31);
			jPanel3.add(getJScrollPane(), gridBagConstraints17);
		}
		return jPanel3;
	}

	/**
	 * This method initializes jPanel4	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.gridx = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints4.gridy = 2;
			gridBagConstraints4.gridx = 3;
			jPanel4 = new JPanel();
			jPanel4.setLayout(new GridBagLayout());
		}
		return jPanel4;
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField() {
		if (jTextField == null) {
			jTextField = new JTextField();
			jTextField.setPreferredSize(new Dimension(200,19));
		}
		return jTextField;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		// The add button reads the row 4 field, jTextField1, not the search field.
		if (jButton == null) {
			jButton = new JButton();
			jButton.setText("Hinzufügen");
			jButton.setPreferredSize(new Dimension(106,19));
			jButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Validation only warns: a non-conforming entry, or an engine that cannot be
					// checked, is still sent if the user answers yes in the confirm dialog. Any
					// other answer, including closing the dialog, aborts.
					try {
						if (!isEntryConform(jTextField1.getText(), Peer.BLACKLIST_ENGINE_YACY))
							if (JOptionPane.showConfirmDialog(null, "Der Eintrag wird vom aktuell eingestellten Blacklist-Backend nicht bearbeitet werden können! Trotzdem übernehmen?") != JOptionPane.YES_OPTION)
								return;
					} catch (Exception ee) {
						if (JOptionPane.showConfirmDialog(null, "Das aktuell gewählte Blacklist-Backend wird nicht von yacy-admin unterstütztund kann deshalb nicht auf Gültigkeit überprüft werden. Trotzdem übernehmen?") != JOptionPane.YES_OPTION)
							return;
					}
					// Empty text or no selected list skips the call silently. Empty text passes
					// isEntryConform first, because zero wildcards count as conform, so no dialog
					// appears.
					if (jTextField1.getText().length() > 0 && jComboBox.getSelectedIndex() > -1)
						try {
							peer.addToBlacklist(jTextField1.getText(), jComboBox.getSelectedItem().toString());
							// The model is updated only after the peer accepted the entry; on
							// RemoteException the list on screen stays unchanged.
							list.addElement(jTextField1.getText());
						} catch (RemoteException ee) {
							cfg.log(ee);
						}
				}
			});
		}
		return jButton;
	}

	/**
	 * This method initializes jTextField1	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField1() {
		if (jTextField1 == null) {
			jTextField1 = new JTextField();
		}
		return jTextField1;
	}

	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setText("Suchen");
			jButton1.setPreferredSize(new Dimension(85,19));
			jButton1.addActionListener(new ActionListener() {
				// With an empty search field the full contents of the selected list are reloaded;
				// with text, the current model is narrowed in place to entries containing that
				// text. Filters therefore stack, and clearing the field and searching again
				// restores everything.
				public void actionPerformed(ActionEvent e) {
					int x;
					if (jComboBox.getSelectedIndex() == -1)
						return;
					if (jTextField.getText().length() == 0) {
						list.clear();
						try {
							for (String d1 : peer.getBlacklistsContents(false).get(jComboBox.getSelectedItem().toString()))
								list.addElement(d1);
						} catch (RemoteException ee) {
							cfg.log(ee);
						}
					}
					else {
						x = 0;
						String t = jTextField.getText();
						// The index only advances when an entry is kept, because remove shifts
						// later entries down. Example: for ["a.com", "b.org", "a.net"] and filter
						// "a.", x=0 keeps "a.com", x=1 removes "b.org", and "a.net" then moves
						// into index 1 and is kept, so the loop ends with x=2 and two entries.
						while (x < list.size()) {
							// indexOf is a plain case-sensitive substring test; no wildcard or
							// pattern matching applies here.
							if (((String)list.get(x)).indexOf(t) == -1)
								list.remove(x);
							else
								x++;
						}
					}
				}
			});
		}
		return jButton1;
	}

	/**
	 * This method initializes jButton2	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton2() {
		if (jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setText("Löschen");
			jButton2.setPreferredSize(new Dimension(85,19));
			jButton2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// Deletes the whole selected blacklist from the peer, then from the combo.
						// Removing the selected item changes the selection, which fires the combo
						// listener and shows the next list or, when none is left, an empty view.
						if (jComboBox.getSelectedIndex() > -1) {
							peer.removeBlacklist(jComboBox.getSelectedItem().toString());
							jComboBox.removeItem(jComboBox.getSelectedItem());
						}
					} catch (RemoteException ee) {
						cfg.log(ee);
					}
				}
			});
		}
		return jButton2;
	}

	/**
	 * This method initializes jPanel5	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel5() {
		// Settings tab header: the label sits in column 0 row 0, and the four check boxes stack in
		// column 1, rows 0 to 3, aligned left.
		if (jPanel5 == null) {
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.anchor = GridBagConstraints.WEST;
			gridBagConstraints16.gridx = -1;
			gridBagConstraints16.gridy = -1;
			gridBagConstraints16.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 1;
			gridBagConstraints13.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints13.anchor = GridBagConstraints.WEST;
			gridBagConstraints13.gridy = 3;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 1;
			gridBagConstraints12.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints12.anchor = GridBagConstraints.WEST;
			gridBagConstraints12.gridy = 2;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints11.anchor = GridBagConstraints.WEST;
			gridBagConstraints11.gridy = 1;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 1;
			gridBagConstraints10.anchor = GridBagConstraints.WEST;
			gridBagConstraints10.gridy = 0;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints9.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText("Aktivieren für:");
			jPanel5 = new JPanel();
			jPanel5.setLayout(new GridBagLayout());
			jPanel5.setPreferredSize(new Dimension(200, 100));
			jPanel5.add(jLabel, gridBagConstraints9);
			jPanel5.add(getJCheckBox(), gridBagConstraints10);
			jPanel5.add(getJCheckBox1(), gridBagConstraints11);
			jPanel5.add(getJCheckBox2(), gridBagConstraints12);
			jPanel5.add(getJCheckBox3(), gridBagConstraints13);
		}
		return jPanel5;
	}

	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setText("Crawler");
			jCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The call sends only the attribute name and the list name, not whether the
					// box is now checked, so the meaning of the change rests with the peer. A
					// click with no lists on the peer or no selection sends nothing.
					try {
						if (peer.getBlacklists().size() > 0 && jComboBox.getSelectedIndex() > -1)
							peer.setBlacklistAttribute("crawler", jComboBox.getSelectedItem().toString());
					} catch (RemoteException ee) {
						cfg.log(ee);
					}
				}
			});
		}
		return jCheckBox;
	}

	/**
	 * This method initializes jCheckBox1	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox1() {
		if (jCheckBox1 == null) {
			jCheckBox1 = new JCheckBox();
			jCheckBox1.setText("Proxy");
			jCheckBox1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// Same pattern as the crawler box, for the "proxy" attribute; the name
						// must match the string the combo listener compares with.
						if (peer.getBlacklists().size() > 0 && jComboBox.getSelectedIndex() > -1)
							peer.setBlacklistAttribute("proxy", jComboBox.getSelectedItem().toString());
					} catch (RemoteException ee) {
						cfg.log(ee);
					}
				}
			});
		}
		return jCheckBox1;
	}

	/**
	 * This method initializes jCheckBox2	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox2() {
		if (jCheckBox2 == null) {
			jCheckBox2 = new JCheckBox();
			jCheckBox2.setText("DHT");
			jCheckBox2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// Same pattern for the "dht" attribute.
						if (peer.getBlacklists().size() > 0 && jComboBox.getSelectedIndex() > -1)
							peer.setBlacklistAttribute("dht", jComboBox.getSelectedItem().toString());
					} catch (RemoteException ee) {
						cfg.log(ee);
					}
				}
			});
		}
		return jCheckBox2;
	}

	/**
	 * This method initializes jCheckBox3	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox3() {
		if (jCheckBox3 == null) {
			jCheckBox3 = new JCheckBox();
			jCheckBox3.setText("Suche");
			jCheckBox3.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// Same pattern for the "search" attribute, although the box is labelled
						// "Suche".
						if (peer.getBlacklists().size() > 0 && jComboBox.getSelectedIndex() > -1)
							peer.setBlacklistAttribute("search", jComboBox.getSelectedItem().toString());
					} catch (RemoteException ee) {
						cfg.log(ee);
					}
				}
			});
		}
		return jCheckBox3;
	}

	/**
	 * This method initializes jPanel6	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel6() {
		// Import section of the settings tab: a bold heading spans row 0, then each source (peer,
		// URL, file, Adblock list) takes two rows, a left-aligned label followed by a stretching
		// text field with its load button in column 1.
		if (jPanel6 == null) {
			GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
			gridBagConstraints34.gridx = 0;
			gridBagConstraints34.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints34.gridwidth = 2;
			gridBagConstraints34.gridy = 0;
			jLabel17 = new JLabel();
			jLabel17.setText("Blacklist Einträge laden");
			jLabel17.setFont(new Font("Dialog", Font.BOLD, 14));
			GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
			gridBagConstraints33.gridx = 1;
			gridBagConstraints33.insets = new Insets(5, 0, 5, 5);
			gridBagConstraints33.gridy = 8;
			GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
			gridBagConstraints32.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints32.gridy = 8;
			gridBagConstraints32.weightx = 1.0D;
			gridBagConstraints32.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints32.gridx = 0;
			GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
			gridBagConstraints30.gridx = 0;
			gridBagConstraints30.anchor = GridBagConstraints.WEST;
			gridBagConstraints30.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints30.gridy = 7;
			jLabel16 = new JLabel();
			jLabel16.setText("Von Adblock-Liste");
			GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
			gridBagConstraints29.gridx = 1;
			gridBagConstraints29.insets = new Insets(5, 0, 5, 5);
			gridBagConstraints29.gridy = 6;
			GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
			gridBagConstraints28.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints28.gridy = 6;
			gridBagConstraints28.weightx = 1.0D;
			gridBagConstraints28.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints28.gridx = 0;
			GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
			gridBagConstraints27.gridx = 0;
			gridBagConstraints27.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints27.anchor = GridBagConstraints.WEST;
			gridBagConstraints27.gridy = 5;
			jLabel15 = new JLabel();
			jLabel15.setText("Von Datei");
			GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
			gridBagConstraints26.gridx = 1;
			gridBagConstraints26.insets = new Insets(5, 0, 5, 5);
			gridBagConstraints26.gridy = 4;
			GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
			gridBagConstraints25.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints25.gridy = 4;
			gridBagConstraints25.weightx = 1.0D;
			gridBagConstraints25.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints25.gridx = 0;
			GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
			gridBagConstraints24.gridx = 0;
			gridBagConstraints24.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints24.anchor = GridBagConstraints.WEST;
			gridBagConstraints24.gridy = 3;
			jLabel14 = new JLabel();
			jLabel14.setText("Von URL");
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.gridx = 1;
			gridBagConstraints23.insets = new Insets(5, 0, 5, 5);
			gridBagConstraints23.gridy = 2;
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints22.gridy = 2;
			gridBagConstraints22.weightx = 1.0D;
			gridBagConstraints22.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints22.gridx = 0;
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 0;
			gridBagConstraints15.anchor = GridBagConstraints.WEST;
			gridBagConstraints15.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints15.gridy = 1;
			jLabel13 = new JLabel();
			jLabel13.setText("Von YaCy Peer");
			jPanel6 = new JPanel();
			jPanel6.setLayout(new GridBagLayout());
			jPanel6.add(jLabel13, gridBagConstraints15);
			jPanel6.add(getJTextField2(), gridBagConstraints22);
			jPanel6.add(getJButton3(), gridBagConstraints23);
			jPanel6.add(jLabel14, gridBagConstraints24);
			jPanel6.add(getJTextField3(), gridBagConstraints25);
			jPanel6.add(getJButton4(), gridBagConstraints26);
			jPanel6.add(jLabel15, gridBagConstraints27);
			jPanel6.add(getJTextField4(), gridBagConstraints28);
			jPanel6.add(getJButton5(), gridBagConstraints29);
			jPanel6.add(jLabel16, gridBagConstraints30);
			jPanel6.add(getJTextField5(), gridBagConstraints32);
			jPanel6.add(getJButton6(), gridBagConstraints33);
			jPanel6.add(jLabel17, gridBagConstraints34);
		}
		return jPanel6;
	}

	/**
	 * This method initializes jTextField2	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField2() {
		if (jTextField2 == null) {
			jTextField2 = new JTextField();
		}
		return jTextField2;
	}

	/**
	 * This method initializes jButton3	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton3() {
		if (jButton3 == null) {
			jButton3 = new JButton();
			jButton3.setText("Blacklist laden");
			jButton3.setPreferredSize(new Dimension(125, 19));
			jButton3.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
				}
			});
		}
		return jButton3;
	}

	/**
	 * This method initializes jTextField3	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField3() {
		if (jTextField3 == null) {
			jTextField3 = new JTextField();
		}
		return jTextField3;
	}

	/**
	 * This method initializes jButton4	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton4() {
		if (jButton4 == null) {
			jButton4 = new JButton();
			jButton4.setText("Blacklist laden");
			jButton4.setPreferredSize(new Dimension(125,19));
			jButton4.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
				}
			});
		}
		return jButton4;
	}

	/**
	 * This method initializes jTextField4	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField4() {
		if (jTextField4 == null) {
			jTextField4 = new JTextField();
		}
		return jTextField4;
	}

	/**
	 * This method initializes jButton5	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton5() {
		if (jButton5 == null) {
			jButton5 = new JButton();
			jButton5.setText("Blacklist laden");
			jButton5.setPreferredSize(new Dimension(125,19));
			jButton5.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
				}
			});
		}
		return jButton5;
	}

	/**
	 * This method initializes jTextField5	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField5() {
		if (jTextField5 == null) {
			jTextField5 = new JTextField();
		}
		return jTextField5;
	}

	/**
	 * This method initializes jButton6	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton6() {
		if (jButton6 == null) {
			jButton6 = new JButton();
			jButton6.setText("Blacklist laden");
			jButton6.setPreferredSize(new Dimension(125,19));
			jButton6.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
				}
			});
		}
		return jButton6;
	}

	/**
	 * This method initializes jTextField6	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField6() {
		if (jTextField6 == null) {
			jTextField6 = new JTextField();
		}
		return jTextField6;
	}

	/**
	 * This method initializes jButton7	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton7() {
		// Creates a new blacklist named by the top text field; an empty name returns before any
		// remote call.
		if (jButton7 == null) {
			jButton7 = new JButton();
			jButton7.setText("Neu...");
			jButton7.setPreferredSize(new Dimension(67,19));
			jButton7.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (jTextField6.getText().length() == 0)
						return;
					try {
						// The call passes true and the peer's own list of blacklist types, so the
						// types are fetched from the peer at the moment of creation.
						peer.addBlacklist(jTextField6.getText(), true, peer.getBlacklistTypes());
						// Only after the peer accepted the name is it added to and selected in the
						// combo; selecting it fires the combo listener, which loads the new list's
						// entries and attributes. The field is cleared last so a failed attempt
						// keeps the typed name.
						jComboBox.addItem(jTextField6.getText());
						jComboBox.setSelectedItem(jTextField6.getText());
						jTextField6.setText("");
					}
					catch(PBlacklistExistsEx ee) {
						JOptionPane.showMessageDialog(null, "Es existiert bereits eine Blacklist mit diesem Namen!", "Blacklist existiert", JOptionPane.ERROR_MESSAGE);
					}
					catch (RemoteException ee) {
						cfg.log(ee);
					}
				}
			});
		}
		return jButton7;
	}
	
	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJList());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jList	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getJList() {
		if (jList == null) {
			// The model is created here, not in initialize, so it exists only once the tree has
			// been built through getJScrollPane; initialize relies on that order.
			list = new DefaultListModel();
			list.clear();
			jList = new JList(list);
			// getPopup is called here so jPopupMenu is non-null before the mouse listener below
			// uses it.
			jList.add(getPopup());
			jList.addMouseListener(new MouseAdapter() {   
				public void mouseClicked(MouseEvent e) {   
					// Reacts only to the third mouse button. Item 0 of the popup (edit) is shown
					// only when exactly one entry is selected, and the menu appears only if at
					// least one entry is selected, so a right-click on an unselected list does
					// nothing.
					if (e.getButton() == MouseEvent.BUTTON3) {
						jPopupMenu.getComponent(0).setVisible(jList.getSelectedIndices().length == 1);
						if(jList.getSelectedIndices().length > 0)
							jPopupMenu.show(jList, e.getX(), e.getY());
					}
				}
			});
		}
		return jList;
	}
	
	private JPopupMenu getPopup() {
		if (jPopupMenu == null) {
			jPopupMenu = new JPopupMenu();
			JMenuItem pmi1 = new JMenuItem("Bearbeiten");
			pmi1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//TODO implement this option
				}
			});
			jPopupMenu.add(pmi1);
			// Delete opens the modal confirmation dialog; the deletion itself happens in the
			// dialog's Löschen button, and setVisible(true) blocks until either dialog button
			// hides it.
			JMenuItem pmi2 = new JMenuItem("Löschen");
			pmi2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getJDialog().setVisible(true);
				}
			});
			jPopupMenu.add(pmi2);
		}
		return jPopupMenu;
	}
	
	private JDialog getJDialog() {
		if (jDialog == null) {
			// Built once and reused; being modal, it holds back input to other windows until one
			// of its buttons hides it.
			jDialog = new JDialog();
			jDialog.setModal(true);
			jDialog.setSize(new Dimension(296, 133));
			jDialog.setTitle("Bestätigung");
			jDialog.setContentPane(getJContentPane());
		}
		return jDialog;
	}

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		// Dialog layout in one column: the question text in rows 0 and 2, an empty label in row 1
		// whose 282 pixel ipadx fixes the dialog's content width, and the button row in row 3 with
		// 20 pixels of space above it.
		if (jContentPane == null) {
			GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
			gridBagConstraints19.gridx = 0;
			gridBagConstraints19.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints19.insets = new Insets(20, 0, 0, 0);
			gridBagConstraints19.gridy = 3;
			GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
			gridBagConstraints18.gridx = 0;
			gridBagConstraints18.gridy = 2;
			jLabel3 = new JLabel();
			jLabel3.setText("wirklich löschen?");
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.gridy = 0;
			jLabel2 = new JLabel();
			jLabel2.setText("Möchten Sie die gewählten Einträge");
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridheight = -1;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.ipadx = 282;
			gridBagConstraints2.gridx = 0;
			jLabel1 = new JLabel();
			jLabel1.setText("");
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(jLabel1, gridBagConstraints2);
			jContentPane.add(jLabel2, gridBagConstraints8);
			jContentPane.add(jLabel3, gridBagConstraints18);
			jContentPane.add(getJPanel7(), gridBagConstraints19);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanel7	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel7() {
		// The delete button sits on the right and the cancel button on the left of a fixed-size
		// bar.
		if (jPanel7 == null) {
			jPanel7 = new JPanel();
			jPanel7.setLayout(new BorderLayout());
			jPanel7.setMinimumSize(new Dimension(200, 30));
			jPanel7.setPreferredSize(new Dimension(270, 24));
			jPanel7.add(getJButton8(), BorderLayout.EAST);
			jPanel7.add(getJButton9(), BorderLayout.WEST);
		}
		return jPanel7;
	}

	/**
	 * This method initializes jButton8	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton8() {
		if (jButton8 == null) {
			jButton8 = new JButton();
			jButton8.setText("Löschen");
			jButton8.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// getSelectedValues returns the selection as a new array, so removing elements
					// from the model inside the loop does not disturb the iteration.
					for (Object d : jList.getSelectedValues()) {
						try {
							// Each entry is removed from the peer first and from the model only on
							// success; a RemoteException is logged and the loop goes on, so failed
							// entries stay visible while the rest are deleted.
							peer.removeBlacklistItem(d.toString(), jComboBox.getSelectedItem().toString());
							list.removeElement(d);
						} catch (RemoteException ee) {
							cfg.log(ee);
						}
					}
					// Hiding the dialog ends the blocking setVisible(true) call in the popup's
					// delete handler.
					jDialog.setVisible(false);
				}
			});
		}
		return jButton8;
	}

	/**
	 * This method initializes jButton9	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton9() {
		if (jButton9 == null) {
			jButton9 = new JButton();
			jButton9.setText("Abbrechen");
			jButton9.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Closes the dialog without touching the peer or the model; the selection in
					// the list is kept.
					jDialog.setVisible(false);
				}
			});
		}
		return jButton9;
	}
}
