import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Drives the program's windows from a test: the program runs in the test's JVM as its main
 * method starts it, and the test finds, reads and presses its components.
 */
class Gui {

    static JFrame frame;

    /**
     * Starts the program with the given options, with the settings that the test saved before.
     */
    static JFrame start(String... args) throws Exception {
        // The window is found by its title and kept in frame for the other helpers; the wait
        // covers a window that shows only after main returns.
        YacyAdmin.main(args);
        waitFor("main window", () -> (frame = window(JFrame.class, "YaCy Admin")) != null);
        return frame;
    }

    static void clearSettings() throws Exception {
        // Removing the node drops every saved setting, and flush writes the removal out so that
        // the program started next reads none.
        Preferences.userRoot().node("yacy-admin").removeNode();
        Preferences.userRoot().flush();
    }

    /**
     * Runs the action on the event thread and waits for it; fails when a modal dialog blocks it.
     */
    static void edt(Runnable action) throws Exception {
        onEventThread(new FutureTask<Void>(action, null));
    }

    private static <T> T onEventThread(FutureTask<T> task) throws Exception {
        // The wait is bounded to 20 seconds, so an action that opens a modal dialog fails the test
        // with a message instead of hanging it.
        SwingUtilities.invokeLater(task);
        try {
            return task.get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // The action's own failure is rethrown as it is, so an assertion failing inside the
            // action fails the test with its own message.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        } catch (TimeoutException e) {
            throw new AssertionError("the program waits on a dialog");
        }
    }

    /**
     * Runs the action on the event thread without waiting, for actions that open modal dialogs.
     */
    static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    /**
     * Waits until the condition holds, reading it on the event thread as the program's own state.
     */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 20 seconds with a read every 50 ms, which comes to about 400 reads at
        // most.
        long end = System.currentTimeMillis() + 20000;
        while (!onEventThread(new FutureTask<Boolean>(condition))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
        // This empty task runs after any events queued while the condition became true, so those
        // events are handled before the test goes on.
        edt(() -> { });
    }

    @SuppressWarnings("unchecked")
    static <T extends Window> T window(Class<T> type, String title) {
        // getWindows also lists hidden and disposed windows, so only showing ones count; a null
        // title matches any window.
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()
                    && (title == null || title.equals(window instanceof JFrame ? ((JFrame) window).getTitle()
                            : window instanceof JDialog ? ((JDialog) window).getTitle() : null))) {
                return (T) window;
            }
        }
        return null;
    }

    /**
     * All components of the type below the container, menus included.
     */
    @SuppressWarnings("unchecked")
    static <T> ArrayList<T> all(Container container, Class<T> type) {
        ArrayList<T> found = new ArrayList<T>();
        // A JMenu keeps its items in its popup, not among its components, so they are walked
        // through getMenuComponents.
        Component[] children = (container instanceof JMenu) ? ((JMenu) container).getMenuComponents()
                : container.getComponents();
        // Menu bar items are listed first, so find and button return a menu item before a
        // component with the same text.
        if (container instanceof JFrame && ((JFrame) container).getJMenuBar() != null) {
            found.addAll(all(((JFrame) container).getJMenuBar(), type));
        }
        for (Component child : children) {
            if (type.isInstance(child)) {
                found.add((T) child);
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    static <T> T find(Container container, Class<T> type) {
        ArrayList<T> found = all(container, type);
        // This is the first match in walk order, or null if there is none.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The button or menu item with the text (or tool tip).
     */
    static AbstractButton button(Container container, String text) {
        for (AbstractButton button : all(container, AbstractButton.class)) {
            // The first match wins, by text or tool tip; a dialog passed as the container is
            // searched on its own, apart from the frame's menu.
            if (text.equals(button.getText()) || text.equals(button.getToolTipText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static void click(Container container, String text) throws Exception {
        AbstractButton button = button(container, text);
        // This uses later, not edt, because the click may open a modal dialog that would block the
        // wait.
        later(() -> button.doClick());
    }

    /**
     * The tree of peers and views, not one of a panel's.
     */
    static JTree tree() {
        for (JTree tree : all(frame.getContentPane(), JTree.class)) {
            // Only the tree whose nearest enclosing JSplitPane is the content pane's first
            // component counts; trees inside panels are skipped.
            if (SwingUtilities.getAncestorOfClass(JSplitPane.class, tree) == frame.getContentPane().getComponent(0)) {
                return tree;
            }
        }
        return null;
    }

    /**
     * The tree path with the labels below the hidden root, null if there is none.
     */
    static TreePath path(String... labels) {
        // This is null while there is no tree yet, so waitFor can poll for the path.
        if (tree() == null) {
            return null;
        }
        TreeModel model = tree().getModel();
        Object node = model.getRoot();
        TreePath path = new TreePath(node);
        for (String label : labels) {
            Object next = null;
            // When siblings share a label, the last one is taken.
            for (int i = 0; i < model.getChildCount(node); i++) {
                if (label.equals(model.getChild(node, i).toString())) {
                    next = model.getChild(node, i);
                }
            }
            if (next == null) {
                return null;
            }
            path = path.pathByAddingChild(next);
            node = next;
        }
        return path;
    }

    static void select(String... labels) throws Exception {
        // The node may appear only later, so the path is polled for, then looked up again on the
        // event thread to select it.
        waitFor("tree node " + String.join("/", labels), () -> path(labels) != null);
        edt(() -> tree().setSelectionPath(path(labels)));
    }

    /**
     * Waits for a dialog whose text contains the words, returns it.
     */
    static JDialog dialog(String words) throws Exception {
        // The one-element array holds the result, because the lambda cannot assign a local
        // variable.
        JDialog[] dialog = new JDialog[1];
        waitFor("dialog with " + words, () -> {
            for (Window window : Window.getWindows()) {
                // Dialogs are matched on the text of their option panes and labels, not on their
                // title.
                if (window instanceof JDialog && window.isShowing() && text((JDialog) window).contains(words)) {
                    dialog[0] = (JDialog) window;
                    return true;
                }
            }
            return false;
        });
        return dialog[0];
    }

    static String text(Container container) {
        StringBuilder text = new StringBuilder();
        for (JOptionPane pane : all(container, JOptionPane.class)) {
            // Option pane messages come first, then label texts, each ending in a newline; for
            // example, a label "Links:" followed by a label "1" gives "Links:\n1\n".
            text.append(pane.getMessage()).append('\n');
        }
        for (JLabel label : all(container, JLabel.class)) {
            text.append(label.getText()).append('\n');
        }
        return text.toString();
    }

    /**
     * Sets the text as typing it would, with the key event the program listens to.
     */
    static void type(JTextComponent field, String text) throws Exception {
        edt(() -> {
            // setText alone sends no key event, so the program's key listener reacts only to the
            // KEY_RELEASED sent after it, which is VK_A whatever the text is.
            field.setText(text);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_A, 'a'));
        });
    }

    /**
     * Connects from Datei > Verbinden... with the dialog filled in; the password stays as the
     * dialog has it when it is null.
     */
    static void connect(int port, String password) throws Exception {
        click(frame, "Verbinden...");
        JDialog dialog = dialog("Gespeichert:");
        ArrayList<JTextField> fields = all(dialog, JTextField.class);
        // The fields are taken by walk order: 0 is the host, 1 the port, 3 the password, and 2
        // stays as the dialog has it.
        type(fields.get(0), "localhost");
        type(fields.get(1), Integer.toString(port));
        if (password != null) {
            type(fields.get(3), password);
        }
        // This is the dialog's own button, which shares its text with the menu item.
        click(dialog, "Verbinden...");
    }

    /**
     * The panel of the type once it shows in the main window.
     */
    static <T> T waitFind(Class<T> type) throws Exception {
        // A panel can exist before it shows, so the wait needs it on screen; find is called again
        // to return it.
        waitFor(type.getSimpleName(), () -> find(frame, type) != null && ((Component) find(frame, type)).isShowing());
        return find(frame, type);
    }

    /**
     * The popup menu that shows.
     */
    static JPopupMenu popup() throws Exception {
        JPopupMenu[] menu = new JPopupMenu[1];
        waitFor("popup menu", () -> {
            for (Window window : Window.getWindows()) {
                for (JPopupMenu popup : all(window, JPopupMenu.class)) {
                    // If several popups show, the last one found is returned.
                    if (popup.isShowing()) {
                        menu[0] = popup;
                    }
                }
            }
            return menu[0] != null;
        });
        return menu[0];
    }

    /**
     * Answers the option dialog that says the words with the option's index (0 is yes).
     */
    static void answer(String words, int option) throws Exception {
        JOptionPane pane = find(dialog(words), JOptionPane.class);
        // The pane's show methods return an Integer value as the chosen index when the pane has no
        // custom options, so this works like pressing that button.
        edt(() -> pane.setValue(option));
    }

    /**
     * Presses OK in the message dialog that says the words.
     */
    static void confirm(String words) throws Exception {
        click(dialog(words), "OK");
    }

    /**
     * The entries of the log pane below the main window's panels.
     */
    static String log() {
        // The first JList in the content pane is taken as the log.
        ListModel<?> model = find(frame.getContentPane(), JList.class).getModel();
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < model.getSize(); i++) {
            log.append(model.getElementAt(i)).append('\n');
        }
        return log.toString();
    }

    static void mouse(Component component, int id, int button) throws Exception {
        // The click is at (1, 1) with a count of 1; only BUTTON3 is marked as a popup trigger, so
        // only a right click opens the program's popup menus.
        edt(() -> component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, 1, 1,
                1, button == MouseEvent.BUTTON3, button)));
    }
}
