package com.alterel.boost.powerengine.depsdefaultimpl.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.provider.DatebaseProvider;
import com.alterel.utilext.ContentProviderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of the app's common database: it creates and upgrades its table, and reaches its rows
 * through the database provider.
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

    /** The provider helper of the database at uri; the common database when uri is empty. */
    protected ContentProviderHelper getHelper(String uri) {
        return new ContentProviderHelper(context,
                Uri.parse(TextUtils.isEmpty(uri) ? DatebaseProvider.commonUri : uri));
    }

    protected List queryList(String table, String where, String... params) {
        return listFromCursor(getHelper(null).query(table, null, where, params, null));
    }

    protected List listFromCursor(Cursor cursor) {
        List list = new ArrayList();
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(parseRow(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
