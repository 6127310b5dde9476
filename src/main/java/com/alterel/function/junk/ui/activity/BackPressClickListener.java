/*
 * Handles a click on the activity's back control. It reports the click to whichever fragment is
 * showing, then either pauses a running scan behind a confirmation dialog or logs the engine state
 * and leaves the page.
 */
package com.alterel.function.junk.ui.activity;

import android.view.View;

import com.alterel.ui.widget.MyAlertDialog;
import com.cmcm.lite.R;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;

class BackPressClickListener implements View.OnClickListener {
    final JunkManagerActivity activity;

    BackPressClickListener(JunkManagerActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (activity.isScanFragmentShown()) {
            activity.scanFragment.reportMainClick(1);
        } else if (activity.isCleanFragmentShown()) {
            activity.cleanFragment.reportExit(1);
        }
        // The engine is paused before the dialog opens. Cancel or the back key resumes it through
        // ResumeScanClickListener or BackKeyListener, and OK cancels it and exits through
        // ConfirmStopScanListener.
        if (!activity.junkManager.isNotScanning()) {
            activity.junkManager.pauseEngine();
            new MyAlertDialog.Builder(activity).setMessage(R.string.junk_tag_stop_scanning_dialog_content).setOnKeyListener(new BackKeyListener(this))
                    .setNegativeButton(activity.getString(R.string.junk_tag_btn_cancel), new ResumeScanClickListener(this))
                    .setPositiveButton(activity.getString(R.string.junk_tag_btn_ok), new ConfirmStopScanListener(this)).show();
            return;
        }
        // Status 2 and 3 only choose the analytics label, and exitPage runs for any status.
        int status = activity.junkManager.getEngineStatus();
        if (status == 2) {
            CmLiteAnalyticHelper.a().a(activity, "JunkManager", "pressBack", "cancelAfterFinishJunkScan");
        }
        if (status == 3) {
            CmLiteAnalyticHelper.a().a(activity, "JunkManager", "pressBack", "cancelWhileJunkClean");
        }
        activity.exitPage();
    }
}
