/*
 * Orders guide list items in four steps, and each step decides only when the earlier ones tie.
 * Items are compared by sort order, then by the app type that AppTypeRegistry gives for each key,
 * then by position in the registry's cached app list, and last by title using the default-locale
 * Collator.
 */
package com.alterel.function.msgprivacy.adapter;

import java.text.Collator;
import java.util.Comparator;

import com.alterel.function.msgprivacy.helper.AppTypeRegistry;

class GuideItemComparator implements Comparator {

    final MessagePrivacyGuideAdapter adapter;

    GuideItemComparator(MessagePrivacyGuideAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object first, Object second) {
        ListItem obj1 = (ListItem) first;
        ListItem obj2 = (ListItem) second;
        return this.compareItems(obj1, obj2);
    }

    public int compareItems(ListItem first, ListItem second) {

        // 比较分组位置
        if (first.getSortOrder() != second.getSortOrder())
            return first.getSortOrder() - second.getSortOrder();
        // 比较分组
        int cat1 = AppTypeRegistry.getAppType(first.getKey());
        int cat2 = AppTypeRegistry.getAppType(second.getKey());

        if (cat1 != cat2)
            return cat1 - cat2;
        // 比较在缓存列表中的位置
        int pos1 = AppTypeRegistry.getCachedApps().indexOf(first.getKey());
        int pos2 = AppTypeRegistry.getCachedApps().indexOf(second.getKey());

        // A key missing from the cached list (indexOf gives -1) counts as position 9999, so listed
        // apps come before unlisted ones; for example, positions 3 and -1 compare as 3 - 9999, a
        // negative result.
        if (pos1 == -1)
            pos1 = 9999;
        if (pos2 == -1)
            pos2 = 9999;
        if (pos1 != pos2)
            return pos1 - pos2;
        // 应用名字比较
        return Collator.getInstance().getCollationKey(first.getTitle()).compareTo(Collator.getInstance().getCollationKey(second.getTitle()));
    }
}
