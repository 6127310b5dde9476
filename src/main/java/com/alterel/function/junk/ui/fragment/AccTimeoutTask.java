package com.alterel.function.junk.ui.fragment;

import com.alterel.function.junk.stats.CompressFailedReport;
import com.alterel.util.OpLog;

import java.util.TimerTask;

/**
 * Fires 20 s after the clean begins. It logs and reports the activity state, then calls
 * onAccCleanCanceled(false) (stops the accessibility clean and starts the 2 s end counter).
 */
class AccTimeoutTask extends TimerTask {
    final JunkCleanFragment fragment;

    AccTimeoutTask(AccessibilityCleanListener parent) {
        this(parent.parent.fragment);
    }

    AccTimeoutTask(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        OpLog.log("JunkCleanFragment", new StringBuilder().append("Acc UI out time:").append(this.fragment.activity == null ? "activity is null" : this.fragment.activity.isFinishing() ? "activity is finish" : "activity not finish").toString());
        new CompressFailedReport().reportCompressFailed(new StringBuilder().append("ACC 20s time out,").append(this.fragment.activity == null ? "activity is null" : this.fragment.activity.isFinishing() ? "activity is finish" : "activity not finish").toString()).report();
        this.fragment.onAccCleanCanceled(false);
    }
}
