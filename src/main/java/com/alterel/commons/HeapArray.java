package com.alterel.commons;

/**
 * Works in place on the caller's array; only the first count slots form the heap.
 */
class HeapArray implements PartialHeapSort.HeapList {
    private final Comparable[] items;
    private int count = 0;

    public HeapArray(Comparable[] items, int count) {
        this.items = items;
        this.count = count;
    }

    /**
     * @return current heap size
     */
    @Override
    public int size() {
        return count;
    }

    @Override
    public int shrink() {
        // Returns the new size after excluding the last slot from the heap.
        return --count;
    }

    /**
     * compare result is equal to <tt>items[i].compareTo(items[j])</tt>.
     * @param i the index of first item
     * @param j the index of second item
     * @return compare result
     */
    @Override
    public int compare(int i, int j) {
        // Items must not be null within the heap range, or compareTo throws.
        return items[i].compareTo(items[j]);
    }

    /**
     * @param i the index of first item
     * @param j the index of second item
     */
    @Override
    public void swap(int i, int j) {
        Comparable t;
        t = items[i];
        items[i] = items[j];
        items[j] = t;
    }
}
