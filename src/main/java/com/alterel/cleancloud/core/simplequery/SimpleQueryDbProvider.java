/*
 * Provider for the simple-query database that looks up its open helper by URI through the shared
 * static holder.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.BaseCleanCloudDb;
import com.alterel.cleancloud.core.base.DatabaseProvider;

class SimpleQueryDbProvider extends BaseCleanCloudDb {
    SimpleQueryDbProvider(Context context, CleanCloudConfig cacheCfg, String cloudDbFilePath) {
        super(context, cacheCfg, cloudDbFilePath);
        // Initializes the shared helper holder with the application context, which getHelper later
        // reads through getInstance.
        KCMSimpleQueryDbOpenHelper.isOpened(context);
    }

    @Override
    public DatabaseProvider getHelper(String uri) {
        return KCMSimpleQueryDbOpenHelper.getInstance(uri);
    }
}
