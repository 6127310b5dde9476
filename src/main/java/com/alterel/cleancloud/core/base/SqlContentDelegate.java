/*
 * Carries out ContentProvider-style query, insert, update, delete and bulk-insert calls on the
 * SQLite database a subclass supplies, mapping each URI to a table through UriTableMapper. Each
 * call returns null or 0 when no database or table name is available. Exceptions from the
 * single-statement calls are not caught and reach the caller.
 */
package com.alterel.cleancloud.core.base;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.junk.files.UriTableMapper;

public abstract class SqlContentDelegate {

    private Context context;
    /**
     * False by default, so rows go through plain inserts, which return -1 on a conflict instead of
     * replacing the existing row.
     */
    private boolean useReplace = false;

    public SqlContentDelegate(Context context) {
        this.context = context;
    }

    public void setUseReplace(boolean value) {
        useReplace = value;
    }

    public abstract SQLiteDatabase getDatabase();

    public String getTableName(Uri uri) {
        return UriTableMapper.getTableName(uri);
    }

    /**
     * Returns null for every URI. Subclasses can override it to report a type.
     */
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Grouping and having are not used. The selection and order go straight to
     * SQLiteDatabase.query.
     */
    public Cursor query(Uri uri, String[] columns,
            String selection, String[] args,
            String orderby) {

        SQLiteDatabase db = getDatabase();
        if(db == null) return null;

        Cursor cursor = null;

        String table = getTableName(uri);
        if(TextUtils.isEmpty(table)) return null;

        cursor = db.query(table, columns, selection, args, null, null, orderby);

        return cursor;
    }

    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = getDatabase();
        if(db == null) return null;

        Uri itemUri = null;

        String table = getTableName(uri);
        if(TextUtils.isEmpty(table)) return null;

        long rowid = insertRow(db, table, values);
        if(rowid > -1) {
            itemUri = ContentUris.withAppendedId(uri, rowid);
        }

        return itemUri;
    }

    private long insertRow(SQLiteDatabase db, String tableName, ContentValues values) {
        long rowid = -1;

        if(useReplace) {
            rowid = db.replace(tableName, null, values);
        } else {
            rowid = db.insert(tableName, null, values);
        }

        return rowid;
    }

    public int delete(Uri uri, String where, String[] args) {
        SQLiteDatabase db = getDatabase();
        if(db == null) return 0;

        String table = getTableName(uri);
        if(TextUtils.isEmpty(table)) return 0;

        int count = db.delete(table, where, args);

        return count;
    }

    public int update(Uri uri, ContentValues values,
            String where, String[] args) {

        SQLiteDatabase db = getDatabase();
        if(db == null) return 0;

        String table = getTableName(uri);
        if(TextUtils.isEmpty(table)) return 0;

        int count = db.update(table, values, where, args);

        return count;
    }

    /**
     * Failed rows inside the loop return -1 without throwing and are not subtracted, so the result
     * is values.length whenever the loop finishes. It stays 0 if the loop throws.
     */
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = getDatabase();
        if(db == null) return 0;

        String table = getTableName(uri);
        if(TextUtils.isEmpty(table)) return 0;

        int count = 0;

        try {
            db.beginTransaction();

            for(ContentValues value : values) {
                insertRow(db, table, value);
            }
            // all rows were written; a failure while marking the transaction still reports them
            count = values.length;

            db.setTransactionSuccessful();
        } catch(Exception e) {
            e.printStackTrace();
        } catch(Error e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
            } catch(Exception e) {
                e.printStackTrace();
            } catch(Error e) {
                e.printStackTrace();
            }
        }

        return count;
    }
}
