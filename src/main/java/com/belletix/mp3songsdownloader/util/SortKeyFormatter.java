/*
 * Turns a name into a one-letter label, trimming surrounding blanks first.
 */
package com.belletix.mp3songsdownloader.util;

import java.util.Locale;

/**
 * Section names for the fast-scroll popup of lists sorted by name.
 */
public class SortKeyFormatter {

    /**
     * The name's first letter upper-cased, or "" for an empty name. Leading articles are kept, as
     * the lists sort by the whole name.
     */
    public static String getSectionName(String name) {
        if (name == null || name.trim().isEmpty()) return "";
        // Trims before taking the first character, so " électro" gives "É" in the default locale.
        return name.trim().substring(0, 1).toUpperCase(Locale.getDefault());
    }
}
