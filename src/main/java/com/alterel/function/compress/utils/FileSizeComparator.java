package com.alterel.function.compress.utils;

import com.alterel.function.compress.data.CompressFileItem;

import java.util.Comparator;

/**
 * Largest video first.
 */
public class FileSizeComparator implements Comparator<CompressFileItem> {

    @Override
    public int compare(CompressFileItem lhs, CompressFileItem rhs) {
        return Long.compare(rhs.getSize(), lhs.getSize());
    }
}
