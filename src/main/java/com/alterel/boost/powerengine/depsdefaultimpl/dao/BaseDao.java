package com.alterel.boost.powerengine.depsdefaultimpl.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alterel.utilext.ContentProviderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of the app's common database: it creates and upgrades its table, and reaches its rows
 * through the database provider at a content uri.
 */
public abstract class BaseDao {
    protected final Context context;
    protected final String tableName;

    protected BaseDao(Context context, String tableName) {
        this.context = context;
        this.tableName = tableName;
    }

    public abstract void onCreateTable(SQLiteDatabase db);

    public abstract void onUpgradeTable(SQLiteDatabase db, int oldVersion, int newVersion);

    protected abstract Object parseRow(Cursor cursor);

    /** The provider helper of the database at uri, whose tables are paths under it. */
    protected ContentProviderHelper getHelper(String uri) {
        return new ContentProviderHelper(context, Uri.parse(uri));
    }

    protected abstract List queryList(String table, String where, String... params);

    /** Every row of the cursor, read by parseRow; the caller closes the cursor. */
    protected List listFromCursor(Cursor cursor) {
        List list = new ArrayList();
        while (cursor.moveToNext()) {
            list.add(parseRow(cursor));
        }
        return list;
    }
}
