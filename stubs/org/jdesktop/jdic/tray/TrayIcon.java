/*
 * Stand-in for the JDIC class of the same name, which no package registry serves.
 * Only the members yacy-admin calls are here. While it is in the tray, the icon is a small
 * window at the top right of the screen showing the icon and its caption: a left click sends
 * the listeners an ActionEvent with the command "PressAction", a right click shows the menu.
 */
package org.jdesktop.jdic.tray;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;

/**
 * An icon with a caption and a menu in the tray.
 */
public class TrayIcon {

    private final Icon icon;
    private final String caption;
    private final JPopupMenu menu;
    private final ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();
    private JWindow window = null;

    public TrayIcon(Icon icon, String caption, JPopupMenu menu) {
        this.icon = icon;
        this.caption = caption;
        this.menu = menu;
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    void show() {
        if (window != null) {
            return;
        }
        final JLabel label = new JLabel(caption, icon, JLabel.LEFT);
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    ActionEvent event = new ActionEvent(TrayIcon.this, ActionEvent.ACTION_PERFORMED, "PressAction");
                    for (ActionListener listener : new ArrayList<ActionListener>(listeners)) {
                        listener.actionPerformed(event);
                    }
                } else if (e.getButton() == MouseEvent.BUTTON3 && menu != null) {
                    menu.show(label, e.getX(), e.getY());
                }
            }
        });
        window = new JWindow();
        window.getContentPane().add(label);
        window.pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        window.setLocation(screen.width - window.getWidth(), 0);
        window.setVisible(true);
    }

    void hide() {
        if (window != null) {
            window.dispose();
            window = null;
        }
    }
}
