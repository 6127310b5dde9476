// Stand-in for the VPN SDK toolkit's (not served) helper that normalizes event ids.
package com.anchorfree.toolkit.utils;

import java.util.Locale;

public class AudioProtectChecker {
    public static String normalize(String eventId) {
        return eventId == null ? "" : eventId.trim().toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9_]", "_");
    }
}
