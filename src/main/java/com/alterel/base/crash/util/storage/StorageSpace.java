/*
 * Holds total and available storage in bytes, both starting at zero.
 */
package com.alterel.base.crash.util.storage;

public class StorageSpace
{
    public long total     = 0;
    public long available = 0;
}
