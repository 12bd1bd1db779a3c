/*
 * Runs a Swing window for administering remote peers. main turns command-line switches into the
 * shared Config and loads plugin classes into three static registries, then builds the frame,
 * whose initialize may start a connection. Each successful connectThread adds, on the event
 * thread, a PeerDMTN branch of panel-plugin names to the shared tree model and a PeerMenu of
 * tray-plugin items to the tray popup. Selecting a tree leaf sets activePeer, re-initialises
 * toolbar plugins when the peer changes, and shows a new panel-plugin instance whose update
 * schedule is registered on that peer. killActiveConnection removes both bindings and resets the
 * selection state.
 */
import general.Config;
import general.Log;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;
import org.jdesktop.jdic.tray.SystemTray;
import org.jdesktop.jdic.tray.TrayIcon;

import views.About;
import views.ConnectDialog;
import views.ExceptionBox;
import views.PanelPlugin;
import views.PasswordDialog;
import views.Plugin;
import views.Settings;
import views.ToolbarPlugin;
import views.TrayPlugin;

import yacy.Codings;
import yacy.Peer;
import yacy.event.PeerDisconnectingEvent;
import yacy.exceptions.PConnectionRefusedEx;
import yacy.exceptions.PConnectionResetEx;
import yacy.exceptions.PInterruptionEx;
import yacy.exceptions.PLoginWrongEx;
import yacy.exceptions.PSVNRevisionTooLowEx;
import yacy.exceptions.PServiceUnavailableEx;
import yacy.exceptions.PeerException;

/**
 * The frame owns all GUI state. Each lazy getX method builds its component once on first call, so
 * the order of calls in initialize decides when components exist. trayMenu, jScrollPane,
 * jSplitPane, rPanel, btnDisconnect and jToolBar are used through their fields by connect,
 * disconnect and selection code, so they must have been built before any of that runs.
 */
@SuppressWarnings("serial")
public class YacyAdmin extends JFrame {
    private static final long serialVersionUID = 1L;
   
    /**
     * The icons are loaded from paths relative to the working directory, so the program has to be
     * started from the directory that contains ressources.
     */
    public static final ImageIcon IMG_YACY = new ImageIcon("ressources/yacy.png");
    public static final ImageIcon IMG_CONNECT = new ImageIcon("ressources/applications-internet.png");
    public static final ImageIcon IMG_DISCONNECT = new ImageIcon("ressources/disconnect.png");
    private static final ImageIcon ICON_SETTINGS = new ImageIcon("ressources/configure.png");
    private static final ImageIcon ICON_ABOUT = new ImageIcon("ressources/player_playlist.png");
    
    private static final ImageIcon ICON_ADMIN = new ImageIcon("ressources/preferences-system.png");
    private static final ImageIcon ICON_STATUS = new ImageIcon("ressources/applications-system.png");

    /**
     * version is printed by -V and passed to Config. loc looks up each localised text below by its
     * key and falls back to the given default; every lookup happens once, when the class is
     * initialised.
     */
    private static final String version = "0.42a";
    private static final Config cfg = new Config(version);
    private static final Config.locales loc = new Config.locales(YacyAdmin.class);
    
    /**
     * VIEW_THIS is the window title and the tray tooltip. It is also the label of both the hidden
     * tree root and the visible admin node.
     */
    private static final String VIEW_THIS = "YaCy Admin";
    /**
     * The settings and about leaves are recognised only by comparing node labels with these
     * strings, both in the cell renderer and in the selection listener.
     */
    private static final String VIEW_SETTINGS = loc.get("view_settings", "Einstellungen");
    private static final String VIEW_ABOUT = loc.get("view_about", "About");

    /**
     * Opened by the Wiki item of the Help menu; the text is also shown in the error dialog when no
     * browser can be started.
     */
    private static final String URL_YACY_WIKI = "http://www.yacy-websuche.de/wiki/index.php/Hauptseite";

    /**
     * Printed by -h or --help, after which main exits with status 0.
     */
    private static final String HELP = "run yacy-admin:\n" +
            "  java -cp classes:lib/*.jar YacyAdmin\n" +
            "           [ { -d | -q } ] [ -c ] [ -p ]\n" +
            "           [ -H [ [ PEER_USER: ] PEER_PWD@ ] PEER_HOST [ :PEER_PORT ] ]\n" +
            "\n" +
            "Available command line options:\n" +
            "  -H ...              Specify host to connect on start-up\n" +
            "  PEER_HOST           Hostname of YaCy peer (may be an IP or hostname)\n" +
            "  PEER_USER           Username with admin-rights (not supported by YaCy yet).\n" +
            "                      If not passed, the static admin-account will be used.\n" +
            "  PEER_ADMIN_PWD      Password of the either specified user- or static\n" +
            "                      admin-account of peer. If not given, you will be asked.\n" +
            "  PEER_PORT           The port YaCy runs on. If not given, the standard port\n" +
            "                      8080 will be used.\n" +
            "\n" +
            "  -c,  --no-connect   Don't connect to preset peer on startup. This overrides a\n" +
            "                      possibly specified -H setting\n" +
            "  -d,  --debug        Debugging output and stacktraces will be shown\n" +
            "  -p,  --no-plugins   Disable plugin detection on startup. Only for debugging\n" +
            "  -q,  --quiet        Supress all output, even warnings\n" +
            "  -v,  --no-version-check Don't check peer-version against needed SVN by plugin\n" +
            "  -L,  --license      Prints the license under which this software may be used\n" +
            "  -V,  --version      Prints the program Version and exits immediatly\n" +
            "  -h,  --help         Shows this help\n"+
            "\n"+
            "yacy-admin is alpha-software and may crash or do something definitely not\n" +
            "wanted. Please drop me a line, if it does: <maintainer@mail.example>.\n" +
            "";

    private static final String LICENSE = "All parts of the software known as yacy-admin are covered under the\n"
            + "terms of the GNU General Public License version 2 as published\n"
            + "by the Free Software Foundation.\n"
            + "\n"
            + "You should have received a copy of the GNU General Public License\n"
            + "along with this software; if not, write to the Free Software\n"
            + "Foundation, Inc., 59 Temple Place, Suite 330, Boston, MA  02111-1307  USA";

    /**
     * The %s and %d placeholders are filled at the point of use with String.format. For example,
     * ERR_SVN_TOO_LOW receives the peer's revision and then the needed revision, in that order.
     */
    public static final String ERR_CONNECT                       = loc.get("err_connect",                      "Verbindung fehlgeschlagen");
    public static final String ERR_PASSWORD_WRONG                = loc.get("err_password_wrong",               "Das übergebene Passwort ist falsch");
    public static final String ERR_CONNECTION_REFUSED            = loc.get("err_connection_refused",           "Der Host hat den Verbindungsaufbau abgelehnt.");
    public static final String ERR_CONNECTION_RESET              = loc.get("err_connection_reset",             "Der Host hat die Verbindung zurückgesetzt.");
    public static final String ERR_SERVICE_UNAVAILABLE           = loc.get("err_service_unavailable",          "YaCy wurde nicht mit SOAP-Support kompiliert. Bitte stellen \n"
                                                                                                                     + "Sie dies sicher, indem entweder zusätzlich das Ant-Target \n"
                                                                                                                     + "'compileSoap' aufgerufen oder direkt 'ant all' ausgeführt wird.");
    public static final String ERR_CONNECTION_FAILED             = loc.get("err_connection_failed",            "Verbindung fehlgeschlagen: %s");
    public static final String ERR_SVN_TOO_LOW                   = loc.get("err_svn_too_low",                  "Die Version des Peers ist zu niedrig (%d < %d); nicht alle benötigten Funktionen werden unterstützt.");
    public static final String ERR_DISCONNECT_FAILED             = loc.get("err_disconnect_failed",            "Konnte die Verbindung nicht trennen");
    public static final String ERR_DISCONNECTING                 = loc.get("err_disconnecting",                "Fehler beim Trennen der Verbindung");
    public static final String ERR_CMD_MISSING_BEHIND_H          = loc.get("err_cmd_missing_behind_h",         "Error: You have to specify a hostname after '-H'!");
    public static final String ERR_CMD_UNKNOWN_OPTION            = loc.get("err_cmd_unknown_option",           "Unknown command line option '%s'.%nTo get an overview of all available options, use '--help'.");
    public static final String ERR_LOAD_                         = loc.get("err_load_",                        "loading failed: ");
    public static final String ERR_INST_ILLEGAL_CONSTRUCTOR      = loc.get("err_inst_illegal_constructor",     "plugin has wrong constructor");
    public static final String ERR_INST_NOT_FOUND                = loc.get("err_inst_not_found",               "plugin could not be located on filesystem, check for previous errors");
    public static final String ERR_INST_ABSTRACT                 = loc.get("err_inst_abstract",                "plugins must not be abstract");
    public static final String ERR_INST_INTERNAL_ERR             = loc.get("err_inst_internal_err",            "plugin reported internal error on instantiation");
    public static final String ERR_INST_TRAYPLUGIN               = loc.get("err_inst_trayplugin",              "Error on instantiating TrayPlugin \"%s\".");
    public static final String ERR_INST_NO_CONSTRUCTOR           = loc.get("err_inst_no_constructor",          "No Constructor found o_O");
    public static final String ERR_INST_NO_SUITABLE_CONSTRUCTOR  = loc.get("err_inst_no_suitable_constructor", "Don't know how to speak with the Plugin (unknown parameters for constructor)");
    public static final String ERR_SETTING_LOOK_AND_FEEL         = loc.get("err_setting_look_and_feel",        "setting Look&Feel \"%s\" failed");
    public static final String ERR_BROWSER_NOT_FOUND             = loc.get("err_browser_not_found",            "Browser nicht gefunden");
    public static final String ERR_BROWSER_NOT_FOUND_URL         = loc.get("err_browser_not_found_url",        "Konnte keinen Browser finden. Die gewünschte Seite ist: %s");
    
    
    /**
     * The default text embeds ERR_DISCONNECT_FAILED. This relies on that field being declared, and
     * therefore initialised, above this one.
     */
    public static final String WAR_DISCONNECT_PROBLEM            = loc.get("war_disconnect_problem",           ERR_DISCONNECT_FAILED + ": %s%nMöchten Sie die Verbindung trotzdem beenden?");
    public static final String WAR_PLUGIN_SKIPPED_SVN_TOO_LOW    = loc.get("war_plugin_skipped_svn too_low",   "Skipping plugin %s because SVN Revision of connected peer is too low.%nNeeded: %d, found on '%s': %d.");
    
    public static final String INFO_SEARCHING_PLUGINS            = loc.get("info_searching_plugins",           "Searching for plugins");
    public static final String INFO_IS_INTERFACE                 = loc.get("info_is_interface",                "Interface, skipping...");
    public static final String INFO_CONNECTING_TO                = loc.get("info_connecting_to",               "Verbinde zu %s...");
    public static final String INFO_CONNECTED_TO                 = loc.get("info_connected_ to",               "Erfolgreich verbunden zu %s");
    public static final String INFO_DISCONNECTED_FROM            = loc.get("info_disconnected_from",           "Verbindung zu %s (%s) getrennt");
    public static final String INFO_VALID                        = loc.get("info_valid",                       "(%s) valid");
    public static final String INFO_INVALID                      = loc.get("info_invalid",                     "invalid");
    public static final String INFO_FOUND_CLASS                  = loc.get("info_found_class",                 "Found class: %s: ");
    
    public static final String LBL_USERNAME                      = loc.get("lbl_username",                     "Username");
    public static final String LBL_PASSWORD                      = loc.get("lbl_password",                     "Passwort");
    public static final String LBL_PASSWORD_FOR_HOST             = loc.get("lbl_password_for_host",            "Passwort für %s:%d");
    public static final String LBL_CONNECT_TO_YACY_PEER_         = loc.get("lbl_connect_to_yacy_peer_",        "Zu YaCy-Peer verbinden...");
    public static final String LBL_CONNECTION_QUIT               = loc.get("lbl_connection_quit",              "Verbindung beenden");
    public static final String LBL_FILE                          = loc.get("lbl_file",                         "Datei");
    public static final String LBL_QUIT                          = loc.get("lbl_quit",                         "Beenden");
    public static final String LBL_DISCONNECT                    = loc.get("lbl_disconnect",                   "Verbindung trennen");
    public static final String LBL_CONNECT_                      = loc.get("lbl_connect",                      "Verbinden...");
    public static final String LBL_LOG_CLEAR                     = loc.get("lbl_log_clear",                    "Log leeren");
    public static final String LBL_HELP                          = loc.get("lbl_help",                         "Hilfe");
    public static final String LBL_HELP_                         = loc.get("lbl_help_",                        "Hilfe...");
    public static final String LBL_YACY_WIKI                     = loc.get("lbl_yacy_wiki",                    "YaCy Wiki");
    public static final String LBL_YACY_FAQ                      = loc.get("lbl_yacy_faq",                     "YaCy FAQ");
    public static final String LBL_DISPLAY_YACY_ADMIN            = loc.get("lbl_display_yacy_admin",           "YaCy Admin anzeigen");


    //name of Action for tray-entries
    public static final String ACTION_PRESS = "PressAction";
    /**
     * Component fields start null and are filled by their lazy getters. lTree is deliberately set
     * back to null whenever the tree model changes, so that getLTree builds a new tree.
     */
    private JButton btnDisconnect = null;
    private JPanel jContentPane = null;
    private JPanel rPanel = null;
    private JPanel jPanel3 = null;
    private JLabel jLabel4 = null;
    private JMenu menuFile = null;
    private JMenu menuHelp = null;
    private JMenuBar menubar = null;
    private JMenuItem jMIQuit = null;
    private JMenuItem jMIConnect = null;
    private JMenuItem jMIDisconnect = null;
    private JMenuItem jMIWiki = null;
    private JMenuItem jMIFaq = null;
    private JMenuItem jMIHelp = null;
    private JMenuItem tMIQuit = null;
    private JMenuItem tMIRestore = null;
    private JPopupMenu trayMenu = null;
    private JPopupMenu pmLogClean = null;
    private JPopupMenu pmPeer = null;
    private JScrollPane jScrollPane = null;
    private JSplitPane jSplitPane = null;
    private JTree lTree = null;
    private JToolBar jToolBar = null;
    private SystemTray sysTray = null;
    private TrayIcon sysTrayIcon = null;
    /**
     * menu is the model root shared by every JTree that getLTree builds. Peer branches are added
     * to it and removed from it directly, and the visible tree is then rebuilt.
     */
    private DefaultMutableTreeNode menu = createTree();
    /**
     * peerNode holds the branch of the peer added most recently; addPeer selects it right after
     * inserting it.
     */
    private PeerDMTN peerNode = null;
    /**
     * activeView and activePeer follow the tree selection. activePeer is the peer whose branch
     * contains the selection, or null on the admin branch; activeView is the panel plugin
     * currently shown, or null.
     */
    private PanelPlugin activeView = null;
    private Peer activePeer = null;
    /**
     * Created in initialize and also stored in cfg, so log is null until initialize reaches that
     * point.
     */
    private Log log = null;
    /**
     * Model behind the log list at the bottom of the window. initialize hands it to Log together
     * with the scroll pane that holds the list.
     */
    private DefaultListModel jLog = new DefaultListModel();
    private JScrollPane jScrollPane1 = null;
    private JList jList = null;


    /**
     * Filled once by loadPlugins in main, before the frame exists. The map is static so the static
     * cell renderer can read it. Keys are plugin descriptions, which are also the leaf labels in
     * the tree.
     */
    private static final HashMap<String, PanelPluginEntry> panelPluginMap = new HashMap<String, PanelPluginEntry>();
    /**
     * Toolbar plugins keep the single probe instance created while loading. That one object is
     * added to the toolbar and is re-initialised on every change of the active peer.
     */
    private static final ArrayList<ToolbarPlugin> toolbarPluginList = new ArrayList<ToolbarPlugin>();
    /**
     * Tray plugins keep only their no-argument constructor, because getPeerTrayMenu creates new
     * instances for each connected peer.
     */
    private static final ArrayList<Constructor<TrayPlugin>> trayPluginList = new ArrayList<Constructor<TrayPlugin>>();
    
    /**
     * File menu first, then Help menu; both are built on the first call.
     */
    private JMenuBar getMenubar() {
        if (menubar == null) {
            menubar = new JMenuBar();
            menubar.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
            menubar.setVisible(true);
            menubar.add(getMenuFile());
            menubar.add(getMenuHelp());
        }
        return menubar;
    }

    /**
     * The order is Connect, Disconnect, a disabled empty item serving as separator, then Quit.
     */
    private JMenu getMenuFile() {
        if (menuFile == null) {
            menuFile = new JMenu();
            menuFile.setText(LBL_FILE);
            menuFile.add(getJMIConnect());
            menuFile.add(getJMIDisconnect());
            menuFile.add(getJMIDelimiter());
            menuFile.add(getJMIQuit());
        }
        return menuFile;
    }

    private JMenuItem getJMIQuit() {
        if (jMIQuit == null) {
            jMIQuit = new JMenuItem();
            jMIQuit.setText(LBL_QUIT);
            jMIQuit.addActionListener(new ActionListener() {
                @SuppressWarnings("synthetic-access")
                public void actionPerformed(ActionEvent e) {
                    // Saves the configuration and exits directly. This path skips windowClosing,
                    // so the current window size is not stored.
                    cfg.save();
                    System.exit(0);
                }
            });
        }
        return jMIQuit;
    }

    private JMenuItem getJMIDisconnect() {
        if (jMIDisconnect == null) {
            jMIDisconnect = new JMenuItem();
            jMIDisconnect.setText(LBL_DISCONNECT);
            // Starts disabled. The tree selection listener enables it while a peer branch is
            // selected, and killActiveConnection disables it again.
            jMIDisconnect.setEnabled(false);
            jMIDisconnect.addActionListener(new ActionListener() {
                @SuppressWarnings("synthetic-access")
                public void actionPerformed(ActionEvent e) {
                    // Acts on the peer of the current selection; killActiveConnection returns at
                    // once when that is null.
                    killActiveConnection(activePeer);
                }
            });
        }
        return jMIDisconnect;
    }

    /**
     * Shared by the File menu item and the toolbar connect button. Nothing happens when the dialog
     * returns false. The connect itself runs on a worker thread, so the event thread stays free
     * while the Peer is constructed.
     */
    private class alConnect implements ActionListener{
        @SuppressWarnings("synthetic-access")
        public void actionPerformed(ActionEvent e) {
            ConnectDialog dialog = new ConnectDialog(YacyAdmin.this, cfg);
            if (dialog.showDialog()) {
                new connectThread(dialog).start();
            }
        }
    }
    private JMenuItem getJMIConnect() {
        if (jMIConnect == null) {
            jMIConnect = new JMenuItem();
            jMIConnect.setText(LBL_CONNECT_);
            jMIConnect.addActionListener(new alConnect());
        }
        return jMIConnect;
    }

    /**
     * Right-click popup for the log list. It is built once, and its only item clears the Log.
     */
    private JPopupMenu getPMLogClean() {
        if (pmLogClean == null) {
            pmLogClean = new JPopupMenu();
            JMenuItem item = new JMenuItem(LBL_LOG_CLEAR);
            item.addActionListener(new ActionListener() {
                @SuppressWarnings("synthetic-access")
                public void actionPerformed(ActionEvent e) {
                    log.clear();
                }
            });
            pmLogClean.add(item);
        }
        return pmLogClean;
    }
    
    /**
     * Terminates an active connection and drops all its bindings.
     * 
     * @param peer
     *            The peer to remove (use <code>null</code> for none, the method
     *            will silently skip this).
     */
    private void killActiveConnection(Peer peer) {
        if (peer == null) {
            return;
        }
        // Name and host:port are read before teardown, because the final log entry needs them
        // after the peer has been detached.
        String name = peer.getName();
        String host = peer.getHost() + ":" + peer.getPort();
        try {
            // Listeners registered on the peer may veto the disconnect by throwing
            // PInterruptionEx.
            peer.firePeerInterruptableEvent(new PeerDisconnectingEvent());
        } catch (PInterruptionEx e) {
            // Only Yes goes on with the disconnect; No, Cancel and closing the dialog abort it.
            // When the interruption is not overridden, an error is shown, but the teardown below
            // still runs.
            if (JOptionPane.showConfirmDialog(this, String.format(
                    WAR_DISCONNECT_PROBLEM, e.getInterruptionCause())) != JOptionPane.YES_OPTION) {
                return;
            } else if (!e.overrideInterruption()) {
                JOptionPane.showMessageDialog(this, ERR_DISCONNECT_FAILED,
                        ERR_DISCONNECTING, JOptionPane.ERROR_MESSAGE);
            }
        }
        
        // destroy treemenu-entry
        for (int i = 0; i < this.menu.getChildCount(); i++) {
            if (this.menu.getChildAt(i) instanceof PeerDMTN) {
                if (((PeerDMTN) this.menu.getChildAt(i)).getYacyPeer() == peer) {
                    this.menu.remove(i);
                }
            }
        }
        
        // destroy tray->peer_menu
        int peerMenusCount = 0;
        
        // Counts the PeerMenu entries that remain and removes the ones belonging to this peer.
        // peerMenusCount therefore ends as the number of other peers still listed in the tray
        // menu.
        for (int i = 0; i < trayMenu.getSubElements().length; i++) {
            if (trayMenu.getSubElements()[i] instanceof PeerMenu) {
                peerMenusCount++;
                if (((PeerMenu)trayMenu.getSubElements()[i]).getYacyPeer() == peer) {
                    peerMenusCount--;   // countdown again 
                    // the next entry moves up to i, so i is looked at again
                    trayMenu.remove(i--);
                }
            }            
        }
        
        // addPeer keeps the tray menu as Restore, the peer submenus, separator, Quit, so the
        // separator is second to last. After the last peer goes, Restore, separator, Quit has
        // count 3, and index 1 is the separator.
        if (peerMenusCount == 0) {
            // we have to remove the separator too 
            trayMenu.remove(trayMenu.getComponentCount()-2);
        }

        // A null view with delay 0 detaches any view from the peer's updates. The selection
        // listener uses the same call when the selection moves away from a peer.
        peer.setUpdateProperties(null, 0);

        // regenerate the whole treemenu
        lTree = null;
        // Because lTree was cleared, getLTree builds a new, fully expanded JTree over the changed
        // model, with a new renderer and new listeners. The old tree's selection is lost with it.
        jScrollPane.setViewportView(getLTree());

        // hide rPanel
        rPanel.removeAll();
        // Both fields are reset by hand because the new tree has no selection and so fires no
        // selection event that would clear them.
        activeView = null;
        activePeer = null;

        // refresh gui
        jSplitPane.updateUI();
        // Toolbar plugins are disabled, which matches the state the selection listener sets when
        // no peer is selected.
        for (ToolbarPlugin toolbarPlugin : toolbarPluginList) {
            ((JComponent) toolbarPlugin).setEnabled(false);
        }
        jMIDisconnect.setEnabled(false);
        btnDisconnect.setEnabled(false);
        log.setNetworkState(Log.NETWORK_OFFLINE);
        log.addEntry(String.format(INFO_DISCONNECTED_FROM, name, host), null, false);
    }

    /**
     * The popup is built once and reused for every peer. Its item disconnects activePeer, which
     * the selection listener has already set to the peer of the selected branch.
     */
    private JPopupMenu getPMPeer(PeerDMTN clickedPeerMenuItem) {
        if (pmPeer == null) {
            pmPeer = new JPopupMenu();
            JMenuItem item = new JMenuItem(LBL_CONNECTION_QUIT);
            item.addActionListener(new ActionListener() {
                @SuppressWarnings("synthetic-access")
                public void actionPerformed(ActionEvent e) {
                    killActiveConnection(activePeer);
                }
            });
            pmPeer.add(item);
        }
        return pmPeer;
    }
    
    /**
     * Wiki, FAQ, a disabled empty item serving as separator, then Help.
     */
    private JMenu getMenuHelp() {
        if (menuHelp == null) {
            menuHelp = new JMenu();
            menuHelp.setText(LBL_HELP);
            menuHelp.add(getJMIWiki());
            menuHelp.add(getJMIFaq());
            menuHelp.add(getJMIDelimiter());
            menuHelp.add(getJMIHelp());
        }
        return menuHelp;
    }

    private JMenuItem getJMIWiki() {
        if (jMIWiki == null) {
            jMIWiki = new JMenuItem();
            jMIWiki.setText(LBL_YACY_WIKI);
            jMIWiki.addActionListener(new ActionListener() {
                @SuppressWarnings("synthetic-access")
                public void actionPerformed(ActionEvent e) {
                    // First tries the desktop's default browser through JDIC. If that fails, the
                    // BROWSER environment variable is used. Only when BROWSER is unset is the URL
                    // shown in an error dialog, so the user can open it by hand.
                    try {
                        Desktop.browse(new URL(URL_YACY_WIKI));
                    } catch (DesktopException desktopEx) {
                        /* let's try the ENV-variable $BROWSER */
                        if (System.getenv("BROWSER") != null) {
                            try {
                                // Runtime.exec(String) splits the command at whitespace, so
                                // BROWSER may carry its own arguments; the URL is appended as the
                                // last argument.
                                Runtime.getRuntime().exec(
                                        System.getenv("BROWSER") + " "
                                                + URL_YACY_WIKI);
                            } catch (IOException ioEx) {
                                cfg.logDebug(ioEx);
                            }
                        } else {
                            JOptionPane.showMessageDialog(YacyAdmin.this,
                                    String.format(ERR_BROWSER_NOT_FOUND_URL, URL_YACY_WIKI), 
                                    ERR_BROWSER_NOT_FOUND, JOptionPane.ERROR_MESSAGE);
                        }
                    } catch (MalformedURLException urlEx) {
                        // Reached only if the constant URL cannot be parsed; the exception is
                        // logged at debug level.
                        cfg.logDebug(urlEx);
                    }
                }
            });
        }
        return jMIWiki;
    }

    private JMenuItem getJMIFaq() {
        if (jMIFaq == null) {
            jMIFaq = new JMenuItem();
            jMIFaq.setText(LBL_YACY_FAQ);
        }
        return jMIFaq;
    }

    private JMenuItem getJMIHelp() {
        if (jMIHelp == null) {
            jMIHelp = new JMenuItem();
            jMIHelp.setText(LBL_HELP_);
        }
        return jMIHelp;
    }

    /**
     * Returns a new disabled, empty item on every call. A Swing component can have only one
     * parent, so each menu needs its own separator item.
     */
    private JMenuItem getJMIDelimiter() {
        JMenuItem jMIDelimiter = new JMenuItem();
        jMIDelimiter.setEnabled(false);
        return jMIDelimiter;
    }

    /**
     * The split pane goes in the centre, the hidden log list at the bottom and the toolbar row at
     * the top. Building this pane also creates jScrollPane1, jList, jLabel4 and jToolBar, which
     * initialize later passes to Log or fills with plugins.
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getJSplitPane(), BorderLayout.CENTER);
            jContentPane.add(getJScrollPane1(), BorderLayout.SOUTH);
            jContentPane.add(getJPanel3(), BorderLayout.NORTH);
        }
        return jContentPane;
    }

    /**
     * The tree scroll pane is on the left and the view panel on the right.
     */
    private JSplitPane getJSplitPane() {
        if (jSplitPane == null) {
            jSplitPane = new JSplitPane();
            jSplitPane.setRightComponent(getRPanel());
            jSplitPane.setLeftComponent(getJScrollPane());
        }
        return jSplitPane;
    }

    /**
     * Holds at most one view at a time, because every selection change calls removeAll before
     * adding the new view.
     */
    protected JPanel getRPanel() {
        if (rPanel == null) {
            rPanel = new JPanel();
            rPanel.setLayout(new BorderLayout());
        }
        return rPanel;
    }

    /**
     * Builds a hidden root with one visible admin node that holds Settings and About; both the
     * root and the admin node carry VIEW_THIS. Peer branches are added to the root later, so
     * component 1 of any selection path is either this admin node or a PeerDMTN.
     */
    private DefaultMutableTreeNode createTree() {
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(VIEW_THIS);
        DefaultMutableTreeNode yadmin = new DefaultMutableTreeNode(VIEW_THIS);
        top.add(yadmin);
        DefaultMutableTreeNode yaSettings = new DefaultMutableTreeNode(VIEW_SETTINGS);
        DefaultMutableTreeNode yaAbout = new DefaultMutableTreeNode(VIEW_ABOUT);
        yadmin.add(yaSettings);
        yadmin.add(yaAbout);
        return top;
    }

    /**
     * Tree node for one connected peer. JTree shows the text from toString, which is the peer
     * name. The selection listener checks path component 1 for this type to find the active peer.
     */
    private class PeerDMTN extends DefaultMutableTreeNode {
        static final long serialVersionUID = 1L;
        private Peer thePeer = null;

        public PeerDMTN(Peer peer) {
            super();
            thePeer = peer;
        }

        @Override
        public String toString() {
            return thePeer.getName();
        }

        public Peer getYacyPeer() {
            return thePeer;
        }
    }

    /**
     * Builds a peer branch with one child per non-empty category. Each category holds one leaf per
     * panel plugin that the peer's revision supports. A leaf carries only the plugin description,
     * which is later the key for panelPluginMap.
     */
    private PeerDMTN createPluginTree(Peer peer) {
        PeerDMTN top = new PeerDMTN(peer);
        HashMap<String, DefaultMutableTreeNode> catPluginMap = new HashMap<String, DefaultMutableTreeNode>();
        for (int i = 0; i < PanelPlugin.menuCategories.length; i++) {
            catPluginMap.put(PanelPlugin.menuCategories[i], new DefaultMutableTreeNode(
                    PanelPlugin.menuCategories[i]));
        }
        Iterator<String> it = panelPluginMap.keySet().iterator();
        for (String pluginName; it.hasNext();) {
            pluginName = it.next();
            PanelPluginEntry entry = panelPluginMap.get(pluginName);
            // A plugin that needs a newer revision is skipped unless version checks are turned
            // off. For example, needed 4000 against a peer at 3900 is skipped, while 3900 against
            // 3900 is kept.
            if (!cfg.noVersionCheck && entry.getNeededRev() > peer.getSVNVersion()) {
                cfg.logDebug(String.format(WAR_PLUGIN_SKIPPED_SVN_TOO_LOW,
                                 pluginName,
                                 entry.getNeededRev(),
                                 peer.getName(),
                                 peer.getSVNVersion()));
                continue;
            }

            // Linear search for the plugin's menu path among the known categories. When nothing
            // matches, i ends at the array length, and the leaf goes under the node stored for
            // PanelPlugin.OTHER.
            int i=0;
            while (i < PanelPlugin.menuCategories.length && !entry.getMenupath().equals(PanelPlugin.menuCategories[i])) {
                i++;
            }
            catPluginMap.get(i < PanelPlugin.menuCategories.length ? PanelPlugin.menuCategories[i] : PanelPlugin.OTHER).add(
                    new DefaultMutableTreeNode(pluginName));
        }
        // Empty categories are left out. Categories are added in the HashMap's iteration order,
        // not in menuCategories order, and leaves likewise follow panelPluginMap's iteration
        // order.
        for (String category : catPluginMap.keySet()) {
            if (catPluginMap.get(category).getChildCount() > 0) {
                top.add(catPluginMap.get(category));
            }
        }
        return top;
    }

    /**
     * Runs on the event thread, because connectThread calls it through invokeAndWait. It adds the
     * branch to the shared root, rebuilds the tree, inserts the tray submenu and finally selects
     * the new branch. That selection fires the listener, which makes the new peer active.
     */
    private void addPeer(Peer peer) {
        //Update treemenu
        peerNode = createPluginTree(peer);
        menu.add(peerNode);
        lTree = null;
        jScrollPane.setViewportView(getLTree());

        //Update trayicon
        int peerMenusCount = 0;
        for (MenuElement element : trayMenu.getSubElements()) {
            if (element instanceof PeerMenu) {
                peerMenusCount++;
            }
        }
        // The first peer also gets a disabled empty item, used as a separator, inserted before
        // Quit. For example, Restore, Quit has count 2, so the item goes to index 1.
        if (peerMenusCount == 0) {
            JMenuItem item = new JMenuItem();
            item.setEnabled(false);
            trayMenu.add(item, trayMenu.getComponentCount()-1);
        }
        // Inserted just before the separator, so peers appear in connection order. With Restore,
        // separator, Quit the count is 3, and the first peer lands at index 1.
        trayMenu.add(getPeerTrayMenu(peer), trayMenu.getComponentCount()-2);

        //Set new peer as active peer
        lTree.setSelectionPath(new TreePath(peerNode.getPath()));
    }

    /**
     * Helper Thread to perform a connect from {@link YacyAdmin} 
     */
    private class connectThread extends Thread{
        /**
         * The connection parameters are copied at construction time. connectDialog is null for
         * startup connects, so only connects started from the dialog save their password.
         */
        private final String host;
        private final int port;
        private final String pwd;
        private final String user;
        private final ConnectDialog connectDialog;
        /**
         * Set on the worker thread, and only after addPeer has finished on the event thread.
         */
        private boolean result = false;

        /**
         * Used by the dialog path; the fields take whatever host, port, user and password the
         * dialog returns.
         */
        public connectThread (ConnectDialog connectDialog) {
            this.host = connectDialog.getHost();
            this.port = connectDialog.getPort();
            this.user = connectDialog.getUser();
            this.pwd = connectDialog.getPwd();

            this.connectDialog=connectDialog;
        }

        /**
         * Used by startup connects, where initialize has already prepared pwd in the form it
         * passes to the Peer.
         */
        public connectThread (String host, int port, String user, String pwd) {
            this.host=host;
            this.port=port;
            this.user=user;
            this.pwd=pwd;

            connectDialog=null;
        }

        /**
         * Meaningful only after run has finished; until then it returns false.
         */
        public boolean getSuccess() {
            return result;
        }

        @Override
        public void run() {
            // This local host hides the field and holds host:port, which labels every log entry of
            // this attempt.
            String host = this.host+':'+this.port;
            log.addEntry(String.format(INFO_CONNECTING_TO, host), host, true);

            // The Peer constructor can take time and throws the exceptions handled below. The
            // network indicator therefore stays busy until the constructor returns or throws.
            log.setNetworkBusy();
            try {
                final Peer peer = new Peer(this.host, port, this.user, this.pwd, cfg);
                log.setNetworkIdle();
                // addPeer changes the tree and the tray menu, so it runs on the event thread.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        addPeer(peer);
                    }
                });
                log.addEntry(String.format(INFO_CONNECTED_TO, peer.getName()), host, false);
                this.result=true;
            } catch (PeerException e) {
                log.setNetworkError();
                // Known subtypes map to localised texts that are shown in a plain dialog. For
                // example, a too-low revision reports the peer's revision and the needed one. Any
                // other PeerException yields null, so its own message is logged and a full
                // ExceptionBox is shown.
                String err = e instanceof PLoginWrongEx ? ERR_PASSWORD_WRONG :
                             e instanceof PSVNRevisionTooLowEx ? String.format(ERR_SVN_TOO_LOW,
                                     ((PSVNRevisionTooLowEx) e).getPeerRevision(), ((PSVNRevisionTooLowEx) e).getNeededRevision()) :
                             e instanceof PConnectionRefusedEx ? ERR_CONNECTION_REFUSED :
                             e instanceof PServiceUnavailableEx ? ERR_SERVICE_UNAVAILABLE :
                             e instanceof PConnectionResetEx ? ERR_CONNECTION_RESET :
                             null;
                log.addEntry(err == null ? e.getMessage() : err, host, false);
                if (err == null) {
                    new ExceptionBox(YacyAdmin.this, e);
                } else {
                    JOptionPane.showMessageDialog(YacyAdmin.this, err, ERR_CONNECT, JOptionPane.ERROR_MESSAGE);
                }
            } catch (RemoteException e) {
                // A RemoteException from the Peer constructor is logged with its message and shown
                // in full.
                log.setNetworkError();
                log.addEntry(e.getMessage(), host, false);
                new ExceptionBox(YacyAdmin.this, e);
            } catch (InterruptedException e) {
                new ExceptionBox(YacyAdmin.this, e);
            } catch (InvocationTargetException e) {
                new ExceptionBox(YacyAdmin.this, e.getCause());
            }
            // The password is saved only after a successful connect started from the dialog, so a
            // rejected password is not stored.
            if (this.result && this.connectDialog!=null) {
                this.connectDialog.savePassword();
            }
        }
    }

    /**
     * Holds the tree. Every rebuild of lTree sets the new tree as this pane's viewport view.
     */
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            jScrollPane.setViewportView(getLTree());
        }
        return jScrollPane;
    }

    /**
     * open all treeitems of a treeitem
     * 
     * @param root
     *            the main root of the treeitem
     */
    private void openTreeItems(TreeNode root) {
        // Recurses depth-first into every non-leaf child before expanding the node itself, so
        // every branch ends up open. Leaves need no expansion.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (!root.getChildAt(i).isLeaf()) {
                openTreeItems(root.getChildAt(i));
            }
        }
        this.lTree.expandPath(new TreePath(((DefaultMutableTreeNode) root).getPath()));
    }

    /**
     * custom cellrenderer for the JTree.
     */
    private static final class lTreeCellRenderer extends DefaultTreeCellRenderer {
        private static final long serialVersionUID = 1L;

        /**
         * @param tree
         *            the jtree
         * @param value
         *            the value of the item
         * @param sel
         *            is item selected
         * @param expanded
         *            is item expanded
         * @param leaf
         *            is item leaf
         * @param row
         *            the row
         * @param hasFocus
         *            item has focus
         * @return the component to be displayed
         */
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row,
                boolean hasFocus) {
            // The superclass call sets the text, colours and default icons. The checks below only
            // replace the icon and, for plugin leaves, the tooltip.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
                    hasFocus);
            if (leaf) {
                // Leaves start without an icon. Only plugin leaves and the settings and about
                // leaves get one below.
                setIcon(null);
                // Plugin leaves are found by their label. On every render a new plugin instance is
                // built just to read its icon and tooltip; any failure is logged and the leaf
                // keeps no icon.
                PanelPluginEntry entry = panelPluginMap.get(value.toString());
                if (entry != null) {
                    try {
                        PanelPlugin p = entry.getConstructor().newInstance();
                        setIcon(p.getMenuIcon());
                        setToolTipText(p.getMenuToolTip());
                    } catch (Exception e) {
                        cfg.log(e);
                    }
                } else if (value.toString().equals(VIEW_SETTINGS)) {
                    setIcon(ICON_SETTINGS);
                } else if (value.toString().equals(VIEW_ABOUT)) {
                    setIcon(ICON_ABOUT);
                }
            } else if (!(value instanceof PeerDMTN)) {
                // Category branches are matched by their names. Other branches keep the
                // default folder icon.
                if (value.toString().equals(PanelPlugin.ADMIN)) {
                    setIcon(ICON_ADMIN);
                } else if (value.toString().equals(PanelPlugin.STATUS)) {
                    setIcon(ICON_STATUS);
                }
            }
            return this;
        }
    }

    /**
     * Builds the tree over the shared menu model on the first call, or after lTree was cleared.
     * The root stays hidden, so the visible top level is the admin node plus one node per peer.
     */
    private JTree getLTree() {
        if (this.lTree == null) {
            this.lTree = new JTree(this.menu);
            openTreeItems(this.menu);
            this.lTree.setRootVisible(false);
            this.lTree.setPreferredSize(new Dimension(150,0));
            this.lTree.setShowsRootHandles(true);
            this.lTree.setCellRenderer(new lTreeCellRenderer());
            this.lTree.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // A right-click acts on the current selection, not on the node under the
                    // pointer.
                    if (lTree.getSelectionCount() == 0) {
                        return;
                    }
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        // The peer popup appears only when the selected node is the peer node
                        // itself, meaning its path is just root and peer. A selected plugin leaf
                        // has the path root, peer, category, leaf (four components) and shows
                        // nothing.
                        Object where = lTree.getSelectionPath().getPathComponent(1);
                        if (lTree.getSelectionPath().getLastPathComponent() == where
                          &&(where instanceof PeerDMTN))
                        {
                            getPMPeer((PeerDMTN)where).show(lTree, e.getX(), e.getY());
                        }
                        return;
                    }
                }
            });

            this.lTree.addTreeSelectionListener(new TreeSelectionListener() {

                @SuppressWarnings( { "unqualified-field-access", "synthetic-access" })
                public void valueChanged(TreeSelectionEvent e) {
                    // An empty selection changes nothing; for example, a freshly built tree starts
                    // without one.
                    if (lTree.getSelectionCount() == 0) {
                        return;
                    }
                    // Component 1 is the visible top-level node, which tells the admin branch from
                    // a peer branch. what is the label of the selected node.
                    Object where = lTree.getSelectionPath().getPathComponent(1);
                    String what = lTree.getSelectionPath().getLastPathComponent().toString();
                    // The previous peer is kept to detect whether the active peer changes.
                    Peer tmpPeer = activePeer;

                    if (where instanceof PeerDMTN) {
                        activePeer = ((PeerDMTN) where).getYacyPeer();
                        jMIDisconnect.setEnabled(true);
                        btnDisconnect.setEnabled(true);
                    } else {
                        activePeer = null;
                        jMIDisconnect.setEnabled(false);
                        btnDisconnect.setEnabled(false);
                    }

                    // On a peer change, every toolbar plugin is re-initialised for the new peer,
                    // or disabled when there is none. The previous peer's update schedule is
                    // cleared so it no longer drives the old view.
                    if (tmpPeer!=activePeer) {
                        for (ToolbarPlugin toolbarPlugin : toolbarPluginList) {
                            toolbarPlugin.init(activePeer);
                            if (activePeer==null) {
                                ((JComponent)toolbarPlugin).setEnabled(false);
                            }
                        }
                        jToolBar.updateUI();
                        if (tmpPeer!=null) {
                            tmpPeer.setUpdateProperties(null, 0);
                        }
                    }

                    // Only leaves open a view. Selecting a peer node or a category node leaves the
                    // right panel empty.
                    if (lTree.getSelectionPath().getLastPathComponent() != null) {
                        rPanel.removeAll();
                        if (((DefaultMutableTreeNode) lTree.getSelectionPath().getLastPathComponent()).isLeaf()) {
                            try {
                                activeView = null;
                                // On the admin branch, the Settings and About leaves are
                                // recognised by their labels and get a new view each time they are
                                // selected.
                                if (!(where instanceof PeerDMTN)) {
                                    if (what.equals(VIEW_SETTINGS)) {
                                        rPanel.add(new Settings(cfg));
                                    } else if (what.equals(VIEW_ABOUT)) {
                                        rPanel.add(new About());
                                    }
                                } else {
                                    // Each selection creates a new plugin instance. init runs only
                                    // after the plugin has been added to the panel.
                                    PanelPluginEntry entry = panelPluginMap.get(what);
                                    if (entry == null) {
                                        return;
                                    }
                                    PanelPlugin plugin = entry.getConstructor().newInstance();
                                    activeView = plugin;
                                    rPanel.add((JComponent)plugin);
                                    rPanel.repaint();
                                    activeView.init(activePeer, cfg);

                                    if (activePeer != null) {
                                        // The global delay replaces the plugin's own delay only
                                        // when the plugin asks for updates at all. For example,
                                        // global 10000 with a plugin delay of 3000 gives 10000,
                                        // while a plugin delay of 0 stays 0.
                                        if (cfg.useGlobalUpdateDelay && activeView.getUpdateDelay()>0) {
                                            activePeer.setUpdateProperties(activeView, cfg.globalUpdateDelay);
                                        } else {
                                            activePeer.setUpdateProperties(activeView, activeView.getUpdateDelay());
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // Any failure while building the view is logged, and the panel
                                // keeps whatever had already been added to it.
                                cfg.log(ex);
                            }
                        }
                    }
                    // Refreshes the split pane so the replaced right panel is laid out and painted
                    // again.
                    jSplitPane.updateUI();
                }
            });
        }
        return this.lTree;
    }

    /**
     * Starts hidden with a preferred height of 60 pixels and a permanent vertical scroll bar.
     * initialize passes it to Log along with the list model.
     */
    private JScrollPane getJScrollPane1() {
        if (jScrollPane1 == null) {
            jScrollPane1 = new JScrollPane();
            jScrollPane1.setPreferredSize(new Dimension(0,60));
            jScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            jScrollPane1.setVisible(false);
            jScrollPane1.setViewportView(getJList());
        }
        return jScrollPane1;
    }

    private JList getJList() {
        if (jList == null) {
            // The list is bound to the jLog model, so it shows whatever is put into that model.
            jList = new JList(jLog);
            jList.setVisible(true);
            jList.addComponentListener(new ComponentAdapter() {
                @SuppressWarnings("synthetic-access")
                @Override
                public void componentResized(ComponentEvent e) {
                    //Scroll down maximal on resize to make the scroll-space available
                    //regardless of the activated remove on overflow feature
                    jScrollPane1.getViewport().setViewPosition(
                            new Point(0, jList.getHeight()));
                }
            });
            jList.addMouseListener(new MouseAdapter() {
                @SuppressWarnings("synthetic-access")
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Only the right button opens the popup for clearing the log.
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        getPMLogClean().show(jList, e.getX(), e.getY());
                    }
                }
            });
        }
        return jList;
    }

    private JPanel getJPanel3() {
        if (jPanel3 == null) {
            // A 24 by 24 label on the east side next to the toolbar. It is created here and passed
            // to Log in initialize.
            jLabel4 = new JLabel("");
            jLabel4.setMinimumSize(new Dimension(24, 24));
            jLabel4.setMaximumSize(new Dimension(24, 24));
            jLabel4.setPreferredSize(new Dimension(24, 24));
            jLabel4.setIconTextGap(0);
            BorderLayout borderLayout1 = new BorderLayout();
            borderLayout1.setHgap(0);
            jPanel3 = new JPanel();
            jPanel3.setPreferredSize(new Dimension(42, 24));
            jPanel3.setLayout(borderLayout1);
            jPanel3.add(getJToolBar(), BorderLayout.CENTER);
            jPanel3.add(jLabel4, BorderLayout.EAST);
        }
        return jPanel3;
    }

    /**
     * This method initializes jToolBar
     * 
     * @return javax.swing.JToolBar
     */
    private JToolBar getJToolBar() {
        // The connect button uses the same alConnect listener as the File menu item. The
        // disconnect button follows it, and initialize appends the toolbar plugins after both.
        if (jToolBar == null) {
            jToolBar = new JToolBar();
            jToolBar.setMaximumSize(new Dimension(30, 28));
            jToolBar.setPreferredSize(new Dimension(18, 24));
            jToolBar.setMinimumSize(new Dimension(30, 28));
            jToolBar.setFloatable(false);
            JButton cnt=new JButton("");
            cnt.setMinimumSize(new Dimension(24, 24));
            cnt.setMaximumSize(new Dimension(24, 24));
            cnt.setPreferredSize(new Dimension(24, 24));
            cnt.setToolTipText(LBL_CONNECT_TO_YACY_PEER_);
            cnt.setBorderPainted(false);
            cnt.setIcon(IMG_CONNECT);
            cnt.addActionListener(new alConnect());
            jToolBar.add(cnt);
            jToolBar.add(getBtnDisconnect());
        }
        return jToolBar;
    }

    /**
     * Enabled and disabled together with the Disconnect menu item, by the selection listener and
     * by killActiveConnection.
     */
    private JButton getBtnDisconnect() {
        if (btnDisconnect == null) {
            btnDisconnect = new JButton();
            btnDisconnect.setEnabled(false);
            btnDisconnect.setMinimumSize(new Dimension(24, 24));
            btnDisconnect.setPreferredSize(new Dimension(24, 24));
            btnDisconnect.setToolTipText(LBL_DISCONNECT);
            btnDisconnect.setBorderPainted(false);
            btnDisconnect.setIcon(IMG_DISCONNECT);
            btnDisconnect.setMaximumSize(new Dimension(24, 24));
            btnDisconnect.addActionListener(new ActionListener() {
                @SuppressWarnings("synthetic-access")
                public void actionPerformed(ActionEvent e) {
                    if (activePeer != null) {
                        killActiveConnection(activePeer);
                    }
                }
            });
        }
        return btnDisconnect;
    }

    /**
     * This method initializes trayMenu
     * 
     * @return javax.swing.JPopupMenu
     */
    private JPopupMenu getTrayMenu() {
        // Starts as Restore followed by Quit. addPeer and killActiveConnection insert and remove
        // entries by index on the assumption that these two items stay first and last.
        if (trayMenu == null) {
            trayMenu = new JPopupMenu();
            trayMenu.add(getTMIRestore());
            trayMenu.add(getTMIQuit());
        }
        return trayMenu;
    }

    /**
     * This method initializes tMIQuit
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getTMIQuit() {
        if (tMIQuit == null) {
            tMIQuit = new JMenuItem();
            tMIQuit.setText(LBL_QUIT);
            tMIQuit.addActionListener(new ActionListener() {
                @SuppressWarnings("synthetic-access")
                public void actionPerformed(ActionEvent e) {
                    cfg.save();
                    System.exit(0);
                }
            });
        }
        return tMIQuit;
    }

    /**
     * This method initializes tMIRestore
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getTMIRestore() {
        if (tMIRestore == null) {
            tMIRestore = new JMenuItem();
            tMIRestore.setText(LBL_DISPLAY_YACY_ADMIN);
            tMIRestore.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The same restore path as a press on the tray icon.
                    restoreFromTray();
                }
            });

        }
        return tMIRestore;
    }

    /** Initializes and returns a new tray-icon-object */
    private TrayIcon getSysTrayIcon() {
        // Built once, around the tray popup. A press on the icon, reported with the action command
        // ACTION_PRESS, restores the window.
        if (sysTrayIcon == null) {
            sysTrayIcon = new TrayIcon(IMG_YACY, VIEW_THIS, getTrayMenu());
            sysTrayIcon.addActionListener(new ActionListener() {
                @SuppressWarnings("synthetic-access")
                public void actionPerformed(ActionEvent e) {
                    if (e.getActionCommand().equals(ACTION_PRESS)) {
                        restoreFromTray();
                    }

                }
            });
        }
        return sysTrayIcon;
    }

    /** adds the trayIcon to the system-tray */
    private void setupTrayIcon() {
        if (sysTray == null) {
            // The default system tray is fetched only once. The icon is added on every iconify and
            // removed again by restoreFromTray.
            sysTray = SystemTray.getDefaultSystemTray();
        }
        sysTray.addTrayIcon(getSysTrayIcon());
    }

    /** Restores the main Window from tray */
    private void restoreFromTray() {
        // Shows and de-iconifies the window, brings it to the front, then takes the icon out of
        // the tray.
        setVisible(true);
        setState(Frame.NORMAL);
        toFront();
        removeTrayIcon();
    }

    /** removes the trayIcon from the system-tray */
    private void removeTrayIcon() {
        // Does nothing when the tray or the icon was never set up.
        if (sysTray != null && sysTrayIcon != null) {
            sysTray.removeTrayIcon(sysTrayIcon);
        }
    }

    /**
     * run yacy-admin:
     * 
     * java -cp classes:lib/*.jar YacyAdmin [ { --debug | --quiet } ] \ [ [
     * <peer-admin-pwd>@ ] <peer-host> [ :<peer-port> ]
     */
    public static void main(String[] args) {
        // Saved settings are loaded first, so the command-line switches that follow override them.
        cfg.load();
        int i;
        // Options are applied in order, so of -d and -q the later one wins. -L, -V, -h or an
        // unknown option end the program at that point, and later arguments are ignored.
        for (i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals("--no-connect") || arg.equals("-c")) {
                cfg.noConnectOnStartup = true;
            } else if (arg.equals("--debug") || arg.equals("-d")) {
                cfg.logLevel = Config.LOG_DEBUG;
            } else if (arg.equals("--no-plugins") || arg.equals("-p")) {
                cfg.loadPlugins = false;
            } else if (arg.equals("--quiet") || arg.equals("-q")) {
                cfg.logLevel = Config.LOG_QUIET;
            } else if (arg.equals("--no-version-check") || arg.equals("-v")) {
                cfg.noVersionCheck = true;
            } else if (arg.equals("-H")) {
                if (i == args.length-1) {
                    System.err.println(ERR_CMD_MISSING_BEHIND_H);
                    System.exit(1);
                }
                // The text before '@' holds the user and, after its first ':', the password. For
                // example, admin:se:cret@host:8090 gives user admin, password se:cret and target
                // host:8090, while host alone gives target host.
                if (args[i+1].indexOf('@') > -1) {
                    String userpart = args[i+1].substring(0, args[i+1].indexOf('@'));
                    if (userpart.indexOf(':') > -1) {
                        cfg.connectOnStartupOverrideUser = userpart.substring(0, userpart.indexOf(':'));
                        cfg.connectOnStartupOverridePwd = userpart.substring(userpart.indexOf(':')+1);
                    } else {
                        cfg.connectOnStartupOverrideUser = userpart;
                    }
                    cfg.connectOnStartupOverride = args[i+1].substring(args[i+1].indexOf('@')+1);
                } else {
                    cfg.connectOnStartupOverride = args[i+1];
                }
                // A target without a port gets 8080; for example, host becomes host:8080.
                if (cfg.connectOnStartupOverride.indexOf(':') == -1) {
                    cfg.connectOnStartupOverride += ":8080";
                }
                i++; //as we have processed one more
            } else if (arg.equals("--license") || arg.equals("-L")) {
                System.out.println(LICENSE);
                System.exit(0);
            } else if (arg.equals("--version") || arg.equals("-V")) {
                System.out.println(version);
                System.exit(0);
            } else if (arg.equals("--help") || arg.equals("-h")) {
                System.out.println(HELP);
                System.exit(0);
            } else {
                // The message goes to standard output, and the exit status is 1.
                System.out.println(String.format(ERR_CMD_UNKNOWN_OPTION, arg));
                System.exit(1);
            }
        }
        // Plugins must be registered before the frame is built, because initialize adds the
        // toolbar plugins and startup connects build plugin trees.
        if (cfg.loadPlugins) {
            loadPlugins("classes" + File.separator + "plugins");
        }

        // The constructor builds and shows the window. main then returns, and the Swing threads
        // keep the program running.
        new YacyAdmin();
    }

    /**
     * Holds what createPluginTree and the selection listener need for each panel plugin, read once
     * from the probe instance at load time. It stores the no-argument constructor used for new
     * instances, the menu category and the minimum peer revision.
     */
    private static final class PanelPluginEntry {
        private final Constructor<PanelPlugin> constructor;
        private final String menupath;
        private final int neededRev;
        
        public PanelPluginEntry(Constructor<PanelPlugin> constructor, String menupath, int neededRev) {
            this.constructor=constructor;
            this.menupath=menupath;
            this.neededRev=neededRev;
        }
        
        public Constructor<PanelPlugin> getConstructor() {
            return constructor;
        }
        
        public String getMenupath() {
            return menupath;
        }
        
        public int getNeededRev() {
            return neededRev;
        }
    }
    
    /**
     * load all classes of plugins and instantiate them
     */
    private static int loadPlugins(String path) {
        int count=0;
        cfg.logDebugAdditional(INFO_SEARCHING_PLUGINS, " in "+path+File.separator, true);
        File dir = new File(path);
        // A missing directory registers nothing and the method returns 0.
        if (dir.exists()) {
            String[] names = dir.list();
            Class<?> c;
            for (int i = 0; i < names.length; i++) {
                File file = new File(path + File.separator + names[i]);
                // Only readable .class files without '$' in the name are considered, which leaves
                // out nested and anonymous classes. For example, Foo.class is loaded as
                // plugins.Foo, and Foo$1.class is skipped.
                if (file.isFile() && file.canRead() && file.getName().endsWith(".class")
                 && file.getName().indexOf("$")==-1)
                {
                    cfg.log(String.format(INFO_FOUND_CLASS, file.getName().substring(0, file.getName().indexOf(".class"))));
                    try {
                        // The class is loaded by name from the plugins package through the class
                        // path; the directory only supplies the names.
                        c = Class.forName("plugins." + file.getName().substring(0, file.getName().indexOf(".class")));
                        if (c.isInterface()) {
                            cfg.logDebug(INFO_IS_INTERFACE, true);
                            continue;
                        }
                        Constructor<?>[] constructors = c.getConstructors();
                        int usable = 0;
                        // Finds the first public constructor without parameters. usable equals the
                        // array length when there is none.
                        while (usable < constructors.length 
                             &&!(constructors[usable].getParameterTypes().length==0))
                        {
                            usable++;
                        }
                        if (constructors.length==0) {
                            cfg.logDebug(ERR_INST_NO_CONSTRUCTOR, true);
                            continue;
                        } else if (usable==constructors.length) {
                            cfg.logDebug(ERR_INST_NO_SUITABLE_CONSTRUCTOR);
                            continue;
                        }
                        
                        // A single probe instance is created to test which plugin kinds the class
                        // implements and to read its metadata.
                        Object instance = constructors[usable].newInstance();
                        cfg.logDebug("\nCreated new instance: "+instance.toString()+"\n"
                                   + "It appears to be: ");
                        // A class must be both a Plugin and a JComponent, and it may register as
                        // several kinds at once; count increases once per accepted class.
                        if (    (instance instanceof Plugin)
                           &&   (instance instanceof JComponent))
                        {
                            if (instance instanceof PanelPlugin) {
                                cfg.log(String.format(INFO_VALID, PanelPlugin.class.getName()));
                                // A later plugin with the same description replaces the earlier
                                // entry, and the order of the directory listing is unspecified.
                                panelPluginMap.put(((PanelPlugin) instance).getDescription(),
                                        new PanelPluginEntry((Constructor<PanelPlugin>) constructors[usable],
                                                             ((PanelPlugin) instance).getMenuPath(),
                                                             ((PanelPlugin) instance).getNeededYacyRevision()));
                            } 
                            if (instance instanceof ToolbarPlugin) {
                                cfg.log(String.format(INFO_VALID, ToolbarPlugin.class.getName()));
                                toolbarPluginList.add(((ToolbarPlugin)instance));
                            }
                            if (instance instanceof TrayPlugin) {
                                cfg.log(String.format(INFO_VALID, TrayPlugin.class.getName()));
                                trayPluginList.add((Constructor<TrayPlugin>)constructors[usable]);
                            }
                            count++;
                        } else {
                            cfg.logDebugAdditional("invalid",
                                    " ("
                                            + (instance instanceof PanelPlugin ? "" : "no ")
                                            + "instance of " + PanelPlugin.class.getSimpleName()
                                            + " / " 
                                            + (instance instanceof ToolbarPlugin ? "" : "no ")
                                            + "instance of " + ToolbarPlugin.class.getSimpleName()
                                            + " / " 
                                            + (instance instanceof TrayPlugin ? "" : "no ")
                                            + "instance of " + TrayPlugin.class.getSimpleName()
                                            + " / " 
                                            + (instance instanceof JComponent ? "" : "no ")
                                            + "instance of " + JComponent.class.getSimpleName()
                                            + ")");
                        }
                    } catch (SecurityException e) {
                        // Each failure is logged to the console, and the loop continues with the
                        // next file.
                        cfg.logConsole(ERR_LOAD_, e);
                    } catch (IllegalArgumentException e) {
                        cfg.logConsole(ERR_LOAD_ + ERR_INST_ILLEGAL_CONSTRUCTOR, e);
                    } catch (ClassNotFoundException e) {
                        cfg.logConsole(ERR_LOAD_ + ERR_INST_NOT_FOUND, e);
                    } catch (InstantiationException e) {
                        cfg.logConsole(ERR_LOAD_ + ERR_INST_ABSTRACT, e);
                    } catch (IllegalAccessException e) {
                        cfg.logConsole(ERR_LOAD_, e);
                    } catch (InvocationTargetException e) {
                        cfg.logConsole(ERR_LOAD_, e.getCause());
                    }
                    cfg.log(null, true);
                }
            }
        }
        return count;
    }

    /**
     * This is the default constructor
     */
    public YacyAdmin() {
        super();
        // cfg receives the frame before initialize runs. The close operation is set after
        // initialize has added its window listener, so the size is saved before the program exits.
        cfg.setParent(this);
        initialize();
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setLocationByPlatform(true);
        // The window becomes visible only after initialize, which may already have started a
        // connect thread.
        this.setVisible(true);
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        try {
            // Uses the cross-platform look and feel; if setting it fails, the failure is only
            // logged and the default look stays.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) {
            cfg.logConsole(String.format(ERR_SETTING_LOOK_AND_FEEL, UIManager.getCrossPlatformLookAndFeelClassName()), e);
        }

        // The window size comes from the configuration and is written back in windowClosing.
        this.setSize(cfg.WindowWidth, cfg.WindowHeight);
        this.setJMenuBar(getMenubar());
        this.setContentPane(getJContentPane());
        this.setIconImage(IMG_YACY.getImage());
        this.setTitle(VIEW_THIS);
        this.addWindowListener(new WindowAdapter() {
            @SuppressWarnings("synthetic-access")
            @Override
            public void windowClosing(WindowEvent e) {
                // The size is stored only on close; the Quit menu items save the configuration
                // without it.
                cfg.WindowWidth = getWidth();
                cfg.WindowHeight = getHeight();
                cfg.save();
            }

            @Override
            public void windowIconified(WindowEvent e) {
                // Iconifying hides the frame and moves it into the system tray.
                setVisible(false);
                setupTrayIcon();
            }

        });

        // Log needs the components created by getJContentPane above, so it must be built after
        // setContentPane. It must also exist before toolbar plugins or connect threads log
        // anything. The tray menu is built right after this block because addPeer uses the
        // trayMenu field directly.
        log = new Log(cfg, this.jContentPane, this.jScrollPane1, this.jLog, this.jLabel4);
        log.setNetworkOffline();

        // Gives Config the same Log, so cfg.log calls from anywhere reach the window's log.
        cfg.log = log;

        //Init toolbar Plugins and add them to the gui
        for (ToolbarPlugin toolbarPlugin : toolbarPluginList) {
            // Each toolbar plugin is initialised with the configuration and appended after the
            // connect and disconnect buttons.
            toolbarPlugin.init(cfg);
            jToolBar.add((JComponent)toolbarPlugin);
        }

        //Add tray-listener
        getTrayMenu();

        //Init connects
        if (!cfg.noConnectOnStartup) {
            // An -H target takes precedence over the saved startup peer. host is the text before
            // the first ':', and the rest is parsed as the port; for example, host:8090 gives host
            // and 8090.
            if (cfg.connectOnStartupOverride != null && cfg.connectOnStartupOverride.length() > 0) {
                String host = cfg.connectOnStartupOverride.substring(0,
                        cfg.connectOnStartupOverride.indexOf(':'));
                int port = Integer.parseInt(cfg.connectOnStartupOverride.substring(
                        cfg.connectOnStartupOverride.indexOf(':') + 1));
                String pwd = null;
                String user = cfg.connectOnStartupOverrideUser;

                if (cfg.connectOnStartupOverridePwd == null) {
                    // Without a password from -H the user is asked for one, and the name typed in
                    // the dialog replaces the one from -H.
                    PasswordDialog passDialog = new PasswordDialog(String.format(LBL_PASSWORD_FOR_HOST,
                                                                                 host, port));
                    passDialog.setNameLabel(LBL_USERNAME);
                    passDialog.setName(user == null ? Peer.DEFAULT_USER : user);
                    passDialog.setPassLabel(LBL_PASSWORD);
                    passDialog.setModal(true);

                    // Cancelling the password dialog skips the startup connect; -H replaces a saved
                    // connectOnStartup.
                    if (!passDialog.showDialog()) {
                        return;
                    }
                    cfg.connectOnStartupOverridePwd = passDialog.getPass();
                    user = passDialog.getName();
                }
                // A missing or empty user falls back to Peer.DEFAULT_USER before the credentials
                // are combined.
                if (user == null || user.length() == 0) {
                    user = Peer.DEFAULT_USER;
                }
                // The connect thread receives user:password passed through Codings.encodeString
                // and Codings.encodeMD5Hex, not the plain password.
                pwd = Codings.encodeMD5Hex(Codings.encodeString(user + ':' + cfg.connectOnStartupOverridePwd));

                cfg.log(String.format(INFO_CONNECTING_TO, cfg.connectOnStartupOverride), true);
                // Runs on its own thread, so the constructor continues and shows the window while
                // the connection is being made.
                new connectThread(host, port, user, pwd).start();
            } else if (cfg.connectOnStartup.length()>0) {
                cfg.log(String.format(INFO_CONNECTING_TO, cfg.connectOnStartup), true);
                // The saved entry has the form [user@]host:port. For example, admin@peer:8090
                // gives user admin, host peer and port 8090; without '@' the default user is used.
                String host = cfg.connectOnStartup.substring(0, cfg.connectOnStartup.indexOf(':'));
                String user = Peer.DEFAULT_USER;
                if (host.indexOf('@') > -1) {
                    user = host.substring(0, host.indexOf('@'));
                    host = host.substring(host.indexOf('@')+1);
                }
                int port = Integer.parseInt(cfg.connectOnStartup.substring(cfg.connectOnStartup.indexOf(':')+1));
                // The stored password is looked up by the full saved entry string and passed on
                // exactly as stored.
                String pwd = cfg.connects.get(cfg.connectOnStartup);
                new connectThread(host, port, user, pwd).start();
            }
        }
    }

    /**
     * Tray submenu for one peer, labelled with its name. addPeer and killActiveConnection find
     * these entries by type, and killActiveConnection matches them to a peer by reference.
     */
    private class PeerMenu extends JMenu {
        private static final long serialVersionUID = 1L;
        private Peer peer = null;

        public PeerMenu(Peer yacyPeer) {
            super(yacyPeer.getName());
            peer=yacyPeer;
        }

        @Override
        public String toString() {
            return peer.getName();
        }

        public Peer getYacyPeer() {
            return peer;
        }
    }

    /**
     * Creates new instances of every tray plugin for this peer and initialises each one with it. A
     * plugin that fails to build or initialise is logged and left out, and the others still
     * appear.
     */
    private PeerMenu getPeerTrayMenu(Peer peer) {
        PeerMenu peerMenu = new PeerMenu(peer);
        for (Constructor<TrayPlugin> constructor : trayPluginList) {
            try {
                TrayPlugin plugin = constructor.newInstance();
                plugin.init(peer, cfg);
                // JMenu and JMenuItem plugins go through JMenu.add(JMenuItem); any other plugin is
                // added as a plain component.
                if (plugin instanceof JMenu) {
                    peerMenu.add((JMenu)plugin);
                } else if (plugin instanceof JMenuItem) {
                    peerMenu.add((JMenuItem)plugin);
                } else {
                    peerMenu.add((JComponent)plugin);
                }
            } catch (Exception e) {
                cfg.log(String.format(ERR_INST_TRAYPLUGIN, constructor.getName()), e);
            }
        }

        return peerMenu;
    }
}
