/*
 * Forwards the cool-down result pager's completion to the activity by sending message 6 to its UI
 * handler.
 */
package com.alterel.function.cpu.ui;

class CpuNormalCoolDownCallback implements CoolDownResultPagerLayout.CompletionCallback {
    CpuNormalCoolDownCallback(CpuNormalActivity activity) {
        this.activity = activity;
    }

    public void onFinished() {
        activity.uiHandler.sendEmptyMessage(6);
    }

    final CpuNormalActivity activity;
}
