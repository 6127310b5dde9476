/*
 * Sets up the cache query database: the constructor passes its settings to BaseCleanCloudDb and
 * calls KCacheQueryDbOpenHelper.isAvailable, ignoring the result. getHelper returns
 * KCacheQueryDbOpenHelper's instance for the given directory.
 */
package com.alterel.cleancloud.core.cache;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.BaseCleanCloudDb;
import com.alterel.cleancloud.core.base.DatabaseProvider;

public class CacheStore extends BaseCleanCloudDb {
    public CacheStore(Context context, CleanCloudConfig config, String dbDir) {
        super(context, config, dbDir);

        KCacheQueryDbOpenHelper.isAvailable(context);
    }

    @Override
    public DatabaseProvider getHelper(String dbDir) {
        return KCacheQueryDbOpenHelper.getInstance(dbDir);
    }
}
