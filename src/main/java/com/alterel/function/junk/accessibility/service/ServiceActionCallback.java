/*
 * Relays ActionExecutor results to the single listener stored on JunkAccServiceImpl: each executed
 * action becomes a progress callback, and finishing reports the status after the foreground
 * teardown. A RemoteException from the client is printed and swallowed, so a dead listener does
 * not propagate into the executor.
 */
package com.alterel.function.junk.accessibility.service;

import android.os.RemoteException;

import com.alterel.function.junk.accessibility.action.ActionCallback;
import com.alterel.util.OpLog;

/**
 * Description : 回调辅助类.
 */
class ServiceActionCallback implements ActionCallback {

    final JunkAccServiceImpl service;

    ServiceActionCallback(final JunkAccServiceImpl impl) {
        service = impl;
    }

    @Override public void onActionExecuted(final int result) {
        OpLog.log(JunkAccServiceImpl.TAG, "onActionExecuted:" + result);
        if (JunkAccServiceImpl.listener != null) {
            try {
                JunkAccServiceImpl.listener.onProgress(result);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Foreground teardown runs on every finish; the status goes only to a registered listener.
     */
    @Override public void onFinish(final int result, final String msg) {
        OpLog.log(JunkAccServiceImpl.TAG, "onFinish:" + result);
        // Both parts must be present: notificationManager comes from onServiceConnected and the
        // service from attach, and onInterrupt clears the service.
        if (service.notificationManager != null && JunkAccServiceImpl.accessibilityService != null) {
            JunkAccServiceImpl.accessibilityService.stopForeground(true);
            try {
                service.notificationManager.cancel(4);
            } catch (Exception e) {
            }
        }

        if (JunkAccServiceImpl.listener != null) {
            try {
                JunkAccServiceImpl.listener.onStatus(result, msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
