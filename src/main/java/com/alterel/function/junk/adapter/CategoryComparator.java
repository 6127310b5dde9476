/*
 * Orders junk items for display by mapping each item's cache depth to one of three ranks, where a
 * lower rank sorts earlier, and then breaking ties by item size so that larger items come first.
 */
package com.alterel.function.junk.adapter;

import com.alterel.function.junk.ui.fragment.JunkItem;
import com.alterel.junk.bean.CacheJunkInfo;

import java.util.Comparator;

class CategoryComparator implements Comparator<JunkItem> {

    final JunkEngineWrapper engine;
    CategoryComparator(final JunkEngineWrapper engine)
    {
        this.engine = engine;
    }
    @Override
    public int compare(JunkItem i1, JunkItem i2) {
       return compareByCategory(i1, i2);
    }

    // ranks depth 5 first, then 1 and 2, then the rest; equal ranks by size, largest first
    public int compareByCategory(JunkItem i1, JunkItem i2)
    {
        final int higher = 0;
        final int medium = 1;
        final int lower = 2;
        int cmp1, cmp2;
        CacheJunkInfo o1 = i1.getJunkInfo();
        CacheJunkInfo o2 = i2.getJunkInfo();
        int depth1 = o1.getDepth();
        int depth2 = o2.getDepth();
        if (depth1 == 5)
        {
            cmp1 = higher;
        }
        else if (depth1 == 1
                || depth1 == 2)
        {
            cmp1 = medium;
        }
        else
        {
            cmp1 = lower;
        }

        if (depth2 == 5)
        {
            cmp2 = higher;
        }
        else if (depth2 == 1
                || depth2 == 2)
        {
            cmp2 = medium;
        }
        else
        {
            cmp2 = lower;
        }
        // Only -1, 0 or 1 is returned. For example, an item at depth 1 with size 10 against an
        // item at depth 5 with size 100 gives ranks 1 and 0, so this returns 1 and the depth-5
        // item sorts first. Two depth-3 items with sizes 10 and 20 share rank 2, and 10 < 20
        // returns 1, so the 20 sorts first.
        if (cmp1 < cmp2)
        {
            return -1;
        }
        else if (cmp1 == cmp2)
        {
            if (i1.getSize() > i2.getSize())
            {
                return -1;
            }
            else if (i1.getSize() < i2.getSize())
            {
                return 1;
            }
            else
            {
                return  0;
            }
        }
        else
        {
            return  1;
        }

    }
}
