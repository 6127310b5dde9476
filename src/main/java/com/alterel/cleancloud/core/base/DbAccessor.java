/*
 * Contract for a database source: acquire and release handles bundling a database, its helper and
 * a connection, look up helpers by name, report name and path, and dispose.
 */
package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;

public interface DbAccessor {
    DbHandle acquireHandle();
    void releaseHandle(DbHandle dbh);

    DatabaseProvider getHelper(String dbName);
    String getDbName();
    String getDbPath();
    SQLiteDatabase getDatabase();
    void dispose();

    public class DbHandle{
        public SQLiteDatabase database;
        public DatabaseProvider helper;
        public DbConnection connection;
    }
}
