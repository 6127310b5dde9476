package com.alterel.junk.scan;

import com.alterel.util.INameFilter;

/**
 * Keeps only the sub-folders of a folder listing.
 */
class AdStopChecker implements INameFilter {
    final RubbishFileScanTask scanner;

    AdStopChecker(RubbishFileScanTask rubbishFileScanTask) {
        this.scanner = rubbishFileScanTask;
    }

    @Override // com.alterel.util.INameFilter
    public boolean needState() {
        return false;
    }

    @Override // com.alterel.util.INameFilter
    public void onFile(String path, long size, long modified) {
    }

    @Override // com.alterel.util.INameFilter
    public boolean accept(String parent, String name, boolean isDir) {
        return isDir;
    }
}
