package com.alterel.junk.scan;

import java.util.Map;

import android.content.pm.PackageInfo;

import com.alterel.cleancloud.CloudDatabase;

/**
 * Decides, while enabled, whether a cloud record with a priority is still sized from its cloud
 * entries: so it is when its package is installed and the record brings entries of its own.
 */
class SizeTracker {
    private boolean enabled = false;
    private int taskFlags = 0;
    private int scanType = -1;

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void setTaskFlags(int taskFlags) {
        this.taskFlags = taskFlags;
    }

    void setScanType(int scanType) {
        this.scanType = scanType;
    }

    boolean testScan(CloudDatabase.ScanRecord rec, Map<String, PackageInfo> packageInfos) {
        return enabled && rec.ref != null && packageInfos.containsKey(rec.ref.path)
                && rec.group != null && rec.group.includedEntries != null
                && !rec.group.includedEntries.isEmpty();
    }

    void finish() {
        enabled = false;
    }

    void reset() {
        taskFlags = 0;
        scanType = -1;
    }
}
