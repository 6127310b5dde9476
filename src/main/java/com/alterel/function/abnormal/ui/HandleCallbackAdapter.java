/*
 * Adapts a SettingsWatcherThread watcher callback to the action callback: when the watcher reports
 * it has finished, the held FreqStartItem is passed to onItemCancelled.
 */
package com.alterel.function.abnormal.ui;

import com.alterel.function.security.utils.SettingsWatcherThread;

final class HandleCallbackAdapter implements SettingsWatcherThread.WatcherCallback {
    final AbnormalDetectionUtils.HandleHelper.ActionCallback callback;
    final FreqStartItem item;

    HandleCallbackAdapter(AbnormalDetectionUtils.HandleHelper.ActionCallback callback, FreqStartItem item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onFinished() {
        callback.onItemCancelled(item);
    }
}
