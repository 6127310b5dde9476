/*
 * Creates the schema for a version-1 SQLite database that keeps one value and timestamp per
 * package name, and hands out helper instances through a static holder keyed by database path.
 * onCreate builds the data and version tables before calling the base class's createIfNeeded, and
 * onCreateTables adds the index.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.base.SQLiteOpenHelperHolder;

public class KCMSimpleQueryDbOpenHelper extends CleanCloudDbOpenHelper {
    static SQLiteOpenHelperHolder<KCMSimpleQueryDbOpenHelper> holder = new SQLiteOpenHelperHolder<>(KCMSimpleQueryDbOpenHelper.class);

    public KCMSimpleQueryDbOpenHelper(Context context, String dbPath) {
        super(context, dbPath, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists " + SimpleQueryConfig.getTableName() + " (_id  INTEGER PRIMARY KEY AUTOINCREMENT, pkg TEXT, value TEXT, time LONG DEFAULT (0));");
        db.execSQL("CREATE TABLE if not exists version (major INTEGER PRIMARY KEY, minor INTEGER, build INTEGER, subcnt INTEGER )");
        createIfNeeded(db);
    }

    @Override
    protected void onCreateTables(SQLiteDatabase db) {
        // The unique index on pkg lets the table hold at most one row per package name, so
        // inserting a second row for the same pkg fails.
        db.execSQL("CREATE UNIQUE INDEX if not exists simpleQueryIndex on " + SimpleQueryConfig.getTableName() + "(pkg);");
    }

    public static boolean isOpened(Context context) {
        return holder.initialize(context.getApplicationContext());
    }

    public static KCMSimpleQueryDbOpenHelper getInstance(String path) {
        return holder.getHelper(path);
    }
}
