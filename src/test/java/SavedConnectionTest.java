/*
 * Checks the program's saved connections across one run of the GUI. A Config written before
 * start-up connects to the first server, and a connection made by hand to the second is saved and
 * offered in the connect dialog. An entry is then removed in the dialog, and the start-up choice
 * is set in the settings. Each step builds on the one before it, and progress is measured by
 * counting the German success lines in the program's log. Closing the window at the end is
 * expected to save the connections, which a freshly loaded Config then shows.
 */
import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;

import general.Config;
import views.Settings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Connections the program saved: connected at the next start, offered by the dialog, removed
 * from it, chosen for the start and saved when the window closes.
 */
public class SavedConnectionTest {

    private static StandIn first;
    private static StandIn second;

    /**
     * Settings are cleared and the Config is saved before Gui.start, so the program finds exactly
     * one connection, stored with its password hash and marked for start-up.
     */
    @BeforeClass
    public static void start() throws Exception {
        first = new StandIn();
        second = new StandIn();
        Gui.clearSettings();
        Config before = new Config("test");
        before.putConnect("localhost", first.port, "admin", StandIn.hash(StandIn.PASSWORD));
        before.connectOnStartup = key(first);
        before.save();
        Gui.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        first.stop();
        second.stop();
    }

    /**
     * This is the "user@host:port" text that the dialog's combo box shows and that the Config uses
     * as the connectOnStartup key.
     */
    private static String key(StandIn standIn) {
        return "admin@localhost:" + standIn.port;
    }

    /**
     * Counts the log lines equal to the success message and waits until there are exactly that
     * many, so each step must add exactly one connection.
     */
    private static void connected(int times) throws Exception {
        Gui.waitFor("connect " + times, () -> Collections.frequency(
                Arrays.asList(Gui.log().split("\n")), "Erfolgreich verbunden zu standin") == times);
    }

    /**
     * Opens the dialog and chooses the saved connection, after typing the password when one is
     * given.
     */
    private static JDialog choose(StandIn standIn, String typed) throws Exception {
        Gui.click(Gui.frame, "Verbinden...");
        JDialog dialog = Gui.dialog("Gespeichert:");
        // When typed is null nothing is entered, so the connection must use the saved password
        // hash.
        if (typed != null) {
            Gui.type(Gui.find(dialog, JPasswordField.class), typed);
        }
        JComboBox<?> saved = Gui.find(dialog, JComboBox.class);
        // Selection runs on the Swing event thread. The loop selects the item whose text matches,
        // and the assertion below fails if none did.
        Gui.edt(() -> {
            for (int i = 0; i < saved.getItemCount(); i++) {
                if (saved.getItemAt(i).toString().equals(key(standIn))) {
                    saved.setSelectedIndex(i);
                }
            }
        });
        assertEquals(key(standIn), saved.getSelectedItem().toString());
        return dialog;
    }

    @Test
    public void savedConnectionsAreOfferedRemovedAndKept() throws Exception {
        // The first connection is the start-up one from the saved Config.
        connected(1);
        // This connection is made by hand and is expected to be saved and then offered in the
        // dialog.
        Gui.connect(second.port, StandIn.PASSWORD);
        connected(2);
        // The second server is chosen from the saved list with no password typed.
        Gui.click(choose(second, null), "Verbinden...");
        connected(3);
        // a key that leaves the shown password as it is, such as one that moves the caret
        JDialog moved = choose(second, null);
        JPasswordField password = Gui.find(moved, JPasswordField.class);
        // Only a key release of End, carrying no character, reaches the field.
        Gui.edt(() -> password.dispatchEvent(new KeyEvent(password, KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
                0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED)));
        Gui.click(moved, "Verbinden...");
        connected(4);
        // a password typed before the saved connection was chosen
        Gui.click(choose(second, "typed"), "Verbinden...");
        connected(5);

        JDialog dialog = choose(first, null);
        JComboBox<?> saved = Gui.find(dialog, JComboBox.class);
        // The entry that does not belong to the first server is recorded before removal, because
        // the test expects the remove button to drop the selected first entry and keep this one.
        Object other = saved.getItemAt(0).toString().equals(key(first)) ? saved.getItemAt(1) : saved.getItemAt(0);
        Gui.edt(() -> Gui.button(dialog, "Eintrag entfernen").doClick());
        assertEquals(1, saved.getItemCount());
        assertEquals(other, saved.getItemAt(0));
        // Cancelling closes the dialog without making a new connection.
        Gui.click(dialog, "Abbrechen");

        Gui.select("YaCy Admin", "Einstellungen");
        JComboBox<?> autoConnect = Gui.find(Gui.waitFind(Settings.class), JComboBox.class);
        // Makes the second server the start-up connection, and clicking Übernehmen applies the
        // settings.
        Gui.edt(() -> autoConnect.setSelectedItem(key(second)));
        Gui.edt(() -> Gui.button(Gui.frame, "Übernehmen").doClick());
        // Calls each window listener's windowClosing directly, so the program's closing code runs
        // inside the test.
        Gui.edt(() -> {
            for (WindowListener listener : Gui.frame.getWindowListeners()) {
                listener.windowClosing(new WindowEvent(Gui.frame, WindowEvent.WINDOW_CLOSING));
            }
        });
        // A new Config loaded from storage shows what closing saved: the second server for
        // start-up, only its connection left, stored with the password hash.
        Config after = new Config("test");
        after.load();
        assertEquals(key(second), after.connectOnStartup);
        assertEquals(Collections.singleton(key(second)), after.connects.keySet());
        assertEquals(StandIn.hash(StandIn.PASSWORD), after.getConnect("localhost", second.port, "admin"));
    }
}
