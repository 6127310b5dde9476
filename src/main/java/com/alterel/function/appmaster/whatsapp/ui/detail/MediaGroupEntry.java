/*
 * Placeholder map entry for date groups. The key is always an empty string, each getValue builds a
 * new empty WhatsappCategory, and setValue stores nothing and returns its argument.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import com.alterel.function.appmaster.whatsapp.scan.WhatsappCategory;

import java.util.Map;

class MediaGroupEntry implements Map.Entry {

    final MediaGroupListViewAdapter adapter;

    MediaGroupEntry(MediaGroupListViewAdapter owner) {
        adapter = owner;
    }

    @Override
    public Object getKey() {
        return emptyKey();
    }

    @Override
    public Object getValue() {
        return newValue();
    }

    @Override
    public Object setValue(Object object) {
        return replaceValue((WhatsappCategory)object);
    }

    /**
     * Nothing is cached, so two getValue calls on the same entry return distinct objects.
     */
    public WhatsappCategory newValue() {
        return new WhatsappCategory();
    }

    public WhatsappCategory replaceValue(WhatsappCategory object) {
        return object;
    }

    public String emptyKey() {
        return "";
    }
}
