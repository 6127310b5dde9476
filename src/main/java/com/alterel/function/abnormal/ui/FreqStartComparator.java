/*
 * Orders autostart apps so that those whose firstTime lies less than 21600000 before windowStart
 * come first, and within each part higher totalCount comes first. For example, with windowStart
 * 30000000, a firstTime of 10000000 gives 20000000 and is inside, while 5000000 gives 25000000 and
 * is outside.
 */
package com.alterel.function.abnormal.ui;

import com.alterel.boost.autostarts.core.FreqStartApp;

import java.util.Comparator;

final class FreqStartComparator implements Comparator {

    final long windowStart;

    FreqStartComparator(long windowStart) {
        this.windowStart = windowStart;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareFreqStart((FreqStartApp) o1, (FreqStartApp) o2);
    }

    public int compareFreqStart(FreqStartApp o1, FreqStartApp o2) {
        boolean o1InWindow = this.windowStart - o1.firstTime < 21600000L;
        boolean o2InWindow = this.windowStart - o2.firstTime < 21600000L;
        int inWindowCompare = (o2InWindow ? 1 : 0) - (o1InWindow ? 1 : 0);
        if (inWindowCompare != 0) {
            return inWindowCompare;
        }
        return o2.totalCount - o1.totalCount;
    }
}
