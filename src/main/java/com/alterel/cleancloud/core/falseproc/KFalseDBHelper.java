/*
 * Manages two SQLite files, "false_cache.db" and "false_residual.db", each held as a static
 * instance built when the class loads. onCreate defines a filter table of ids per category and a
 * data_versions table of named text versions. The readers queryIdsByCategory and readVersions
 * return early when the file is missing. They open the existing database, query it, and call
 * open() in finally. An IllegalStateException is passed to handleStateError, which either rethrows
 * it or records it as a CloudResponse.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.CleanCloudApp;
import com.alterel.cleancloud.core.CleanCloudParams;
import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.net.CloudResponse;

import java.util.Arrays;
import java.util.TreeMap;

public class KFalseDBHelper extends CleanCloudDbOpenHelper {
    public KFalseDBHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, dbVersion);
        mContext = context;
        mDbName = dbName;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key (category, _id) lets one _id appear under several categories, but
        // never twice in the same category.
        StringBuilder sb1 = new StringBuilder("create table if not exists filter (");
        sb1.append("_id").append(" integer").append(", ");
        sb1.append("data_version").append(" integer, ");
        sb1.append("category").append(" integer");
        sb1.append(", primary key(category, _id)").append(");");
        db.execSQL(sb1.toString());

        StringBuilder sb2 = new StringBuilder("create table if not exists data_versions (");
        sb2.append("_id").append(" integer primary key autoincrement,");
        sb2.append("name").append(" text").append(", ");
        // Versions are stored as text and turned into ints later by parseVersion.
        sb2.append("version").append(" text").append(" );");
        db.execSQL(sb2.toString());

        // The unique index keeps at most one row per name, so each readVersions key maps to a
        // single stored version.
        sb2 = new StringBuilder("create unique index if not exists data_verindex on data_versions(");
        sb2.append("name").append(");");
        db.execSQL(sb2.toString());
    }
    
    final private Context mContext;
    final private String mDbName;
    
    private final static String[] sQueryNames = new String [] {
        null,
        "pkgquery",
        "pkgquery",
        "dirquery",
        "repkgquery",
        "pathquery",
    };
    
    /**
     * Both instances are created during class initialization, so CleanCloudApp.getContext() must
     * already be available when this class is first touched.
     */
    private static final KFalseDBHelper sCacheDb = new KFalseDBHelper(
            CleanCloudApp.getContext(), "false_cache.db", 1);
    private static final KFalseDBHelper sResidualDb = new KFalseDBHelper(
            CleanCloudApp.getContext(), "false_residual.db", 1);
    
    public static KFalseDBHelper getCacheDb() {
        return sCacheDb;
    }
    
    public static KFalseDBHelper getResidualDb() {
        return sResidualDb;
    }
    
    /**
     * Rethrows the exception unless its message matches a closed or unopened database, or mentions
     * CursorWindow. For example, "re-open" together with "SQLiteDatabase" matches. A matched error
     * is reported with resultCode 9 and then swallowed.
     */
    void handleStateError(IllegalStateException e,
                                SQLiteDatabase sqldb, CleanCloudConfig config) {
        e.printStackTrace();
        
        String text = e.getMessage();
        final boolean openError = 
            text.contains("database not open")
            || (text.contains("re-open") && text.contains("SQLiteDatabase"))
                || (text.contains("database") && text.contains("already closed"));
        final boolean windowError = text.contains("CursorWindow");
        
        if (!openError) {
            if (!windowError) {
                throw e;
            }
        }

        // record error
        CloudResponse response = new CloudResponse();
        response.resultCode = 9;
        // Here dataLength carries a flag, 1 if the database is still open and 0 otherwise, not a
        // byte length.
        response.dataLength = (sqldb != null ? sqldb.isOpen() : false) ? 1 : 0;
        response.sequence = getVersion();
        response.recordError(e);
        response.release(config);
    }
    
    public int[] queryIdsByCategory(int category) {
        // Checking for the file first avoids creating an empty database just to query it.
        if (!mContext.getDatabasePath(mDbName).exists()) {
            return null;
        }
    
        SQLiteDatabase sqldb;
        sqldb = openExistingDatabase();

        int [] ids = null;
       if (null != sqldb) {
            try {
                ids = queryIds(sqldb, category);
            }
            catch (IllegalStateException e) {
                handleStateError(e, sqldb, CleanCloudParams.getConfig());
            } finally {
                // open() runs after the query whether it succeeded or threw.
                open();
            }
       }
        return ids;
    }
    
    /**
     * Returns the _id values of one category sorted ascending, for example rows 7, 2, 5 give [2,
     * 5, 7]. It returns null when there are no rows or a SQLiteException occurs.
     */
    int [] queryIds(SQLiteDatabase sqldb, int category) {
        Cursor cursor = null;
        int[] ids = null;
        try {
            cursor = sqldb.rawQuery("select _id,data_version from filter where category = ? ;",
                    new String [] {String.valueOf(category)});
            
            if (null != cursor) {
                int count = cursor.getCount();
                if (count > 0) {
                        // The array is sized from getCount before iterating, so every row fills
                        // exactly one slot.
                        ids = new int [count];
                        int i = 0;
                        while (cursor.moveToNext()) {
                            ids[i++] = cursor.getInt(0);
                        }
                        Arrays.sort(ids);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        finally {
            if(null != cursor) {cursor.close(); cursor = null; }
        }
        
        return ids;
    }
    
    /**
     * Returns the stored data versions, an empty map if none could be read,
     * or null if the database file does not exist.
     */
    public TreeMap<String,String> readVersions() {
        if (!mContext.getDatabasePath(mDbName).exists()) {
            return null;
        }
        // From here on, failures yield an empty map rather than null, so callers can tell a
        // missing file apart from an unreadable one.
        TreeMap<String,String> result = new TreeMap<String,String>();
        SQLiteDatabase sqldb = openExistingDatabase();
        if (sqldb == null) {
            return result;
        }
        
        Cursor cursor = null;
        try {
            cursor = sqldb.rawQuery("select name,version from data_versions", null);
            if (null != cursor && cursor.getCount() > 0) {
               while (cursor.moveToNext()) {
                   result.put(cursor.getString(0), cursor.getString(1));
               }
            }
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        }
        catch (IllegalStateException e) {
            handleStateError(e, sqldb, CleanCloudParams.getConfig());
        }
        finally {
            if(null != cursor)   { cursor.close();  cursor = null; }
            // open() runs after the query whether or not it succeeded.
            open();
        }

        return result;
    }
    
    /**
     * Converts one named entry: "12" gives 12, a missing or empty entry gives 0, and "abc" gives
     * -3. The map itself must be non-null.
     */
    public static int parseVersion(TreeMap<String, String> versions, String verIndex) {
        String text = versions.get(verIndex);
        int val = 0;
        try {
            val = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();            
            val = -3;
        }
        return val;
    }
}
