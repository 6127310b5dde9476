/*
 * Holds the process-wide host components that the junk engine calls back into, each created by its
 * getter on first request and reused afterwards. init registers seven of them with
 * JunkHostRegistry once per process, guarded by an atomic flag. The data source and engine bridge
 * are reached through JunkEnvironment's getters instead. queryLocalPaths reads the local path rule
 * table from a native database, decoding each stored path, and JunkEnvironment.getCleanResults
 * returns its list.
 */
package com.alterel.function.junk.adapter;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alterel.junk.base.JunkHostRegistry;
import com.alterel.junk.host.ComponentFactory;
import com.alterel.junk.host.ConfigReader;
import com.alterel.junk.host.DataSource;
import com.alterel.junk.host.EngineBridge;
import com.alterel.junk.host.HostEnvironment;
import com.alterel.junk.host.LogSink;
import com.alterel.junk.host.PrefsStore;
import com.alterel.junk.host.SettingsStore;
import com.alterel.junk.host.StatsSink;
import com.alterel.junk.scan.PathRules;
import com.alterel.util.DbPathUtils;
import com.alterel.util.EncodingUtils;
import com.alterel.util.NativeDatabase;
import com.alterel.util.nativeload.NativeLibLoader;
import com.drarivik.delayrelease.DelayedReleaseHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description : 清理组件类
 */
public class JunkComponents {

    private static DataSource dataSource;

    private static SettingsStore settingsStore;

    private static LogSink logSink;

    private static StatsSink statsSink;

    private static ConfigReader configReader;

    private static PrefsStore prefsStore;

    private static HostEnvironment environment;

    private static ComponentFactory componentFactory;

    private static EngineBridge engineBridge;

    /**
     * Set to true by the first init call; every later call sees true and skips registration.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static DataSource getDataSource() {
        if (dataSource == null) {
            dataSource = new NullJunkStore();
        }
        return dataSource;
    }

    public static SettingsStore getSettingsStore() {
        if (settingsStore == null) {
            settingsStore = new NullSettingsStore();
        }
        return settingsStore;
    }

    public static LogSink getLogSink() {
        if (logSink == null) {
            logSink = new LogAdapter();
        }
        return logSink;
    }

    /**
     * Returns an empty list, never null, when the native library fails to load, the database
     * cannot be acquired, the table is empty, or a handled error occurs; rows read before a
     * row-level exception are kept.
     */
    static List<PathRules.Entry> queryLocalPaths() {
        LocalPathDatabase holder = null;
        List<PathRules.Entry> paths = new ArrayList<PathRules.Entry>();
        String dbPath = DbPathUtils.getLocalPathDbPath();
        LocalPathDatabase helper = new LocalPathDatabase(dbPath);
        NativeDatabase db = null;
        // The database is opened only after the native library loads, and holder is set only when
        // acquire returned a database, so the release in the finally block runs only for a
        // database actually obtained.
        if (NativeLibLoader.loadNativeLib()) {
            db = helper.acquire();
            if (db != null) {
                holder = helper;
            }
        }
        if (db != null) {
            try {
                StringBuilder query = new StringBuilder();
                // Column order fixes the cursor indexes below: type is 0, path is 1, level is 2
                // and flag is 3.
                query.append(" SELECT ")
                     .append("type");
                query.append(", ").append("path");
                query.append(", ").append("level");
                query.append(", ").append("flag");
                query.append(" FROM ").append("localpathlist");
                NativeDatabase.QueryResult cursor = db.query(query.toString().trim());
                // The cursor reports success as 1, so any other value from moveToFirst skips the
                // loop and any other value from moveToNext ends it.
                if (cursor != null && 1 == cursor.moveToFirst()) {
                    try {
                        do {
                            int t = cursor.getInt(0);
                            String p = cursor.getString(1);
                            int l = cursor.getInt(2);
                            int f = cursor.getInt(3);
                            // Rows with a null or empty path are skipped; the rest are decoded
                            // with EncodingUtils before being stored with their type, level and
                            // flag.
                            if (p != null && !TextUtils.isEmpty(p)) {
                                paths.add(new PathRules.Entry(t, new String(EncodingUtils.decode(p)), l, f));
                            }
                        } while (1 == cursor.moveToNext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The cursor is closed even when reading a row throws, and the exception
                        // is printed instead of rethrown.
                        if (cursor != null) cursor.close();
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                // Other runtime exceptions are swallowed only when their direct cause is an
                // SQLiteException, compared by exact canonical class name; one with no cause or
                // any other cause is rethrown after the finally block releases the database.
                Throwable cause = e.getCause();
                if (cause == null) {
                    throw e;
                }
                if (!SQLiteException.class.getCanonicalName().equals(cause.getClass().getCanonicalName())) {
                    throw e;
                }
                cause.printStackTrace();
            } finally {
                if (holder != null) {
                    holder.release(db);
                }
            }
        }
        return paths;
    }

    public static ConfigReader getConfigReader() {
        if (configReader == null) {
            configReader = new DefaultConfigReader();
        }
        return configReader;
    }

    public static StatsSink getStatsSink() {
        if (statsSink == null) {
            statsSink = new StatsReporter();
        }
        return statsSink;
    }

    public static PrefsStore getPrefsStore() {
        if (prefsStore == null) {
            prefsStore = new PrefsAdapter();
        }
        return prefsStore;
    }

    public static HostEnvironment getEnvironment() {
        if (environment == null) {
            environment = new JunkEnvironment();
        }
        return environment;
    }

    public static ComponentFactory getComponentFactory() {
        if (componentFactory == null) {
            componentFactory = new NullComponentFactory();
        }
        return componentFactory;
    }

    public static EngineBridge getEngineBridge() {
        if (engineBridge == null) {
            engineBridge = new CleanerBridge();
        }
        return engineBridge;
    }

    public static void init() {
        // getAndSet reads and sets the flag in one atomic step, so concurrent callers cannot both
        // see false and register twice.
        boolean status = initialized.getAndSet(true);
        if (!status) {
            JunkHostRegistry.register(getEnvironment(), getLogSink(), getStatsSink(), getPrefsStore(), getConfigReader(), getSettingsStore(), getComponentFactory());
        }
    }

    /**
     * Wraps the database file at the given path; acquire and release come from
     * DelayedReleaseHolder.
     */
    private static class LocalPathDatabase extends DelayedReleaseHolder {

        public LocalPathDatabase(String filePath) {
            super(filePath);
        }
    }
}
