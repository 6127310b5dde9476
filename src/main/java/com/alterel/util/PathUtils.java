package com.alterel.util;

import java.util.Locale;

/**
 * Paths in the form the junk lists compare them: lower case, single slashes, no trailing slash.
 */
public final class PathUtils {
    private PathUtils() {
    }

    public static String normalize(String path) {
        String p = path.toLowerCase(Locale.US).replaceAll("/+", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }
}
