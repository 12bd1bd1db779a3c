/*
 * Shows a Swing panel with the local file system in a tree on the left and the peer's shared area
 * in a tree on the right, with toolbar buttons to upload, delete and comment on entries. Both
 * trees load lazily: each folder node first gets a "dummy" child so the tree draws an expand
 * handle, and the will-expand listener swaps that child for a fresh listing from disk or from
 * peer.getShareDirList. The constructor only builds widgets; init must follow to supply the peer
 * and config, load both trees and register a peer listener. That listener clears transferRunning
 * and reloads the remote tree when a transfer finishes, and interrupts interruptable peer events
 * while a transfer is stored. tree2String turns a selected tree path back into a path string,
 * using the hidden root node's text as the base directory.
 */
package plugins;

import general.Config;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import views.PanelPlugin;

import yacy.Peer;
import yacy.datatypes.ShareElement;
import yacy.datatypes.ShareFolder;
import yacy.event.PeerEvent;
import yacy.event.PeerEventListener;
import yacy.event.PeerInterruptableEvent;
import yacy.event.PeerTransferFinishedEvent;

/**
 * The Plugin FileShare (GUI to the DataShare technics)<br>
 * This Plugin is a Plugin for the graphical surface.
 *
 */
public class FileShare extends JPanel implements PanelPlugin {

	private static final long serialVersionUID = 1L;

	private JPanel jPanel2 = null;

	private JSplitPane jSplitPane = null;

	private JPanel jPRemote = null;

	private JPanel jpLocal = null;

	private JLabel jLabel = null;

	private JLabel jLabel1 = null;

	private JPanel jPRemoteToolbar = null;

	private JButton btnDeleteRemote = null;

	private JButton btnTransRemoteLocal = null;

	private JButton btnEditComment = null;

	private JPanel jPLocalToolbar = null;

	private JButton btnTransLocalRemote = null;

	private JButton btnDeleteLocal = null;

	private JPanel jPanel = null;

	/**
	 * Bottom list, created hidden with a fixed preferred height of 80 pixels; nothing else in this
	 * class fills or shows it.
	 */
	private JList dList = null;

	private JComboBox jCBLocal = null;

	private JComboBox jCBRemote = null;

	private JScrollPane jScrollPaneLocal = null;

	private JScrollPane jScrollPaneRemote = null;

	private static final String PluginName = "FileShare";

	private static final String PluginVersion = "0.1";

	/**
	 * Returned by getUpdateDelay; doUpdate is empty, so a delay of 0 goes with no periodic work.
	 */
	private static final int PluginUpdateDelay = 0;

	/**
	 * Null until init runs; every remote listing, delete, upload and comment call goes through it.
	 */
	private Peer peer = null;

	/**
	 * Used only for logging, through cfg.log(e) and cfg.log.addEntry.
	 */
	private Config cfg = null;

	/**
	 * Replaced by a brand-new JTree on each refreshLocal, so listeners are attached again each
	 * time.
	 */
	private JTree local = null;

	private JTree remote = null;

	/**
	 * Root node of the remote tree; its text is the remote directory it lists, "/" after
	 * refreshRemote().
	 */
	private DefaultMutableTreeNode rpath = null;

	/**
	 * Root node of the local tree; its text is the absolute directory path. refreshLocal() uses it
	 * to reload the same directory, and refreshLocal(String) compares it to skip rebuilding.
	 */
	private DefaultMutableTreeNode lpath = null;

	// This object represents the currently opening path; needed as some
	// listener method are called repeadly
	private TreePath currentlyOpening = null;

	private JPanel jPanel1 = null;

	private JLabel jLabel2 = null;

	private JProgressBar jProgressBar = null;

	/**
	 * Its selected state is read at each upload to pick the index flag; it has no listener of its
	 * own.
	 */
	private JToggleButton jTBIndexFiles = null;

	// This represents the currently running Transfer, in order to be able to
	// interrupt it
	private Thread transferRunning = null;

	/**
	 * Computed once when the class loads and never empty, so roots[0] can always be read.
	 */
	private static final File[] roots;
	static {
		// Keeps only the file system roots whose exists() returns true.
		ArrayList<File> r = new ArrayList<File>();
		for (int i = 0; i < File.listRoots().length; i++) {
			if (File.listRoots()[i].exists()) {
				r.add(File.listRoots()[i]);
			}
		}
		// If no root passes the check, "/" is used alone, so the local combo box and
		// refreshLocal() always have a start directory.
		roots = (r.size() > 0) ? r.toArray(new File[r.size()])
				: new File[] { new File("/") };
	}

	/**
	 * Returns the description of the plugin
	 */
	public final String getDescription() {
		return PluginName;
	}

	/**
	 * Returns the version of the plugin
	 */
	public String getVersion() {
		return PluginVersion;
	}

	/**
	 * Returns the menupath where The Plugin has to be integrated
	 */
	public String getMenuPath() {
		return ADMIN;
	}

	/**
	 * This method returns the standard update delay
	 */
	public int getUpdateDelay() {
		return PluginUpdateDelay;
	}

	/**
	 * Needed Revision of Yacy for this Plugin
	 */
	public int getNeededYacyRevision() {
		return 2857;
	}

	/**
	 * Returns the The MenuIcon for this Plugin
	 */
	public ImageIcon getMenuIcon() {
		// An icon with no image data; the menu entry gets no picture.
		return new ImageIcon();
	}

	/**
	 * Returns the tool tip of the menu entry
	 */
	public String getMenuToolTip() {
		return "";
	}

	/**
	 * Should be overwritten if the Plugin needs Updates
	 */
	public void doUpdate() {
	}

	/**
	 * Initializes the plugin with the given peer and configuration
	 */
	public void init(Peer peer, Config cfg) {
		// The peer is stored before anything loads, because both trees and all buttons call it.
		this.peer = peer;
		peer
				.registerPeerEventListener(new PeerEventListener() {
					public void peerEvent(PeerEvent e) {
						// A finished transfer clears the stored thread, so later interruptable
						// events are no longer interrupted, and the remote tree is reloaded from
						// "/" to show the new file.
						if (e instanceof PeerTransferFinishedEvent) {
							transferRunning = null;
							refreshRemote();
						}
					}

					public void peerInterruptableEvent(
							PeerInterruptableEvent e) {
						// While an upload thread is stored, any interruptable peer event is
						// interrupted with a reason text and that thread.
						if (transferRunning != null)
							e.interrupt("Transfer running", transferRunning);
					}
				});
		this.cfg = cfg;
		// Centres the divider only when the panel already has a width, e.g. a width of 600 gives
		// 300; before layout the width is 0 and the divider stays at 255 from getJSplitPane.
		if (super.getWidth() > 0) {
			jSplitPane.setDividerLocation(super.getWidth() / 2);
			updateUI();
		}
		// The trees are filled only here and not in the constructor, since the remote listing
		// needs the peer and its error path needs cfg.
		refreshLocal();
		refreshRemote();
	}

	/**
	 * Refreshes the information about the local directory tree
	 * 
	 */
	private void refreshLocal() {
		// update local: list the directory shown again, the first root at the start
		String dir = (lpath == null) ? roots[0].getAbsolutePath() : lpath.toString();
		// Clearing lpath defeats the same-directory check in refreshLocal(String), so the
		// directory already shown is read again, e.g. after a delete.
		lpath = null;
		refreshLocal(dir);
	}

	/**
	 * Refreshes the information about the local directory tree with the given
	 * directory as root
	 * 
	 * @param dir
	 *            Directory whith the new tree's root
	 */
	private void refreshLocal(String dir) {
		// A path that does not exist, such as a mistyped entry in the editable combo box, leaves
		// the current tree untouched.
		if (!(new File(dir).exists()))
			return;
		// The same root as before means no rebuild; this is why refreshLocal() clears lpath first.
		if (lpath != null) {
			if (lpath.toString().equals(dir))
				return;
		}
		// Builds the root node with its first level of entries; deeper levels load when expanded.
		lpath = getLocalDir(dir);
		local = null;
		// getLocal always creates a new tree, so it must be put into the scroll pane's viewport to
		// become visible.
		local = getLocal();
		jScrollPaneLocal.setViewportView(local);
		jSplitPane.updateUI();
	}

	/**
	 * Refreshes the information about the remote directory tree
	 * 
	 */
	private void refreshRemote() {
		// Always goes back to "/", whatever remote directory was shown before.
		refreshRemote("/");

	}

	/**
	 * Refreshes the information about the remote directory tree with the given
	 * directory as root
	 * 
	 * @param dir
	 *            Directory whith the new tree's root
	 */
	private void refreshRemote(String dir) {
		// Unlike the local side, there is no existence check; a failed listing gives a root with
		// no children.
		rpath = getRemoteDir(dir);
		remote = null;
		remote = getRemote();
		jScrollPaneRemote.setViewportView(remote);
		jSplitPane.updateUI();
	}

	/**
	 * Returns the Files contained by the given directory
	 * 
	 * @param path
	 *            Path to the directory
	 * @return DefaultMutableTreeNode[] - An array containing the directory's
	 *         files
	 */
	private DefaultMutableTreeNode[] getRemoteDirContents(String path) {
		ArrayList<DefaultMutableTreeNode> r = new ArrayList<DefaultMutableTreeNode>();
		try {
			// Folders get a placeholder child so JTree treats them as non-leaf and offers an
			// expand handle; plain files stay leaves.
			for (ShareElement d : peer.getShareDirList(path)) {
				DefaultMutableTreeNode f = new DefaultMutableTreeNode(d
						.getName());
				if (d instanceof ShareFolder)
					f.add(new DefaultMutableTreeNode("dummy"));
				r.add(f);
			}
		} catch (RemoteException e) {
			cfg.log(e);
			// On a remote error the failure is logged and an empty array is returned, so the
			// expanded node simply shows no children.
			return new DefaultMutableTreeNode[0];
		}
		return r.toArray(new DefaultMutableTreeNode[r.size()]);
	}

	/**
	 * Returns information about a remote directory
	 * 
	 * @param path
	 *            Path to the Directory
	 * @return DefaultMutableTreeNode - A node containing the directory's
	 *         files
	 */
	private DefaultMutableTreeNode getRemoteDir(String path) {
		// Same listing as getRemoteDirContents, but hung under a new root whose text is the path
		// itself, so tree2String can rebuild full paths from it.
		DefaultMutableTreeNode r = new DefaultMutableTreeNode(path);
		try {
			for (ShareElement d : peer.getShareDirList(path)) {
				DefaultMutableTreeNode f = new DefaultMutableTreeNode(d
						.getName());
				if (d instanceof ShareFolder)
					f.add(new DefaultMutableTreeNode("dummy"));
				r.add(f);
			}
		} catch (RemoteException e) {
			// Logs and still returns the root, which keeps no children if the listing call itself
			// failed.
			cfg.log(e);
		}
		return r;
	}

	/**
	 * 
	 * Returns the Files contained by one local directory
	 * 
	 * @param path
	 *            Path to the directory
	 * @return DefaultMutableTreeNode[] - All contents of the directory
	 */
	private DefaultMutableTreeNode[] getLocalDirContents(String path) {
		File p = new File(path);
		ArrayList<DefaultMutableTreeNode> r = new ArrayList<DefaultMutableTreeNode>();
		// Files and unreadable directories yield an empty array, so expanding such a node just
		// empties it.
		if (!p.isDirectory() || !p.canRead())
			return new DefaultMutableTreeNode[0];
		// Decides whether a separator must be inserted between directory and entry name: "/"
		// (length 1) and a path already ending in the separator get none, while "/home/u" gets
		// one, giving "/home/u/docs".
		boolean separate = (path.length() > 1 && !path.endsWith(File.separator)) ? true
				: false;
		// Entries keep the order returned by File.list; only subdirectories get the dummy child
		// that makes them expandable.
		for (String d : p.list()) {
			DefaultMutableTreeNode akt = new DefaultMutableTreeNode(d);
			if (new File(path + (separate ? File.separator : "") + d)
					.isDirectory())
				akt.add(new DefaultMutableTreeNode("dummy"));
			r.add(akt);
		}
		return r.toArray(new DefaultMutableTreeNode[r.size()]);
	}

	/**
	 * Returns information about one local directory
	 * 
	 * @param path
	 *            Path to the directory
	 * @return DefaultMutableTreeNode - A node containing the directory and its
	 *         files
	 */
	private DefaultMutableTreeNode getLocalDir(String path) {
		// The root keeps the full path as its text, which lpath.toString() and tree2String read
		// back later.
		DefaultMutableTreeNode r = new DefaultMutableTreeNode(path);
		DefaultMutableTreeNode[] d = getLocalDirContents(path);
		for (int i = 0; i < d.length; i++) {
			r.add(d[i]);
		}
		return r;
	}

	/**
	 * Transforms a given TreePath to a String representation
	 * 
	 * @param d
	 *            TreePath
	 * @return String representation od d, will be "/" if d is null
	 */
	private String tree2String(TreePath d) {
		if (d == null)
			return "/";
		// the (hidden) root node holds the directory the tree shows
		String r = d.getPath()[0].toString();
		// Each deeper node is joined with "/", e.g. root "/home/u" with nodes "docs" and "a.txt"
		// gives "/home/u/docs/a.txt".
		for (int i = 1; i < d.getPathCount(); i++) {
			r += "/" + d.getPath()[i].toString();
		}
		return r;
	}

	/**
	 * This method initializes
	 * 
	 */
	public FileShare() {
		// Builds the widgets only; peer, config and tree contents arrive later through init.
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The split pane with the status bar takes the centre and the hidden list panel sits at
		// the bottom.
		this.setSize(551, 498);
		this.setLayout(new BorderLayout());
		this.add(getJPanel2(), java.awt.BorderLayout.CENTER);
		this.add(getJPanel(), java.awt.BorderLayout.SOUTH);

	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		// Like the other get methods for widgets, it builds the component once and caches it in
		// its field; getLocal and getRemote are the exceptions and build a new tree on each call.
		if (jPanel2 == null) {
			// Row 1 holds the status bar, stretched horizontally only.
			GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
			gridBagConstraints41.gridx = 0;
			gridBagConstraints41.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints41.gridy = 1;
			// Row 0 holds the split pane, with both weights at 1 so it takes all spare space.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
			gridBagConstraints.gridx = 0;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.add(getJSplitPane(), gridBagConstraints);
			jPanel2.add(getJPanel1(), gridBagConstraints41);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jSplitPane
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			// Initial divider position, recentred in init when the width is known.
			jSplitPane.setDividerLocation(255);
			jSplitPane.setDividerSize(8);
			jSplitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			// Local side on the left and remote side on the right, matching the arrow icons of the
			// transfer buttons.
			jSplitPane.setLeftComponent(getJpLocal());
			jSplitPane.setRightComponent(getJPRemote());
		}
		return jSplitPane;
	}

	/**
	 * This method initializes jPRemote
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPRemote() {
		if (jPRemote == null) {
			// Row 4: the tree scroll pane spans both columns and has both weights set, so it grows
			// with the panel.
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints1.gridy = 4;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.weighty = 1.0;
			gridBagConstraints1.gridwidth = 2;
			gridBagConstraints1.gridx = 0;
			// Row 3: the path combo box spans both columns and only stretches horizontally.
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridy = 3;
			gridBagConstraints8.weightx = 1.0;
			gridBagConstraints8.gridwidth = 2;
			gridBagConstraints8.insets = new java.awt.Insets(3, 5, 3, 3);
			gridBagConstraints8.gridx = 0;
			// Row 2 holds the toolbar on the west in column 0 and the "Remote" label on the east
			// in column 1.
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.fill = java.awt.GridBagConstraints.VERTICAL;
			gridBagConstraints5.insets = new java.awt.Insets(3, 2, 0, 5);
			gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints5.gridy = 2;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints3.insets = new java.awt.Insets(3, 5, 3, 5);
			gridBagConstraints3.gridy = 2;
			jLabel = new JLabel();
			jLabel.setText("Remote");
			jPRemote = new JPanel();
			jPRemote.setLayout(new GridBagLayout());
			jPRemote.add(jLabel, gridBagConstraints3);
			jPRemote.add(getJPRemoteToolbar(), gridBagConstraints5);
			jPRemote.add(getJCBRemote(), gridBagConstraints8);
			jPRemote.add(getJScrollPaneRemote(), gridBagConstraints1);
		}
		return jPRemote;
	}

	/**
	 * This method initializes jpLocal
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpLocal() {
		if (jpLocal == null) {
			// Row 3, columns 1 and 2: the local tree scroll pane, the only cell with vertical
			// weight.
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints9.weighty = 1.0;
			gridBagConstraints9.gridy = 3;
			gridBagConstraints9.gridx = 1;
			gridBagConstraints9.gridwidth = 2;
			gridBagConstraints9.weightx = 1.0;
			// Row 2: the local path combo box across columns 1 and 2.
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridy = 2;
			gridBagConstraints7.weightx = 1.0;
			gridBagConstraints7.gridwidth = 2;
			gridBagConstraints7.insets = new java.awt.Insets(3, 3, 3, 5);
			gridBagConstraints7.gridx = 1;
			// Row 0 holds the "Local" label on the west in column 1 and the toolbar on the east in
			// column 2, mirroring the remote side.
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 2;
			gridBagConstraints6.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints6.insets = new java.awt.Insets(3, 5, 0, 2);
			gridBagConstraints6.gridy = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints4.insets = new java.awt.Insets(3, 5, 3, 5);
			gridBagConstraints4.gridy = 0;
			jLabel1 = new JLabel();
			jLabel1.setText("Local");
			jpLocal = new JPanel();
			jpLocal.setLayout(new GridBagLayout());
			jpLocal.add(jLabel1, gridBagConstraints4);
			jpLocal.add(getJPLocalToolbar(), gridBagConstraints6);
			jpLocal.add(getJCBLocal(), gridBagConstraints7);
			jpLocal.add(getJScrollPaneLocal(), gridBagConstraints9);
		}
		return jpLocal;
	}

	/**
	 * This method initializes jPRemoteToolbar
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPRemoteToolbar() {
		if (jPRemoteToolbar == null) {
			// Left-aligned with no vertical gap, so the 24-pixel buttons fit the fixed 24-pixel
			// toolbar height.
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setHgap(3);
			flowLayout.setAlignment(java.awt.FlowLayout.LEFT);
			flowLayout.setVgap(0);
			jPRemoteToolbar = new JPanel();
			jPRemoteToolbar.setMinimumSize(new Dimension(90, 24));
			jPRemoteToolbar.setMaximumSize(new Dimension(32767, 24));
			jPRemoteToolbar.setLayout(flowLayout);
			jPRemoteToolbar.setPreferredSize(new Dimension(160, 24));
			jPRemoteToolbar.add(getBtnTransRemoteLocal(), null);
			jPRemoteToolbar.add(getBtnDeleteRemote(), null);
			jPRemoteToolbar.add(getBtnEditComment(), null);
		}
		return jPRemoteToolbar;
	}

	/**
	 * Shows a Yes/No Dialog
	 * 
	 * @param question
	 *            The question to be shown
	 * @param title
	 *            Title of the Dialog
	 * @return boolean - Whether answer was yes or not
	 */
	private boolean confirm(String question, String title) {
		// True only for the Yes button; No or closing the dialog returns false.
		return (JOptionPane.showConfirmDialog(this, question, title,
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
	}

	/**
	 * This method initializes btnDeleteRemote
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnDeleteRemote() {
		if (btnDeleteRemote == null) {
			btnDeleteRemote = new JButton();
			btnDeleteRemote.setPreferredSize(new Dimension(24, 24));
			btnDeleteRemote.setToolTipText("Gew\u00e4hlte Datei(en) l\u00f6schen");
			// ImageIcon with a file name reads the image from a path relative to the working
			// directory.
			btnDeleteRemote.setIcon(new ImageIcon(
					"ressources/fileclose.png"));
			btnDeleteRemote.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// With no remote selection the handler returns before asking anything.
					if (remote.getSelectionCount() == 0)
						return;
					if (!confirm("M\u00f6chten Sie die Dateien wirklich l\u00f6schen?",
							"Dateien l\u00f6schen")) {
						return;
					}
					// Deletion runs on its own thread, so the remote calls do not block the Swing
					// event thread.
					new Thread() {
						public void run() {
							// The selection array is read once when the loop starts, so
							// refreshRemote replacing the tree inside the loop does not change
							// which paths are deleted.
							for (TreePath selpath : remote.getSelectionPaths()) {
								// Inside this anonymous Thread, toString() is the thread's own
								// text, which is passed to the log entry.
								cfg.log.addEntry("Deleting remote share: "
										+ tree2String(selpath) + " ...",
										toString(), true);
								try {
									peer.deleteShareFile(tree2String(selpath));
								} catch (RemoteException ee) {
									cfg.log(ee);
								}
								// The remote tree is reloaded from "/" after each single deletion,
								// not once at the end.
								refreshRemote();
								cfg.log.addEntry("Deletion of "
										+ tree2String(selpath) + " finished",
										toString(), false);
							}
						}
					}.start();
				}
			});
		}
		return btnDeleteRemote;
	}

	/**
	 * This method initializes btnTranRemoteLocal
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnTransRemoteLocal() {
		if (btnTransRemoteLocal == null) {
			btnTransRemoteLocal = new JButton();
			btnTransRemoteLocal.setIcon(new ImageIcon(
					"ressources/2leftarrow.png"));
			// VK_UNDEFINED gives the button no keyboard mnemonic.
			btnTransRemoteLocal.setMnemonic(java.awt.event.KeyEvent.VK_UNDEFINED);
			btnTransRemoteLocal.setToolTipText("Gew\u00e4hlte Datei(en) herunterladen");
			btnTransRemoteLocal.setPreferredSize(new Dimension(24, 24));
			btnTransRemoteLocal.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					System.out.println("actionPerformed()");
				}

			});
		}
		return btnTransRemoteLocal;
	}

	/**
	 * This method initializes btnEditComment
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnEditComment() {
		if (btnEditComment == null) {
			btnEditComment = new JButton();
			btnEditComment.setPreferredSize(new Dimension(24, 24));
			btnEditComment.setToolTipText("Kommentar der Datei editieren");
			btnEditComment.setIcon(new ImageIcon(
					"ressources/text_left.png"));
			btnEditComment.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Acts only when exactly one remote entry is selected.
					if (remote.getSelectionCount() != 1)
						return;
					String newComment = JOptionPane
							.showInputDialog("Neuer Kommentar");
					// Null means the input dialog was cancelled; nothing is sent to the peer.
					if (newComment == null)
						return;
					// The second dialog has a null parent, so it is not tied to this panel, and
					// its answer becomes the index flag.
					boolean indexFile = JOptionPane.showConfirmDialog(null,
							"Soll die Datei und der neue Kommentar in den Index aufgenommen werden?",
							"Datei indexieren?",
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;

					try {
						// Runs on the event thread and does not reload the remote tree afterwards.
						peer.editShareFileComment(tree2String(remote
								.getSelectionPath()), newComment, indexFile);
					} catch (RemoteException ee) {
						cfg.log(ee);
					}
				}
			});
		}
		return btnEditComment;
	}

	/**
	 * This method initializes jPLocalToolbar
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPLocalToolbar() {
		if (jPLocalToolbar == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			// Right-aligned, so the upload arrow sits next to the divider and the remote side.
			flowLayout1.setAlignment(java.awt.FlowLayout.RIGHT);
			flowLayout1.setVgap(0);
			flowLayout1.setHgap(3);
			jPLocalToolbar = new JPanel();
			jPLocalToolbar.setMinimumSize(new Dimension(109, 24));
			jPLocalToolbar.setMaximumSize(new Dimension(32767, 24));
			jPLocalToolbar.setLayout(flowLayout1);
			jPLocalToolbar.setPreferredSize(new Dimension(160, 24));
			jPLocalToolbar.add(getJTBIndexFiles(), null);
			jPLocalToolbar.add(getBtnDeleteLocal(), null);
			jPLocalToolbar.add(getBtnTransLocalRemote(), null);
		}
		return jPLocalToolbar;
	}

	/**
	 * This method initializes btnTranLocalRemote
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnTransLocalRemote() {
		if (btnTransLocalRemote == null) {
			btnTransLocalRemote = new JButton();
			btnTransLocalRemote.setPreferredSize(new Dimension(24, 24));
			btnTransLocalRemote.setToolTipText("Gew\u00e4hlte Datei(en) zu Peer \u00fcbertragen");
			btnTransLocalRemote.setIcon(new ImageIcon(
					"ressources/2rightarrow.png"));
			btnTransLocalRemote.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Nothing happens without a local selection.
					if (local.getSelectionCount() == 0)
						return;
					File d = null;
					String path = null;
					for (TreePath selpath : local.getSelectionPaths()) {
						// Each selected local node is turned back into a file path through the
						// root's absolute path.
						d = new File(tree2String(selpath));
						path = "/";
						// The target is a selected remote node only when it is not a leaf, i.e. a
						// folder, since folders carry a dummy or real children; a selected remote
						// file or no remote selection leaves the target at "/".
						if (remote.getSelectionCount() > 0) {
							if (!((DefaultMutableTreeNode) remote
									.getSelectionPath().getLastPathComponent())
									.isLeaf())
								path = tree2String(remote.getSelectionPath());
						}
						try {
							// Each call stores the returned thread, so with several files only the
							// most recent upload thread is kept for the interrupt check in init;
							// an IOException is logged and the loop goes on with the next file.
							transferRunning = peer.uploadShareFile(d, path, "",
									jTBIndexFiles.isSelected());
						} catch (IOException e1) {
							cfg.log(e1);
						}
					}

				}
			});
		}
		return btnTransLocalRemote;
	}

	/**
	 * This method initializes btnDeleteLocal
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnDeleteLocal() {
		if (btnDeleteLocal == null) {
			btnDeleteLocal = new JButton();
			btnDeleteLocal.setPreferredSize(new Dimension(24, 24));
			btnDeleteLocal.setToolTipText("Gew\u00e4hlte Datei(en) l\u00f6schen");
			btnDeleteLocal.setIcon(new ImageIcon(
					"ressources/fileclose.png"));
			btnDeleteLocal.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The confirmation comes first; the selection is checked only after the user
					// agreed.
					if (!confirm("M\u00f6chten Sie die Dateien wirklich l\u00f6schen?",
							"Dateien l\u00f6schen"))
						return;
					if (local.getSelectionCount() == 0)
						return;
					for (TreePath selpath : local.getSelectionPaths()) {
						(new File(tree2String(selpath))).delete();
						// Reloads the directory that is currently the root, which collapses any
						// expanded branches; the selection array was already read, so the
						// remaining paths are still handled.
						refreshLocal();
					}
				}
			});
		}
		return btnDeleteLocal;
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
			jPanel.add(getDList(), java.awt.BorderLayout.CENTER);
		}
		return jPanel;
	}

	/**
	 * This method initializes dList
	 * 
	 * @return javax.swing.JList
	 */
	private JList getDList() {
		if (dList == null) {
			dList = new JList();
			dList.setPreferredSize(new Dimension(0, 80));
			dList.setVisible(false);
		}
		return dList;
	}

	/**
	 * This method initializes jCBLocal
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJCBLocal() {
		if (jCBLocal == null) {
			jCBLocal = new JComboBox();
			// Editable, so a typed path also reaches refreshLocal(String), which ignores paths
			// that do not exist.
			jCBLocal.setEditable(true);
			jCBLocal.setMinimumSize(new Dimension(32, 19));
			jCBLocal.setMaximumSize(new Dimension(32767, 19));
			jCBLocal.setPreferredSize(new Dimension(32, 19));
			// The roots are added before the listener is attached, so filling the box does not
			// trigger a refresh before init.
			for (int i = 0; i < roots.length; i++) {
				jCBLocal.addItem(roots[i]);
			}
			jCBLocal.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// The item is either a root File, whose toString gives its path, or a string
					// the user typed.
					refreshLocal(jCBLocal.getSelectedItem().toString());
				}

			});
		}
		return jCBLocal;
	}

	/**
	 * This method initializes jCBRemote
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJCBRemote() {
		if (jCBRemote == null) {
			jCBRemote = new JComboBox();
			jCBRemote.setEditable(true);
			jCBRemote.setMinimumSize(new Dimension(32, 19));
			jCBRemote.setMaximumSize(new Dimension(32767, 19));
			jCBRemote.setPreferredSize(new Dimension(32, 19));
			// Only "/" is offered; any typed text is passed unchecked to refreshRemote.
			jCBRemote.addItem("/");
			jCBRemote.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					refreshRemote(jCBRemote.getSelectedItem().toString());
				}

			});
		}
		return jCBRemote;
	}

	/**
	 * This method initializes jScrollPaneLocal
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneLocal() {
		if (jScrollPaneLocal == null) {
			jScrollPaneLocal = new JScrollPane();
			// At construction lpath is still null; refreshLocal later puts the real tree in this
			// viewport.
			jScrollPaneLocal.setViewportView(getLocal());
		}
		return jScrollPaneLocal;
	}

	/**
	 * This method initializes Local
	 * 
	 * @return javax.swing.JTree
	 */
	private JTree getLocal() {
		JTree r = new JTree(lpath);
		// The root node is hidden and root handles are shown, so the first-level entries appear as
		// top nodes that can still be expanded.
		r.setRootVisible(false);
		r.setShowsRootHandles(true);
		r.addTreeExpansionListener(new TreeExpansionListener() {

			public void treeExpanded(TreeExpansionEvent e) {
				TreePath where = e.getPath();
				// When the expansion that was marked as opening completes, the mark is cleared and
				// the busy indicator hidden.
				if (where == currentlyOpening
						|| where.getPath()[where.getPath().length - 1]
								.toString() == null) {
					currentlyOpening = null;
				}
				jProgressBar.setVisible(false);
			}

			public void treeCollapsed(TreeExpansionEvent e) {
			}
		});
		r.addTreeWillExpandListener(new TreeWillExpandListener() {

			public void treeWillExpand(TreeExpansionEvent e) {
				TreePath where = e.getPath();
				// Returns early for the path already being opened, since the listener can be
				// called repeatedly for one expansion.
				if (where == currentlyOpening
						|| where.getPath()[where.getPath().length - 1]
								.toString() == null) {
					return;
				}
				// Marks the path and shows the indeterminate progress bar while the directory is
				// read.
				currentlyOpening = e.getPath();
				jProgressBar.setVisible(true);
				jProgressBar.updateUI();
				jPanel1.updateUI();
				((DefaultMutableTreeNode) where.getLastPathComponent())
						.removeAllChildren();
				DefaultMutableTreeNode[] listing = getLocalDirContents(tree2String(where));
				for (int h = 0; h < listing.length; h++) {
					((DefaultMutableTreeNode) where.getLastPathComponent())
							.add(listing[h]);
				}
			}

			public void treeWillCollapse(TreeExpansionEvent e) {
			}

		});

		return r;
	}

	/**
	 * This method initializes jScrollPaneRemote
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneRemote() {
		if (jScrollPaneRemote == null) {
			jScrollPaneRemote = new JScrollPane();
			jScrollPaneRemote.setViewportView(getRemote());
		}
		return jScrollPaneRemote;
	}

	/**
	 * This method initializes Remote
	 * 
	 * @return javax.swing.JTree
	 */
	private JTree getRemote() {
		// Built like getLocal, but listings come from the peer through getRemoteDirContents.
		JTree r = new JTree(rpath);
		r.setRootVisible(false);
		r.setShowsRootHandles(true);
		r.addTreeExpansionListener(new TreeExpansionListener() {

			public void treeExpanded(TreeExpansionEvent e) {
				TreePath where = e.getPath();
				if (where == currentlyOpening
						|| where.getPath()[1].toString() == null) {
					currentlyOpening = null;
				}
				jProgressBar.setVisible(false);
			}

			public void treeCollapsed(TreeExpansionEvent e) {
			}
		});
		r.addTreeWillExpandListener(new TreeWillExpandListener() {

			public void treeWillExpand(TreeExpansionEvent e) {
				TreePath where = e.getPath();
				if (where == currentlyOpening
						|| where.getPath()[1].toString() == null) {
					return;
				}
				// Marks the path being opened and shows the progress bar before the remote listing
				// call.
				currentlyOpening = e.getPath();
				jProgressBar.setVisible(true);
				jPanel1.updateUI();
				((DefaultMutableTreeNode) where.getLastPathComponent())
						.removeAllChildren();
				DefaultMutableTreeNode[] listing = getRemoteDirContents(tree2String(where));
				for (int h = 0; h < listing.length; h++) {
					((DefaultMutableTreeNode) where.getLastPathComponent())
							.add(listing[h]);
				}
			}

			public void treeWillCollapse(TreeExpansionEvent e) {
			}

		});
		return r;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			// The status row: an empty label takes the centre and the progress bar sits on its
			// east side.
			jLabel2 = new JLabel("");
			jLabel2.setPreferredSize(new Dimension(38, 21));
			jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(jLabel2, java.awt.BorderLayout.CENTER);
			jPanel1.add(getJProgressBar(), java.awt.BorderLayout.EAST);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jProgressBar
	 * 
	 * @return javax.swing.JProgressBar
	 */
	private JProgressBar getJProgressBar() {
		if (jProgressBar == null) {
			jProgressBar = new JProgressBar();
			jProgressBar.setString("");
			jProgressBar.setPreferredSize(new Dimension(60, 14));
			jProgressBar.setVisible(false);
			// Indeterminate and hidden; the tree listeners show it during an expansion and hide it
			// afterwards.
			jProgressBar.setIndeterminate(true);
		}
		return jProgressBar;
	}

	/**
	 * This method initializes jTBIndexFiles
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getJTBIndexFiles() {
		if (jTBIndexFiles == null) {
			// A plain toggle whose state is read only when an upload starts.
			jTBIndexFiles = new JToggleButton();
			jTBIndexFiles.setPreferredSize(new Dimension(24, 24));
			jTBIndexFiles.setMaximumSize(new Dimension(24, 24));
			jTBIndexFiles.setToolTipText("Datei(en) beim Hochladen indexieren");
			jTBIndexFiles.setMinimumSize(new Dimension(24, 24));
		}
		return jTBIndexFiles;
	}
}
