package com.alterel.function.junk.ui.fragment;

import android.content.DialogInterface;

import com.google.analytics.tracking.android.CmLiteAnalyticHelper;

/**
 * Dialog button that stops the paused scan, records it and leaves the page.
 */
class StopScanConfirmListener implements DialogInterface.OnClickListener {
    final JunkScanFragment fragment;

    StopScanConfirmListener(JunkScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.mJunkManager.cancelEngine();
        CmLiteAnalyticHelper.a().a(this.fragment.mActivity, "JunkManager", "pressBack", "cancelWhileJunkScan");
        this.fragment.mActivity.exitPage();
    }
}
