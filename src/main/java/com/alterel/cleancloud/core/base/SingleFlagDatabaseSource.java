/*
 * Fixes allowCreate to false, so a broken database file is never deleted and reopened.
 */
package com.alterel.cleancloud.core.base;

public abstract class SingleFlagDatabaseSource extends DatabaseSourceBase {
    
    public SingleFlagDatabaseSource(boolean preferWritable) {
        super(preferWritable, false);
    }
}
