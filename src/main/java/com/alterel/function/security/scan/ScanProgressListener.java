/*
 * SyncListener whose callbacks do nothing and which never reports cancellation;
 * classifyCloudResult passes it for the action-1 upload, so that sync's progress and records are
 * ignored.
 */
package com.alterel.function.security.scan;

import com.alterel.cleancloud.CloudStorage;

import java.util.Collection;

class ScanProgressListener implements CloudStorage.SyncListener {

    final ApkScanner owner;

    ScanProgressListener(ApkScanner owner) {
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
