/*
 * Base SQLiteOpenHelper for the clean-cloud databases. Schema creation goes through an
 * onCreateTables hook that a disabled flag can skip, and a version change either calls a downgrade
 * hook or drops the tables and reruns onCreate. Writable opens catch SQLite and null pointer
 * exceptions and return null, and every successful open runs the table hook inside a transaction.
 * The DatabaseProvider methods delegate to a per-name DatabaseHolder, each under the helper's own
 * lock: open passes the helper to the holder's release, beginTransaction drops a reference, and
 * getVersion reports the holder's reference count.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.alterel.junk.files.DatabaseUtil;

public abstract class CleanCloudDbOpenHelper extends SQLiteOpenHelper implements DatabaseProvider {

    protected DatabaseHolder fileHelper;
    /**
     * When true, both create paths skip the table hook.
     */
    private boolean disabled = false;

    public CleanCloudDbOpenHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
        fileHelper = new DatabaseHolder(context, dbName);
    }

    /**
     * Empty here, so subclasses that keep it get no extra tables from the create paths.
     */
    protected void onCreateTables(SQLiteDatabase db) {
    }

    protected void createIfNeeded(SQLiteDatabase db) {
        if (disabled)
            return;
        onCreateTables(db);
    }

    /**
     * Any exception or error is printed and swallowed, and endTransaction rolls back unless
     * setTransactionSuccessful was reached.
     */
    protected void createInTransaction(SQLiteDatabase db) {
        if (disabled)
            return;
        if (null == db)
            return;

        try {
            db.beginTransaction();
            onCreateTables(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        } finally {
            // Ending is guarded too, so a failure there never escapes to the caller of
            // getWritableDatabase.
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }

    }

    protected void downgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * An upgrade goes through the drop utility and then onCreate, so onCreate must be able to
     * rebuild every table from scratch.
     */
    protected void rebuildSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseUtil.dropAllTables(db);
        onCreate(db);
    }

    /**
     * Dispatch by direction: old 2, new 1 goes to downgradeSchema, which does nothing here; old 1,
     * new 2 goes to rebuildSchema; equal versions do nothing.
     */
    protected void migrateSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion > newVersion)
            downgradeSchema(db, oldVersion, newVersion);
        else if (oldVersion < newVersion)
            rebuildSchema(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        migrateSchema(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        migrateSchema(db, oldVersion, newVersion);
    }


    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Locks the same monitor as the holder delegates below, so an open and its table setup
        // never interleave with them.
        synchronized (this) {
            SQLiteDatabase db = null;
            try {
                db = super.getWritableDatabase();
                // The hook runs on every writable open, not only on creation, so onCreateTables
                // must tolerate tables that already exist.
                createInTransaction(db);
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Null when opening failed with either caught exception.
            return db;
        }
    }


    @Override
    public SQLiteDatabase acquireDatabase() {
        synchronized (this) {
            return fileHelper.acquire(this);
        }
    }

    @Override
    public SQLiteDatabase openExistingDatabase() {
        synchronized (this) {
            return fileHelper.acquireWithFallback(this);
        }
    }

    @Override
    public SQLiteDatabase getSecondaryDatabase() {
        synchronized (this) {
            return fileHelper.getDatabase();
        }
    }

    @Override
    public void open() {
        synchronized (this) {
            fileHelper.release(this);
        }
    }

    @Override
    public void addReference() {
        synchronized (this) {
            fileHelper.addReference(this);
        }
    }

    @Override
    public void beginTransaction() {
        synchronized (this) {
            fileHelper.releaseReference(this);
        }
    }

    @Override
    public int getVersion() {
        synchronized (this) {
            return fileHelper.getReferenceCount();
        }
    }

}
