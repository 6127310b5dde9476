/*
 * Plain holder for one file's metadata, such as path, size, timestamps, checksum string, category
 * and display text, filled and read through accessors with no validation or other logic.
 */
package com.alterel.entity;

public class FileItem {
    private String category;
    private long createdTime;
    private String description;
    private String extra;
    private long lastModified;
    private String md5;
    private String name;
    private String path;
    private long size;
    private String summary;
    private String thumbnail;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String s) {
        name = s;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String s) {
        path = s;
    }


    /**
     * size, createdTime, thumbnail, lastModified and extra have setters but no getters in this
     * class, so values stored in them cannot be read back through it.
     */
    public void setSize(long l) {
        size = l;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String s) {
        category = s;
    }

    public void setCreatedTime(long l) {
        createdTime = l;
    }


    public String getSummary() {
        return summary;
    }

    public void setSummary(String s) {
        summary = s;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String s) {
        md5 = s;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String s) {
        description = s;
    }

    public String getType() {
        return type;
    }

    public void setThumbnail(String s) {
        thumbnail = s;
    }

    public void setType(String s) {
        type = s;
    }

    public void setLastModified(long l) {
        lastModified = l;
    }

    public void setExtra(String s) {
        extra = s;
    }
}
