/*
 * Receives the begin and finish callbacks of the accessibility clean step and drives
 * JunkCleanFragment state from them. A begin marks the accessibility bit in pendingAccSteps and
 * arms a 20 s AccTimeoutTask on a fresh Timer. A finish is accepted once per begin through the
 * atomic timeoutFired flag. An accepted finish records stateFlag, passes both size totals through
 * capSize and posts AccFinishRunnable to the fragment handler. AccessibilityStateListener creates
 * and registers it.
 */
package com.alterel.function.junk.ui.fragment;

import com.alterel.function.junk.accessibility.permission.AccessibilityGuard;
import com.alterel.function.junk.stats.CompressFailedReport;
import com.alterel.util.OpLog;

import java.util.Timer;

class AccessibilityCleanListener implements AccessibilityGuard.AccessibilityCleanCallback {
    final AccessibilityStateListener parent;

    AccessibilityCleanListener(AccessibilityStateListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCleanBegin() {
        // Reset at every begin so that the first finish after it passes the getAndSet gate below.
        this.parent.fragment.timeoutFired.set(false);
        OpLog.log("JunkCleanFragment", new StringBuilder().append("Acc oneTapSysCleanBegin:").append(this.parent.fragment.activity == null ? "activity is null" : this.parent.fragment.activity.isFinishing() ? "activity is finish" : "activity not finish").toString());
        if (this.parent.fragment.activity != null && !this.parent.fragment.activity.isFinishing()) {
            new CompressFailedReport().reportError101().report();
            JunkCleanFragment junkCleanFragment = this.parent.fragment;
            // Bit value 2 marks the accessibility step; the handler's case 13 clears bit value 1
            // for the engine part.
            junkCleanFragment.pendingAccSteps = junkCleanFragment.pendingAccSteps | 2;
            OpLog.log("JunkCleanFragment", new StringBuilder().append("mAccOutTimer").append(20000L).toString());
            this.parent.fragment.accTimeoutTimer = new Timer();
            if (this.parent.fragment.activity != null && !this.parent.fragment.activity.isFinishing()) {
                this.parent.fragment.accTimeoutTimer.schedule(new AccTimeoutTask(this), 20000L);
            }
        }
    }

    @Override
    public void onCleanFinish(int state) {
        OpLog.log("JunkCleanFragment", new StringBuilder().append("Acc oneTapSysCleanFinish:").append(this.parent.fragment.timeoutFired).append(" ").append(this.parent.fragment.activity == null ? "activity is null" : this.parent.fragment.activity.isFinishing() ? "activity is finish" : "activity not finish").toString());
        // Whichever comes first, a real finish or EndCounterTask's forced onCleanFinish(22), runs
        // this block; any later call is dropped.
        if (!this.parent.fragment.timeoutFired.getAndSet(true)) {
            // State 0 or 100 gives stateFlag 1, while the forced 22 gives 22 % 100 = 22 and so 0.
            if (state % 100 == 0) {
                this.parent.fragment.stateFlag = 1;
            } else {
                this.parent.fragment.stateFlag = 0;
            }
            this.parent.fragment.resultSize = this.parent.fragment.capSize(this.parent.fragment.resultSize);
            this.parent.fragment.cleanedSize = this.parent.fragment.capSize(this.parent.fragment.cleanedSize);
            // Posted so that onAccCleanEnd(2) runs on the handler's looper, even when a Timer
            // thread such as EndCounterTask's calls this.
            this.parent.fragment.handler.post(new AccFinishRunnable(this));
        }
    }
}
