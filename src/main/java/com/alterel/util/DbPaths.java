package com.alterel.util;

import java.io.File;

/**
 * Where the app's own databases live.
 */
public final class DbPaths {
    private DbPaths() {
    }

    /** The user's junk ignore list (files/ignorelist.db). */
    public static String getIgnoreListDbName() {
        return new File(AppFilter.getAppContext().getFilesDir(), "ignorelist.db").getPath();
    }
}
