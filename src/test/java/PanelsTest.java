/*
 * Connects the main window to a StandIn peer through the Verbinden dialog and drives the panel
 * plug-ins under that peer's tree node: Status with its DGramm graph, Blacklist, Bookmarks and
 * FileShare. A second Peer client from StandIn.connect seeds data and reads back the peer's state,
 * so each test checks both what a panel shows and what reached the peer. All tests share the
 * frame, the connection and StandIn's share folder set up once in start; StandIn is stopped after
 * the last test. One test paints a DGramm on its own, outside the program, into an image.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import plugins.Blacklist;
import plugins.Bookmarks;
import plugins.FileShare;
import plugins.Status;
import tools.DGramm;
import views.ExceptionBox;
import yacy.Peer;
import yacy.datatypes.Bookmark;
import yacy.datatypes.ShareFile;

/**
 * The panel plug-ins of a peer connected from the dialog; a second client checks what reached
 * the stand-in.
 */
public class PanelsTest {

    /**
     * Shared by every test and stopped in stop.
     */
    private static StandIn standIn;
    /**
     * Direct client to the same peer, used beside the program to seed and check its data.
     */
    private static Peer peer;

    @BeforeClass
    public static void start() throws Exception {
        standIn = new StandIn();
        peer = standIn.connect();
        Gui.clearSettings();
        Gui.start("-c");
        // Fills host "localhost", the StandIn port and the password into the dialog.
        Gui.connect(standIn.port, StandIn.PASSWORD);
        // The log line is the only sign of a finished connection; tests that select "standin"
        // nodes depend on it.
        Gui.waitFor("connected", () -> Gui.log().contains("Erfolgreich verbunden"));
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.stop();
    }

    @Test
    public void statusFollowsThePeer() throws Exception {
        // "standin" is the label the peer's node has in the tree.
        Gui.select("standin", "Status", "Peer Status");
        Gui.waitFind(Status.class);
        // Gui.text joins each label's text with a newline, so "Links:\n1\n" below matches a label
        // "Links:" directly followed by a label "1".
        Gui.waitFor("status", () -> Gui.text(Gui.find(Gui.frame, Status.class)).contains("Not online"));
        // The document is written into the peer's share folder and then given a comment through
        // the client, after which Status counts one link.
        Files.write(new File(standIn.share, "doc.txt").toPath(), "alpha beta gamma".getBytes());
        peer.editShareFileComment("/doc.txt", "a document", true);
        Gui.waitFor("indexed document", () -> Gui.text(Gui.find(Gui.frame, Status.class)).contains("Links:\n1\n"));
        DGramm graph = Gui.find(Gui.frame, DGramm.class);
        // At least ten samples must exist so the switch to "10 Sekunden" has something to cut
        // down.
        Gui.waitFor("ten samples", () -> graph.getValues(0).size() >= 10);
        Gui.mouse(graph, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3);
        JPopupMenu menu = Gui.popup();
        // Pressed on the event thread and waited for, so the assertion below sees the trimmed
        // values.
        Gui.edt(() -> Gui.button(menu, "10 Sekunden").doClick());
        assertTrue(graph.getValues(0).toString(), graph.getValues(0).size() <= 5);
        Gui.mouse(graph, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3);
        // The menu found after the first right-click is reused; its item is pressed again after
        // reopening it.
        Gui.edt(() -> Gui.button(menu, "Graph löschen").doClick());
        assertTrue(graph.getValues(0).size() <= 1);
    }

    @Test
    public void graphFillsBetweenItsLineAndItsBaseline() throws Exception {
        DGramm graph = new DGramm(1, 50);
        graph.setGraphFilled(true, 0);
        graph.setPreferredSize(new Dimension(50, 40));
        JWindow window = new JWindow();
        window.add(graph);
        // Packing gives the graph its preferred 50 by 40, the same size as the image it paints
        // into.
        Gui.edt(() -> window.pack());
        BufferedImage image = new BufferedImage(50, 40, BufferedImage.TYPE_INT_RGB);
        // from -10 to 10 the baseline is 0, half way up: the fill lies above it
        graph.putValues(0, values(-10, 10));
        Gui.edt(() -> graph.paint(image.getGraphics()));
        // At x 25 the line runs at the second value, 10, so y 10 of 40 lies between line and
        // baseline and is filled; y 30 lies below the baseline.
        assertEquals(Color.LIGHT_GRAY.getRGB(), image.getRGB(25, 10));
        assertTrue(Color.LIGHT_GRAY.getRGB() != image.getRGB(25, 30));
        // from 1 to 5 the baseline is 1, at the bottom
        graph.putValues(0, values(1, 5));
        Gui.edt(() -> graph.paint(image.getGraphics()));
        // With the baseline at the bottom, y 38 lies just above the last row, between baseline and
        // the line at 5, so it is filled.
        assertEquals(Color.LIGHT_GRAY.getRGB(), image.getRGB(25, 38));
        window.dispose();
    }

    /**
     * Fifty values: the first, then the second over and over.
     */
    private static ArrayList<Double> values(double first, double then) {
        ArrayList<Double> values = new ArrayList<Double>();
        values.add(first);
        while (values.size() < 50) {
            values.add(then);
        }
        return values;
    }

    @Test
    public void blacklistsAreEdited() throws Exception {
        // An empty list "untyped" exists before the panel opens, so the list box offers it to
        // switch back to later.
        peer.addBlacklist("untyped", false, new String[0]);
        Gui.select("standin", "Admin", "Blacklist");
        Blacklist panel = Gui.waitFind(Blacklist.class);
        ArrayList<JTextField> fields = Gui.all(panel, JTextField.class);
        // The name field is the last text field of the panel, the filter the first and the entry
        // the second.
        JTextField name = fields.get(fields.size() - 1);
        JTextField filter = fields.get(0);
        JTextField entry = fields.get(1);
        JComboBox<?> lists = Gui.find(panel, JComboBox.class);
        Gui.type(name, "mylist");
        Gui.click(panel, "Neu...");
        // Creating a list selects it in the list box.
        Gui.waitFor("new list", () -> "mylist".equals(lists.getSelectedItem()));
        Gui.type(name, "mylist");
        // A second list with the same name is refused with a message dialog, confirmed with OK.
        Gui.click(panel, "Neu...");
        Gui.confirm("Es existiert bereits eine Blacklist mit diesem Namen!");

        Gui.type(entry, "good.example/.*");
        Gui.click(panel, "Hinzufügen");
        // An entry with a leading "*" brings a warning; closing it by its window adds nothing, and
        // the repeat answered with option 0 adds it, giving two entries.
        Gui.type(entry, "*.bad*.example/.*");
        Gui.click(panel, "Hinzufügen");
        JDialog warning = Gui.dialog("nicht bearbeitet werden");
        Gui.edt(() -> warning.dispatchEvent(new WindowEvent(warning, WindowEvent.WINDOW_CLOSING)));
        Gui.click(panel, "Hinzufügen");
        Gui.answer("nicht bearbeitet werden", 0);
        JList<?> entries = Gui.find(panel, JList.class);
        Gui.waitFor("two entries", () -> entries.getModel().getSize() == 2);
        Gui.edt(() -> entries.setSelectedIndex(0));
        Gui.mouse(entries, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3);
        Gui.click(Gui.popup(), "Löschen");
        // The confirmation dialog has its own "Löschen" button besides the popup item.
        Gui.click(Gui.dialog("wirklich löschen?"), "Löschen");
        Gui.waitFor("entry removed", () -> entries.getModel().getSize() == 1);
        // An empty filter lists all entries: only the second one added is left, so index 0 was the
        // one removed.
        Gui.type(filter, "");
        Gui.edt(() -> Gui.button(panel, "Suchen").doClick());
        assertEquals("*.bad*.example/.*", entries.getModel().getElementAt(0));
        assertEquals(1, entries.getModel().getSize());

        // The checkboxes are set on "untyped", then switching away and back reloads it, so their
        // states show the types were kept per list.
        Gui.edt(() -> lists.setSelectedItem("untyped"));
        Gui.edt(() -> Gui.button(panel, "Crawler").doClick());
        Gui.edt(() -> Gui.button(panel, "DHT").doClick());
        Gui.edt(() -> lists.setSelectedItem("mylist"));
        Gui.edt(() -> lists.setSelectedItem("untyped"));
        assertTrue(((JCheckBox) Gui.button(panel, "Crawler")).isSelected());
        assertTrue(((JCheckBox) Gui.button(panel, "DHT")).isSelected());
        assertFalse(((JCheckBox) Gui.button(panel, "Proxy")).isSelected());

        // Deletes the selected list, "untyped"; the client then no longer lists it.
        Gui.edt(() -> Gui.button(panel, "Löschen").doClick());
        assertFalse(peer.getBlacklists().contains("untyped"));
    }

    @Test
    public void bookmarksAreEditedRightAfterAdding() throws Exception {
        Gui.select("standin", "Admin", "Bookmarks");
        Bookmarks panel = Gui.waitFind(Bookmarks.class);
        Gui.click(panel, "neues Bookmark...");
        JDialog add = Gui.dialog("Tags (kommagetrennt):");
        ArrayList<JTextField> fields = Gui.all(add, JTextField.class);
        // Fields 0, 1 and 3 of the add dialog take address, title and tags.
        Gui.type(fields.get(0), "http://localhost/page");
        Gui.type(fields.get(1), "Page");
        Gui.type(fields.get(3), "one,two");
        Gui.click(add, "Speichern");
        JList<?> list = Gui.find(panel, JList.class);
        Gui.waitFor("bookmark listed", () -> list.getModel().getSize() == 1);

        // Field 1 of the panel's own fields edits the selected bookmark's title.
        ArrayList<JTextField> edit = Gui.all(panel, JTextField.class);
        Gui.edt(() -> list.setSelectedIndex(0));
        // Two saves in a row must both reach the peer's first bookmark, checked by its title after
        // each.
        for (String title : new String[] { "Page 2", "Page 3" }) {
            Gui.type(edit.get(1), title);
            Gui.edt(() -> Gui.button(panel, "\ufffdnderungen speichern").doClick());
            assertEquals(title, peer.getBookmarksAll().get(0).getTitle());
        }
        assertArrayEquals(new String[] { "one", "two" }, peer.getBookmarksAll().get(0).getTags());

        // Added through the client, the bookmark only shows after the panel refreshes its list.
        peer.addBookmark(new Bookmark("Other", "", "http://localhost/other", "", new String[0]), true);
        Gui.edt(() -> Gui.button(panel, "Liste aktualisieren").doClick());
        assertEquals(2, list.getModel().getSize());
        // the bookmark chosen before the refresh is still the one edited
        Gui.type(edit.get(1), "Page 4");
        Gui.edt(() -> Gui.button(panel, "\ufffdnderungen speichern").doClick());
        assertEquals("Page 4", list.getModel().getElementAt(0));
        Gui.type(edit.get(1), "Page 3");
        Gui.edt(() -> Gui.button(panel, "\ufffdnderungen speichern").doClick());
        assertEquals("Page 3", list.getModel().getElementAt(0));
        Gui.edt(() -> list.setSelectedValue("Other", false));
        // Dispatched without waiting because the Delete key opens a modal confirmation that names
        // the bookmark's address.
        Gui.later(() -> list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE,
                KeyEvent.CHAR_UNDEFINED)));
        Gui.click(Gui.dialog("http://localhost/other"), "L\ufffdschen");
        Gui.waitFor("bookmark deleted", () -> list.getModel().getSize() == 1);
        assertEquals("Page 3", peer.getBookmarksAll().get(0).getTitle());

        File out = new File(System.getenv("BROWSER_OUT"));
        out.delete();
        Gui.edt(() -> list.setSelectedIndex(0));
        // A click count of 2 opens the selected bookmark, and the browser receives its address
        // followed by a newline.
        Gui.edt(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                1, 1, 2, false, MouseEvent.BUTTON1)));
        Gui.waitFor("browser", () -> out.length() > 0);
        assertEquals("http://localhost/page\n", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
    }

    @Test
    public void fileShareWorksInTypedFolders() throws Exception {
        File local = Files.createTempDirectory("local").toFile();
        // 32 files selected together, "up.txt" first, each holding the nine bytes of "upload me".
        String[] names = new String[32];
        for (int i = 0; i < names.length; i++) {
            names[i] = (i == 0) ? "up.txt" : "more" + i + ".txt";
            Files.write(new File(local, names[i]).toPath(), "upload me".getBytes());
        }
        Files.write(new File(local, "gone.txt").toPath(), "delete me".getBytes());
        // The peer gets a "docs" folder for the comment and delete steps below.
        new File(standIn.share, "docs").mkdir();
        Gui.select("standin", "Admin", "FileShare");
        FileShare panel = Gui.waitFind(FileShare.class);
        ArrayList<JComboBox> combos = Gui.all(panel, JComboBox.class);
        // The first list box picks the local folder, the second, at 618, the peer folder; each
        // tree's root shows its folder.
        Gui.edt(() -> combos.get(0).setSelectedItem(local.getPath()));
        // FileShare uploads the files selected together at once, one thread each
        TreePath[] selected = new TreePath[names.length];
        for (int i = 0; i < names.length; i++) {
            selected[i] = child(tree(panel, local.getPath()), names[i]);
        }
        Gui.edt(() -> tree(panel, local.getPath()).setSelectionPaths(selected));
        Gui.edt(() -> Gui.button(panel, "Gewählte Datei(en) zu Peer übertragen").doClick());
        // Waits until an ExceptionBox shows or no thread of class yacy.Peer$uploadThread remains;
        // then there must be no error box and all 32 files must have arrived with nine bytes.
        Gui.waitFor("uploads", () -> Gui.window(ExceptionBox.class, null) != null || Thread.getAllStackTraces()
                .keySet().stream().noneMatch(thread -> thread.getClass().getName().equals("yacy.Peer$uploadThread")));
        assertNull("error box", Gui.window(ExceptionBox.class, null));
        for (String name : names) {
            assertEquals(name, 9, new File(standIn.share, name).length());
        }
        File uploaded = new File(standIn.share, "up.txt");
        // Moved on disk into "docs" so the peer lists it under "/docs".
        Files.move(uploaded.toPath(), new File(standIn.share, "docs/up.txt").toPath());

        Gui.edt(() -> combos.get(1).setSelectedItem("/docs"));
        Gui.edt(() -> tree(panel, "/docs").setSelectionPath(child(tree(panel, "/docs"), "up.txt")));
        Gui.click(panel, "Kommentar der Datei editieren");
        JDialog comment = Gui.dialog("Neuer Kommentar");
        Gui.type(Gui.find(comment, JTextField.class), "new comment");
        Gui.click(comment, "OK");
        // Option 1 answers the index question with something other than yes.
        Gui.answer("in den Index aufgenommen", 1);
        Gui.waitFor("comment", () -> "new comment".equals(((ShareFile) peer.getShareDirList("/docs").get(0)).getComment()));
        Gui.click(panel, "Kommentar der Datei editieren");
        // Cancel must leave the comment as it was; the wait makes sure the dialog is gone before
        // checking.
        Gui.click(Gui.dialog("Neuer Kommentar"), "Cancel");
        Gui.waitFor("no comment dialog", () -> Gui.window(JDialog.class, null) == null);
        assertEquals("new comment", ((ShareFile) peer.getShareDirList("/docs").get(0)).getComment());
        // Both delete buttons carry the same tool tip; in the order Gui.all finds them, the first
        // deletes local files and the second files on the peer.
        ArrayList<JButton> deletes = new ArrayList<JButton>();
        for (JButton button : Gui.all(panel, JButton.class)) {
            if ("Gewählte Datei(en) löschen".equals(button.getToolTipText())) {
                deletes.add(button);
            }
        }
        Gui.later(() -> deletes.get(1).doClick());
        Gui.answer("wirklich löschen", 0);
        Gui.waitFor("remote delete", () -> !new File(standIn.share, "docs/up.txt").exists());

        Gui.edt(() -> tree(panel, local.getPath()).setSelectionPath(child(tree(panel, local.getPath()), "gone.txt")));
        Gui.later(() -> deletes.get(0).doClick());
        Gui.answer("wirklich löschen", 0);
        // Waits for the file to leave the disk and for the tree to drop its node.
        Gui.waitFor("local delete", () -> !new File(local, "gone.txt").exists()
                && child(tree(panel, local.getPath()), "gone.txt") == null);
        // Uploading did not remove the local file.
        assertTrue(child(tree(panel, local.getPath()), "up.txt") != null);
    }

    /**
     * The FileShare tree that shows the folder.
     */
    private static JTree tree(FileShare panel, String folder) {
        for (JTree tree : Gui.all(panel, JTree.class)) {
            // Trees are told apart by their root's label, the folder they show.
            if (folder.equals(tree.getModel().getRoot().toString())) {
                return tree;
            }
        }
        throw new AssertionError("no tree shows " + folder);
    }

    /**
     * Looks only at the root's direct children and returns null when none has the name, which lets
     * 643 see a removal.
     */
    private static TreePath child(JTree tree, String name) {
        Object root = tree.getModel().getRoot();
        for (int i = 0; i < tree.getModel().getChildCount(root); i++) {
            if (name.equals(tree.getModel().getChild(root, i).toString())) {
                return new TreePath(root).pathByAddingChild(tree.getModel().getChild(root, i));
            }
        }
        return null;
    }
}
