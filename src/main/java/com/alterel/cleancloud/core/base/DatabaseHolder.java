/*
 * Keeps one cached SQLiteDatabase and counts the callers using it. acquire opens the database as
 * writable through a SQLiteOpenHelper, and acquireWithFallback opens the database file itself
 * read-only. Both cache the handle and add one reference, which callers give back through release.
 * When the count drops to zero, the connection is closed and the cache is cleared, so the next
 * acquire opens it again.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHolder {

    /**
     * Set only by openDatabaseFile. It tells closeDatabase to close the handle itself instead of
     * closing the helper.
     */
    private boolean ownsConnection = false;
    private final String databaseName;
    private final Context context;

    public DatabaseHolder(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
    }

    private volatile SQLiteDatabase database = null;
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Returns an open writable database with one reference taken, or null when the helper yields
     * no handle or a closed one. A non-null result must be paired with release.
     */
    public SQLiteDatabase acquire(SQLiteOpenHelper helper) {
        SQLiteDatabase db = null;

        if(database != null) {
            db = database;
            // A cached but closed handle is reopened through the helper and replaces the
            // cached field.
            if(!db.isOpen()) {
                db = helper.getWritableDatabase();
                database = db;
            }
        } else {
            db = helper.getWritableDatabase();
            if(db != null) {
                database = db;
            }
        }

        // A handle that is still closed after reopening is dropped from the cache and no reference
        // is counted, so release has nothing to undo.
        if(db != null) {
            if(!db.isOpen()) {
                database = null;
                db = null;
            } else {
                addReference(helper);
            }
        } else if(database != null) {
            database = null;
        }

        return db;
    }

    /**
     * Same flow as acquire, but the database comes from openDatabaseFile rather than the helper.
     * The helper is only passed along to addReference.
     */
    public SQLiteDatabase acquireWithFallback(SQLiteOpenHelper helper) {
        SQLiteDatabase db = null;
        if(database != null) {
            db = database;
            if(!db.isOpen()) {
                db = openDatabaseFile();
                database = db;
            }
        } else {
            db = openDatabaseFile();
            if(db != null) {
                database = db;
            }
        }
        if(db != null) {
            if(!db.isOpen()) {
                database = null;
                db = null;
            } else {
                addReference(helper);
            }
        } else if(database != null) {
            database = null;
        }
        return db;
    }

    private void closeDatabase(SQLiteOpenHelper helper) {
        if(ownsConnection) {
            if(database != null) {
                database.close();
                database = null;
            }
            ownsConnection = false;
        } else {
            helper.close();
            database = null;
        }
    }

    public void release(SQLiteOpenHelper helper) {
        releaseReference(helper);
    }

    public void addReference(SQLiteOpenHelper helper) {
        if(database != null) {
            refCount.incrementAndGet();
            database.acquireReference();
        }
    }

    /**
     * Example: two acquires leave the count at 2. The first release makes it 1, and the second
     * makes it 0 and closes the connection. With no cached handle, nothing is counted.
     */
    public void releaseReference(SQLiteOpenHelper helper) {
        if(database != null) {
            int count = refCount.decrementAndGet();
            database.releaseReference();

            if(count == 0) {
                closeDatabase(helper);
            }
        }
    }

    public int getReferenceCount() {
        return refCount.get();
    }

    private AtomicInteger refCount = new AtomicInteger();

    private SQLiteDatabase openDatabaseFile() {
        File file = context.getDatabasePath(databaseName);
        String path = file.getPath();

        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null, 
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS 
                    | SQLiteDatabase.OPEN_READONLY);
            if(!db.isOpen()) {
                db = null;
            }
            if(db != null) {
                ownsConnection = true;
            }
        } catch(SQLiteException e) {
            e.printStackTrace();
        }
        
        return db;
    }
}
