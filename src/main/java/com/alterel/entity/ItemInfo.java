/*
 * Public-field record that pairs a name and a path with a count.
 */
package com.alterel.entity;

public class ItemInfo {
    public int count;
    public String name;
    public String path;
}
