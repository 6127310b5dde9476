/*
 * Handles the fragment's main action button by branching on its current state. CLEAN sends a click
 * report and starts cleaning. CANCEL stops the clean engine and, if a clean was running or the
 * result view was already shown, stores the elapsed time and cleaned size on the activity and ends
 * the clean. FINISH leaves the page. Each of the first two branches builds and sends its report
 * before it changes any fragment state.
 */
package com.alterel.function.junk.ui.fragment;

import android.os.SystemClock;
import android.view.View;

import com.alterel.function.main.report.JunkBoostActionReport;
import com.alterel.util.LogUtil;
import com.alterel.util.OpLog;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;

class CleanActionClickListener implements View.OnClickListener {
    final JunkCleanFragment fragment;

    CleanActionClickListener(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JunkBoostActionReport report = new JunkBoostActionReport();
        switch (this.fragment.buttonState) {
            case CLEAN:
                report.setPtype((byte) 1);
                report.setTargetType((byte) 2);
                report.setClickType((byte) 4);
                report.send();
                // The CANCEL branch later subtracts this start time from the current uptime to get
                // the length of an interrupted clean.
                this.fragment.cleanStartUptime = SystemClock.uptimeMillis();
                CmLiteAnalyticHelper.a().a(this.fragment.getContext(), "JunkManager", "click", "cleanJunk");
                // A button-started clean always clears this flag, while the permission-guide path
                // sets it from the permission state.
                this.fragment.skipAccessibility = false;
                this.fragment.startClean();
                break;
            case CANCEL:
                OpLog.log("Fragm_std", "Click Cancel Botton");
                report.setPtype((byte) 1);
                report.setTargetType((byte) 3);
                report.setClickType((byte) 3);
                report.send();
                CmLiteAnalyticHelper.a().a(this.fragment.getContext(), "JunkManager", "click", "cancelJunk");
                this.fragment.showSize(this.fragment.cleanedSize, true);
                this.fragment.cleanSysCache = true;
                this.fragment.cleanEngine.cancelEngine();
                // Only a running clean, or one whose result view is already shown, has its end
                // recorded; otherwise only the engine is cancelled and the shown size is
                // refreshed.
                if (this.fragment.cleaning || this.fragment.switchedToResult) {
                    LogUtil.logFormat("JunkCleanFragment", "stop clean", new Object[0]);
                    this.fragment.cleanFinished = true;
                    // Example: a clean started at uptime 10000 ms and cancelled at 13500 ms stores
                    // 3500.
                    this.fragment.activity.cacheCount = SystemClock.uptimeMillis() - this.fragment.cleanStartUptime;
                    this.fragment.activity.cleanSize = this.fragment.cleanedSize;
                    this.fragment.onCleanEnd();
                }
                break;
            case FINISH:
                this.fragment.activity.exitPage();
                break;
            default:
                break;
        }
    }
}
