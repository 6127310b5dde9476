/*
 * Binds a named database source to its helper type: construction prepares the shared helper holder
 * with the context, and getHelper then looks up the cached helper for a given name.
 */
package com.alterel.cleancloud.core.appcpu;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.BaseCleanCloudDb;
import com.alterel.cleancloud.core.base.DatabaseProvider;

class AppCpuDbProvider extends BaseCleanCloudDb {

    AppCpuDbProvider(Context context, CleanCloudConfig config, String dbName) {
        super(context, config, dbName);
        KAppCPUDbOpenHelper.initialize(context);
    }

    @Override
    public DatabaseProvider getHelper(String _dbName) {
        return KAppCPUDbOpenHelper.getInstance(_dbName);
    }


}
