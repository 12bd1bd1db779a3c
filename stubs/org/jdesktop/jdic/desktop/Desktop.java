/*
 * Stand-in for the JDIC class of the same name, which no package registry serves.
 * Only the members yacy-admin calls are here; browse hands on to java.awt.Desktop.
 */
package org.jdesktop.jdic.desktop;

import java.net.URL;

/**
 * Opens documents with the programs of the desktop.
 */
public class Desktop {

    /**
     * Shows the URL in the desktop's web browser.
     *
     * @throws DesktopException if the desktop has no browser or fails to start it
     */
    public static void browse(URL url) throws DesktopException {
        if (!java.awt.Desktop.isDesktopSupported()
                || !java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE)) {
            throw new DesktopException("The desktop cannot open a browser.");
        }
        try {
            java.awt.Desktop.getDesktop().browse(url.toURI());
        } catch (Exception e) {
            throw new DesktopException(e.toString());
        }
    }
}
