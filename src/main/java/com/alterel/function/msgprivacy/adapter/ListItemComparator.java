/*
 * Orders settings list items in four steps, and each step decides only when the earlier ones tie.
 * Items are compared by sort order, then by the app type AppTypeRegistry gives for each key, then
 * by position in the registry's cached app list, and last by title through the default-locale
 * Collator.
 */
package com.alterel.function.msgprivacy.adapter;

import java.text.Collator;
import java.util.Comparator;

import com.alterel.function.msgprivacy.helper.AppTypeRegistry;

class ListItemComparator implements Comparator {
    final MessagePrivacyListAdapter adapter;

    ListItemComparator(MessagePrivacyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        ListItem obj1 = (ListItem) lhs;
        ListItem obj2 = (ListItem) rhs;
        return this.compareItems(obj1, obj2);
    }

    public int compareItems(ListItem lhs, ListItem rhs) {
        // 比较分组位置
        if (lhs.getSortOrder() != rhs.getSortOrder())
            return lhs.getSortOrder() - rhs.getSortOrder();
        // 比较分组
        int cat1 = AppTypeRegistry.getAppType(lhs.getKey());
        int cat2 = AppTypeRegistry.getAppType(rhs.getKey());

        if (cat1 != cat2)
            return cat1 - cat2;
        // 比较在缓存列表中的位置
        int pos1 = AppTypeRegistry.getCachedApps().indexOf(lhs.getKey());
        int pos2 = AppTypeRegistry.getCachedApps().indexOf(rhs.getKey());

        // An absent key (indexOf gives -1) becomes 9999 so cached apps sort ahead; for example,
        // positions 0 and -1 give 0 - 9999, so the first item comes first.
        if (pos1 == -1)
            pos1 = 9999;
        if (pos2 == -1)
            pos2 = 9999;
        if (pos1 != pos2)
            return pos1 - pos2;
        // 应用名字比较
        return Collator.getInstance().getCollationKey(lhs.getTitle()).compareTo(Collator.getInstance().getCollationKey(rhs.getTitle()));
    }
}
