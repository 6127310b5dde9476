/*
 * Orders adapter items so that the item whose package name equals the adapter's pinned header text
 * comes first, but only while that header is visible. The adapter's fields are read again on every
 * comparison.
 */
package com.alterel.function.cpu.ui;

import android.text.TextUtils;

import java.util.Comparator;

class CpuNewNormalComparator implements Comparator {
     CpuNewNormalComparator(CpuNewNormalAdapter CpuNewNormalAdapter) {
        this.adapter = CpuNewNormalAdapter;
    }

    public int compare(Object obj, Object obj2) {
        return this.compareItems((CpuNormalListAdapter.ItemData) obj, (CpuNormalListAdapter.ItemData) obj2);
    }

    /**
     * Moves the item matching the pinned header before the others. Every other pair compares
     * equal, so their order is kept.
     */
    public int compareItems(CpuNormalListAdapter.ItemData item1, CpuNormalListAdapter.ItemData item2) {
        // A null on either side compares as equal to anything.
        if (item1 == null || item2 == null) {
            return 0;
        }
        boolean pinned1 = isPinned(item1);
        boolean pinned2 = isPinned(item2);
        if (pinned1 == pinned2) {
            return 0;
        }
        // This is reached only when exactly one side is pinned. Returning 1 moves item2 ahead, and
        // returning -1 moves item1 ahead.
        return pinned2 ? 1 : -1;
    }

    private boolean isPinned(CpuNormalListAdapter.ItemData item) {
        // An item is pinned only when the header is visible, both strings are non-empty and they
        // match exactly. For example, header text "a.b" pins only the package "a.b".
        return this.adapter.pinnedHeaderVisible && !TextUtils.isEmpty(item.packageName) && !TextUtils.isEmpty(this.adapter.pinnedHeaderText) && item.packageName.equals(this.adapter.pinnedHeaderText);
    }

    final CpuNewNormalAdapter adapter;
}
