/*
 * Base row model shared by both privacy list adapters. It holds a row type, a sort order and a
 * checked flag, and its setters return this so factory code can chain them; subclasses supply the
 * title and key.
 */
package com.alterel.function.msgprivacy.adapter;

import android.content.ComponentName;

public abstract class ListItem {

    // 'LOCK_ALL' Switch开关
    public static final int TYPE_ALL_LOCK = 9;

    // 分类标题
    public static final int TYPE_CATEGORY = 4;

    // 应用项
    public static final int TYPE_APP = 0;

    // 消息隐私分类标题
    public static final int TYPE_MSG_CATEGORY = 1;

    /**
     * With these defaults, an item whose factory sets nothing is an app row (type 0) with sort
     * order 12.
     */
    private int sortOrder = 12;
    private int type = 0;
    private boolean checked = false;

    public ListItem() {

    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getType() {
        return type;
    }

    public ListItem setType(int type) {
        this.type = type;
        return this;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public ListItem setSortOrder(int order) {
        this.sortOrder = order;
        return this;
    }

    public abstract String getTitle();

    public abstract String getKey();

    /**
     * Null here; the guide adapter's getView gives no view for rows whose component name is null.
     */
    public ComponentName getComponentName() {
        return null;
    }
}
