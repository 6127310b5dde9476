/*
 * Timer task that forces the accessibility step to end. It logs isCancel and whether a clean
 * callback exists, then calls onCleanFinish(22) on that callback. The callback yields stateFlag 0
 * and ignores the call if a finish already arrived.
 */
package com.alterel.function.junk.ui.fragment;

import com.alterel.util.LogUtil;

import java.util.TimerTask;

class EndCounterTask extends TimerTask {
    final JunkCleanFragment fragment;
    final boolean isCancel;

    EndCounterTask(JunkCleanFragment fragment, boolean isCancel) {
        this.fragment = fragment;
        this.isCancel = isCancel;
    }

    @Override
    public void run() {
        LogUtil.logAccMode(new StringBuilder().append("JunkCleanFragmentcleaning && acc not finish:isButtonCancel?").append(this.isCancel).append(" && end 2s counter:").append(this.fragment.accessibilityCallback == null).toString());
        if (this.fragment.accessibilityCallback != null) {
            this.fragment.accessibilityCallback.onCleanFinish(22);
        }
    }
}
