package com.alterel.boost.powerengine.process.clond;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Cached cloud rules: per package, the rule json for each scan code it was answered for. A rule
 * older than the recheck interval is asked again (fromCache), one older than the long interval is
 * invalid.
 */
public class ProcCloudCacheDB extends SQLiteOpenHelper {
    private static final String TABLE = "proc_cloud_cache";
    private static final HashMap<String, ProcCloudCacheDB> INSTANCES = new HashMap<String, ProcCloudCacheDB>();

    private long recheckMs = 24 * 60 * 60 * 1000L;
    private long invalidMs = 7 * 24 * 60 * 60 * 1000L;

    private ProcCloudCacheDB(Context context) {
        super(context, "proc_cloud_cache.db", null, 1);
    }

    public static synchronized ProcCloudCacheDB getInstance(Context context, String key) {
        ProcCloudCacheDB db = INSTANCES.get(key);
        if (db == null) {
            db = new ProcCloudCacheDB(context.getApplicationContext());
            INSTANCES.put(key, db);
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (pkg TEXT, time_span INTEGER, code INTEGER, json TEXT, saved INTEGER,"
                + " PRIMARY KEY (pkg, code))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase openDatabase() {
        return getWritableDatabase();
    }

    public void setRecheckIntervals(long recheckMs, long invalidMs) {
        this.recheckMs = recheckMs;
        this.invalidMs = invalidMs;
    }

    public void save(String pkg, long timeSpan, int code, String json) {
        ContentValues cv = new ContentValues();
        cv.put("pkg", pkg);
        cv.put("time_span", timeSpan);
        cv.put("code", code);
        cv.put("json", json);
        cv.put("saved", System.currentTimeMillis());
        openDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The cache by package; pkg limits it to one package when not null. */
    public HashMap<String, CachePackage> loadCache(String pkg, boolean skipInvalid, boolean all) {
        HashMap<String, CachePackage> map = new HashMap<String, CachePackage>();
        long now = System.currentTimeMillis();
        Cursor c = openDatabase().query(TABLE, new String[] {"pkg", "time_span", "code", "json", "saved"},
                pkg == null ? null : "pkg=?", pkg == null ? null : new String[] {pkg}, null, null, null);
        try {
            while (c.moveToNext()) {
                CacheCode code = new CacheCode();
                long age = now - c.getLong(4);
                code.invalid = age > invalidMs;
                code.fromCache = age > recheckMs;
                if (code.invalid && skipInvalid) {
                    continue;
                }
                CachePackage cp = map.get(c.getString(0));
                if (cp == null) {
                    cp = new CachePackage();
                    cp.info.timeSpan = c.getLong(1);
                    map.put(c.getString(0), cp);
                }
                CacheItem item = null;
                for (CacheItem i : cp.items) {
                    if (i.json.equals(c.getString(3))) {
                        item = i;
                    }
                }
                if (item == null) {
                    item = new CacheItem();
                    item.json = c.getString(3);
                    cp.items.add(item);
                }
                item.codes.put(c.getLong(2), code);
            }
        } finally {
            c.close();
        }
        return map;
    }

    public static class CacheCode {
        public boolean invalid;
        public boolean fromCache;
    }

    public static class CacheItem {
        public String json;
        public HashMap<Long, CacheCode> codes = new HashMap<Long, CacheCode>();
    }

    public static class CachePackage {
        public final PackageInfo info = new PackageInfo();
        public final List<CacheItem> items = new ArrayList<CacheItem>();
    }

    public static class PackageInfo {
        public long timeSpan;
    }
}
