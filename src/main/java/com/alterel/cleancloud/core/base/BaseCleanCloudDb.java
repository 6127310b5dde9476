/*
 * Base for a database source that keeps its context, config and file name, resolves the file in
 * the app's database directory, and builds a backup path under the config's description root.
 * Handle acquisition is gated by an IdleCloseCheck flag built on this instance; when that flag is
 * false no handle is returned.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;

import java.io.File;

public abstract  class BaseCleanCloudDb extends DatabaseSourceBase {
    protected Context context;
    protected CleanCloudConfig config;
    protected String dbName;

    protected LazyBooleanFlag gate = new IdleCloseCheck(this, true);

    public BaseCleanCloudDb(Context context, CleanCloudConfig config, String dbName){
        super(true, true);
        this.context = context;
        this.config = config;
        this.dbName = dbName;
    }

    @Override
    public DbHandle acquireHandle() {
        // Callers must check for null, which comes back whenever the gate is false.
        return (this.gate.get()) ? super.acquireHandle() : null;
    }

    public CleanCloudConfig selectDatabase() {
        return config;
    }

    @Override
    public String getDbName() {
        return dbName;
    }

    @Override
    public String getDbPath() {
        File dbPath = context.getDatabasePath(dbName);
        return (null != dbPath) ? dbPath.getAbsolutePath() : null;
    }

    @Override
    public String getBackupDatabaseName() {
        // The backup name is the full backup path, not a bare file name.
        return getBackupDatabasePath();
    }

    @Override
    public String getBackupDatabasePath() {
        return buildDescPath(config);
    }

    private String buildDescPath(CleanCloudConfig config) {
        String path = null;

        // A null config leaves the path null.
        if (null != config) {
            String descRoot = config.getDescRootPath();
            // A null or empty root comes back as is; a root of /sd gives
            // /sd/cm_cleancloud/desc/appcpu_cache.db for the app CPU database.
            path = descRoot;
            if (!TextUtils.isEmpty(descRoot))
                path = descRoot + File.separator +
                        "cm_cleancloud" + File.separator +
                        "desc" + File.separator +
                        dbName;
        }

        return path;
    }


}
