/*
 * Group of FreqStartItem entries of type FREQSTART, backed by a list with initial capacity 10.
 * getItem and size delegate to that list, and an index outside 0..size-1 yields null instead of
 * throwing.
 */
package com.alterel.function.abnormal.ui;

import java.util.ArrayList;
import java.util.List;

final class FreqStartGroup extends AbnormalBaseGroup {
    protected final List<FreqStartItem> items = new ArrayList<>(10);

    @Override
    public Object getItem(int paramInt) {
        return getFreqStartItem(paramInt);
    }

    @Override
    public int size() {
        return this.items.size();
    }

    public FreqStartItem getFreqStartItem(int paramInt) {
        if ((paramInt < 0) || (paramInt >= size())) {
            return null;
        }
        return items.get(paramInt);
    }

    @Override
    public boolean remove(Object paramObject) {
        // Removal matches by equals and returns false when the object is absent.
        return items.remove(paramObject);
    }

    public FreqStartGroup() {
        super(Type.FREQSTART);
    }
}
