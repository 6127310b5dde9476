/*
 * Opens the SQLite file for one named database at schema version 1, and creates a version table
 * and a cpu table keyed on id plus language. Instances come from a static holder keyed by name,
 * which is prepared with the application context.
 */
package com.alterel.cleancloud.core.appcpu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.base.DatabaseHolder;
import com.alterel.cleancloud.core.base.SQLiteOpenHelperHolder;

public class KAppCPUDbOpenHelper extends CleanCloudDbOpenHelper {
    public KAppCPUDbOpenHelper(Context context, String dbName) {
        super(context, dbName, 1);
        // Replaces the holder that the superclass constructor already made with an equivalent one
        // for the same name.
        this.fileHelper = new DatabaseHolder(context,
                dbName);
    }

    static SQLiteOpenHelperHolder<KAppCPUDbOpenHelper> helperCache = new SQLiteOpenHelperHolder<KAppCPUDbOpenHelper>(
            KAppCPUDbOpenHelper.class);

    public static boolean initialize(Context context) {
        // The application context is passed, so the shared holder never keeps a shorter-lived
        // component context.
        return helperCache.initialize(context.getApplicationContext());
    }

    public static KAppCPUDbOpenHelper getInstance(String dbName) {
        return helperCache.getHelper(dbName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //版本表
        db.execSQL("CREATE TABLE if not exists version (major INTEGER PRIMARY KEY," +
                " minor INTEGER, build INTEGER, subcnt INTEGER )");

         // Unlike the version table this one has no if-not-exists guard, so running onCreate on a
         // file that already has a cpu table throws.
         db.execSQL("CREATE TABLE cpu (" +
                 "_id TEXT NOT NULL, " +
                 "cpuInfo BLOB, " +
                 "cause TEXT, " +
                 "upgrade TEXT, " +
                 "replace TEXT, "+
                 "replaceTo TEXT, " +
                 "lang TEXT NOT NULL, " +
                 "time INTEGER," +
                 "langmm INTEGER, " +
                 "PRIMARY KEY (_id, lang)" +
                 ");");
        // Runs the table hook unless the helper is disabled; this class does not override
        // onCreateTables, so the hook is the base no-op.
        createIfNeeded(db);
    }
}
