package yacy;

import general.Config;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.swing.event.EventListenerList;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.client.Stub;
import org.apache.axis.transport.http.HTTPConstants;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.DOMBuilder;

import views.PanelPlugin;

import yacy.datatypes.Bookmark;
import yacy.datatypes.Message;
import yacy.datatypes.QueueEntry;
import yacy.datatypes.ShareElement;
import yacy.datatypes.ShareFile;
import yacy.datatypes.ShareFolder;
import yacy.datatypes.TransferAction;
import yacy.datatypes.UrlInfo;
import yacy.event.PeerConnectionEstablishedEvent;
import yacy.event.PeerEvent;
import yacy.event.PeerEventListener;
import yacy.event.PeerInterruptableEvent;
import yacy.event.PeerSettingChangedEvent;
import yacy.event.PeerShuttingDownEvent;
import yacy.event.PeerTransferFinishedEvent;
import yacy.event.PluginUpdateEvent;
import yacy.exceptions.PBlacklistExistsEx;
import yacy.exceptions.PConnectionRefusedEx;
import yacy.exceptions.PConnectionResetEx;
import yacy.exceptions.PInterruptionEx;
import yacy.exceptions.PLoginWrongEx;
import yacy.exceptions.PSVNRevisionTooLowEx;
import yacy.exceptions.PServiceUnavailableEx;
import yacy.soap.admin.AdminService;
import yacy.soap.admin.AdminServiceServiceLocator;
import yacy.soap.blacklist.BlacklistService;
import yacy.soap.blacklist.BlacklistServiceServiceLocator;
import yacy.soap.bookmarks.BookmarkService;
import yacy.soap.bookmarks.BookmarkServiceServiceLocator;
import yacy.soap.crawl.CrawlService;
import yacy.soap.crawl.CrawlServiceServiceLocator;
import yacy.soap.messages.MessageService;
import yacy.soap.messages.MessageServiceServiceLocator;
import yacy.soap.search.SearchService;
import yacy.soap.search.SearchServiceServiceLocator;
import yacy.soap.share.ShareService;
import yacy.soap.share.ShareServiceServiceLocator;
import yacy.soap.status.StatusService;
import yacy.soap.status.StatusServiceServiceLocator;

/**
 * Provides access to a distant YBR via Axis-Stubs.</br> </br> <b>Main Features:</b>
 * <ul> <li>Access and edit the share of files and directories</li> <li>Access,
 * add, edit, delete bookmarks</li> <li>Access and rename bookmarktags</li>
 * <li>Access, delete and send messages</li> <li>Access, create, edit and delete
 * blacklists</li> <li>Access the network status and major configuration
 * settings</li> <li>Retrieve url information</li> <li>Editing of various
 * settings</li> <li>YaCy specific functions like shutting down,
 * pausing/resuming crawling and setting index-transfer</li> <li>Uploading
 * files</li> </ul>
 */
public class Peer {

    /**
     * Used to indicate ALL ACTIVE peers.
     *
     * @see #getLinks(int)
     * @see #getPeerCount(int)
     * @see #getWords(int)
     */
    public static final int PEERS_ACTIVE = 0;
    /**
     * Used to indicate ALL PASSIVE peers.
     *
     * @see #getLinks(int)
     * @see #getPeerCount(int)
     * @see #getWords(int)
     */
    public static final int PEERS_PASSIVE = 1;
    /**
     * Used to indicate ALL JUNIOR peers.
     *
     * @see #getLinks(int)
     * @see #getPeerCount(int)
     * @see #getWords(int)
     */
    public static final int PEEERS_JUNIOR = 2;
    /**
     * Used to indicate ALL.
     *
     * @see #getLinks(int)
     * @see #getPeerCount(int)
     * @see #getWords(int)
     */
    public static final int PEERS_ALL = 3;
    /**
     * Reverence-String for <code>getLinks</code>, <code>getPeerCount</code>, <code>getWords</code>.
     *
     * @see #getLinks(int)
     * @see #getPeerCount(int)
     * @see #getWords(int)
     */
    private static final String[] PEER_STATI = { "active", "passive", "junior", "all" };
    public static final String STATE_VIRGIN = "virgin";
    public static final String STATE_JUNIOR = "junior";
    public static final String STATE_SENIOR = "senior";
    public static final String STATE_PRINCIPAL = "principal";
    /**
     * The default blacklist engine of YaCy.
     *
     * @see #blacklistEngine
     */
    public static final String BLACKLIST_ENGINE_YACY = "de.anomic.plasma.UrlPattern.defaultUrlPattern";
    public static final int QUEUE_INDEXER = 0;
    public static final int QUEUE_LOADER = 1;
    public static final int QUEUE_LOCAL = 2;
    public static final int QUEUE_REMOTE = 3;
    /**
     * Positions must match the QUEUE_* constants, because getQueue indexes this array with them.
     */
    public static final String[] QUEUE_TYPES = { "indexingqueue", "loaderqueue", "localcrawlerqueue", "remotecrawlerqueue" };

    /**
     * The action-command an entry has been added to a blacklist
     *
     * @see #addToBlacklist(String, String) addToblacklist
     */
    public static final String SC_ADDED_BLACKLIST_ENTRY_TO = "added blacklist entry to %s";
    /**
     * The action-command a bookmark has been added
     *
     * @see #addBookmark(Bookmark, boolean) addBookmark(bookmark)
     * @see #addBookmark(String, String, String, String[], boolean)
     * addBookmark(title, desc, url, tags)
     */
    public static final String SC_ADDED_BOOKMARK = "added bookmark";
    public static final String SC_CREATED_SHARE_DIR = "created share directory";
    /**
     * The action-command a bookmark has been deleted
     *
     * @see #deleteBookmark(String) deleteBookmark(url)
     * @see #deleteBookmark(Bookmark) deleteBookmark(bookmark)
     */
    public static final String SC_DELETED_BOOKMARK = "deleted bookmark";
    /**
     * The action-command multiple bookmarks have been deleted
     *
     * @see #deleteBookmarks(Bookmark[]) deleteBookmarks(bookmark[])
     * @see #deleteBookmarks(String[]) deleteBookmarks(url[])
     */
    public static final String SC_DELETED_BOOKMARKS = "deleted bookmarks";
    /**
     * The action-command a single message has been deleted
     *
     * @see #deleteMessage(String) deleteMessage(messageID)
     */
    public static final String SC_DELETED_MESSAGE = "deleted message";
    /**
     * The action-command multiple messages have been deleted
     *
     * @see #deleteMessages(String[]) deleteMessages(messageIDs[])
     */
    public static final String SC_DELETED_MESSAGES = "deleted messages";
    /**
     * The action-command a share file has been deleted
     *
     * @see #deleteShareFile(String) deleteShareFile(pathToFile)
     */
    public static final String SC_DELETED_SHARE_FILE = "deleted share file";
    /**
     * The action-command a bookmark has been edited
     *
     * @see #editBookmark(Bookmark, String, String, String, String[], boolean)
     * editBookmark(bookmark)
     */
    public static final String SC_EDITED_BOOKMARK = "edited bookmark";
    /**
     * The action-command a share file's comment has been changed
     *
     * @see #editShareFileComment(String, String, boolean)
     * editShareFileComment(pathToFile)
     */
    public static final String SC_EDITED_SHARE_FILE_COMMENT = "edited share file comment of %s";
    /**
     * The action-command an item has been removed from a blacklist
     *
     * @see #removeBlacklistItem(String, String) removeBlacklistItem
     */
    public static final String SC_REMOVED_BLACKLIST_ITEM_FROM = "removed blacklist item from %s";
    /**
     * The action-command a blacklist has been removed
     *
     * @see #removeBlacklist(String) removeBlacklist(bl)
     */
    public static final String SC_REMOVED_BLACKLIST = "removed blacklist";
    /**
     * The action-command a bookmark tag name has been changed
     *
     * @see #renameTag(String, String) renameTag(old, new)
     */
    public static final String SC_RENAMED_BOOKMARK_TAG = "renamed bookmark tag";
    /**
     * The action-command a blacklist has been shared or unshared
     *
     * @see #setBlacklistShared(boolean, String) setBlacklistShared
     */
    public static final String SC_SHARING_BLACKLIST = "%sshared blacklist %s ";
    /**
     * The action-command the state (on/off) of all queues has been changed
     *
     * @see #setCrawlStateAll(boolean) setCrawlStateAll(pause)
     */
    public static final String SC_QUEUE_STATES_ALL = "all queue states changed";
    /**
     * The action-command the state (on/off) of the index-distribution has been
     * changed
     *
     * @see #setIndexDistribution(boolean) setIndexDistribution(status)
     */
    public static final String SC_INDEX_DISTRIBUTION = "changed index distribution";
    /**
     * The action-command the state (on/off) of the index-distribution while
     * crawling has been changed
     *
     * @see #setIndexDistributionWhileCrawling(boolean)
     * setIndexDistributionWhileCrawling(status)
     */
    public static final String SC_INDEX_DISTRIBUTION_WHILE_CRAWLING = "changed index distribution while crawling";
    /**
     * The action-command the state (on/off) of the index-receive has been
     * changed
     *
     * @see #setIndexReceive(boolean) setIndexReceive(status)
     */
    public static final String SC_INDEX_RECEIVE = "changed index receive";
    /**
     * The action-command the index block blacklist will be changed
     *
     * @see #setIndexReceiveBlockBlacklist(boolean) setIndexReceiveBlockBlacklist(status)
     */
    public static final String SC_INDEX_RECEIVE_BLOCKED = "changed index receive block blacklist";
    /**
     * The action-command an peer's name has been changed
     *
     * @see #setName(String) setName
     */
    public static final String SC_PEER_NAME = "changed peer name";
    /**
     * The action-command the peer's port has been changed
     *
     * @see #setPort setPort
     */
    public static final String SC_PORT = "changed port";
    /**
     * The action-command the index-transfer properties have been changed
     *
     * @see #setTransferProperties(boolean, boolean, boolean, boolean)
     */
    public static final String SC_INDEX_TRANSFER = "changed index transfer properties";
    /**
     * The action-command the update-properties have been changed
     *
     * @see #setUpdateProperties(PanelPlugin, int) setUpdateProperties(active, newUpdate)
     */
    public static final String SC_UPDATE_PROPERTIES = "changed update properties";

    /**
     * Notification, if the own peer is running a SVN-revision that is too low
     * and the tool is forced to connect.
     */
    public static final String INFO_SVN_TOO_LOW_OVERRIDDEN = "Overridden by command-line, don't complain about errors...";
    /**
     * Format-String for the warning, that the own peer is running a SVN-revision
     * that is too low.
     */
    public static final String WAR_SVN_TOO_LOW = "Warnung: Peer %s läuft mit SVN %d."
            + "%nZum ordnungsgemäßen wird mindestens SVN %d vorrausgesetzt.";

    /*
     * Errors
     */
    /**
     * Constant message to indicate that the connection has been reset.
     */
    public static final String ERR_CONNECTION_RESET = "Connection reset";
    /**
     * Constant message to indicate that the connection has been refused.
     */
    public static final String ERR_CONNECTION_REFUSED = "Connection refused";
    /**
     * Constant message to indicate that the service is (currently) unavailable.
     */
    public static final String ERR_SERVICE_UNAVAILABLE = "Service unavailable";
    /**
     * Constant message to indicate that the peer get a not implemented feature.
     */
    public static final String ERR_NOT_IMPLEMENTED = "Not Implemented";
    /**
     * Constant message to indicate that the service is (currently) unavailable
     * because of authentication problems, e.g. a wrong password.
     */
    public static final String ERR_LOGIN_REQUIRED = "log-in required";
    /**
     * The namespace of the authorization header.
     *
     * @see #AUTHORIZATION
     */
    private static final String ANOMIC_HEADER = "http://http.anomic.de/header";
    /**
     * The name of the authorization header.
     *
     * @see #ANOMIC_HEADER
     */
    private static final String AUTHORIZATION = "Authorization";
    private static final String PROTOCOL_HTTP = "http://";
    private static final String PROTOCOL_HTTPS = "https://";
    private static final String SOAP_PATH = "/soap";
    private static final String ADMIN_PATH = "/admin";
    private static final String BLACKLIST_PATH = "/blacklist";
    private static final String BOOKMARKS_PATH = "/bookmarks";
    private static final String CRAWL_PATH = "/crawl";
    private static final String MESSAGES_PATH = "/messages";
    private static final String SEARCH_PATH = "/search";
    private static final String SHARE_PATH = "/share";
    private static final String STATUS_PATH = "/status";
    /**
     * The default user. Used if not specified anything else.
     */
    public static final String DEFAULT_USER = "admin";

    // connection
    /**
     * The name of the host.
     *
     * @see #getHost
     */
    private String host = null;
    /**
     * The port of the connection.
     *
     * @see #getPort
     */
    private int port = 8080;
    /**
     * The username in login-process.
     *
     * @see #getUser
     */
    private String user = null;
    /**
     * The MD5 encoded password in login-process.
     *
     * @see #getPasswordMD5Hex
     */
    private String pwdEnc = null;
    /**
     * The protocol, host, port and soap path as single String.
     *
     * @see #connect(String, int, String, String)
     */
    private String pHost = null;
    /**
     * The service-class for the peer's administration.
     *
     * @see #getAdmin
     */
    private AdminService admin = null;
    /**
     * The service-class for the black-list.
     *
     * @see #getBlacklist
     */
    private BlacklistService blacklist = null;
    /**
     * Service-class for the privat URL-bookmarks.
     *
     * @see #getBookmarks
     */
    private BookmarkService bookmark = null;
    /**
     * The service-class for the crawling functions.
     *
     * @see #getCrawl
     */
    private CrawlService crawl = null;
    /**
     * The service-class for administration of the message system.
     *
     * @see #getMessages
     */
    private MessageService message = null;
    /**
     * The service-class for the search.
     *
     * @see #getSearch
     */
    private SearchService search = null;
    /**
     * The service-class for the local-files.
     *
     * @see #getShare
     */
    private ShareService share = null;
    /**
     * The service-class for the peer's status.
     *
     * @see #getStatus
     */
    private StatusService status = null;
    /**
     * null until the first getName call, which reads it from the network document.
     */
    private String name;
    /**
     * The list for the blacklist's contents.
     *
     * @see #getBlacklistsList
     */
    private List<Element> blist = null;
    /**
     * The Document containing the network status of the peer.
     */
    private Document network = null;
    /**
     * The status of the index distribution.
     *
     * @see #isIndexDistributionEnabled()
     */
    private boolean indexDistributionEnabled = false;
    /**
     * The status of the index distribution while crawling.
     *
     * @see #isIndexDistributionEnabledWhileCrawling()
     */
    private boolean indexDistributionWhileCrawling = false;
    /**
     * The status of the index receive.
     *
     * @see #isIndexReceiveEnabled
     */
    private boolean indexReceiveEnabled = false;
    /**
     * The status of blocking blacklisted entries on index receive.
     *
     * @see #isIndexReceiveBlockBlacklistEnabled
     */
    private boolean indexReceiveBlockBlacklist = false;
    /**
     * the sequence-number of the last log-entry retrieved from the peer
     */
    private long fromLogSequence = 0;
    /**
     * the hash of the own peer
     */
    private String peerHash = null;
    /**
     * The status of using the own user header table
     */
    private boolean useUserHeaderTable = false;
    /**
     * Header-table, necessary for chunked-connections
     */
    protected final static Hashtable<String, String> userHeaderTable = new Hashtable<String, String>();

    static {
        // fill user-header-table
        userHeaderTable.put(HTTPConstants.HEADER_TRANSFER_ENCODING, HTTPConstants.HEADER_TRANSFER_ENCODING_CHUNKED);
    }
    /**
     * Updating the screen with informations from the peer
     *
     * @see #setUpdateProperties(PanelPlugin, int)
     *
     */
    private UpdateThread updateThread = null;
    /**
     * The configuration-properties of the peer.
     */
    private final Config cfg;
    /**
     * Status, if the peer is connected to a remote peer.
     *
     * @see #isConnected
     */
    private boolean connected = false;
    /**
     * The maximum available memory of the peer.
     *
     * @see #getMemoryMax()
     * @see #fetchInitialValues()
     */
    private long memoryMax = 0;
    /**
     * The current blacklist engine the peer is running with.
     *
     * @see #getBlacklistEngine()
     */
    private String blacklistEngine = BLACKLIST_ENGINE_YACY;
    /**
     * The subversion-revision number, that the peer is running.
     *
     * @see #getSVNVersion()
     */
    private int svnRevision = 0;
    private String version = null;
    /**
     * All blacklist types out of the current blacklist engine.
     *
     * @see #getBlacklistTypes
     */
    private String[] blacklistTypes = null;
    /**
     * The EventListenerList for all Listeners attached to this peer.
     */
    private final EventListenerList peerEventListeners = new EventListenerList();

    /**
     * Creates an empty Peer object for set to use in two steps (first empty
     * initialisation, secondly setting the values). <br />
     * <b>WARNING:</b> After initialisation this object is NOT USABLE except you
     * set the following information:
     * <ul>
     * <li>Host</li>
     * <li>User</li>
     * <li>Password</li>
     * </ul>
     * To do this, use {@link #connect} method.
     *
     * @param cfg
     *            the settings from the config-file(s)
     */
    public Peer(Config cfg) {
        // The chunked-transfer setting is read once here; later changes in cfg are ignored.
        this.cfg = cfg;
        this.useUserHeaderTable = cfg.useChunkedTransfer;
    }

    /**
     * Setup the connection to a peer with the given
     * {@link #host},{@link #port},{@link #user},{@link #pwdEnc}. Does nothing
     * if this peer is already connected.
     *
     * @param host
     *            the host name
     * @param port
     *            the port number
     * @param user
     *            the user name
     * @param passwordMD5Hex
     *            the encrypted (MD5 hex) password
     * @throws RemoteException
     * @throws PLoginWrongEx
     * @throws PSVNRevisionTooLowEx
     * @throws PConnectionRefusedEx
     * @throws PServiceUnavailableEx
     * @throws PConnectionResetEx
     */
    public void connect(String host, int port, String user, String passwordMD5Hex) throws RemoteException, PLoginWrongEx,
            PSVNRevisionTooLowEx, PConnectionRefusedEx, PServiceUnavailableEx, PConnectionResetEx {
        // A connected peer ignores new connection data. Host, port, user and password are stored
        // before fetchInitialValues runs, so they keep the new values even when that call throws.
        if (connected) {
            return;
        }
        // remember connection data
        this.host = host;
        this.port = port;
        this.user = user;
        this.pwdEnc = passwordMD5Hex;

        // build host string from protocol, host name, port and soap path
        pHost = new StringBuffer(20)
                .append((cfg.useHTTPS) ? PROTOCOL_HTTPS : PROTOCOL_HTTP)
                .append(host)
                .append(':')
                .append(Integer.toString(port))
                .append(SOAP_PATH)
                .toString();

        // Must follow the pHost assignment, because the service stubs are built from pHost on
        // first use.
        fetchInitialValues();
    }

    /**
     * Creates the peer with the given {@link #host},{@link #port},{@link #user}
     * and {@link #pwdEnc} and connects to it.
     *
     * @param host
     *            the host name
     * @param port
     *            the port number
     * @param user
     *            the user name
     * @param passwordMD5Hex
     *            the encrypted (MD5 hex) password
     * @param cfg
     * @throws RemoteException
     * @throws PLoginWrongEx
     * @throws PSVNRevisionTooLowEx
     * @throws PConnectionRefusedEx
     * @throws PServiceUnavailableEx
     * @throws PConnectionResetEx
     */
    public Peer(String host, int port, String user, String passwordMD5Hex, Config cfg) throws RemoteException,
            PLoginWrongEx, PSVNRevisionTooLowEx, PConnectionRefusedEx, PServiceUnavailableEx, PConnectionResetEx {
        this.cfg = cfg;
        this.useUserHeaderTable = cfg.useChunkedTransfer;
        connect(host, port, user, passwordMD5Hex);
    }

    /**
     * Fetches several informations out of the peer during the startup and
     * checks its SVN-revision.
     *
     * @throws RemoteException
     * @throws PLoginWrongEx
     * @throws PSVNRevisionTooLowEx
     * @throws PConnectionRefusedEx
     * @throws PServiceUnavailableEx
     * @throws PConnectionResetEx
     */
    private void fetchInitialValues() throws RemoteException, PLoginWrongEx, PSVNRevisionTooLowEx,
            PConnectionRefusedEx, PServiceUnavailableEx, PConnectionResetEx {

        // The first update runs in the calling thread through doSingleRun, not start(), so the
        // network document is filled before getName reads it below. Errors are not thrown by
        // doSingleRun; they are kept in the thread object. This thread is new, so its stored
        // exception belongs to this run only.
        this.updateThread = new UpdateThread();
        updateThread.doSingleRun();
        if (updateThread.getException() != null) {
            // Step 0 - catch simple exception, which indicate that YBR has failed
            if (updateThread.getException().getMessage().contains(ERR_CONNECTION_REFUSED)) {
                throw new PConnectionRefusedEx();
            } else if (updateThread.getException().getMessage().contains(ERR_CONNECTION_RESET)) {
                throw new PConnectionResetEx();
            } else if (updateThread.getException().getMessage().indexOf(ERR_SERVICE_UNAVAILABLE) > -1
                    || updateThread.getException().getMessage().indexOf(ERR_NOT_IMPLEMENTED) > -1) {
                throw new PServiceUnavailableEx();
            } else {
                throw updateThread.getException();
            }
        }
        // Step 1 - get initial values
        name = this.getName();
        // get peer hash, SVNRevision and blacklist types
        try {
            peerHash = getStatus().getPeerHash();
            svnRevision = Integer.valueOf(getAdmin().getConfigProperty("svnRevision"));
            blacklistTypes = getBlacklist().getBlacklistTypes();
            // Step 2 - get memoryMax
            memoryMax = Long.valueOf(
                    new DOMBuilder().build(getStatus().getStatus())
                    .getRootElement().getChild("memory").getChildText("max"));
            // Step 2.1 - get index transfer properties
            Element t = new DOMBuilder().build(getAdmin().getTransferProperties()).getRootElement();
            indexDistributionEnabled = Boolean.parseBoolean(t.getChildText("allowDistributeIndex"));
            indexDistributionWhileCrawling = Boolean.parseBoolean(t.getChildText("allowDistributeIndexWhileCrawling"));
            indexReceiveEnabled = Boolean.parseBoolean(t.getChildText("allowReceiveIndex"));
            indexReceiveBlockBlacklist = Boolean.parseBoolean(t.getChildText("indexReceiveBlockBlacklist"));
            // finally - get version
            String vs = getAdmin().getConfigProperty("vString");
            // Keeps the text before the '/' and also drops the character just before it. For "X
            // /Y" this gives "X". A value without '/' makes substring throw
            // StringIndexOutOfBoundsException, which this catch does not handle.
            version = vs.substring(0, (vs.indexOf('/') - 1));

        } catch (RemoteException e) {
            // a required log-in means the password is wrong
            if (e.getMessage().equals(ERR_LOGIN_REQUIRED)) {
                throw new PLoginWrongEx(this.pwdEnc);
            }
            cfg.log(e);
            throw e;
        }
        // Step 3 - check SVN against the minimum required revision
        if (svnRevision < Config.neededSVNRevision) {
            String message = String.format(WAR_SVN_TOO_LOW, this, svnRevision, Config.neededSVNRevision);
            cfg.log(message);
            if (cfg.noVersionCheck) {
                cfg.log(INFO_SVN_TOO_LOW_OVERRIDDEN);
            } else {
                throw new PSVNRevisionTooLowEx(svnRevision, Config.neededSVNRevision);
            }
        }
        // connected is set only after every check has passed, and listeners are told after the
        // flag is true.
        this.connected = true;
        this.cfg.log.setNetworkIdle();
        this.firePeerEvent(new PeerConnectionEstablishedEvent());
    }

    /**
     * Defines the {@link PanelPlugin} that is updated with the new Informations
     * from the peer.
     *
     * @param active
     *            the {@link PanelPlugin} that is activly displayed and should be
     *            updated.
     * @param newUpdate
     *            the delay (ms) between two updates
     */
    public void setUpdateProperties(PanelPlugin active, int newUpdate) {
        // A new thread is made only when none exists or the old one reports interrupted or has
        // ended, and only for a positive delay. A non-positive delay neither starts nor wakes the
        // thread. A running loop reads the new delay after its current timed wait and from then on
        // waits until notified.
        if (((this.updateThread == null) || (this.updateThread.isInterrupted())
                || (this.updateThread.getState() == Thread.State.TERMINATED)) && newUpdate > 0) {
            this.updateThread = new UpdateThread();
        }
        Object[] old = {this.updateThread.getActivePlugin(), this.updateThread.getDelay()};
        this.updateThread.setActivePlugin(active);
        this.updateThread.setDelay(newUpdate);
        firePeerEvent(new PeerSettingChangedEvent(SC_UPDATE_PROPERTIES, old, new Object[]{active, newUpdate}));
        if (newUpdate > 0) {
            // Holding the thread's monitor is required for notify(). Because run() is synchronized
            // and releases the monitor only inside wait(), this block blocks until any update in
            // progress finishes. The notify then ends the current wait early, so the new plugin
            // and delay take effect on the next pass.
            synchronized (this.updateThread) {
                if (this.updateThread.isAlive()) {
                    this.updateThread.notify();
                } else {
                    this.updateThread.start();
                }
            }
        }
    }

    /**
     * Prints the user, the hostname and the port to the string.
     */
    @Override
    public String toString() {
        return user + '@' + host + ':' + port;
    }

    // used event-listeners //
    // ------------------- //
    /*
     * peer
     */

    /**
     * Adds a {@link PeerEventListener} to this peer.
     *
     * @param listener
     *            the corresponding {@link PeerEventListener} that should be
     *            added to the peer. Listeners which are <code>null</code> are
     *            not added to the peer.
     */
    public void registerPeerEventListener(PeerEventListener listener) {
        this.peerEventListeners.add(PeerEventListener.class, listener);
    }

    /**
     * Removes a {@link PeerEventListener} from the peer.
     *
     * @param listener
     *            the PeerEventListener that should be removed from the peer
     */
    public void unregisterPeerEventListener(PeerEventListener listener) {
        this.peerEventListeners.remove(PeerEventListener.class, listener);
    }

    /**
     * Fires a {@link PeerEvent} to the listeners attached with this peer. The
     * {@link PeerEvent#getPeer()}, {@link PeerEvent#getPeerName()} and
     * {@link PeerEvent#getPeerURL()} are field with this peer.
     *
     * @param event
     *            the event (to be) fired.
     */
    public void firePeerEvent(PeerEvent event) {
        if (event.getPeer() == null) {
            event.setPeer(this);
        }
        // Peer name and URL are filled only once a network document exists, because getName may
        // read it. Fields the caller already set are never overwritten. The URL is host:port
        // without protocol.
        if (network != null) {
            if (event.getPeerName() == null) {
                event.setPeerName(getName());
            }
            if (event.getPeerURL() == null) {
                event.setPeerURL(getHost() + ':' + getPort());
            }
        }
        Object[] listeners = peerEventListeners.getListenerList();
        // EventListenerList stores pairs of (class, listener), hence the step of 2. Listeners run
        // in the caller's thread, which may be the update thread or an upload thread.
        for (int i = 0; i < listeners.length; i = i + 2) {
            if (listeners[i] == PeerEventListener.class) {
                ((PeerEventListener) listeners[i + 1]).peerEvent(event);
            }
        }
    }

    /**
     * Fires a {@link PeerInterruptableEvent} to the listeners attached with
     * this peer. The {@link PeerEvent#getPeer()}, {@link PeerEvent#getPeerName()} and
     * {@link PeerEvent#getPeerURL()} are field with this peer.
     *
     * @param event
     *            the event (to be) fired.
     * @throws PInterruptionEx
     *             if a listener interrupts the event
     */
    public void firePeerInterruptableEvent(PeerInterruptableEvent event) throws PInterruptionEx {
        if (event.getPeer() == null) {
            event.setPeer(this);
        }
        if (network != null) {
            if (event.getPeerName() == null) {
                event.setPeerName(getName());
            }
            if (event.getPeerURL() == null) {
                event.setPeerURL(getHost() + ':' + getPort());
            }
        }
        Object[] listeners = peerEventListeners.getListenerList();
        for (int i = 0; i < listeners.length; i = i + 2) {
            if (listeners[i] == PeerEventListener.class) {
                ((PeerEventListener) listeners[i + 1]).peerInterruptableEvent(event);
                // The first listener that interrupts stops delivery, and later listeners never see
                // the event.
                if (event.isInterrupted()) {
                    throw new PInterruptionEx(event);
                }
            }
        }
    }

    // Threads & XTRAs //
    // --------------- //
    /**
     * Periodically fetches the network status from the peer and updates the
     * active plugin.
     */
    private class UpdateThread extends Thread {

        /**
         * The {@link RemoteException} of the last update, <code>null</code>
         * if nothing has happened.
         *
         * @see #getException
         * @see #resetException
         */
        private RemoteException e = null;
        /**
         * The time between 2 updates, given in ms (milliseconds).
         *
         * @see #setDelay
         */
        private int delay = 0;
        /**
         * 0 means no update has run yet and is used only for the debug log.
         */
        private long lastrun = 0;
        /**
         * The plugin that is updated.
         *
         * @see #setActivePlugin
         */
        private PanelPlugin active = null;
        /**
         * Loop-clause for the updating procedure
         */
        private boolean stopped = false;

        public PanelPlugin getActivePlugin() {
            return this.active;
        }

        public int getDelay() {
            return this.delay;
        }

        public RemoteException getException() {
            return this.e;
        }

        public void resetException() {
            this.e = null;
        }

        public void setActivePlugin(PanelPlugin active) {
            this.active = active;
        }

        /**
         * Changes the delaytime (ms) between two updates.
         *
         * @param delayms
         *            the new delays time (ms) between two updates.
         */
        public void setDelay(int delayms) {
            this.delay = delayms;
        }

        public UpdateThread() {
        }

        public void doSingleRun() {
            if (lastrun != 0) {
                cfg.logDebug("Last update was " + (System.currentTimeMillis() - lastrun) + " ms ago.");
            }
            lastrun = System.currentTimeMillis();
            DOMBuilder builder = new DOMBuilder();
            cfg.log.setNetworkBusy();
            try {
                // network is replaced only on success. On failure the previous document stays,
                // which is null if no update has succeeded yet.
                network = builder.build(getStatus().network());
            } catch (RemoteException e) {
                this.e = e;
                // Refused, reset and unavailable errors set the thread's interrupt flag, which
                // makes run() return after this pass.
                if ((e.getMessage().indexOf(Peer.ERR_CONNECTION_REFUSED) > -1)
                        || (e.getMessage().indexOf(Peer.ERR_CONNECTION_RESET) > -1)
                        || (e.getMessage().indexOf(Peer.ERR_SERVICE_UNAVAILABLE) > -1)) {
                    cfg.log.setNetworkError();
                    interrupt();
                }
            } finally {
                // Always resets the indicator, even after an error.
                cfg.log.setNetworkIdle();
            }
            // The active plugin is updated and PluginUpdateEvent is fired even when the fetch
            // failed.
            if (active != null) {
                active.doUpdate();
            }
            firePeerEvent(new PluginUpdateEvent());
            if (cfg.logLevel == Config.LOG_DEBUG) {
                System.out.println(" Finished update.");
            }
        }

        /**
         * Runs the updates until stopped. Waits <code>delay</code> ms between
         * two updates, or until notified if <code>delay</code> is not positive.
         */
        @Override
        public synchronized void run() {
            // An interrupt that arrives during wait() is swallowed and clears the flag, so it only
            // causes an early update. The loop ends only when doSingleRun sets the interrupt flag
            // itself after a connection failure.
            while (!this.stopped) {
                doSingleRun();
                if (isInterrupted()) {
                    cfg.logDebug("Warning: update thread has been interrupted");
                    return;
                }
                try {
                    if (delay > 0) {
                        wait(delay);
                    } else {
                        wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }

    // properties //
    // ---------- //
    private void setConnectionAddons(Stub service, boolean setAdminPwd) {
        // The MD5 hex password travels as a SOAP header in the ANOMIC_HEADER namespace. getSearch
        // passes false and sends no password.
        if (setAdminPwd) {
            service.setHeader(ANOMIC_HEADER, AUTHORIZATION, pwdEnc);
        }
        // fall back to HTTP/1.0 unless HTTP/1.1 is configured
        if (!cfg.useHTTP11) {
            service._setProperty(
                    org.apache.axis.MessageContext.HTTP_TRANSPORT_VERSION,
                    org.apache.axis.transport.http.HTTPConstants.HEADER_PROTOCOL_V10);
        }
        // request chunked transfer encoding
        if (this.useUserHeaderTable) {
            // userHeaderTable is one static table shared by every stub of every Peer, so changing
            // it changes the headers of all of them.
            service._setProperty(
                    org.apache.axis.transport.http.HTTPConstants.REQUEST_HEADERS,
                    userHeaderTable);
        }
        if (cfg.useGZipEncoding) {
            service._setProperty(
                    "transport.http.gzipRequest",
                    Boolean.TRUE);
            service._setProperty(
                    "transport.http.acceptGzip",
                    Boolean.TRUE);
        }
        // The timeout is fixed when the stub is created; changing cfg.timeout later has no effect
        // on existing stubs.
        service.setTimeout(cfg.timeout);
    }

    /**
     * The stub is built once, on first use, from the pHost and pwdEnc current at that moment. A
     * later change to either does not reach an existing stub. On ServiceException the error is
     * logged, the field stays null, null is returned, and the next call tries again.
     */
    private AdminService getAdmin() {
        if (this.admin == null) {
            cfg.log.setNetworkBusy();
            try {
                AdminServiceServiceLocator adminLoc = new AdminServiceServiceLocator();
                adminLoc.setadminEndpointAddress(pHost + ADMIN_PATH);
                this.admin = adminLoc.getadmin();
                setConnectionAddons(((Stub) this.admin), true);
            } catch (ServiceException e) {
                cfg.log(e);
            } finally {
                cfg.log.setNetworkIdle();
            }
        }
        return this.admin;
    }

    /**
     * Getting a connection to the remote blacklist.
     *
     * @return the connection to the blacklist.
     */
    private BlacklistService getBlacklist() {
        if (this.blacklist == null) {
            cfg.log.setNetworkBusy();
            try {
                BlacklistServiceServiceLocator blacklistLoc = new BlacklistServiceServiceLocator();
                blacklistLoc.setblacklistEndpointAddress(pHost + BLACKLIST_PATH);
                this.blacklist = blacklistLoc.getblacklist();
                setConnectionAddons(((Stub) this.blacklist), true);
            } catch (ServiceException e) {
                cfg.log(e);
            } finally {
                cfg.log.setNetworkIdle();
            }
        }
        return this.blacklist;
    }

    /**
     * Getting a connection to the remote bookmark and tag functions.
     *
     * @return the connection to the bookmarks.
     */
    private BookmarkService getBookmarks() {
        if (bookmark == null) {
            try {
                cfg.log.setNetworkBusy();
                BookmarkServiceServiceLocator bookmarkLoc = new BookmarkServiceServiceLocator();
                bookmarkLoc.setbookmarksEndpointAddress(pHost + BOOKMARKS_PATH);
                this.bookmark = bookmarkLoc.getbookmarks();
                setConnectionAddons(((Stub) this.bookmark), true);
            } catch (ServiceException e) {
                cfg.log(e);
            } finally {
                cfg.log.setNetworkIdle();
            }
        }
        return this.bookmark;
    }

    /**
     * Getting a connection to the remote crawling functions.
     *
     * @return the connection to theses functions.
     */
    private CrawlService getCrawl() {
        if (crawl == null) {
            cfg.log.setNetworkBusy();
            try {
                CrawlServiceServiceLocator crawlLoc = new CrawlServiceServiceLocator();
                crawlLoc.setcrawlEndpointAddress(pHost + CRAWL_PATH);
                this.crawl = crawlLoc.getcrawl();
                setConnectionAddons(((Stub) this.crawl), true);
            } catch (ServiceException e) {
                cfg.log(e);
            } finally {
                cfg.log.setNetworkIdle();
            }
        }
        return this.crawl;
    }

    /**
     * Getting a connection to the remote messages.
     *
     * @return the connection to these functions.
     */
    private MessageService getMessages() {
        if (this.message == null) {
            cfg.log.setNetworkBusy();
            try {
                MessageServiceServiceLocator messageLoc = new MessageServiceServiceLocator();
                messageLoc.setmessagesEndpointAddress(pHost + MESSAGES_PATH);
                this.message = messageLoc.getmessages();
                setConnectionAddons(((Stub) this.message), true);
            } catch (ServiceException e) {
                cfg.log(e);
            } finally {
                cfg.log.setNetworkIdle();
            }
        }
        return this.message;
    }

    /**
     * Getting a connection to the remote searchservice for url-infos.
     *
     * @return the connection to this functions.
     */
    private SearchService getSearch() {
        if (this.search == null) {
            cfg.log.setNetworkBusy();
            try {
                SearchServiceServiceLocator searchLoc = new SearchServiceServiceLocator();
                searchLoc.setsearchEndpointAddress(pHost + SEARCH_PATH);
                this.search = searchLoc.getsearch();
                // The search service is called without the password header.
                setConnectionAddons((Stub) this.search, false);
            } catch (ServiceException e) {
                cfg.log(e);
            } finally {
                cfg.log.setNetworkIdle();
            }
        }
        return this.search;
    }

    /**
     * Getting a connection to the remote share for the local files
     *
     * @return the connection to these functions.
     */
    private ShareService getShare() {
        if (this.share == null) {
            this.share = newShare();
        }
        return this.share;
    }

    /**
     * A new connection to the remote share. Each upload thread takes one of its own: a call sends
     * all attachments added to its stub and drops them, whichever thread added them.
     *
     * @return the connection, <code>null</code> if it cannot be created
     */
    private ShareService newShare() {
        ShareService service = null;
        cfg.log.setNetworkBusy();
        try {
            ShareServiceServiceLocator shareLoc = new ShareServiceServiceLocator();
            shareLoc.setshareEndpointAddress(pHost + SHARE_PATH);
            service = shareLoc.getshare();
            setConnectionAddons(((Stub) service), true);
        } catch (ServiceException e) {
            cfg.log(e);
        } finally {
            cfg.log.setNetworkIdle();
        }
        return service;
    }

    /**
     * Getting a connection to the remote peer status.
     *
     * @return the connection to these functions.
     */
    private StatusService getStatus() {
        if (this.status == null) {
            cfg.log.setNetworkBusy();
            try {
                StatusServiceServiceLocator statusLoc = new StatusServiceServiceLocator();
                statusLoc.setstatusEndpointAddress(pHost + STATUS_PATH);
                this.status = statusLoc.getstatus();
                setConnectionAddons(((Stub) this.status), true);
            } catch (ServiceException e) {
                cfg.log(e);
            } finally {
                cfg.log.setNetworkIdle();
            }
        }
        return this.status;
    }

    /**
     * Returns the MD5 hex password, <code>null</code> if not set.
     *
     * @return the MD5 hex password
     */
    public String getPasswordMD5Hex() {
        return this.pwdEnc;
    }

    /**
     * Get the list of availible blacklists and their content
     *
     * @param refresh
     *            Getting a fresh list of available blacklists from the peer.
     * @return a list of blacklists with them items.
     * @throws RemoteException
     */
    private List<Element> getBlacklistsList(boolean refresh) throws RemoteException {
        // The blacklist list is cached. Every call that changes a blacklist clears the cache, so
        // the next read reloads it; a call with refresh true reloads it anyway.
        if (refresh || blist == null) {
            cfg.log.setNetworkBusy();
            try {
                blist = (new DOMBuilder()).build(getBlacklist().getBlacklistList()).getRootElement().getChildren();
            } finally {
                cfg.log.setNetworkIdle();
            }
        }
        return blist;
    }

    /**
     * Sends all four cached flags. Each setIndex* method changes one flag and resends the other
     * three as cached; those are refreshed only by connect, the is* getters and the public
     * setTransferProperties.
     */
    private void setTransferProperties() throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            getAdmin().setTransferProperties(
                    this.indexDistributionEnabled,
                    this.indexDistributionWhileCrawling,
                    this.indexReceiveEnabled,
                    this.indexReceiveBlockBlacklist);
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Get the attributes of the blacklist
     *
     * @param name
     *            blacklist name
     * @return a list of attributes
     * @throws RemoteException
     */
    public ArrayList<String> getBlacklistAttributes(String name) throws RemoteException {
        ArrayList<String> result = new ArrayList<String>();
        List<Element> list = null;
        cfg.log.setNetworkBusy();
        try {
            list = getBlacklistsList(false);
        } finally {
            cfg.log.setNetworkIdle();
        }
        // Only attributes whose value is the integer 1 count; values that are not integers are
        // skipped. An unknown blacklist name gives an empty list. Uses the cached list.
        for (Element e : list) {
            if (e.getAttribute("name").getValue().equals(name)) {
                for (int i = 0; i < blacklistTypes.length; i++) {
                    try {
                        if (e.getAttribute(blacklistTypes[i]).getIntValue() == 1) {
                            result.add(blacklistTypes[i]);
                        }
                    } catch (DataConversionException dce) {
                        // Just ignore the exception
                    }
                }
                return result;
            }
        }
        return result;
    }

    /**
     * gets the blacklistengine this peer is using
     *
     * @return the blacklist-engine
     */
    public String getBlacklistEngine() {
        return this.blacklistEngine;
    }

    /**
     * Get the list of availible blacklists
     *
     * @return the list
     * @throws RemoteException
     */
    public ArrayList<String> getBlacklists() throws RemoteException {
        List<Element> list = null;
        cfg.log.setNetworkBusy();
        try {
            list = getBlacklistsList(false);
        } finally {
            cfg.log.setNetworkIdle();
        }
        ArrayList<String> result = new ArrayList<String>();
        for (Element e : list) {
            result.add(e.getAttributeValue("name"));
        }
        return result;
    }

    /**
     * Get the list of availible blacklists and their content
     *
     * @param refresh
     *            Getting a fresh list of available blacklists from the peer.
     * @return a Hashmap of blacklists with the blacklistname as key and the
     *         content of each blacklist as string-array as value
     * @throws RemoteException
     */
    public HashMap<String, String[]> getBlacklistsContents(boolean refresh) throws RemoteException {
        HashMap<String, String[]> result = new HashMap<String, String[]>();
        List<Element> list = null;
        cfg.log.setNetworkBusy();
        try {
            list = getBlacklistsList(refresh);
        } finally {
            cfg.log.setNetworkIdle();
        }
        for (Element e : list) {
            String[] items = new String[e.getChildren().size()];
            int i = 0;
            for (Element c : (List<Element>) e.getChildren()) {
                items[i++] = c.getText();
            }
            result.put(e.getAttributeValue("name"), items);
        }
        return result;
    }

    /**
     * null until connect has loaded the types; the internal array is returned.
     */
    public String[] getBlacklistTypes() {
        return this.blacklistTypes;
    }

    /**
     * Returns a hashmap with the name of the tag as key and the number of
     * assignments as value
     *
     * @return the Hashmap of tags with assignnments
     * @throws RemoteException
     */
    public HashMap<String, Integer> getBookmarkTags() throws RemoteException {
        HashMap<String, Integer> result = new HashMap<String, Integer>();
        List<Element> list = null;
        cfg.log.setNetworkBusy();
        try {
            list = (new DOMBuilder()).build(getBookmarks().getBookmarkTagList()).getRootElement().getChildren();
        } finally {
            cfg.log.setNetworkIdle();
        }
        for (Element e : list) {
            result.put(
                    e.getAttributeValue("tag"),
                    Integer.parseInt(e.getAttributeValue("count")));
        }
        return result;
    }

    /**
     * Returns 1..n bookmarks with this tag
     *
     * @param tag
     * @return A list of bookmarks or an empty array if no bookmark has this tag
     * @throws RemoteException
     */
    public ArrayList<Bookmark> getBookmarksFrom(String tag) throws RemoteException {
        ArrayList<Bookmark> result = new ArrayList<Bookmark>();
        List<Element> list = null;
        cfg.log.setNetworkBusy();
        try {
            list = (new DOMBuilder()).build(getBookmarks().getBookmarkList(tag, null)).getRootElement().getChildren();
        } finally {
            cfg.log.setNetworkIdle();
        }
        for (Element e : list) {
            result.add(new Bookmark(
                    e.getAttributeValue("description"),
                    e.getAttributeValue("extended"),
                    e.getAttributeValue("href"),
                    e.getAttributeValue("hash"),
                    e.getAttributeValue("time"),
                    e.getAttributeValue("tag").split(" ")));
        }
        return result;
    }

    /**
     * Returns all bookmarks
     *
     * @return A list of bookmarks or an empty array if no bookmarks there
     * @throws RemoteException
     */
    public ArrayList<Bookmark> getBookmarksAll() throws RemoteException {
        // A null tag asks the service for bookmarks without a tag filter.
        return this.getBookmarksFrom(null);
    }

    public boolean isCrawlingPaused() throws RemoteException {
        Element r = null;
        cfg.log.setNetworkBusy();
        try {
            r = (new DOMBuilder()).build(getCrawl().getCrawlPauseResumeState()).getRootElement();
        } finally {
            cfg.log.setNetworkIdle();
        }
        // Reports paused only when all three flags are true; if any one runs, the result is false.
        return Boolean.parseBoolean(r.getChildText("localCrawl"))
                && Boolean.parseBoolean(r.getChildText("remotetriggeredcrawl"))
                && Boolean.parseBoolean(r.getChildText("globalcrawltrigger"));
    }

    /**
     * Method to getting a single config-property.
     *
     * @param name
     *            the key from the config file
     * @return the value of the key
     * @throws RemoteException
     */
    public String getConfigProperty(String name) throws RemoteException {

        String result = null;
        cfg.log.setNetworkBusy();
        try {
            result = getAdmin().getConfigProperty(name);
        } finally {
            cfg.log.setNetworkIdle();
        }
        return result;
    }

    /**
     * Returns the peer hash or <code>null</code>, if the peer is not initialised.
     *
     * @return the peer hash
     */
    public String getHash() {
        return this.peerHash;
    }

    /**
     * hostname of the peer for the connect
     */
    public String getHost() {
        return this.host;
    }

    /**
     * Getting the total links
     *
     * @return the "About"-variable "Links".
     */
    public long getLinks() {
        String value = network.getRootElement().getChild("your").getChildText("links");
        // "-" means no value and gives 0. Dots are thousands separators and are removed, so
        // "1.234.567" becomes 1234567. Needs a network document from a successful update.
        return (value.equals("-")) ? 0
                : Long.parseLong(value.replaceAll("\\.", ""));
    }

    /**
     * Getting the links from the chosen peer group.
     *
     * @param peerStatus
     *            one of PEERS_ACTIVE, PEERS_PASSIVE, PEEERS_JUNIOR, PEERS_ALL
     * @return the "To Peers"-variable "Links".
     * @throws IllegalArgumentException
     *             if peerStatus is not one of these values
     */
    public long getLinks(int peerStatus) {
        // Valid values are 0 to 3. The index into PEER_STATI must match the PEERS_* constants, so
        // a new constant needs a new array entry in the same position.
        if (peerStatus < 0 || peerStatus > PEER_STATI.length - 1) {
            throw new IllegalArgumentException("peerStatus is not of Peer.peerStatus");
        }
        String value = network.getRootElement()
                .getChild(PEER_STATI[peerStatus]).getChildText("links");
        return (value.equals("-")) ? 0
                : Long.parseLong(value.replaceAll("\\.", ""));
    }

    /**
     * Method to checking the maximum-memory the user take on the peer
     *
     * @return the current maximum-memory in MB.
     * @throws RemoteException
     */
    public int getMemoryMaxMB() throws RemoteException {
        cfg.log.setNetworkBusy();
        String value = null;
        try {
            value = getAdmin().getConfigProperty("javastart_Xmx");
        } finally {
            cfg.log.setNetworkIdle();
        }
        // Drops the first three and the last character, so "Xmx120m" gives 120.
        return Integer.valueOf(value.substring(3, value.length() - 1));
    }

    /**
     * Returns the maximum memory
     *
     * @return the maximum memory
     */
    public long getMemoryMax() {
        return this.memoryMax;
    }

    /**
     * Method to getting the memory-value total
     *
     * @return the total used memory
     * @throws RemoteException
     */
    public long getMemoryTotal() throws RemoteException {
        String value = null;
        cfg.log.setNetworkBusy();
        try {
            value = (new DOMBuilder()).build(getStatus().getStatus())
                    .getRootElement().getChild("memory").getChildText("total");
        } finally {
            cfg.log.setNetworkIdle();
        }
        return Long.valueOf(value);
    }

    /**
     * Method to getting the memory-value free
     *
     * @return the free available memory
     * @throws RemoteException
     */
    public long getMemoryFree() throws RemoteException {
        String value = null;
        cfg.log.setNetworkBusy();
        try {
            value = (new DOMBuilder()).build(getStatus().getStatus())
                    .getRootElement().getChild("memory").getChildText("free");
        } finally {
            cfg.log.setNetworkIdle();
        }
        return Long.valueOf(value);
    }

    /**
     * Method to getting a single message.
     *
     * @param messageID
     *            the id of the message
     * @return a message-object containing the data
     * @throws RemoteException
     */
    public Message getMessage(String messageID) throws RemoteException {
        Element root = null;
        cfg.log.setNetworkBusy();
        try {
            root = (new DOMBuilder()).build(getMessages().getMessage(messageID)).getRootElement();
        } finally {
            cfg.log.setNetworkIdle();
        }
        return new Message(root.getChildText("subject"),
                root.getChildText("message"),
                root.getChild("from").getAttributeValue("hash"),
                root.getChildText("from"),
                root.getChildText("to"),
                root.getChildText("date"));
    }

    /**
     * Method to get all messages.<br /> <b>Warning:</b>This method calls up to
     * <i>n</i> soap communication processes.
     *
     * @return an arraylist of all messages. If there are no messages, then an
     *         empty arraylist will be returned
     * @throws RemoteException
     *
     * @see #getMessage
     */
    public ArrayList<Message> getMessagesAll() throws RemoteException {
        ArrayList<Message> result = new ArrayList<Message>();
        String[] ids = null;
        cfg.log.setNetworkBusy();
        try {
            ids = getMessages().getMessageIDs();
        } finally {
            cfg.log.setNetworkIdle();
        }
        // Makes one remote call per message, and the first failure aborts the whole list.
        for (String id : ids) {
            result.add(this.getMessage(id));
        }
        return result;
    }

    /**
     * @return the peer name
     */
    public String getName() {
        // Cached after the first read; only setName changes it afterwards.
        if (name != null) {
            return name;
        }
        name = network.getRootElement().getChild("your").getChildText("name");
        return name;
    }

    /**
     * @param peerStatus
     *            PEERS_ACTIVE, PEERS_PASSIVE, PEEERS_JUNIOR, PEERS_ALL
     * @return the peer count of the selected group
     */
    public int getPeerCount(int peerStatus) {
        if (peerStatus < 0 || peerStatus > PEER_STATI.length - 1) {
            throw new IllegalArgumentException("peerStatus is not of Peer.peerStatus");
        }
        String value = network.getRootElement()
                .getChild(PEER_STATI[peerStatus]).getChildText("count");
        // Unlike links and words, no '-' or dot handling is done here; such text throws
        // NumberFormatException.
        return Integer.valueOf(value);
    }

    public int getOnlineStatus() {
        return Integer.valueOf(network.getRootElement().getChildText("status"));
    }

    /**
     * Getter method to read the port number of the current peer.
     *
     * @return the port number
     */
    public int getPort() {
        return this.port;
    }

    /**
     * Returns the PagesPerMinute value from the <code>network</code>-object.
     *
     * @return the PPM of the connected peer
     */
    public int getPPM() {
        String value = network.getRootElement().getChild("your").getChildText("ppm");
        return Integer.valueOf(value);
    }

    /**
     * Method to get the entries of the given queue.
     *
     * @param queueType
     *            one of QUEUE_INDEXER, QUEUE_LOADER, QUEUE_LOCAL, QUEUE_REMOTE
     * @param count
     *            How many entries are requested
     * @return the entries of the queue
     * @throws RemoteException
     */
    public ArrayList<QueueEntry> getQueue(int queueType, int count) throws RemoteException {
        Element root = null;
        cfg.log.setNetworkBusy();
        try {
            // The whole queue status is fetched and only the element named by
            // QUEUE_TYPES[queueType] is read. A queueType outside 0 to 3 throws
            // ArrayIndexOutOfBoundsException.
            root = (new DOMBuilder()).build(getStatus().getQueueStatus(0, 0, count, 0)).getRootElement().getChild(QUEUE_TYPES[queueType]);
        } finally {
            cfg.log.setNetworkIdle();
        }
        ArrayList<QueueEntry> result = new ArrayList<QueueEntry>();
        for (Element e : (List<Element>) root.getChildren("entry")) {
            result.add(new QueueEntry(
                    e.getChildText("initiator"),
                    Integer.parseInt(e.getChildText("depth")),
                    e.getChildText("modified"),
                    e.getChildText("anchor"),
                    e.getChildText("url"),
                    ((queueType == QUEUE_INDEXER) ? Long.parseLong(e.getChildText("size")) : 0),
                    e.getChildText("hash"),
                    Boolean.parseBoolean(e.getChildText("inProcess"))));
        }
        return result;
    }

    /**
     * Method to get the entries of all queues
     *
     * @param count
     *            How many entries are requested
     * @return the entries of each queue, with the queue type as key
     * @throws RemoteException
     */
    public HashMap<String, ArrayList<QueueEntry>> getQueues(int count) throws RemoteException {
        HashMap<String, ArrayList<QueueEntry>> result = new HashMap<String, ArrayList<QueueEntry>>();
        // Makes one remote call per queue type, four in all, and the map keys are the QUEUE_TYPES
        // strings.
        for (int i = 0; i < QUEUE_TYPES.length; i++) {
            result.put(QUEUE_TYPES[i], this.getQueue(i, count));
        }
        return result;
    }

    /**
     * Method to get the maximum available ram-cache
     *
     * @return the maximum available ram-cache
     * @throws RemoteException
     */
    public int getRamCacheSize() throws RemoteException {
        String value = null;
        cfg.log.setNetworkBusy();
        try {
            value = getAdmin().getConfigProperty("wordCacheMaxCount");
        } finally {
            cfg.log.setNetworkIdle();
        }
        return Integer.valueOf(value);
    }

    /**
     * Method to getting the currently used ram-cache of the peer.
     *
     * @return the ram-cache that is currently been used.
     * @throws RemoteException
     */
    public int getRamCacheNow() throws RemoteException {
        String value = null;
        cfg.log.setNetworkBusy();
        try {
            value = (new DOMBuilder()).build(getStatus().getStatus())
                    .getRootElement().getChildText("wordCacheSize");
        } finally {
            cfg.log.setNetworkIdle();
        }
        return Integer.valueOf(value);
    }

    /**
     * @return the peers release version
     */
    public String getReleaseVersion() {
        return this.version;
    }

    /**
     * Method to getting all shared files out of a given directory in the shared
     * directory.
     *
     * @param folder
     *            the directory we want to get the information about
     * @return an directory listing including all the file as entries
     * @throws RemoteException
     */
    public ArrayList<ShareElement> getShareDirList(String folder) throws RemoteException {
        ArrayList<ShareElement> result = new ArrayList<ShareElement>();
        List<Element> list = null;
        cfg.log.setNetworkBusy();
        try {
            list = (new DOMBuilder()).build(getShare().getDirList(folder)).getRootElement().getChildren();
        } finally {
            cfg.log.setNetworkIdle();
        }
        for (Element e : list) {
            try {
                if (e.getName().equals("directory")) {
                    // Elements named neither "directory" nor "file" are ignored. An entry with a
                    // non-numeric timestamp or size is dropped silently.
                    result.add(new ShareFolder(e.getChildText("name"), e.getChild("date").getAttribute("timestamp").getLongValue()));
                } else if (e.getName().equals("file")) {
                    result.add(new ShareFile(e.getChildText("name"),
                            e.getChild("date").getAttribute("timestamp").getLongValue(),
                            e.getChild("size").getAttribute("bytes").getLongValue(),
                            e.getChildText("comment"),
                            e.getChildText("yacyURL")));
                }
            } catch (DataConversionException dce) {
                // ignore exception
            }
        }
        return result;
    }

    /**
     * returns the SVN-revision of the peers release
     *
     * @return SVN-version number
     * @see #connect(String, int, String, String)
     */
    public int getSVNVersion() {
        return svnRevision;
    }

    /**
     * Returns all transfer actions happend between the time on last call and now
     *
     * @return an arraylist of transfer actions
     * @throws RemoteException
     */
    public ArrayList<TransferAction> getTransferActionsTillNow() throws RemoteException {
        ArrayList<Element> logEntries = new ArrayList<Element>();
        org.w3c.dom.Document dom = null;
        cfg.log.setNetworkBusy();
        try {
            dom = getAdmin().getServerLog(fromLogSequence);
        } finally {
            cfg.log.setNetworkIdle();
        }
        if (dom != null) {
            for (Element el : ((List<Element>) (new DOMBuilder()).build(dom).getRootElement().getChildren("record"))) {
                // Remembers the highest sequence seen, so the next call asks from there. Records
                // keep their document order, and a null document gives an empty list.
                long seq = Long.valueOf(el.getChildText("sequence"));
                if (fromLogSequence < seq) {
                    fromLogSequence = seq;
                }
                logEntries.add(el);
            }
        }
        return TransferAction.genTransferActions(logEntries);
    }

    /**
     * Returns the remote peer type
     *
     * @return the peer type as string
     */
    public String getType() {
        return network.getRootElement().getChild("your").getChildText("type");
    }

    /**
     * @return the remote peers' uptime
     */
    public String getUptime() {
        return network.getRootElement().getChild("your").getChildText("uptime");
    }

    /**
     * Loads the content of an given URL over the remote peer an returns a
     * UrlInfo object containing all informations on it
     *
     * @param url
     *            the URL to get informations on
     * @param mode
     *            of the loading
     * @return an UrlInfo object corresponding to the given url and mode, or
     *         <code>null</code> for an unknown mode
     * @throws RemoteException
     */
    public UrlInfo getUrlInfo(String url, int mode) throws RemoteException {
        Element body = null;
        cfg.log.setNetworkBusy();
        try {
            // The mode goes to the remote call before it is checked, so an unknown mode still
            // costs a request and then returns null.
            body = (new DOMBuilder()).build(getSearch().urlInfo(url, mode)).getRootElement();
        } finally {
            cfg.log.setNetworkIdle();
        }
        if (body == null) {
            return null;
        }
        Element meta = body.getChild("meta");
        body = body.getChild("body");
        switch (mode) {
            // Modes 1 and 2 carry the body as text, mode 3 carries one child element per line.
            case UrlInfo.HTML_ESCAPED:
            case UrlInfo.HTML_NORMAL:
                return new UrlInfo(meta.getChildText("url"),
                        meta.getChildText("hash"),
                        Integer.valueOf(meta.getChildText("wordcount")),
                        meta.getChildText("desc"),
                        Long.valueOf(meta.getChildText("size")),
                        meta.getChildText("mimeType"),
                        Integer.valueOf(meta.getChildText("statusCode")),
                        meta.getChildText("statusText"),
                        Integer.valueOf(body.getAttributeValue("mode")),
                        body.getText());
            case UrlInfo.SINGLE_SENTENCES:
                ArrayList<String> lines = new ArrayList<String>();
                for (Element e : (List<Element>) body.getChildren()) {
                    lines.add(e.getText());
                }
                return new UrlInfo(meta.getChildText("url"),
                        meta.getChildText("hash"),
                        Integer.valueOf(meta.getChildText("wordcount")),
                        meta.getChildText("desc"),
                        Long.valueOf(meta.getChildText("size")),
                        meta.getChildText("mimeType"),
                        Integer.valueOf(meta.getChildText("statusCode")),
                        meta.getChildText("statusText"),
                        Integer.valueOf(body.getAttributeValue("mode")),
                        lines);
            default:
                return null;
        }
    }

    /**
     * loads the content of an given URL using mode 3 (content as lines) and
     * returns a UrlInfo object containing all informations on it
     *
     * @param url
     *            the URL to get informations on
     * @return an UrlInfo Object containing all informations on given URL
     * @throws RemoteException
     */
    public UrlInfo getUrlInfo(String url) throws RemoteException {
        return this.getUrlInfo(url, UrlInfo.SINGLE_SENTENCES);
    }

    /**
     * Getter method to read the user name of the user who is currently logged.
     *
     * @return the user name
     */
    public String getUser() {
        return this.user;
    }

    /**
     * Getting the total number of words the peer stores over the network.
     *
     * @return the "About"-variable "Words".
     */
    public long getWords() {
        String value = network.getRootElement().getChild("your").getChildText("words");
        return (value.equals("-")) ? 0
                : Long.parseLong(value.replaceAll("\\.", ""));
    }

    /**
     * Getting the total number of words from a chosen group
     *
     * @param peerStatus
     *            one of PEERS_ACTIVE, PEERS_PASSIVE, PEEERS_JUNIOR, PEERS_ALL
     * @return the "ToPeers"-variable "Words".
     * @throws IllegalArgumentException
     *             if peerStatus is not one of these values
     */
    public long getWords(int peerStatus) {
        if (peerStatus < 0 || peerStatus > PEER_STATI.length - 1) {
            throw new IllegalArgumentException("peerStatus is not of Peer.peerStatus");
        }
        String value = network.getRootElement()
                .getChild(PEER_STATI[peerStatus]).getChildText("words");
        return (value.equals("-")) ? 0
                : Long.parseLong(value.replaceAll("\\.", ""));
    }

    /**
     * Method to add an entry to the given blacklist. The given blacklist has to
     * exist in the system, otherwise the caller has to accept an exception.<br />
     * This method does not replace (old) values.
     *
     * @param entry
     *            the new blacklist entry.
     * @param file
     *            the corresponding blacklist
     * @throws RemoteException
     */
    public void addToBlacklist(String entry, String file) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            getBlacklist().addBlacklistItem(file, entry);
            blist = null;
            firePeerEvent(new PeerSettingChangedEvent(String.format(SC_ADDED_BLACKLIST_ENTRY_TO, file), null, entry));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    public void addBlacklist(String name, boolean shared, String[] activateForBLTypes) throws PBlacklistExistsEx,
            RemoteException {
        // Every requested type must appear in blacklistTypes, which is loaded during connect. This
        // is checked before any remote call, and an empty array passes.
        for (int i = 0; i < activateForBLTypes.length; i++) {
            boolean found = false;
            for (int j = 0; j < blacklistTypes.length; j++) {
                if (activateForBLTypes[i].equals(blacklistTypes[j])) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new IllegalArgumentException("activateForBLTypes contains illegal blacklist type: " + activateForBLTypes[i]);
            }
        }
        try {
            cfg.log.setNetworkBusy();
            getBlacklist().createBlacklist(name, shared, activateForBLTypes);
            blist = null;
            firePeerEvent(new PeerSettingChangedEvent("Added blacklist", null, name));
        } catch (RemoteException e) {
            // A duplicate is detected only by an exact match of the fault string, including the
            // quotes around the name. Any other fault text is rethrown as is.
            if ((e instanceof AxisFault) && (((AxisFault) e).getFaultString().equals("Blacklist with name '" + name + "' already exist."))) {
                throw new PBlacklistExistsEx(name, this);
            }
            throw e;
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Method to add a bookmark to the peer
     *
     * @param title
     *            the title of the bookmark
     * @param description
     *            the description for the bookmark
     * @param url
     *            the target of the bookmark
     * @param tags
     *            the tags
     * @param isPublic
     *            indication, if the bookmark should be public
     */
    public Bookmark addBookmark(String title, String description, String url, String[] tags, boolean isPublic) throws RemoteException {
        String id = null;
        Bookmark result = null;
        cfg.log.setNetworkBusy();
        try {
            id = getBookmarks().addBookmark(url, title, description, tags, isPublic);
            // The date is the local clock at the time of the call, not a value from the peer. The
            // service takes the URL first, while Bookmark takes the title first.
            result = new Bookmark(title, description, url, id, Long.toString(System.currentTimeMillis()), tags);
            firePeerEvent(new PeerSettingChangedEvent(SC_ADDED_BOOKMARK, null, result));
        } finally {
            cfg.log.setNetworkIdle();
        }
        return result;
    }

    public Bookmark addBookmark(Bookmark bookmark, boolean isPublic) throws RemoteException {
        String id = null;
        Bookmark result = null;
        cfg.log.setNetworkBusy();
        try {
            id = getBookmarks().addBookmark(
                    bookmark.getURL(),
                    bookmark.getTitle(),
                    bookmark.getDescription(),
                    bookmark.getTags(),
                    isPublic);
            result = new Bookmark(bookmark.getTitle(), bookmark.getDescription(), bookmark.getURL(), id, Long.toString(System.currentTimeMillis()), bookmark.getTags());
            firePeerEvent(new PeerSettingChangedEvent(SC_ADDED_BOOKMARK, null, result));
        } finally {
            cfg.log.setNetworkIdle();
        }
        return result;
    }

    /**
     * Creates a new subfolder in the shareroot with the given path. Each
     * directory along the path is created.
     *
     * @param pathToDir
     *            the path to create (Example: <code>/this/is/the/directory</code>)
     */
    public void createShareDir(String pathToDir) throws RemoteException {
        String dir = "/";
        // A leading '/' is added if missing, then the path is split. "/a/b/c" gives ["", "a", "b",
        // "c"], and the loop creates "a" in "/", "b" in "/a/" and "c" in "/a/b/". An empty path
        // makes charAt(0) throw. If one step fails, directories already created remain and no
        // event is fired.
        String[] tokens = ((pathToDir.charAt(0) == '/') ? pathToDir : '/' + pathToDir).split("/");
        cfg.log.setNetworkBusy();
        try {
            for (int i = 1; i < tokens.length;) {
                this.getShare().createDirectory(dir, tokens[i]);
                dir = dir + tokens[i++] + "/";
            }
            firePeerEvent(new PeerSettingChangedEvent(SC_CREATED_SHARE_DIR, null, pathToDir));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Delete a bookmark
     *
     * @param url
     *            the url of the bookmark
     * @throws RemoteException
     */
    public void deleteBookmark(String url) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            getBookmarks().deleteBookmark(url);
            firePeerEvent(new PeerSettingChangedEvent(SC_DELETED_BOOKMARK, url, null));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Delete the given bookmark
     *
     * @param bookmark
     *            the bookmark
     * @throws RemoteException
     */
    public void deleteBookmark(Bookmark bookmark) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            getBookmarks().deleteBookmark(bookmark.getURL());
            // Unlike the URL overload, the event's old value here is the Bookmark, so listeners
            // must handle both types.
            firePeerEvent(new PeerSettingChangedEvent(SC_DELETED_BOOKMARK, bookmark, null));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Delete bookmarks.
     *
     * @param urls
     *            the urls of the bookmarks
     * @throws RemoteException
     */
    public void deleteBookmarks(String[] urls) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            getBookmarks().deleteBookmarks(urls);
            firePeerEvent(new PeerSettingChangedEvent(SC_DELETED_BOOKMARKS, urls, null));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Delete bookmarks.
     *
     * @param bookmarks
     *            the bookmark-list
     * @throws RemoteException
     */
    public void deleteBookmarks(Bookmark[] bookmarks) throws RemoteException {
        ArrayList<String> urls = new ArrayList<String>();
        for (Bookmark b : bookmarks) {
            urls.add(b.getURL());
        }
        cfg.log.setNetworkBusy();
        try {
            getBookmarks().deleteBookmarks(urls.toArray(new String[urls.size()]));
            // The event carries the Bookmark array, whereas the other overload sends the URL
            // strings.
            firePeerEvent(new PeerSettingChangedEvent(SC_DELETED_BOOKMARKS, bookmarks, null));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Deleting a message.
     *
     * @param messageID
     *            the id of the message
     * @throws RemoteException
     */
    public void deleteMessage(String messageID) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            getMessages().deleteMessage(messageID);
            firePeerEvent(new PeerSettingChangedEvent(SC_DELETED_MESSAGE, messageID, null));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Deleting several messages.
     *
     * @param messageIDs
     *            the message-ids to be deleted.
     * @throws RemoteException
     */
    public void deleteMessages(String[] messageIDs) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            getMessages().deleteMessages(messageIDs);
            firePeerEvent(new PeerSettingChangedEvent(SC_DELETED_MESSAGES, messageIDs, null));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Removes a single file from the share.
     *
     * @param pathToFile
     *            the path to the file (Example:
     *            <code>/this/is/the/file.txt</code>)
     */
    public void deleteShareFile(String pathToFile) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            // Splits at the last '/'. "/dir/sub/file.txt" gives "/dir/sub/" and "file.txt"; a path
            // without '/' gives "" and the whole string.
            getShare().delete(pathToFile.substring(0, pathToFile.lastIndexOf('/') + 1),
                    pathToFile.substring(pathToFile.lastIndexOf('/') + 1));
            firePeerEvent(new PeerSettingChangedEvent(SC_DELETED_SHARE_FILE, pathToFile, null));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Method to edit a bookmark. Values given as <code>null</code> are taken
     * from the current bookmark.
     *
     * @param bookmark
     *            the current bookmark, where the changes take place. The
     *            bookmark has to have the urlHash value.
     * @param newTitle
     *            the new title for the bookmark.
     * @param newDescription
     *            the new description for the bookmark.
     * @param newURL
     *            the new URL for the bookmark.
     * @param newTags
     *            the new tags for the bookmark.
     * @param isPublic
     *            to indicate, if the bookmark is public.
     * @return the edited bookmark
     * @throws RemoteException
     */
    public Bookmark editBookmark(Bookmark bookmark, String newTitle, String newDescription, String newURL, String[] newTags, boolean isPublic)
            throws RemoteException {

        String id = null;
        Bookmark result = null;

        // The urlHash identifies the bookmark remotely, so it is required. Null arguments keep the
        // old values, and the date is carried over from the original bookmark.
        if (bookmark == null || bookmark.getUrlHash() == null) {
            throw new IllegalArgumentException("bookmark is not a valid bookmark, urlHash is missing.");
        }
        if (newTitle == null) {
            newTitle = bookmark.getTitle();
        }
        if (newDescription == null) {
            newDescription = bookmark.getDescription();
        }
        if (newURL == null) {
            newURL = bookmark.getURL();
        }
        if (newTags == null) {
            newTags = bookmark.getTags();
        }


        cfg.log.setNetworkBusy();
        try {
            id = getBookmarks().editBookmark(bookmark.getUrlHash(), newURL, newTitle, newDescription, newTags, isPublic);
            result = new Bookmark(newTitle, newDescription, newURL, id, bookmark.getDate(), newTags);
            firePeerEvent(new PeerSettingChangedEvent(SC_EDITED_BOOKMARK, bookmark, result));
        } finally {
            cfg.log.setNetworkIdle();
        }
        return result;
    }

    /**
     * Method to edit the comment of a file in the share.
     *
     * @param pathToFile
     *            the path to the file (Example:
     *            <code>/this/is/the/file.txt</code>)
     * @param newComment
     *            the new comment
     * @param indexFile
     *            indicates, if the file should be indexed
     */
    public void editShareFileComment(String pathToFile, String newComment, boolean indexFile) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            // Same split as deleteShareFile: the folder part keeps its trailing '/' and the name
            // follows it.
            getShare().changeComment(
                    pathToFile.substring(0, pathToFile.lastIndexOf('/') + 1),
                    pathToFile.substring(pathToFile.lastIndexOf('/') + 1), newComment, indexFile);
            firePeerEvent(new PeerSettingChangedEvent(String.format(SC_EDITED_SHARE_FILE_COMMENT, pathToFile), null, newComment));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Method to check if given blacklist is shared with other peers
     *
     * @return true if blackist is shared
     * @param name
     *            of the blacklist
     * @throws RemoteException
     */
    public boolean isBlacklistShared(String name) throws RemoteException {
        for (Element e : getBlacklistsList(false)) {
            if (e.getAttribute("name").getValue().equals(name)) {
                try {
                    // A shared value of 1 means shared. A value that is not an integer, or an
                    // unknown name, gives false.
                    return (e.getAttribute("shared").getIntValue() == 1) ? true : false;
                } catch (DataConversionException dce) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Getter-Method to find out if the peer is connected to an other peer.
     *
     * @return <code>true</code>, if the peer has been initialised by calling
     *         {@link #connect(String, int, String, String)} or by using the
     *         constructor {@link #Peer(String, int, String, String, Config)}.
     *         Otherwise the method returns <code>false</code>.
     */
    public boolean isConnected() {
        return this.connected;
    }

    /**
     * returns the indexDistributionEnabled
     *
     * @throws RemoteException
     */
    public boolean isIndexDistributionEnabled() throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            indexDistributionEnabled = Boolean
                    .parseBoolean((new DOMBuilder()).build(this.getAdmin().getTransferProperties())
                    .getRootElement().getChildText("allowDistributeIndex"));
        } finally {
            cfg.log.setNetworkIdle();
        }
        return indexDistributionEnabled;
    }

    /**
     * see {@link #isIndexDistributionEnabled()}
     *
     * @throws RemoteException
     */
    public boolean isIndexDistributionEnabledWhileCrawling() throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            indexDistributionWhileCrawling = Boolean.parseBoolean((new DOMBuilder()).build(
                    this.getAdmin().getTransferProperties())
                    .getRootElement().getChildText("allowDistributeIndexWhileCrawling"));
        } finally {
            cfg.log.setNetworkIdle();
        }
        return indexDistributionWhileCrawling;
    }

    /**
     * see {@link #isIndexDistributionEnabled()}
     *
     * @throws RemoteException
     */
    public boolean isIndexReceiveEnabled() throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            indexReceiveEnabled = Boolean
                    .parseBoolean((new DOMBuilder()).build(this.getAdmin().getTransferProperties())
                    .getRootElement().getChildText("allowReceiveIndex"));
        } finally {
            cfg.log.setNetworkIdle();
        }
        return this.indexReceiveEnabled;
    }

    /**
     * see {@link #isIndexDistributionEnabled()}
     *
     * @throws RemoteException
     */
    public boolean isIndexReceiveBlockBlacklistEnabled() throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            indexReceiveBlockBlacklist = Boolean
                    .parseBoolean((new DOMBuilder()).build(this.getAdmin().getTransferProperties())
                    .getRootElement().getChildText("indexReceiveBlockBlacklist"));
        } finally {
            cfg.log.setNetworkIdle();
        }
        return this.indexReceiveBlockBlacklist;
    }

    /**
     * Method to remove an item from the given blacklist
     *
     * @param item
     *            the item to be removed
     * @param blacklistName
     *            the name of the blacklist to edit
     * @throws RemoteException
     */
    public void removeBlacklistItem(String item, String blacklistName)
            throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            getBlacklist().removeBlacklistItem(blacklistName, item);
            blist = null;
            firePeerEvent(new PeerSettingChangedEvent(String.format(SC_REMOVED_BLACKLIST_ITEM_FROM, blacklistName), item, null));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Method to remove a blacklist completely
     *
     * @param name
     *            of the blacklist
     * @throws RemoteException
     */
    public void removeBlacklist(String name) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            getBlacklist().deleteBlacklist(name);
            blist = null;
            firePeerEvent(new PeerSettingChangedEvent(SC_REMOVED_BLACKLIST, name, null));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Method to change the name of the tag.
     *
     * @param oldTagName
     *            <code>must be not null</code>
     * @param newTagName
     *            <code>must be not null</code>
     * @throws RemoteException
     */
    public void renameTag(String oldTagName, String newTagName)
            throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            getBookmarks().renameTag(oldTagName, newTagName);
            firePeerEvent(new PeerSettingChangedEvent(SC_RENAMED_BOOKMARK_TAG, oldTagName, newTagName));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * sends a message to a given peer identified by it's hash
     *
     * @param message
     *            the message to be send
     */
    public void sendMessage(Message message) throws RemoteException {
        // Unlike the String overload, the length of the recipient hash is not checked here.
        if (message.getRecipientHash() == null
                || message.getSubject() == null
                || message.getBody() == null) {
            throw new IllegalArgumentException("No argument may be null");
        }
        cfg.log.setNetworkBusy();
        try {
            getMessages().sendMessage(message.getRecipientHash(), message.getSubject(), message.getBody());
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * sends a message to a given peer identified by it's hash
     *
     * @param recipientHash
     *            the hash of the receiving peer (12 characters)
     * @param subject
     *            subject tag for the msg
     * @param message
     *            he body of the message
     */
    public void sendMessage(String recipientHash, String subject, String message)
            throws RemoteException {
        // The recipient hash must be exactly 12 characters.
        if (recipientHash == null
                || recipientHash.length() != 12
                || subject == null
                || message == null) {
            throw new IllegalArgumentException("No argument may be null");
        }
        cfg.log.setNetworkBusy();
        try {
            getMessages().sendMessage(recipientHash, subject, message);
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Used to shutdown the peer.
     *
     * @throws RemoteException
     * @throws PInterruptionEx
     */
    public void shutdownPeer() throws RemoteException, PInterruptionEx {
        // The event is fired before any remote call, so a listener that interrupts prevents the
        // shutdown.
        firePeerInterruptableEvent(new PeerShuttingDownEvent());
        cfg.log.setNetworkBusy();
        try {
            getAdmin().shutdownPeer();
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Uploads the given file or directory into the peers share in a new
     * thread.
     *
     * @param file
     *            the source file or directory to upload
     * @param workingDirPath
     *            the path in the share to store the file
     * @param comment
     *            the comment for the file
     * @param indexFile
     *            indicates, if the file should be indexed
     * @return the started upload thread
     * @throws IOException
     *             if the file does not exist or can not be read
     */
    public Thread uploadShareFile(File file, String workingDirPath, String comment, boolean indexFile) throws IOException {
        // Both checks run in the caller's thread, so a missing or unreadable file fails before any
        // thread starts.
        if (!file.exists()) {
            throw new IOException("file does not exist: " + file.getPath());
        }
        if (!file.canRead()) {
            throw new IOException("file can not be read: " + file.getPath());
        }
        uploadThread thread = new uploadThread(file, workingDirPath, comment, indexFile);
        thread.start();
        return thread;
    }

    // events and xtras //
    // --------------- //
    /**
     * Class for creating an new thread which initialize the upload of the file
     */
    private class uploadThread extends Thread {

        /**
         * The file, that should be uploaded.
         */
        private File file = null;
        /**
         * The path to the folder, where the file should be uploaded to.
         */
        private String workingDirPath = null;
        /**
         * The comment for the file uploaded.
         */
        private String comment = null;
        /**
         * Indication, that the file is to be indexed.
         */
        private boolean indexFile = false;
        /**
         * The service needed to initialise the upload, a connection of this thread's own.
         */
        private ShareService service = newShare();

        /**
         * Creates an upload-thread, with:
         * <ul>
         * <li> the corresponding file, which should be uploaded.</li>
         * <li> the place, where the file should be uploaded to + comment</li>
         * </ul>
         *
         * @param file
         *            the file that should upload
         * @param workingDirPath
         *            the path to place the file into.
         */
        public uploadThread(File file, String workingDirPath, String comment, boolean indexFile) {
            this.file = file;
            this.workingDirPath = workingDirPath;
            this.comment = comment;
            this.indexFile = indexFile;
        }

        /**
         * Uploads the file or directory and fires a
         * {@link PeerTransferFinishedEvent} afterwards.
         */
        @Override
        public void run() {
            long start = System.currentTimeMillis();
            cfg.log.setNetworkBusy();
            // Errors during the upload are logged inside the helpers and never reach this method.
            if (file.isDirectory()) {
                uploadShareFolder(file, workingDirPath, indexFile);
            } else {
                uploadShareFile(file, workingDirPath, comment, indexFile);
            }
            cfg.log.setNetworkIdle();
            // Inside this Thread subclass, getName() resolves to Thread.getName of the upload
            // thread, not Peer.getName.
            cfg.log.addEntry("Übertragung abgeschlossen für " +
                    workingDirPath + "/" + file.getName(), getName(), false);
            firePeerEvent(
                    new PeerTransferFinishedEvent(file.getPath(),
                    workingDirPath + '/' + file.getName(),
                    true, System.currentTimeMillis() - start,
                    null, indexFile));
        }

        /**
         * If the folder cannot be created, the error is logged and its contents are still sent.
         * Subfolders recurse with the path extended by this folder's name. Unreadable entries are
         * logged and skipped, and files inside a folder get an empty comment.
         */
        private void uploadShareFolder(File folder, String workingDirPath, boolean indexFiles) {
            try {
                this.service.createDirectory(workingDirPath, folder.getName());
            } catch (RemoteException e) {
                cfg.log.addEntry(
                        "Erstellung des Ordners " + folder.getName() + " fehlgeschlagen: " + e.getMessage(), null, false);
                cfg.log(e);
            }
            for (File file : folder.listFiles()) {
                if (!file.canRead()) {
                    cfg.log(new IOException("Cannot read file " + file));
                } else {
                    cfg.log.addEntry(
                            "Übertrage Datei " + folder.getName() + java.io.File.separator + file.getName(), this.getName(), true);
                    if (file.isDirectory()) {
                        uploadShareFolder(file, workingDirPath + '/' + folder.getName(), indexFiles);
                    } else {
                        uploadShareFile(file, workingDirPath + '/' + folder.getName(), "", indexFiles);
                    }
                }
            }
        }

        /**
         * Method to upload a given file as MIME attachment.
         *
         * @param workingDirPath
         */
        private void uploadShareFile(File file, String workingDirPath, String comment, boolean indexFile) {
            cfg.log.addEntry(
                    "Übertrage Datei: " + file.getName(), this.getName(), true);
            ((Stub) this.service)._setProperty("attachment_encapsulation_format",
                    "axis.attachment.style.mime");

            AttachmentPart part = new AttachmentPart();
            part.setDataHandler(new DataHandler(new FileDataSource(file)));
            part.setContentId(file.getName());
            part.setContentType("application/octet-stream");
            ((org.apache.axis.client.Stub) service).addAttachment(part);
            try {
                this.service.uploadFile(workingDirPath, indexFile, comment);
            } catch (RemoteException e) {
                cfg.log(e);
                cfg.log.addEntry(
                        "Übertragung fehlgeschlagen: " + e.getMessage(), null, false);
            }
            ((org.apache.axis.client.Stub) this.service).clearAttachments();
        }
    }

    /**
     * Method to add one rule to the given list of attributes
     *
     * @param attr
     *            the attribute to be added
     * @param name
     *            of the blacklist
     * @throws RemoteException
     */
    public void setBlacklistAttribute(String attr, String name) throws RemoteException {
        // Returns without a remote call if the attribute is already present. Otherwise the full
        // list, old entries plus the new one, is sent. The new attribute is not checked against
        // blacklistTypes.
        ArrayList<String> attributes = getBlacklistAttributes(name);
        for (String compare : attributes) {
            if (compare.equals(attr)) {
                return;
            }
        }
        attributes.add(attr);
        cfg.log.setNetworkBusy();
        try {
            getBlacklist().activateBlacklist(name, attributes.toArray(new String[attributes.size()]));
            blist = null;
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Set the attributes of the blacklist e.g. setBlacklistAttributes(new
     * String[]{"crawler", "dht"},"bl.black");
     *
     * @param attr
     *            a list of attributes
     * @param name
     *            of the blacklist
     * @throws RemoteException
     */
    public void setBlacklistAttributes(String[] attr, String name) throws RemoteException {
        // Same validation as addBlacklist, so one unknown type rejects the whole call before
        // anything is sent.
        for (int i = 0; i < attr.length; i++) {
            boolean found = false;
            for (int j = 0; j < blacklistTypes.length; j++) {
                if (attr[i].equals(blacklistTypes[j])) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new IllegalArgumentException("attr contains illegal blacklist type: " + attr[i]);
            }
        }
        cfg.log.setNetworkBusy();
        try {
            getBlacklist().activateBlacklist(name, attr);
            blist = null;
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Share or unshare the given blacklist
     *
     * @param yes
     *            true for share
     * @param name
     *            blacklist name
     * @throws RemoteException
     */
    public void setBlacklistShared(boolean yes, String name) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            // The old value is read by a separate remote call before the change.
            boolean oldValue = this.isBlacklistShared(name);
            if (yes) {
                getBlacklist().shareBlacklist(name);
            } else {
                getBlacklist().unshareBlacklist(name);
            }
            blist = null;
            // Produces "shared blacklist X " for yes and "unshared blacklist X " for no.
            firePeerEvent(new PeerSettingChangedEvent(String.format(SC_SHARING_BLACKLIST, yes ? "" : "un", name), oldValue, yes));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Pause or resume all crawling
     *
     * @param pause
     *            true to pause, false to resume
     * @throws RemoteException
     */
    public void setCrawlStateAll(boolean pause) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            // The old value comes from isCrawlingPaused, so it is true only when all three crawls
            // were paused.
            boolean oldValue = this.isCrawlingPaused();
            if (pause) {
                getCrawl().pauseCrawling();
            } else {
                getCrawl().resumeCrawling();
            }
            firePeerEvent(new PeerSettingChangedEvent(SC_QUEUE_STATES_ALL, oldValue, pause));
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * The three flags are passed through as given; unlike setCrawlStateAll, no event is fired.
     */
    public void setCrawlState(boolean localCrawl,
            boolean remoteTriggeredCrawl,
            boolean globalCrawlTrigger) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            getCrawl().pauseResumeCrawling(localCrawl, remoteTriggeredCrawl, globalCrawlTrigger);
        } finally {
            cfg.log.setNetworkIdle();
        }

    }

    /**
     * Method to activate/deactivate the index distribution
     *
     * @param enabled
     *            the new status
     * @throws RemoteException
     */
    public void setIndexDistribution(boolean enabled) throws RemoteException {
        // The field is changed before the remote call. If the call throws, the field keeps the new
        // value and no event is fired.
        boolean oldValue = this.indexDistributionEnabled;
        this.indexDistributionEnabled = enabled;
        this.setTransferProperties();
        firePeerEvent(new PeerSettingChangedEvent(SC_INDEX_DISTRIBUTION, oldValue, enabled));
    }

    /**
     * Method to activate/deactivate the index distribution while crawling
     *
     * @param enabled
     *            the new status
     * @throws RemoteException
     */
    public void setIndexDistributionWhileCrawling(boolean enabled) throws RemoteException {
        boolean oldValue = this.indexDistributionWhileCrawling;
        this.indexDistributionWhileCrawling = enabled;
        this.setTransferProperties();
        firePeerEvent(new PeerSettingChangedEvent(SC_INDEX_DISTRIBUTION_WHILE_CRAWLING, oldValue, enabled));
    }

    /**
     * Method to activate/deactivate the index receive
     *
     * @param enabled
     *            the new status
     * @throws RemoteException
     */
    public void setIndexReceive(boolean enabled) throws RemoteException {
        boolean oldValue = this.indexReceiveEnabled;
        this.indexReceiveEnabled = enabled;
        this.setTransferProperties();
        firePeerEvent(new PeerSettingChangedEvent(SC_INDEX_RECEIVE, oldValue, enabled));
    }

    /**
     * Sets whether the peer should block the blacklisted URLs or not
     *
     * @param enabled
     *            the block-blacklist state to be set
     * @throws RemoteException
     */
    public void setIndexReceiveBlockBlacklist(boolean enabled) throws RemoteException {
        boolean oldValue = this.indexReceiveBlockBlacklist;
        this.indexReceiveBlockBlacklist = enabled;
        this.setTransferProperties();
        firePeerEvent(new PeerSettingChangedEvent(SC_INDEX_RECEIVE_BLOCKED, oldValue, enabled));
    }

    /**
     * Setter for the peer name of us to change the name of the peer.
     *
     * @param name
     *            the name of the peer
     * @throws RemoteException
     */
    public void setName(String name) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            getAdmin().setPeerName(name);
            // The event is fired before the field changes, so a listener calling getName still
            // sees the old name.
            firePeerEvent(new PeerSettingChangedEvent(SC_PEER_NAME, this.name, name));
            this.name = name;
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    /**
     * Setter method to set the port number for the current peer
     * @param port
     * @throws RemoteException
     */
    public void setPort(int port) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            getAdmin().setPeerPort(port);
            // Changes the remote peer's port and this.port. pHost and the existing stubs keep the
            // old port.
            firePeerEvent(new PeerSettingChangedEvent(SC_PORT, this.port, port));
            this.port = port;
        } finally {
            cfg.log.setNetworkIdle();
        }
    }

    public void setTransferProperties( boolean indexDistributionEnabled,
            boolean indexDistributionWhileCrawling,
            boolean indexReceiveEnabled,
            boolean indexReceiveBlockBlacklist) throws RemoteException {
        cfg.log.setNetworkBusy();
        try {
            getAdmin().setTransferProperties(
                    indexDistributionEnabled,
                    indexDistributionWhileCrawling,
                    indexReceiveEnabled,
                    indexReceiveBlockBlacklist);
            // The event's old values are the cached fields, which are overwritten only after the
            // remote call and the event succeed.
            firePeerEvent(new PeerSettingChangedEvent(SC_INDEX_TRANSFER,
                    new Object[]{
                        this.indexDistributionEnabled,
                        this.indexDistributionWhileCrawling,
                        this.indexReceiveEnabled,
                        this.indexReceiveBlockBlacklist},
                    new Object[]{
                        indexDistributionEnabled,
                        indexDistributionWhileCrawling,
                        indexReceiveEnabled,
                        indexReceiveBlockBlacklist}));
            this.indexDistributionEnabled = indexDistributionEnabled;
            this.indexDistributionWhileCrawling = indexDistributionWhileCrawling;
            this.indexReceiveEnabled = indexReceiveEnabled;
            this.indexReceiveBlockBlacklist = indexReceiveBlockBlacklist;
        } finally {
            cfg.log.setNetworkIdle();
        }
    }
}
