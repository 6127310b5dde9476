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
     * Only moves items before the one matching the pinned header. Every other pair returns -1
     * whichever order it comes in, so this is not a consistent ordering.
     */
    public int compareItems(CpuNormalListAdapter.ItemData item1, CpuNormalListAdapter.ItemData item2) {
        if (item1 == null || item2 == null) {
            return 0;
        }
        if (!this.adapter.pinnedHeaderVisible || TextUtils.isEmpty(item2.packageName) || TextUtils.isEmpty(this.adapter.pinnedHeaderText) || !item2.packageName.equals(this.adapter.pinnedHeaderText)) {
            return -1;
        }
        return 1;
    }

    final CpuNewNormalAdapter adapter;
}
