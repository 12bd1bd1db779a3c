/*
 * Starts the program once with "-c" after wiping its stored preferences, then checks the main
 * window without any peer: the tree's Einstellungen and About views, the wiki button that hands an
 * address to the browser, and iconifying into a tray window. All three tests drive the single
 * frame that Gui.start stores, so the tray test ends by waiting until that frame is visible again.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JWindow;

import org.junit.BeforeClass;
import org.junit.Test;

import views.Settings;

/**
 * The main window as "-c" opens it, without a peer.
 */
public class MainWindowTest {

    @BeforeClass
    public static void start() throws Exception {
        // Settings go first, so preferences saved by another test class cannot change the window
        // that opens.
        Gui.clearSettings();
        Gui.start("-c");
    }

    @Test
    public void treeToolbarAndViews() throws Exception {
        // The path starts below the hidden root, so "YaCy Admin" is the first label, and the node
        // is checked without waiting.
        assertNotNull(Gui.path("YaCy Admin", "Einstellungen"));
        assertNotNull(Gui.find(Gui.frame, plugins.CrawlPauseResume.class));
        Gui.select("YaCy Admin", "Einstellungen");
        Gui.waitFor("settings", () -> Gui.find(Gui.frame, Settings.class) != null);
        Gui.select("YaCy Admin", "About");
        // About shows exactly two text areas, authors then license; waiting on the count lets the
        // view replace the settings one before reading them by index.
        Gui.waitFor("about", () -> Gui.all(Gui.frame, JTextArea.class).size() == 2);
        String authors = Gui.all(Gui.frame, JTextArea.class).get(0).getText();
        String license = Gui.all(Gui.frame, JTextArea.class).get(1).getText();
        assertTrue(authors, authors.equals("yacy-admin maintainer <maintainer@mail.example>"));
        assertTrue(license, license.contains("GNU General Public License version 2"));
    }

    @Test
    public void wikiOpensInBrowser() throws Exception {
        // The file named by BROWSER_OUT receives what the browser is given; deleting it first
        // means a non-empty file can only come from this click.
        File out = new File(System.getenv("BROWSER_OUT"));
        out.delete();
        Gui.click(Gui.frame, "YaCy Wiki");
        Gui.waitFor("browser", () -> out.length() > 0);
        assertTrue(new String(Files.readAllBytes(out.toPath()), "UTF-8").contains("/wiki/index.php/Hauptseite"));
    }

    @Test
    public void iconifiedWindowLivesInTray() throws Exception {
        // The event is dispatched directly rather than asking the window manager to iconify; the
        // program answers by hiding the frame and showing a JWindow.
        Gui.edt(() -> Gui.frame.dispatchEvent(new WindowEvent(Gui.frame, WindowEvent.WINDOW_ICONIFIED)));
        JWindow tray = Gui.window(JWindow.class, null);
        assertNotNull(tray);
        assertFalse(Gui.frame.isVisible());
        Gui.mouse(Gui.find(tray, JLabel.class), MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
        // Restoring also disposes the tray window, which is why it must stop being displayable.
        Gui.waitFor("restore", () -> Gui.frame.isVisible() && !tray.isDisplayable());
    }
}
