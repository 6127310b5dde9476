/*
 * Supplies a fixed database file name through a static getter, and keeps two private static arrays
 * of server endpoints, a primary group and a fallback group.
 */
package com.alterel.cleancloud.core.appcpu;

public final class AppCpuConfig {
    public static String getDbName() {
        return "appcpu_cache.db";
    }
    final static private String[] primaryUrls = {
            "http://primary.example/cpui",
            "http://203.0.113.10/cpui",
            "http://203.0.113.11/cpui",
    };
    final static private String[] fallbackUrls = {
            "http://cdn.example/cpui",
            "http://203.0.113.20/cpui",
            "http://203.0.113.21/cpui",
    };
}
