/*
 * Sorts SkuModel items by ascending type so the presenter's list has a fixed order.
 */
package com.alterel.ui.sku.module.pack;

import java.util.Comparator;

class SkuTypeComparator implements Comparator {
    final SubscriptionPresenter presenter;

    SkuTypeComparator(SubscriptionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByType((SkuModel) lhs, (SkuModel) rhs);
    }

    public int compareByType(SkuModel m1, SkuModel m2) {
        // Negative when m1 has the lower type: types 1 and 2 give -1, so type 1 sorts first.
        return m1.getType() - m2.getType();
    }
}
