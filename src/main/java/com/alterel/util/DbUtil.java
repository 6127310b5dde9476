package com.alterel.util;

import android.database.sqlite.SQLiteDatabase;

/**
 * Opens a data file's database for reading.
 */
public final class DbUtil {
    private DbUtil() {
    }

    public static SQLiteDatabase openDatabase(String path) {
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }
}
