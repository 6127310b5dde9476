package com.alterel.junk.scan;

import com.alterel.util.INameFilter;

/**
 * Keeps only the files of a folder listing (the WeChat download folder holds files).
 */
class WechatStopChecker implements INameFilter {
    final RubbishFileScanTask scanner;

    WechatStopChecker(RubbishFileScanTask rubbishFileScanTask) {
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
        return !isDir;
    }
}
