/*
 * Orders ignore-list rules by label length, longest first.
 */
package com.alterel.ignorelist;

import android.text.TextUtils;

import com.alterel.junk.bean.JunkScanResult;

import java.util.Comparator;

class PathLengthComparator implements Comparator {
    final IgnoreListManager owner;

    PathLengthComparator(IgnoreListManager manager) {
        owner = manager;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareItems((JunkScanResult) obj, (JunkScanResult) obj1);
    }

    /**
     * Returns the second label's length minus the first's, treating null or empty labels as length
     * 0. Labels "a" and "a/b" give 3 - 1 = 2, so "a/b" sorts ahead of "a".
     */
    public int compareItems(JunkScanResult first, JunkScanResult second) {
        String s = first.getLabel();
        String s2 = second.getLabel();
        String s3 = s;
        if (TextUtils.isEmpty(s)) {
            s3 = "";
        }
        String s1 = s2;
        if (TextUtils.isEmpty(s2)) {
            s1 = "";
        }
        return s1.length() - s3.length();
    }
}
