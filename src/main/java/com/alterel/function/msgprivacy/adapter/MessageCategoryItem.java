/*
 * Row model for the message privacy category header: it has a title and a null key, and
 * createMessageCategory types it TYPE_MSG_CATEGORY with the given sort order.
 */
package com.alterel.function.msgprivacy.adapter;

public class MessageCategoryItem extends ListItem {

    private String title = "";

    public MessageCategoryItem(String title) {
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

    public static ListItem createMessageCategory(String title, int sortOrder) {
        ListItem i = new MessageCategoryItem(title);
        i.setType(TYPE_MSG_CATEGORY)
            .setSortOrder(sortOrder);
        return i;
    }
}
