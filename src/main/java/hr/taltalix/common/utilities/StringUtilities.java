/*
 * Treats null, empty and whitespace-only strings alike as empty by trimming before the check.
 */
package hr.taltalix.common.utilities;

/**
 * Pomoćne metode za stringove.
 */
public final class StringUtilities {

    private StringUtilities() {
    }

    public static boolean isEmpty(String text) {
        return null == text || text.trim().isEmpty();
    }
}
