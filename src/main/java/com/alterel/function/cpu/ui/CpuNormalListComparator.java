/*
 * Sorts the list adapter's items by priority, highest first. While the pinned header is visible,
 * the item whose package matches the header text goes ahead of all others.
 */
package com.alterel.function.cpu.ui;

import android.text.TextUtils;

import java.util.Comparator;

class CpuNormalListComparator implements Comparator {
     CpuNormalListComparator(CpuNormalListAdapter cpuNormalListAdapter) {
        this.adapter = cpuNormalListAdapter;
    }

    public int compare(Object obj, Object obj2) {
        return this.compareItems((CpuNormalListAdapter.ItemData) obj, (CpuNormalListAdapter.ItemData) obj2);
    }

    /**
     * Sorts by priority, highest first, unless an item matches the pinned header, in which case
     * that item goes first.
     */
    public int compareItems(CpuNormalListAdapter.ItemData item1, CpuNormalListAdapter.ItemData item2) {
        // A null on either side compares as equal.
        if (item1 == null || item2 == null) {
            return 0;
        }
        if (this.adapter.pinnedHeaderVisible && !TextUtils.isEmpty(item1.packageName) && !TextUtils.isEmpty(this.adapter.pinnedHeaderText) && item1.packageName.equals(this.adapter.pinnedHeaderText)) {
            // item1 is pinned. It compares equal to an item with the same package and goes first
            // otherwise.
            return item1.packageName.equals(item2.packageName) ? 0 : -1;
        }
        // This branch runs when item2 is not pinned. Falling through returns 1, which puts a
        // pinned item2 first.
        if (!this.adapter.pinnedHeaderVisible || TextUtils.isEmpty(item2.packageName) || TextUtils.isEmpty(this.adapter.pinnedHeaderText) || !item2.packageName.equals(this.adapter.pinnedHeaderText)) {
            // The sign is inverted to get descending order. Priorities 7 and 3 give a difference
            // of 4, which returns -1, so priority 7 sorts first.
            int priorityDiff = item1.priority - item2.priority;
            if (priorityDiff < 0) {
                return 1;
            }
            if (priorityDiff > 0) {
                return -1;
            }
            return 0;
        }
        return 1;
    }

    final CpuNormalListAdapter adapter;
}
