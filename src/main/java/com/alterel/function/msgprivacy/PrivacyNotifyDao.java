/*
 * Keeps notification records in the SQLite table ms_privacy_notify_manage, reached through a
 * ContentProviderHelper on DatebaseProvider.commonUri, and serves them through the NotifyStore
 * methods. Writes are built by toContentValues and rows are read back by readBean, which parseRow
 * hands to BaseDao; getCreateTableSql supplies the layout both for creation and for upgrade.
 * Removal is a soft delete that sets bdelete to 1, and queryList hides such rows with bdelete=0,
 * so flagged rows stay in the table until an add with the same key replaces them. PendingIntents
 * are not stored in the table: a static map keyed by notification key holds them, and readBean
 * reattaches them. Successful adds, single removes and clears also adjust per-package counts in
 * CountStore.
 */
package com.alterel.function.msgprivacy;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.base.crash.CrashReporter;
import com.alterel.boost.powerengine.depsdefaultimpl.dao.BaseDao;
import com.alterel.entity.CMNotifyBean;
import com.alterel.function.msgprivacy.helper.CountStore;
import com.alterel.function.msgprivacy.helper.DbSchemaUpdater;
import com.alterel.ncmanager.core.store.NotifyStore;
import com.alterel.provider.DatebaseProvider;
import com.alterel.utilext.ContentProviderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrivacyNotifyDao extends BaseDao implements NotifyStore {

    /** The posted intents by key, kept while the process lives; rows restored after a restart have none. */
    private static final Map<String, PendingIntent> postedIntents = new ConcurrentHashMap<String, PendingIntent>();

    @Override
    protected Object parseRow(Cursor c) {
        // Row hook for BaseDao; it returns readBean's result, so the column-to-field mapping lives
        // in one place.
        return readBean(c);
    }

    public PrivacyNotifyDao(Context context) {
        // The table name given here is the same literal used in every query below and in the
        // create statement, so all of them have to change together.
        super(context, "ms_privacy_notify_manage");
    }

    @Override
    public void onCreateTable(SQLiteDatabase db) {
        db.execSQL(getCreateTableSql());
    }

    @Override
    public void onUpgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Hands the current create statement and the table name to DbSchemaUpdater; the old and
        // new version numbers are not passed on.
        DbSchemaUpdater.getInstance().upgradeTable(db, getCreateTableSql(), "ms_privacy_notify_manage");
    }

    /**
     * Fills a new bean from the cursor's current row; returns null when the cursor is null or has
     * no rows, and leaves a field at its default when its column is not in the projection, so
     * callers may query only some columns.
     */
    protected CMNotifyBean readBean(Cursor c) {
        if (c == null || c.getCount() <= 0)
            return null;

        CMNotifyBean bean = new CMNotifyBean();
        int index = c.getColumnIndex("pkg");
        if (index > -1) {
            bean.packageName = c.getString(index);
        }

        index = c.getColumnIndex("tag");
        if (index > -1) {
            bean.tag = c.getString(index);
        }

        index = c.getColumnIndex("id");
        if (index > -1) {
            bean.id = c.getInt(index);
        }

        index = c.getColumnIndex("des");
        if (index > -1) {
            bean.description = c.getString(index);
        }

        index = c.getColumnIndex("title");
        if (index > -1) {
            bean.title = c.getString(index);
        }

        index = c.getColumnIndex("time");
        if (index > -1) {
            // The time column holds text written by toContentValues, so it is read as a string and
            // parsed back to a long.
            bean.time = Long.parseLong(c.getString(index));
        }

        index = c.getColumnIndex("type");
        if (index > -1) {
            bean.type = c.getInt(index);
        }

        index = c.getColumnIndex("read");
        if (index > -1) {
            // Column names differ from field names: read fills priority, click fills category and
            // bdelete fills color, and toContentValues writes them back the same way.
            bean.priority = c.getInt(index);
        }

        index = c.getColumnIndex("have_bmp");
        if (index > -1) {
            bean.hasLargeIcon = c.getInt(index);
        }

        index = c.getColumnIndex("click");
        if (index > -1) {
            bean.category = c.getInt(index);
        }

        index = c.getColumnIndex("bdelete");
        if (index > -1) {
            bean.color = c.getInt(index);
        }

        index = c.getColumnIndex("bmp_w");
        if (index > -1) {
            bean.iconWidth = c.getInt(index);
        }

        index = c.getColumnIndex("bmp_h");
        if (index > -1) {
            bean.iconHeight = c.getInt(index);
        }

        index = c.getColumnIndex("key");
        if (index > -1) {
            bean.key = c.getString(index);
            // The lookup uses getKey once key is assigned, so the intent comes back only for keys
            // this process added.
            bean.pendingIntent = postedIntents.get(bean.getKey());
        }

        index = c.getColumnIndex("summary");
        if (index > -1) {
            bean.subText = c.getString(index);
        }

        index = c.getColumnIndex("slabel");
        if (index > -1) {
            bean.label = c.getString(index);
        }

        index = c.getColumnIndex("real_key");
        if (index > -1) {
            bean.realKey = c.getString(index);
        }

        return bean;
    }

    @Override
    protected List<CMNotifyBean> queryList(String table, String order, String... columns) {
        // Returns null, not an empty list, when the helper is missing, the query throws or the
        // cursor is null; callers of getNotifications must handle that.
        ContentProviderHelper cpHelper = getHelper(DatebaseProvider.commonUri);
        List<CMNotifyBean> list = null;
        if (cpHelper == null)
            return null;

        Cursor cursor = null;
        try {
            // rows flagged as deleted are skipped
            cursor = cpHelper.queryOrdered(table, columns, "bdelete=0", null, null, null, order);
            if (cursor != null) {
                // The cursor is closed in finally whether listFromCursor succeeds or throws, and a
                // failed close is only printed.
                list = listFromCursor(cursor);
            }
        } catch (Exception e) {
            CrashReporter.getInstance().reportException(e, false);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                } catch (Error e3) {
                    e3.printStackTrace();
                }
            }
        }

        return list;
    }

    @Override
    public boolean addNotification(CMNotifyBean bean) {
        boolean result = false;
        Cursor tmp = null;
        if (bean == null)
            return false;

        ContentProviderHelper cpHelper = getHelper(DatebaseProvider.commonUri);
        if (cpHelper == null)
            return false;
        try {

            // This lookup ignores bdelete, so a soft-deleted row with the same key also counts as
            // existing and is replaced, which makes it visible again when color is 0.
            tmp = cpHelper.queryOrdered("ms_privacy_notify_manage", new String[]{"key", "pkg", "tag", "id"}
                    , "key=?", new String[]{bean.getKey()}, null, null, "time DESC");

            if (tmp == null || tmp.getCount() == 0) {
                if (-1 != cpHelper.insert("ms_privacy_notify_manage", null, toContentValues(bean))) {
                    result = true;
                }
            } else {
                // an entry with the same key exists: replace it
                ContentValues values = toContentValues(bean);
                // key is the PRIMARY KEY, so the old row is deleted before the insert to avoid a
                // conflict; the two calls are separate, so if the insert fails the old row is
                // already gone and result stays false.
                if (cpHelper.delete("ms_privacy_notify_manage", "key=?", new String[]{bean.getKey()}) != -1) {
                    if (-1 != cpHelper.insert("ms_privacy_notify_manage", null, values))
                        result = true;
                }
            }

        } catch (Exception e) {
            CrashReporter.getInstance().reportException(e, false);
        } finally {
            if (tmp != null && !tmp.isClosed()) {
                try {
                    tmp.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                } catch (Error e3) {
                    e3.printStackTrace();
                }
            }
        }

        // Only after a successful write is the intent kept and the package count raised by one; a
        // replace counts the same as a new insert.
        if (result) {
            if (bean.pendingIntent != null) {
                postedIntents.put(bean.getKey(), bean.pendingIntent);
            }
            CountStore.increment(bean.getPackageName());
        }

        return result;
    }

    @Override
    public boolean removeNotification(CMNotifyBean bean) {
        boolean result = false;
        // A bean with an empty key is rejected before the table is touched.
        if (bean == null || bean.getKey().equals("")) {
            return false;
        }

        ContentProviderHelper cpHelper = getHelper(DatebaseProvider.commonUri);
        if (cpHelper != null) {
            // soft delete: only the flag is set
            ContentValues values = new ContentValues();
            values.put("bdelete", 1);
            // result is true only when at least one row with the key was updated; a missing helper
            // or an unknown key returns false and leaves CountStore alone.
            if (cpHelper.update("ms_privacy_notify_manage", values, "key=?" , new String[] {bean.getKey()}) > 0) {
                result = true;
            }
        }

        if (result) {
            CountStore.remove(bean.getPackageName());
        }

        return result;
    }

    @Override
    public boolean removeByPackage(String pkg) {
        boolean result = false;
        if (TextUtils.isEmpty(pkg))
            return false;

        ContentProviderHelper cpHelper = getHelper(DatebaseProvider.commonUri);
        if (cpHelper != null) {
            ContentValues values = new ContentValues();
            values.put("bdelete", 1);
            if (cpHelper.update("ms_privacy_notify_manage", values, "pkg=?" , new String[] {pkg}) > 0) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public List<CMNotifyBean> getNotifications() {
        // All stored columns, newest first; rows flagged by bdelete are filtered out in queryList.
        return queryList("ms_privacy_notify_manage",
                "time DESC",
                "pkg", "tag", "id", "des", "title", "time", "type", "read",
                "have_bmp", "click", "bdelete", "bmp_w", "bmp_h", "key", "summary", "slabel", "real_key");
    }

    @Override
    public boolean clear() {
        boolean result = false;

        ContentProviderHelper cpHelper = getHelper(DatebaseProvider.commonUri);
        if (cpHelper != null) {
            ContentValues values = new ContentValues();
            values.put("bdelete", 1);
            // A null where clause updates every row, already flagged ones included, so result is
            // true whenever the table holds any row at all.
            if (cpHelper.update("ms_privacy_notify_manage", values, null, null) > 0) {
                result = true;
            }
        }

        if (result) {
            CountStore.clearAll();
        }
        return result;
    }

    @Override
    public boolean addNotifications(List<CMNotifyBean> beans) {
        boolean result = false;
        if (beans == null || beans.size() <= 0)
            return false;

        try {

            ContentProviderHelper cpHelper = getHelper(DatebaseProvider.commonUri);
            if (cpHelper == null)
                return false;

            result = true;

            for (CMNotifyBean item : beans) {
                ContentValues values = new ContentValues();
                values.put("read", item.priority);
                values.put("click", item.category);
                // result is the AND of all updates, and the loop does not stop early; with three
                // beans of which two match a row, both matching rows are updated but false is
                // returned.
                result &= cpHelper.update("ms_privacy_notify_manage",
                        values,
                        "key =?",
                        new String[]{item.getKey()}) > 0 ? true : false;
            }

            // Counts are reset after the loop whether or not every update matched; an exception
            // skips this reset and returns false.
            CountStore.clearAll();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    private String getCreateTableSql() {
        StringBuffer sb = new StringBuffer();
        // key is the only constrained column; time is declared INT8 even though toContentValues
        // writes it as text.
        sb.append("CREATE TABLE ms_privacy_notify_manage")
                .append("(")
                .append("key TEXT PRIMARY KEY,")
                .append("pkg TEXT,")
                .append("tag TEXT,")
                .append("id INTEGER,")
                .append("des TEXT,")
                .append("title TEXT,")
                .append("time INT8,")
                .append("type INTEGER,")
                .append("read INTEGER,")
                .append("have_bmp INTEGER,")
                .append("click INTEGER,")
                .append("bdelete INTEGER,")
                .append("bmp_w INTEGER,")
                .append("bmp_h INTEGER,")
                .append("summary TEXT,")
                .append("slabel TEXT,")
                .append("real_key TEXT")
                .append(")");

        return sb.toString();
    }

    /**
     * bdelete is taken from bean.color, so an inserted row is visible to queryList only when
     * color is 0. String.valueOf stores a null field as the text "null"; key and tag are put as
     * they are.
     */
    private ContentValues toContentValues(CMNotifyBean bean) {
        ContentValues values = new ContentValues();
        values.put("key", bean.getKey());
        values.put("pkg", String.valueOf(bean.packageName));
        values.put("tag", bean.getTag());
        values.put("id", bean.id);
        values.put("des", String.valueOf(bean.description));
        values.put("title", String.valueOf(bean.title));
        // time goes in as text, for example 12345 becomes "12345", which readBean turns back into
        // 12345 with Long.parseLong.
        values.put("time", String.valueOf(bean.time));
        values.put("type", bean.type);
        values.put("read", bean.priority);
        values.put("have_bmp", bean.hasLargeIcon);
        values.put("click", bean.category);
        // Writing color into bdelete means a bean with a non-zero color is stored already hidden
        // from getNotifications.
        values.put("bdelete", bean.color);
        values.put("bmp_w", bean.iconWidth);
        values.put("bmp_h", bean.iconHeight);
        values.put("summary", String.valueOf(bean.subText));
        values.put("slabel", String.valueOf(bean.label));
        values.put("real_key", String.valueOf(bean.realKey));
        return values;
    }

}
