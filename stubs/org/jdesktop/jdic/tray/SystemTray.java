/*
 * Stand-in for the JDIC class of the same name, which no package registry serves.
 * Only the members yacy-admin calls are here. There is no real notification area: each
 * added icon is shown as a small window of its own (see TrayIcon).
 */
package org.jdesktop.jdic.tray;

/**
 * The desktop's tray, which holds the tray icons.
 */
public class SystemTray {

    private static final SystemTray defaultTray = new SystemTray();

    public static SystemTray getDefaultSystemTray() {
        return defaultTray;
    }

    public void addTrayIcon(TrayIcon icon) {
        icon.show();
    }

    public void removeTrayIcon(TrayIcon icon) {
        icon.hide();
    }
}
