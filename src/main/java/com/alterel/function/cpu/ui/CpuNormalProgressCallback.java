/*
 * Passes each colour from a colour transition to the UI handler as message 2.
 */
package com.alterel.function.cpu.ui;

import com.alterel.util.ColorTransition;

class CpuNormalProgressCallback implements ColorTransition.ColorListener {
    CpuNormalProgressCallback(CpuNormalActivity activity) {
        this.activity = activity;
    }

    public void onColor(int color) {
        // Pending colour messages are removed first, so only the newest colour, carried in arg1,
        // stays queued.
        this.activity.uiHandler.removeMessages(2);
        this.activity.uiHandler.sendMessage(this.activity.uiHandler.obtainMessage(2, color, 0));
    }

    final CpuNormalActivity activity;
}
