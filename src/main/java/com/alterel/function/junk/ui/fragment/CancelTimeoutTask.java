/*
 * Timer task that abandons the whole clean. It reports a timeout together with the activity state,
 * cancels cleanTotalityTimer and calls finishCleanTask. It then cancels accTimeoutTimer, which
 * discards a still pending AccTimeoutTask.
 */
package com.alterel.function.junk.ui.fragment;

import com.alterel.function.junk.stats.CompressFailedReport;

import java.util.TimerTask;

class CancelTimeoutTask extends TimerTask {
    final JunkCleanFragment fragment;

    CancelTimeoutTask(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String msg = this.fragment.activity == null ? "activity is null" : this.fragment.activity.isFinishing() ? "activity is finish" : "activity not finish";
        new CompressFailedReport().reportCompressFailed(new StringBuilder().append("ACC 40s time out ,").append("ui exist ").append(msg).toString()).report();
        this.fragment.cleanTotalityTimer.cancel();
        this.fragment.finishCleanTask();
        this.fragment.accTimeoutTimer.cancel();
    }
}
