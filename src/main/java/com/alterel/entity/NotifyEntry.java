/*
 * Wraps a CMNotifyBean together with a status, file and item details, and lookup keys.
 */
package com.alterel.entity;

import java.io.File;

public class NotifyEntry {
    public CMNotifyBean notification;
    public int status;
    public File file;
    public String path;
    public String tag;
    public String key;
    public String bitmapKey;
    public FileItem fileInfo;
    public ItemInfo info;
    public CharSequence label;

    public NotifyEntry() {
        status = 0;
    }

    /**
     * Returns false for a null other. When both entries have status 1 it returns true without
     * comparing beans. Otherwise it returns true only if this notification is non-null and equals
     * the other's, which CMNotifyBean decides by key.
     */
    public boolean isSameAs(NotifyEntry other) {
        boolean flag = true;
        if (other == null || status != 1 || status != other.status) {
            if (other != null) {
                if (notification == null || !notification.equals(other.notification))
                    flag = false;
            } else {
                flag = false;
            }
        }
        return flag;
    }
}
