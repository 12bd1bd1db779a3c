/*
 * Stand-in for the JDIC class of the same name, which no package registry serves.
 * Only the members yacy-admin calls are here.
 */
package org.jdesktop.jdic.desktop;

/**
 * Thrown when the desktop cannot carry out a request.
 */
public class DesktopException extends Exception {
    private static final long serialVersionUID = 1L;

    public DesktopException(String message) {
        super(message);
    }
}
