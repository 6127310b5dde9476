/*
 * Writes and deletes rows either through a ContentResolver or directly in SQLite. Setting a
 * non-null base URI switches to provider mode, where each table maps to a URI built from that
 * base. With no URI, writes go to the database from the DbAccessor source, holding a handle from
 * acquireHandle for the whole call and giving it back afterwards. Failures are printed and turned
 * into return codes rather than thrown.
 */
package com.alterel.cleancloud.core.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alterel.junk.files.UriTableMapper;

public class ResolverDatabaseWriter {
    
    private boolean useProvider = false;
    /**
     * Always true here, so insertRow replaces conflicting rows instead of doing a plain insert.
     */
    private boolean replace = true;
    
    protected Context context = null;
    
    /**
     * Fetched lazily by ensureResolver with double-checked locking, and dropped when the base URI
     * is removed.
     */
    private volatile ContentResolver resolver = null;
    private UriTableMapper.TableUriBuilder tableUris = null;
    private DbAccessor databaseSource = null;
    
    public ResolverDatabaseWriter(Context context, Uri authorUri, DbAccessor source) {
        this.context = context;
        setUri(authorUri);
        setDatabaseSource(source);
    }
    
    public void setUri(Uri authorUri) {
        synchronized(this) {
            // A new base URI clears the table URIs built for the previous base before the builder
            // is reused.
            if(authorUri != null) {
                if(tableUris == null) {
                    tableUris = new UriTableMapper.TableUriBuilder();
                } else {
                    tableUris.clear();
                }
                
                tableUris.setBaseUri(authorUri);
                useProvider = true;
            } else {
                if(useProvider) {
                    useProvider = false;
                }
                
                if(tableUris != null) {
                    tableUris.clear();
                    tableUris = null;
                }
                
                if(resolver != null) {
                    resolver = null;
                }
            }
        }
    }
    
    public void setDatabaseSource(DbAccessor source) {
        databaseSource = source;
    }
    
    private void ensureResolver() {
        if(resolver == null) {
            synchronized(this) {
                if(resolver == null) {
                    this.resolver = context.getContentResolver();
                }
            }
        }
    }
    
    /**
     * Returns null when no source is set. It takes no handle itself, so the write paths acquire
     * one first.
     */
    public SQLiteDatabase getDatabase() {
        SQLiteDatabase database = null;
        
        if(databaseSource != null) {
            database = databaseSource.getDatabase();
        }
        
        return database;
    }

    public Uri getUri(String tableName) {
        if(tableUris != null) {
            return tableUris.buildUri(tableName);
        }
        return null;
    }
    
    public long insert(String tableName, ContentValues values) {
        long rowid = -1;
        
        // In provider mode the result is 1 on success, not a real row id. It is -1 when no URI or
        // resolver is available or when the resolver throws.
        if(useProvider) {
            ensureResolver();
            Uri uri = getUri(tableName);
            if(uri != null) {
                if(resolver != null) {
                    try {
                        resolver.insert(uri, values);
                        rowid = 1;
                    } catch(RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            SQLiteDatabase database = null;
            DbAccessor.DbHandle handle = null;
            
            // The handle keeps a reference on the source's connection while getDatabase is used
            // for the write. It is released even when the write failed.
            if(databaseSource != null) {
                handle = databaseSource.acquireHandle();
            }
            
            database = getDatabase();
            if(database != null) {
                rowid = insertRow(database, tableName, values);
            }
            
            if(handle != null) {
                databaseSource.releaseHandle(handle);
            }
        }
        
        return rowid;
    }
    
    /**
     * Returns the provider's count, 0 when no URI or resolver exists, or -1 when the resolver
     * throws. The direct path returns the result of insertRows, or 0 when there is no database.
     */
    public int bulkInsert(String tableName, ContentValues[] values) {
        int count = 0;
        
        if(useProvider) {
            ensureResolver();
            Uri uri = getUri(tableName);
            if(uri != null) {
                if(resolver != null) {
                    try {
                        count = resolver.bulkInsert(uri, values);
                    } catch(RuntimeException e) {
                        e.printStackTrace();
                        count = -1;
                    }
                }
            }
        } else {
            SQLiteDatabase database = null;
            DbAccessor.DbHandle handle = null;
            
            if(databaseSource != null) {
                handle = databaseSource.acquireHandle();
            }
            
            database = getDatabase();
            if(database != null) {
                count = insertRows(database, tableName, values);
            }
            
            if(handle != null) {
                databaseSource.releaseHandle(handle);
            }
        }
        
        return count;
    }
    
    /**
     * Returns SQLite's row id, or -1 when the call fails or throws. Both exceptions and errors are
     * caught, so one bad row does not stop a batch.
     */
    private long insertRow(SQLiteDatabase db, String table, ContentValues values) {
        long rowid = -1;
        
        try {
            if(replace) {
                rowid = db.replace(table, null, values);
            } else {
                rowid = db.insert(table, null, values);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } catch(Error e) {
            e.printStackTrace();
        }
        
        return rowid;
    }
    
    /**
     * Runs all rows in one transaction. Failed single rows are not subtracted, so three values
     * with one failing row still give 3. The count is -1 when the loop, marking success or ending
     * the transaction throws. An empty array gives 0.
     */
    private int insertRows(SQLiteDatabase db, String tableName, ContentValues[] values) {
        int count = -1;
        
        try {
            db.beginTransaction();
            for(ContentValues value : values) {
                insertRow(db, tableName, value);
            }
            db.setTransactionSuccessful();
            count = values.length;
        } catch(Exception e) {
            e.printStackTrace();
        } catch(Error e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
            } catch(Exception e) {
                e.printStackTrace();
                count = -1;
            } catch(Error e) {
                e.printStackTrace();
                count = -1;
            }
        }
        
        return count;
    }
    
    /**
     * Returns the deleted count, or -1 on failure. In provider mode, a resolver exception falls
     * through to -1.
     */
    public int delete(String tableName, String where, String[] args) {
        int count = -1;
        
        if(useProvider) {
            ensureResolver();
            Uri uri = getUri(tableName);
            if(uri != null) {
                if(resolver != null) {
                    try {
                        count = resolver.delete(uri, where, args);
                        return count;
                    } catch(RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            SQLiteDatabase database = null;
            DbAccessor.DbHandle handle = null;
            
            if(databaseSource != null) {
                handle = databaseSource.acquireHandle();
            }
            
            database = getDatabase();
            if(database != null) {
                try {
                    count = database.delete(tableName, where, args);
                } catch(Exception e) {
                    e.printStackTrace();
                } catch(Error e) {
                    e.printStackTrace();
                }
            }
            
            if(handle != null) {
                databaseSource.releaseHandle(handle);
            }
        }
        
        return count;
    }
}
