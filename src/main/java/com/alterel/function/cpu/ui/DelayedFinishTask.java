/*
 * Runnable that CoolDownResultPagerLayout posts for its non-animated result; when run it invokes
 * the stored callback's onFinished, so the callback must not be null.
 */
package com.alterel.function.cpu.ui;

class DelayedFinishTask implements Runnable {
    final CoolDownResultPagerLayout coolDownResultPagerLayout;
    final CoolDownResultPagerLayout.CompletionCallback callback;

    DelayedFinishTask(CoolDownResultPagerLayout coolDownResultPagerLayout, CoolDownResultPagerLayout.CompletionCallback callback) {
        this.coolDownResultPagerLayout = coolDownResultPagerLayout;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onFinished();
    }
}
