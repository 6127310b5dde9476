/*
 * Abstract source of a simple-query database's name, cache config and file name, while the table
 * name stays fixed.
 */
package com.alterel.cleancloud.core.simplequery;

import com.alterel.cleancloud.CleanCloudConfig;

public abstract class SimpleQueryConfig {
    public abstract String getDbName();

    public abstract CleanCloudConfig getCacheConfig();

    public abstract String getFileName();

    public static final String getTableName() {
        return "pkgquery";
    }
}
