/*
 * Orders date-group entries for the media list. The localized today label comes before yesterday,
 * labels without a slash come ahead of dated keys, and dated keys come newest first.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import com.alterel.function.appmaster.whatsapp.scan.WhatsappCategory;
import com.cmcm.lite.R;

import java.util.Comparator;
import java.util.Map;

class GroupKeyComparator implements Comparator {

    final MediaGroupListViewAdapter owner;

    GroupKeyComparator(MediaGroupListViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareGroupKeys((Map.Entry<String, WhatsappCategory>) first, (Map.Entry<String, WhatsappCategory>) second);
    }

    public int compareGroupKeys(Map.Entry<String, WhatsappCategory> a, Map.Entry<String, WhatsappCategory> b) {
        // Both labels come from the owner's context string resources, so the comparison follows
        // the device language.
        if (a.getKey().equals(owner.context.getString(R.string.today))
                && b.getKey().equals(owner.context.getString(R.string.yesterday))) {
            return -1;
        }
        if (a.getKey().equals(owner.context.getString(R.string.yesterday))
                && b.getKey().equals(owner.context.getString(R.string.today))) {
            return 1;
        }
        String[] parts = a.getKey().split("/");
        String[] otherParts = b.getKey().split("/");
        // A key with no slash splits into a single part. Returning -1 here puts a first, and
        // returning 1 below puts b first, ahead of any dated key.
        if (parts.length < 2) {
            return -1;
        }
        if (otherParts.length < 2) {
            return 1;
        }
        // keys are day/month/year; compare as year+month+day, newest first
        String key = parts[2] + parts[1] + parts[0];
        String otherKey = otherParts[2] + otherParts[1] + otherParts[0];
        // Comparing the other key against this one reverses plain string order, so the larger
        // reassembled string sorts earlier.
        return otherKey.compareTo(key);
    }
}
