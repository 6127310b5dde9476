/*
 * Confirm-dialog callback bound to one malicious-app scan result. A positive answer passes that
 * model to the adapter's executeFix, and a negative or cancel answer does nothing.
 */
package com.alterel.function.security;

import com.alterel.function.security.dialog.ConfirmDialog;
import com.alterel.function.security.model.ScanMalApkModel;

class MalApkActionListener implements ConfirmDialog.ConfirmActionListener {

    final SecurityScanResultAdapter adapter;
    final ScanMalApkModel model;

    MalApkActionListener(SecurityScanResultAdapter adapter, ScanMalApkModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onPositive() {
        adapter.executeFix(model);
    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onCancel() {

    }
}
