/*
 * Database source whose file location is resolved from the config's root, the context and the
 * name, with handles gated by a ReadOnlyDbCheck flag. Its nested helper is at schema version 1 and
 * creates no tables, and helpers come from a static holder keyed by name that the constructor
 * prepares with the application context.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.CleanCloudConfig;

public class CleanCloudReadOnlyHighFreqDB extends SingleFlagDatabaseSource {
    Context context;
    CleanCloudConfig config;
    private String dbName;

    private LazyBooleanFlag gate = new ReadOnlyDbCheck(this, true);

    public CleanCloudReadOnlyHighFreqDB(Context context, CleanCloudConfig config, String dbName) {
        super(false);
        this.context = context;
        this.config = config;
        this.dbName = dbName;
        ReadOnlyDbOpenHelper.initialize(context);
    }

    @Override
    public DbAccessor.DbHandle acquireHandle() {
        // Null whenever the check flag is false.
        return (this.gate.get()) ? super.acquireHandle() : null;
    }

    public CleanCloudConfig selectDatabase() {
        return config;
    }

    public static class ReadOnlyDbOpenHelper extends CleanCloudDbOpenHelper {
        private final static SQLiteOpenHelperHolder<ReadOnlyDbOpenHelper> helperCache = new SQLiteOpenHelperHolder<ReadOnlyDbOpenHelper>(
                ReadOnlyDbOpenHelper.class);

        public ReadOnlyDbOpenHelper(Context context, String dbName) {
            // Keeps the holder the base constructor creates for this name.
            super(context, dbName, 1);
        }

        public static boolean initialize(Context context) {
            // Uses the application context so the static holder never keeps a shorter-lived
            // component context.
            return helperCache.initialize(context.getApplicationContext());
        }

        public static ReadOnlyDbOpenHelper getInstance(String dbName) {
            return helperCache.getHelper(dbName);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Do nothing, but otherwise the framework will complain.
        }
    }

    @Override
    public DatabaseProvider getHelper(String _dbName) {
        return ReadOnlyDbOpenHelper.getInstance(_dbName);
    }

    @Override
    public String getDbName() {
        // The reported name is the resolved full path, so getDbName and getDbPath return the same
        // string.
        return getDbPath();
    }
    @Override
    public String getDbPath() {
        return FileLocator.resolveWithRoot(config, context, dbName);
    }
}
