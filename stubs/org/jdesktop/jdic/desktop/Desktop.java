/*
 * Stand-in for the JDIC class of the same name, which no package registry serves.
 * Only the members yacy-admin calls are here; browse hands on to java.awt.Desktop, or else to the
 * desktop's configured browser, $BROWSER.
 */
package org.jdesktop.jdic.desktop;

import java.io.IOException;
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
            String browser = System.getenv("BROWSER");
            if (browser == null) {
                throw new DesktopException("The desktop cannot open a browser.");
            }
            try {
                // as the program runs $BROWSER: its words, then the URL
                Runtime.getRuntime().exec(browser + " " + url);
            } catch (IOException e) {
                throw new DesktopException(e.toString());
            }
            return;
        }
        try {
            java.awt.Desktop.getDesktop().browse(url.toURI());
        } catch (Exception e) {
            throw new DesktopException(e.toString());
        }
    }
}
