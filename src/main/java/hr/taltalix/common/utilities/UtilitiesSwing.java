/*
 * Centers a window from its current size and the screen size, so size the window first. For
 * example, an 800x600 window on a 1920x1080 screen lands at (560, 240).
 */
package hr.taltalix.common.utilities;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Pomoćne metode za Swing.
 */
public final class UtilitiesSwing {

    private UtilitiesSwing() {
    }

    public static void centerOnScreen(Window window) {
        final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        window.setLocation((screen.width - window.getWidth()) / 2, (screen.height - window.getHeight()) / 2);
    }
}
