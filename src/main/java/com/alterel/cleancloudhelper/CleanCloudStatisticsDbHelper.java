/*
 * Version-1 SQLite helper for a statistics table of residual reports, each keyed by a 32-character
 * query string with an integer type, with instances shared through a static holder.
 */
package com.alterel.cleancloudhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.base.SQLiteOpenHelperHolder;

public class CleanCloudStatisticsDbHelper extends CleanCloudDbOpenHelper {
    static SQLiteOpenHelperHolder<CleanCloudStatisticsDbHelper> holder = new SQLiteOpenHelperHolder<>(CleanCloudStatisticsDbHelper.class);

    public CleanCloudStatisticsDbHelper(Context context, String path) {
        super(context, path, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists residual_rep (_id  INTEGER PRIMARY KEY AUTOINCREMENT, querymd5 CHAR(32), type INTEGER DEFAULT 0 );");
        createIfNeeded(db);
    }

    @Override
    protected void onCreateTables(SQLiteDatabase db) {
        // The unique index keeps at most one row per querymd5 value.
        db.execSQL("CREATE UNIQUE INDEX if not exists queryindex on residual_rep(querymd5);");
    }
}
