/*
 * Stores and queries trusted package entries in the trust_list table through one process-wide
 * instance. openDatabase opens the database lazily and caches the handle. Every public method
 * calls it first and treats a failed open as a false or null result. insert stamps the current
 * time, and removal and lookup match on the package name. getAll and find map cursor rows to
 * TrustItem in the same column-by-column way. Database failures show up as false or null results
 * rather than as exceptions.
 */
package com.alterel.function.security.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.function.security.data.TrustItem;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;

public class TrustListManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static TrustListManager instance = null;

    private Context context = null;
    private SQLiteDatabase database = null;

    /**
     * Synchronized so that two concurrent first calls cannot build two instances.
     */
    public synchronized static TrustListManager getInstance() {
        if(instance == null) {
            instance = new TrustListManager();
        }

        return instance;
    }

    private TrustListManager() {
        // The database helper gets the application context, not an activity. If opening fails
        // here, the next public call tries again.
        context = MoSecurityApplication.getInstance().getApplicationContext();
        openDatabase();
    }

    /**
     * Returns true only when the item is non-null, has a non-empty package name, the database
     * opens, and SQLite returns a row id other than -1. The stored time is the current clock, not
     * the item's own time. Nothing stops a second row with the same package name.
     */
    public synchronized boolean insert(TrustItem trustItem) {
        if(null != trustItem && !TextUtils.isEmpty(trustItem.getPkgName()) && openDatabase()) {
            try {
                ContentValues values = new ContentValues();
                values.put("pkg_name", trustItem.getPkgName());
                values.put("type", trustItem.getType());
                values.put("title", trustItem.getTitle());
                values.put("subtitle", trustItem.getSubtitle());
                values.put("describe",  trustItem.getDescribe());
                values.put("time", System.currentTimeMillis());

                if(-1 != database.insert("trust_list", null, values)) {
                    return true;
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    /**
     * Deletes every row whose pkg_name matches, so duplicates from repeated inserts all go.
     * Returns true when at least one row was removed, and false for an empty name, an unopened
     * database or an error.
     */
    public synchronized boolean remove(String pkgName) {
        if(!TextUtils.isEmpty(pkgName) && openDatabase()) {
            try {
                if(0 != database.delete("trust_list", "pkg_name=?", new String[]{pkgName})) {
                    return true;
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    /**
     * Returns null when the database can't be opened or any step throws, and then discards the
     * rows read so far. An empty table yields an empty list, not null.
     */
    public synchronized ArrayList<TrustItem> getAll() {
        if(!openDatabase()) {
            return null;
        }

        ArrayList<TrustItem> ret = new ArrayList<TrustItem>();
        Cursor cursor = null;

        try {
            cursor = database.query("trust_list", null, null, null, null, null, null);
            int index = -1;

            if(null != cursor) {
                while(cursor.moveToNext()) {
                    int id = 0;
                    String pkg_name = "";
                    int type = 0;
                    String title = "";
                    String subtitle = "";
                    String desc = "";
                    long time = 0;

                    // The defaults above apply only when a column is absent from the cursor; a
                    // stored SQL NULL still comes back from getString as null.
                    index = cursor.getColumnIndex("id");

                    if(-1 != index) {
                        id = cursor.getInt(index);
                    }

                    index = cursor.getColumnIndex("pkg_name");
                    // A row is added only when the cursor has a pkg_name column, which this
                    // table's schema provides for every row.
                    boolean hasPkgName = -1 != index;

                    if(-1 != index) {
                        pkg_name = cursor.getString(index);
                    }

                    index = cursor.getColumnIndex("type");

                    if(-1 != index) {
                        type = cursor.getInt(index);
                    }

                    index = cursor.getColumnIndex("title");

                    if(-1 != index) {
                        title = cursor.getString(index);
                    }

                    index = cursor.getColumnIndex("subtitle");

                    if(-1 != index) {
                        subtitle = cursor.getString(index);
                    }

                    index = cursor.getColumnIndex("describe");

                    if(-1 != index) {
                        desc = cursor.getString(index);
                    }

                    index = cursor.getColumnIndex("time");

                    if(-1 != index) {
                        time = cursor.getLong(index);
                    }

                    if(hasPkgName) {
                        ret.add(new TrustItem(id, pkg_name, type, title, subtitle, desc, time));
                    }
                }
            }
        } catch (Exception e) {
            ret = null;
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if(null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {}

                cursor = null;
            }
        }

        return ret;
    }

    /**
     * True exactly when find returns an item, so an empty name or an unopened database counts as
     * not contained.
     */
    public boolean contains(String pkgName) {
        TrustItem trustItem = find(pkgName);

        return trustItem != null;
    }

    /**
     * Returns the first row the query yields for the name, in no set order when duplicates exist.
     * Returns null for no match, an empty name, an unopened database or an error.
     */
    public TrustItem find(String pkgName) {
        if (!openDatabase()) {
            return null;
        }

        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        Cursor cursor = null;
        TrustItem ret = null;

        try {
            cursor = database.query("trust_list", null, "pkg_name=?", new String[]{pkgName}, null, null, null);

            if (null != cursor) {

                if (cursor.moveToFirst()) {
                    int id = 0;
                    String pkg_name = "";
                    int type = 0;
                    String title = "";
                    String subtitle = "";
                    String desc = "";
                    long time = 0;

                    int index = cursor.getColumnIndex("id");

                    if (-1 != index) {
                        id = cursor.getInt(index);
                    }

                    index = cursor.getColumnIndex("pkg_name");
                    boolean hasPkgName = -1 != index;

                    if (-1 != index) {
                        pkg_name = cursor.getString(index);
                    }

                    index = cursor.getColumnIndex("type");

                    if (-1 != index) {
                        type = cursor.getInt(index);
                    }

                    index = cursor.getColumnIndex("title");

                    if (-1 != index) {
                        title = cursor.getString(index);
                    }

                    index = cursor.getColumnIndex("subtitle");

                    if (-1 != index) {
                        subtitle = cursor.getString(index);
                    }

                    index = cursor.getColumnIndex("describe");

                    if (-1 != index) {
                        desc = cursor.getString(index);
                    }

                    index = cursor.getColumnIndex("time");

                    if (-1 != index) {
                        time = cursor.getLong(index);
                    }

                    if (hasPkgName) {
                        ret = new TrustItem(id, pkg_name, type, title, subtitle, desc, time);
                    }
                }
            }
        } catch (Exception e) {
            ret = null;
        }
        finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {}

                cursor = null;
            }
        }

        return ret;
    }

    /**
     * Opens at most once: after a success the cached handle is reused, and while it is null each
     * call tries again. Any Throwable from the helper is caught, so callers see only the boolean.
     */
    private boolean openDatabase() {
        if(null == database) {
            try {
                database = (new SecurityLocalCacheDB(context)).getWritableDatabase();
            } catch (Throwable throwable) {
            }
        }

        return null != database;
    }
}
