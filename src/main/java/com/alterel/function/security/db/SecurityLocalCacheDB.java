/*
 * Opens the SQLite file that holds the trust_list table at schema version 7, and creates that
 * table on first open or when upgrading from an older version. The getWritableDatabase override
 * recovers from an unreadable file by deleting it and reopening, and it does not throw on failure.
 */
package com.alterel.function.security.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class SecurityLocalCacheDB extends SQLiteOpenHelper {

    private Context context = null;
    private SQLiteDatabase database = null;

    public SecurityLocalCacheDB(Context context) {
        super(context, "se_local_cache.db", null, 7);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // CREATE TABLE IF NOT EXISTS keeps any existing rows, so an upgrade from any version below
        // 7 only adds the table when it is missing.
        if (i < 7) {
            createTable(sqLiteDatabase);
        }
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            try {
                database = super.getWritableDatabase();
            } catch (SQLException _e) {
                // The database file is unusable: drop it and open a fresh one
                context.deleteDatabase("se_local_cache.db");
                database = super.getWritableDatabase();
            }
        } catch (Exception e) {
        }

        // Any other failure, including one on the retry, is swallowed, so the result is the
        // previously opened database, or null on first use.
        return database;
    }

    private void createTable(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + "trust_list"
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "pkg_name TEXT," + "type INTEGER,"
            + "title TEXT," + "subtitle TEXT," + "describe TEXT," + "time LONG DEFAULT (0)" + ")");
    }
}
