/*
 * OK button of the stop-scan dialog: it cancels the engine that BackPressClickListener paused,
 * logs the cancel-while-scanning event, and then leaves the page, so the engine is cancelled
 * before exitPage runs.
 */
package com.alterel.function.junk.ui.activity;

import android.content.DialogInterface;

import com.google.analytics.tracking.android.CmLiteAnalyticHelper;

class ConfirmStopScanListener implements DialogInterface.OnClickListener {
    final BackPressClickListener owner;

    ConfirmStopScanListener(BackPressClickListener listener) {
        owner = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.junkManager.cancelEngine();
        CmLiteAnalyticHelper.a().a(owner.activity, "JunkManager", "pressBack", "cancelWhileJunkScan");
        owner.activity.exitPage();
    }
}
