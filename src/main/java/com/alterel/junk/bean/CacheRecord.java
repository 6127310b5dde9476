package com.alterel.junk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A cache item the user keeps, under the key "package:path"; the sdcard scan skips or flags it.
 */
public class CacheRecord {
    private final String key;

    public CacheRecord(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The kept records. */
    public static class Store {
        private final List<CacheRecord> records = new ArrayList<CacheRecord>();

        public synchronized List<CacheRecord> getRecords() {
            return new ArrayList<CacheRecord>(records);
        }
    }
}
