/*
 * SyncListener with empty callbacks that never reports cancellation; classifyCloudResult passes it
 * for the action-2 upload, so that sync's progress and records are ignored.
 */
package com.alterel.function.security.scan;

import com.alterel.cleancloud.CloudStorage;

import java.util.Collection;

class ScanResultListener implements CloudStorage.SyncListener {

    final ApkScanner owner;

    ScanResultListener(ApkScanner owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int p) {}

    @Override
    public void onRecords(int category, Collection<CloudStorage.CloudRecord> records, boolean more) {}

    @Override
    public boolean isCancelled() {
        return false;
    }
}
