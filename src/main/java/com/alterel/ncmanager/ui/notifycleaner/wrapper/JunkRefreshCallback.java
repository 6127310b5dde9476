/*
 * Starts the wrapper's cleanup as soon as onShow fires; hide events are ignored.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import com.alterel.config.ActionCallback;

class JunkRefreshCallback implements ActionCallback {
    final JunkNotificationWrapper wrapper;

    JunkRefreshCallback(JunkNotificationWrapper junkLoaderWrapper) {
        this.wrapper = junkLoaderWrapper;
    }

    @Override
    public void onShow() {
        this.wrapper.startCleanup();
    }

    @Override
    public void onHide() {
    }
}
