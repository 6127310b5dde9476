/*
 * Abstract base holding public title, summary, type, size, modification time and path fields.
 */
package com.alterel.function.appmaster.base.model;

public abstract class ScanItem {
    public String title;
    public String summary;
    public byte type;
    public long size;
    public long modifiedTime;
    public String path;
}
