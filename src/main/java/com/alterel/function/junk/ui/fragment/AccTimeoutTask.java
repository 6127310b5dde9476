package com.alterel.function.junk.ui.fragment;

import com.alterel.function.junk.stats.CompressFailedReport;
import com.alterel.util.OpLog;

import java.util.TimerTask;

/**
 * Fires 20 s after the clean begins. It logs and reports the activity state, then calls
 * startAccTimeout(false).
 */
class AccTimeoutTask extends TimerTask {
    final AccessibilityCleanListener parent;

    AccTimeoutTask(AccessibilityCleanListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        OpLog.log("JunkCleanFragment", new StringBuilder().append("Acc UI out time:").append(this.parent.parent.fragment.activity == null ? "activity is null" : this.parent.parent.fragment.activity.isFinishing() ? "activity is finish" : "activity not finish").toString());
        new CompressFailedReport().reportCompressFailed(new StringBuilder().append("ACC 20s time out,").append(this.parent.parent.fragment.activity == null ? "activity is null" : this.parent.parent.fragment.activity.isFinishing() ? "activity is finish" : "activity not finish").toString()).report();
        this.parent.parent.fragment.startAccTimeout(false);
    }
}
