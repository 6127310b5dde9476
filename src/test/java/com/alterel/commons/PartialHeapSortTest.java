package com.alterel.commons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PartialHeapSortTest {

    @Test
    public void topKLargestEndUpAscendingAtTheEndOfTheRange() {
        Integer[] a = {5, 1, 9, 2, 7, 3};
        assertTrue(PartialHeapSort.partialSort(a, 6, 3));
        assertArrayEquals(new Integer[]{5, 7, 9}, new Integer[]{a[3], a[4], a[5]});
    }

    @Test
    public void emptyOrNonPositiveInputIsRefused() {
        assertFalse(PartialHeapSort.partialSort(null, 3, 1));
        assertFalse(PartialHeapSort.partialSort(new Integer[]{1}, 0, 1));
    }
}
