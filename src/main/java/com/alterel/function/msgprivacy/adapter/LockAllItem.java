/*
 * Row model for the lock-all switch: it has a title but a null key, and createLockAll builds one
 * with type TYPE_ALL_LOCK and the given sort order.
 */
package com.alterel.function.msgprivacy.adapter;

// 「锁定所有」开关项
public class LockAllItem extends ListItem {
    private String title = "";

    public LockAllItem(String title) {
        this.title = title;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public static ListItem createLockAll(String title, int sortOrder) {
        ListItem i = new LockAllItem(title);
        i.setType(TYPE_ALL_LOCK);
        i.setSortOrder(sortOrder);
        return i;
    }
}
