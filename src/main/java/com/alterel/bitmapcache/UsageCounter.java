package com.alterel.bitmapcache;

/**
 * Bytes the disk cache holds.
 */
public class UsageCounter {
    public long value;
}
