/*
 * Loads resource bundles by base name for the default locale and tests strings for null or zero
 * length. Unlike StringUtilities.isEmpty, whitespace counts as content here.
 */
package hr.taltalix.common.utilities;

import java.util.ResourceBundle;

/**
 * Pomoćne metode za tekst i resource bundle.
 */
public final class UtilitiesText {

    private UtilitiesText() {
    }

    public static ResourceBundle getResourceBundleForName(String name) {
        return ResourceBundle.getBundle(name);
    }

    public static boolean isNullOrEmpty(String text) {
        return null == text || text.isEmpty();
    }
}
