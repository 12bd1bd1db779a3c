import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import general.Log;

import plugins.CrawlPauseResume;
import plugins.TCrawlPauseResume;
import views.Settings;
import yacy.Peer;

/**
 * The controls of a connected peer in the main window and the tray, and the log pane.
 */
public class ConnectedWindowTest {

    private static StandIn standIn;
    private static Peer peer;

    @BeforeClass
    public static void start() throws Exception {
        standIn = new StandIn();
        peer = standIn.connect();
        Gui.clearSettings();
        Gui.start("-c");
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.stop();
    }

    private static void connect() throws Exception {
        Gui.connect(standIn.port, StandIn.PASSWORD);
        // Waits for both the tree node and a log ending in the connect message, so the connection
        // is visible in both places before the test goes on.
        Gui.waitFor("connect", () -> Gui.path("standin") != null && Gui.log().endsWith("verbunden zu standin\n"));
    }

    private static int connects() {
        return Collections.frequency(Arrays.asList(Gui.log().split("\n")), "Erfolgreich verbunden zu standin");
    }

    private static void disconnected() throws Exception {
        // Requires both that the standin node is gone and that the log ends with the disconnect
        // message.
        Gui.waitFor("disconnect", () -> Gui.path("standin") == null && Gui.log().endsWith("getrennt\n"));
    }

    @Test
    public void disconnectFromMenuToolbarAndTree() throws Exception {
        connect();
        Gui.click(Gui.frame.getJMenuBar(), "Verbindung trennen");
        disconnected();
        connect();
        Gui.click(Gui.frame.getContentPane(), "Verbindung trennen");
        disconnected();
        connect();
        Gui.select("standin");
        // A right click (BUTTON3) on the selected node opens its popup, which offers the third way
        // to disconnect.
        Gui.mouse(Gui.tree(), MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3);
        Gui.click(Gui.popup(), "Verbindung beenden");
        disconnected();
    }

    @Test
    public void disconnectingOnePeerKeepsTheOthersTrayMenu() throws Exception {
        connect();
        // Taken before the second connect. Both nodes are named standin, so one more success line
        // is the only reliable sign that the second connect has finished.
        int connects = connects();
        Gui.connect(standIn.port, StandIn.PASSWORD);
        Gui.waitFor("second peer", () -> connects() == connects + 1);
        // Iconifying the frame brings up the tray window, whose label opens the tray popup on a
        // right click.
        Gui.edt(() -> Gui.frame.dispatchEvent(new WindowEvent(Gui.frame, WindowEvent.WINDOW_ICONIFIED)));
        JWindow tray = Gui.window(JWindow.class, null);
        Gui.mouse(Gui.find(tray, JLabel.class), MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3);
        JPopupMenu menu = Gui.popup();
        // restore, a menu a peer, the separator, quit
        assertEquals(5, menu.getComponentCount());
        Gui.edt(() -> Gui.button(menu, "YaCy Admin anzeigen").doClick());
        Gui.waitFor("restore", () -> Gui.frame.isVisible() && !tray.isDisplayable());

        Object root = Gui.tree().getModel().getRoot();
        // Selects the node at index 1 under the root. Both peer nodes have the same name, so
        // selecting by path cannot pick one of them.
        Gui.edt(() -> Gui.tree().setSelectionPath(new TreePath(root).pathByAddingChild(Gui.tree().getModel().getChild(root, 1))));
        Gui.click(Gui.frame.getJMenuBar(), "Verbindung trennen");
        // The root drops from three children to two once one peer node is removed.
        Gui.waitFor("first peer gone", () -> Gui.tree().getModel().getChildCount(Gui.tree().getModel().getRoot()) == 2);
        // The popup fetched earlier is checked again. It lost one peer menu while open, going from
        // 5 components to 4.
        assertEquals(4, menu.getComponentCount());
        Gui.select("standin");
        Gui.click(Gui.frame.getJMenuBar(), "Verbindung trennen");
        disconnected();
        // With no peer left, the separator goes as well, so only restore and quit remain: 2
        // components.
        assertEquals(2, menu.getComponentCount());
        assertEquals("YaCy Admin anzeigen", Gui.button(menu, "YaCy Admin anzeigen").getText());
    }

    @Test
    public void crawlControlsFollowEachOtherInWindowAndTray() throws Exception {
        connect();
        Gui.edt(() -> Gui.frame.dispatchEvent(new WindowEvent(Gui.frame, WindowEvent.WINDOW_ICONIFIED)));
        JWindow tray = Gui.window(JWindow.class, null);
        Gui.mouse(Gui.find(tray, JLabel.class), MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3);
        JPopupMenu menu = Gui.popup();
        // The tray item and the toolbar button are separate controls for the same crawl state, so
        // each must follow a click on the other.
        TCrawlPauseResume trayItem = Gui.find(menu, TCrawlPauseResume.class);
        assertEquals("Crawlen pausieren", trayItem.getText());
        CrawlPauseResume button = Gui.find(Gui.frame, CrawlPauseResume.class);

        Gui.edt(() -> button.doClick());
        assertTrue(peer.isCrawlingPaused());
        Gui.waitFor("tray item", () -> trayItem.getText().equals("Crawlen fortsetzen"));
        Gui.edt(() -> trayItem.doClick());
        assertFalse(peer.isCrawlingPaused());
        Gui.waitFor("toolbar button", () -> button.getToolTipText().equals("Crawlen pausieren"));

        Gui.edt(() -> Gui.button(menu, "YaCy Admin anzeigen").doClick());
        Gui.waitFor("restore", () -> Gui.frame.isVisible() && !tray.isDisplayable());
        Gui.click(Gui.frame.getJMenuBar(), "Verbindung trennen");
        disconnected();
        // After disconnecting, the tray menu has no crawl item left. Gui.find gives null when
        // nothing matches.
        assertEquals(null, Gui.find(menu, TCrawlPauseResume.class));
    }

    @Test
    public void logHidesAfterDelayOrStays() throws Exception {
        Gui.select("YaCy Admin", "Einstellungen");
        Settings settings = Gui.waitFind(Settings.class);
        JList<?> log = Gui.find(Gui.frame.getContentPane(), JList.class);
        JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, log);
        // Clicks every radio button except immer, then sets the second slider to 1 and applies.
        // The log pane should then hide on its own after the next connect.
        for (JRadioButton radio : Gui.all(settings, JRadioButton.class)) {
            if (!radio.getText().equals("immer")) {
                Gui.edt(() -> radio.doClick());
            }
        }
        Gui.edt(() -> Gui.all(settings, JSlider.class).get(1).setValue(1));
        Gui.edt(() -> Gui.button(settings, "Übernehmen").doClick());
        connect();
        // The pane disappears without any user action once the connect has been logged.
        Gui.waitFor("log hidden", () -> !pane.isVisible());

        Gui.edt(() -> Gui.button(settings, "immer").doClick());
        Gui.edt(() -> Gui.button(settings, "Übernehmen").doClick());
        Gui.click(Gui.frame.getJMenuBar(), "Verbindung trennen");
        disconnected();
        // Waiting one second gives any pending hide time to happen before the test checks that
        // immer keeps the pane visible.
        Thread.sleep(1000);
        assertTrue(pane.isVisible());

        // A right click on the log list opens its popup, and Log leeren there empties the list
        // model.
        Gui.mouse(log, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3);
        Gui.click(Gui.popup(), "Log leeren");
        Gui.waitFor("log cleared", () -> log.getModel().getSize() == 0);
    }

    @Test
    public void logTakesEntriesFromSeveralThreadsAtOnce() throws Exception {
        DefaultListModel<String> entries = new DefaultListModel<String>();
        // Built directly on a new list model, so only the entries from this test are counted.
        Log log = new Log(StandIn.config(), new JPanel(), new JScrollPane(new JList<String>(entries)), entries,
                new JLabel());
        List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread[] threads = new Thread[8];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(() -> {
                for (int entry = 0; entry < 100; entry++) {
                    log.addEntry("Übertrage Datei", Thread.currentThread().getName(), true);
                }
            });
            // Exceptions thrown in worker threads do not fail the test by themselves, so the
            // handler collects them for the assertion below.
            threads[i].setUncaughtExceptionHandler((thread, e) -> errors.add(e));
            threads[i].start();
        }
        for (Thread thread : threads) {
            // All threads are joined before counting, so every addEntry call has returned.
            thread.join();
        }
        // Comparing the string form shows any collected exceptions in the failure message.
        assertEquals("[]", errors.toString());
        // 8 threads adding 100 entries each give 800, and any lower count means entries were lost
        // during concurrent adds.
        assertEquals(800, entries.getSize());
    }
}
