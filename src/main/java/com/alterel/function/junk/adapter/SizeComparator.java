/*
 * Orders cache junk entries by ascending depth only. Sizes are never read.
 */
package com.alterel.function.junk.adapter;

import com.alterel.junk.bean.CacheJunkInfo;

import java.util.Comparator;

class SizeComparator implements Comparator<CacheJunkInfo> {

    final JunkEngineWrapper engine;

    SizeComparator(final JunkEngineWrapper engine) {
        this.engine = engine;
    }

    @Override
    public int compare(CacheJunkInfo o1, CacheJunkInfo o2) {
       return compareBySize(o1, o2);
    }
    public int compareBySize(CacheJunkInfo o1, CacheJunkInfo o2)
    {
        int depth1 = o1.getDepth();
        int depth2 = o2.getDepth();
        // For example, depth 1 against depth 3 returns -1, and equal depths return 0 whatever the
        // sizes.
        if (depth1 < depth2)
            return -1;
        else if (depth1 == depth2)
            return 0;
        else
            return 1;
    }
}
