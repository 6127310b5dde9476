/*
 * Reads the "pkgquery" data version from SQLite, either through a read-only high-frequency
 * database handle or from the cache database kept by KFalseDBHelper. readVersionInfo scans the
 * data_versions rows of an already open database, and loadVersionInfo wraps it with handle
 * acquire, release and dispose. readAllVersions reads the primary ("pkgquery") and secondary
 * ("hf_c_pkgquery") versions from the cache database's text version map.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.CleanCloudReadOnlyHighFreqDB;
import com.alterel.cleancloud.core.base.DbAccessor;
import com.alterel.cleancloud.core.cache.CacheConfig;

import java.util.TreeMap;

public class FalseProcLoader {
    public static class VersionInfo {
        public int version;
    }
    
    /**
     * The result is taken from the first row named "pkgquery". It stays 0 when no such row exists,
     * becomes -3 when the cursor is null, and becomes -1 on SQLiteException.
     */
    public static VersionInfo readVersionInfo(SQLiteDatabase db) {
        VersionInfo info = new VersionInfo();
        
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select name,version from data_versions", null);
            
            if (null != cursor) {
                while(cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    if (0 == name.compareTo("pkgquery")) {
                        info.version = cursor.getInt(1);
                        break;
                    }
                }
            }
            else {
                info.version = -3;
            }
        }
        catch (SQLiteException e) {
            e.printStackTrace();
            info.version = -1;
        } finally{
            // The cursor is closed on every path, including after the early break and after an
            // exception.
            if(null != cursor) { cursor.close(); cursor = null; }
        }
        
        return info;
    }
    
    /**
     * Returns null when no usable handle is acquired. The handle is released only when one was
     * obtained, but dispose runs either way.
     */
    public static VersionInfo loadVersionInfo(Context ctx, CleanCloudConfig config) {
        CleanCloudReadOnlyHighFreqDB db = new CleanCloudReadOnlyHighFreqDB(ctx,config, 
                CacheConfig.getDbName(config));
        DbAccessor.DbHandle handle = db.acquireHandle();

        VersionInfo result = null;
        if (null != handle && null != handle.helper) {
            result = readVersionInfo(handle.database);
            db.releaseHandle(handle);
        }
        db.dispose();

        return result;
    }
    
    // returns {primary, secondary} versions read from the cache database.
    public static VersionInfo[] readAllVersions() {
        VersionInfo v0 = new VersionInfo();
        VersionInfo v1 = new VersionInfo();
        VersionInfo [] versions = new VersionInfo[] {v0, v1};
        
        KFalseDBHelper cacheDb = KFalseDBHelper.getCacheDb();
        TreeMap<String, String> strs = cacheDb.readVersions();
        
        // A null map means the database file does not exist, so both versions report 0.
        if (null == strs) {
            v0.version = 0;
            v1.version = 0;
        }
        else {
            // Missing or empty entries give 0, and non-numeric text gives -3. For example,
            // {"pkgquery"="12"} gives 12 for the primary version and 0 for the secondary.
            v0.version = KFalseDBHelper.parseVersion(strs, "pkgquery");
            v1.version = KFalseDBHelper.parseVersion(strs, "hf_c_pkgquery");
        }
        return versions;
    }
}
