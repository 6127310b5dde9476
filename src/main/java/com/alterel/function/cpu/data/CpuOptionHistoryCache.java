/*
 * Reads and deletes rows of the cpu_ingore table through a ContentProviderHelper bound to
 * DatebaseProvider.cpuOptCacheUri, and declares the SQLite schema for cpu_cache.db through the
 * nested DatabaseHelper. The constructor fetches the shared DatabaseHelper through openDatabase.
 * getLastOptTimeMap and removeIgnore both get one lazily created provider helper from
 * getProviderHelper. Table and column names are package-level static fields used both by the
 * schema statements and by the queries.
 */
package com.alterel.function.cpu.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.bitloader.collection.KeyValueMap;
import com.alterel.provider.DatebaseProvider;
import com.alterel.utilext.ContentProviderHelper;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.Map;

public class CpuOptionHistoryCache {
    private static CpuOptionHistoryCache instance;
    private SQLiteOpenHelper databaseHelper;
    static String historyTable = "cpu_opt_history";
    static String historySummaryTable = "cpu_opt_history_summary";
    static String totalOptCountColumn = "total_opt_count";
    static String isUninstalledColumn = "is_uninstalled";
    static String cpuIgnoreTable = "cpu_ingore";
    static String freqstartHistoryTable = "freqstart_history";
    static String firstTimeColumn = "first_time";
    static String lastTimeColumn = "last_time";
    static String totalCountColumn = "total_count";
    static String newCountColumn = "new_count";
    static String isNewUpdateColumn = "is_new_update";
    static String appTypeColumn = "app_type";
    static String envIdColumn = "env_id";
    static String lastFixTimeColumn = "last_fix_time";
    static String lastFixTypeColumn = "last_fix_type";
    private ContentProviderHelper providerHelper = null;

    public CpuOptionHistoryCache() {
        openDatabase();
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static CpuOptionHistoryCache getInstance() {
        if (instance == null) {
            instance = new CpuOptionHistoryCache();
        }

        return instance;
    }

    /**
     * Fetches the DatabaseHelper singleton for the application context; any exception is swallowed
     * and reported only as false, leaving databaseHelper as it was.
     */
    public boolean openDatabase() {
        try {
            Context appContext = MoSecurityApplication.getAppContext();
            databaseHelper = DatabaseHelper.getInstance(appContext);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a map from package name (column pn) to last_opt_time over the rows of cpu_ingore. It
     * returns null only when no provider helper is available; a failed query, a null cursor or an
     * empty table gives an empty map, and rows with a null or empty pn are skipped.
     */
    public Map<String, Long> getLastOptTimeMap() {
        KeyValueMap<String, Long> mapResult = new KeyValueMap<String, Long>();

        try {
            ContentProviderHelper provider = this.getProviderHelper();
            if (provider == null) {
                return null;
            }

            Cursor cursor = provider.queryOrdered(cpuIgnoreTable, null, null, null, null, null, null);
            if (cursor != null) {
                try {
                    // getCount is checked before moveToFirst, so the do-while body runs only when
                    // at least one row exists.
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        synchronized(mapResult) {
                            do {
                                String pn = cursor.getString(cursor.getColumnIndex("pn"));
                                long time = cursor.getLong(cursor.getColumnIndex("last_opt_time"));
                                if (!TextUtils.isEmpty(pn)) {
                                    mapResult.put(pn, time);
                                }
                            } while(cursor.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed in finally, so it is released even when reading a row
                    // throws.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapResult;
    }

    /**
     * Deletes every cpu_ingore row whose pn equals packageName and returns true only if at least
     * one row was removed; a missing provider helper or an exception gives false.
     */
    public boolean removeIgnore(String packageName) {
        ContentProviderHelper provider = this.getProviderHelper();
        if (provider == null) {
            return false;
        } else {
            long rowid = 0L;

            try {
                rowid = (long)provider.delete(cpuIgnoreTable, "pn = ?", new String[]{packageName});
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return rowid > 0L;
        }
    }

    /**
     * synchronized so two threads cannot both see null and build separate helpers; the helper is
     * created once and reused by getLastOptTimeMap and removeIgnore.
     */
    public synchronized ContentProviderHelper getProviderHelper() {
        if (this.providerHelper == null) {
            Context appContext = MoSecurityApplication.getAppContext();
            this.providerHelper = new ContentProviderHelper(appContext, Uri.parse(DatebaseProvider.cpuOptCacheUri));
        }

        return this.providerHelper;
    }

    /**
     * Process-wide SQLiteOpenHelper for cpu_cache.db at schema version 4; getInstance is
     * synchronized, so concurrent first calls still create only one helper.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        private static DatabaseHelper instance;

        public static synchronized DatabaseHelper getInstance(Context context) {
            if (instance == null) {
                instance = new DatabaseHelper(context);
            }

            return instance;
        }

        public DatabaseHelper(Context context) {
            super(context, "cpu_cache.db", null, 4);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every statement uses CREATE TABLE IF NOT EXISTS, so onUpgrade can call onCreate
            // again without failing on the tables it kept.
            String cpu_opt_history = "CREATE TABLE IF NOT EXISTS " + CpuOptionHistoryCache.historyTable + "(_id integer primary key autoincrement," + "pn" + " TEXT," + "version_name" + " TEXT," + "cpu_usage" + " INTEGER," + "oom" + " INTEGER," + "pid" + " INTEGER," + "first_abnormal_time" + " LONG," + "last_abnormal_time" + " LONG," + "abnormal_count" + " INTEGER," + "last_open_time" + " LONG," + "is_total_screen_off" + " INTEGER," + "last_opt_type" + " INTEGER DEFAULT 0," + "last_opt_time" + " LONG );";
            db.execSQL(cpu_opt_history);
            String cpu_opt_history_summary = "CREATE TABLE IF NOT EXISTS " + CpuOptionHistoryCache.historySummaryTable + "(_id integer primary key autoincrement," + "pn" + " TEXT," + "app_name" + " TEXT," + CpuOptionHistoryCache.totalOptCountColumn + " INTEGER," + "last_opt_time" + " LONG," + CpuOptionHistoryCache.isUninstalledColumn + " INTEGER DEFAULT 0 );";
            db.execSQL(cpu_opt_history_summary);
            String cpu_ingore = "CREATE TABLE IF NOT EXISTS " + CpuOptionHistoryCache.cpuIgnoreTable + "(_id integer primary key autoincrement," + "pn" + " TEXT," + "last_opt_time" + " LONG," + "type" + " INTEGER);";
            db.execSQL(cpu_ingore);
            String freqstart_history = "CREATE TABLE IF NOT EXISTS " + CpuOptionHistoryCache.freqstartHistoryTable + "(_id integer primary key autoincrement," + "pn" + " TEXT," + CpuOptionHistoryCache.firstTimeColumn + " LONG," + CpuOptionHistoryCache.lastTimeColumn + " LONG," + CpuOptionHistoryCache.totalCountColumn + " INTEGER," + CpuOptionHistoryCache.newCountColumn + " INTEGER," + CpuOptionHistoryCache.isNewUpdateColumn + " INTEGER," + CpuOptionHistoryCache.appTypeColumn + " INTEGER ," + CpuOptionHistoryCache.envIdColumn + " INTEGER ," + CpuOptionHistoryCache.lastFixTimeColumn + " LONG," + CpuOptionHistoryCache.lastFixTypeColumn + " INTEGER DEFAULT 0);";
            db.execSQL(freqstart_history);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only freqstart_history is dropped on upgrade, so its rows are lost while the other
            // three tables keep their data and their existing columns; onCreate then rebuilds
            // freqstart_history with the current column set.
            db.execSQL("DROP TABLE IF EXISTS " + CpuOptionHistoryCache.freqstartHistoryTable);
            this.onCreate(db);
        }
    }
}
