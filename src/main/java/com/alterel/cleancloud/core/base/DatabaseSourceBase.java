/*
 * Shares one lazily opened DbConnection among callers and hands out DbHandle pairs of connection
 * and database, each holding one reference on the connection. acquireHandle opens the connection
 * on first use through openThrottled, which tries the primary name and path, then the backup pair,
 * and caches the connection it gets. Later calls reuse that connection and take another reference,
 * which releaseHandle gives back. Opening is limited to one attempt per two minutes, and dispose
 * closes the connection and resets that limit. Most entry points lock on this object, but
 * releaseHandle does not.
 */
package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.FileUtils;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanTaskRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

abstract public class DatabaseSourceBase implements DbAccessor {

    /**
     * Time of the last open attempt, whether it succeeded or not. A value of 0 means no attempt
     * has been made since construction or dispose.
     */
    private long lastOpenTime = 0;
    protected volatile DbConnection connection = null;
    private volatile DatabaseSourceBase.IdleMonitor idleMonitor = null;
    protected final boolean preferWritable;
    protected final boolean allowCreate;

    public DatabaseSourceBase(boolean preferWritable, boolean allowCreate) {
        this.preferWritable = preferWritable;
        this.allowCreate = allowCreate;
    }

    /**
     * Opens the connection if none is cached, then drops the reference the new handle took, so the
     * connection stays cached with no holder. Returns false when opening failed or was held back
     * by the two-minute limit.
     */
    public boolean ensureOpened() {
        synchronized(this) {
            DbConnection current = this.connection;
            boolean opened = true;
            if(current == null) {
                DbAccessor.DbHandle handle = openThrottled();
                if(handle != null && handle.connection != null) {
                    handle.connection.releaseReference();
                } else {
                    opened = false;
                }
            }
            return opened;
        }
    }

    @Override
    public void dispose() {
        synchronized(this) {
            if(this.connection != null) {
                DbConnection current = this.connection;
                this.connection = null;
                current.close();
            }
            lastOpenTime = 0;
            if(idleMonitor != null) {
                idleMonitor.stop();
            }
        }
    }

    @Override
    public SQLiteDatabase getDatabase() {
        synchronized(this) {
            ensureOpened();
            return this.connection != null ? this.connection.getDatabase() : null;
        }
    }

    @Override
    public DbAccessor.DbHandle acquireHandle() {
        synchronized(this) {
            DbAccessor.DbHandle handle;
            // openThrottled already returns a handle with a reference taken. The reuse path takes
            // one itself, and only when a database was obtained.
            if(connection == null) {
                handle = openThrottled();
            } else {
                handle = new DbAccessor.DbHandle();
                handle.database = openFromConnection();
                handle.connection = connection;
                if(handle.database != null) {
                    connection.acquireReference();
                }
            }
            // A handle lacking either part is discarded. No reference is held in that case,
            // because references are only taken when a database exists.
            if(handle != null && (handle.database == null || handle.connection == null)) {
                handle = null;
            }
            if(handle != null && handle.database != null && idleMonitor != null) {
                idleMonitor.onAcquire();
            }
            return handle;
        }
    }

    @Override
    public void releaseHandle(DbAccessor.DbHandle handle) {
        // Clearing both fields makes a second release of the same handle do nothing.
        if(handle != null && handle.connection != null) {
            handle.connection.releaseReference();
            handle.connection = null;
            handle.database = null;
            if(idleMonitor != null) {
                idleMonitor.onRelease();
            }
        }
    }

    private SQLiteDatabase openFromConnection() {
        return connection != null ? preferWritable ? connection.getWritableDatabase() : connection.getReadableDatabase() : null;
    }

    // Opens a new connection, retrying at most once every two minutes after the last attempt.
    private DbAccessor.DbHandle openThrottled() {
        DbConnection current = this.connection;
        DbAccessor.DbHandle handle = null;
        if(current != null) {
            return null;
        }
        // Trace with the 120000 ms limit: if the last attempt was at 1000000, a call at 1050000
        // sees a gap of 50000, opens nothing, returns null and leaves the time unchanged. A call
        // at 1130001 opens again. A clock that moved backwards (now below lastOpenTime) opens at
        // once.
        long now = System.currentTimeMillis();
        if(0 == lastOpenTime) {
            handle = openPrimaryOrBackup();
            lastOpenTime = now;
        } else if(now >= lastOpenTime) {
            if(now - lastOpenTime > 120000) {
                handle = openPrimaryOrBackup();
                lastOpenTime = now;
            }
        } else {
            handle = openPrimaryOrBackup();
            lastOpenTime = now;
        }
        if(handle != null) {
            this.connection = handle.connection;
        }
        return handle;
    }

    protected DbConnection createConnection(String name) {
        DatabaseProvider provider = getHelper(name);
        return provider == null ? null : new DbConnection(provider);
    }

    /**
     * An empty name yields a handle with both fields null rather than null. A SQLiteException
     * while opening leaves the connection set but the database null, which callers treat as
     * failure.
     */
    protected DbAccessor.DbHandle openHandle(String name, boolean writable) {
        DbAccessor.DbHandle handle = new DbAccessor.DbHandle();
        if(TextUtils.isEmpty(name)) {
            return handle;
        }
        handle.connection = createConnection(name);
        if(handle.connection != null) {
            synchronized(handle.connection) {
                try {
                    if(writable) {
                        handle.database = handle.connection.getWritableDatabase();
                    } else {
                        handle.database = handle.connection.getReadableDatabase();
                    }
                    if(handle.database != null) {
                        handle.connection.acquireReference();
                    }
                } catch(SQLiteException e) {
                    e.printStackTrace();
                }
            }
        }
        return handle;
    }

    /**
     * The backup pair is tried only when the primary open gives no database. With the default null
     * backup name and path, openHandleAt returns null, and so does this method.
     */
    protected DbAccessor.DbHandle openPrimaryOrBackup() {
        DbAccessor.DbHandle handle = openHandleAt(getDbName(), getDbPath(), preferWritable, allowCreate);
        if(handle == null || handle.database == null) {
            handle = openHandleAt(getBackupDatabaseName(), getBackupDatabasePath(), preferWritable, allowCreate);
        }
        return handle == null || handle.database == null ? null : handle;
    }

    /**
     * Returns null when the name or path is empty. A missing file is opened only for writing,
     * after its parent directories are created. A read-only request for a missing file yields
     * null.
     */
    protected DbAccessor.DbHandle openHandleAt(String name, String path, boolean writable, boolean recreate) {
        boolean empty = TextUtils.isEmpty(name);
        DbAccessor.DbHandle handle = null;
        if(!empty && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            boolean exists = file.exists();
            if(writable && !exists) {
                File parentFile = file.getParentFile();
                if(parentFile != null && !parentFile.exists()) {
                    try {
                        if(parentFile.mkdirs()) {
                            // 505 == 0771
                            FileUtils.setPermissions(parentFile.getPath(), 505, -1, -1);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if(writable || !writable && exists) {
                handle = openHandle(name, writable);
            }
            // a broken file is deleted and opened once more
            if((handle == null || handle.database == null) && writable && recreate && file.exists()) {
                file.delete();
                handle = openHandle(name, writable);
            }
            return handle;
        }
        return null;
    }

    public String getBackupDatabaseName() {
        return null;
    }

    public String getBackupDatabasePath() {
        return null;
    }

    /**
     * Counts handles in use and schedules one idle-close task on access. The scheduled flag is
     * checked again under the lock, so two threads cannot schedule the task twice. stop cancels
     * the task through CleanTaskRunner.
     */
    class IdleMonitor {
        private IdleCloseTask task;
        private volatile long lastAccessTime;
        private volatile boolean scheduled;
        private AtomicInteger activeCount;

        public void onAcquire() {
            activeCount.incrementAndGet();
            touch();
        }

        public void onRelease() {
            activeCount.decrementAndGet();
        }

        public void stop() {
            if(scheduled) {
                CleanTaskRunner.getInstance().cancel(task);
                scheduled = false;
            }
        }

        private void touch() {
            lastAccessTime = System.currentTimeMillis();
            schedule();
        }

        private void schedule() {
            if(scheduled) {
                return;
            }
            synchronized(this) {
                if(!scheduled) {
                    task.schedule();
                    scheduled = true;
                }
            }
        }
    }
}
