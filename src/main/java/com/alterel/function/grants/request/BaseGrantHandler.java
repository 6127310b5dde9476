/*
 * Shared machinery for grant handlers. startMonitoring polls the subclass's isGranted every second
 * for up to 30 seconds and registers a receiver for the mask activity's result broadcast. When
 * polling sees a grant or times out, it tears down the receiver and monitor and posts the callback
 * to the main thread. The monitor is static, so one handler starting to monitor stops any other
 * handler's monitor.
 */
package com.alterel.function.grants.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.alterel.function.grants.ui.TransparentMaskActivity;
import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.ref.WeakReference;

public abstract class BaseGrantHandler {
    public GrantManager.GrantCallback callback;
    public GrantRequest request;
    public WeakReference<Context> contextRef;
    boolean receiverRegistered;
    private BroadcastReceiver resultReceiver = new PermissionResultReceiver(this);
    public static WorkMonitor workMonitor;

    protected synchronized void startMonitoring() {
        WorkMonitor.WorkCallback workCallback = new GrantWorkCallback();
        // Stopping the previous monitor first keeps a single polling thread alive across all
        // handlers.
        stopWorkMonitor();
        workMonitor = new WorkMonitor(workCallback,
                30000,
                1000);
        workMonitor.start();
        // register result receiver
        registerResultReceiver();
    }

    void stopWorkMonitor() {
        if (workMonitor != null) {
            workMonitor.stop();
            workMonitor = null;
        }
    }

    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(TransparentMaskActivity.PERMISSION_ACTION);
        // contextRef must still hold a context here; a null from get() makes this call throw.
        this.contextRef.get().registerReceiver(resultReceiver, filter);
        receiverRegistered = true;
    }

    void unregisterResultReceiver() {
        if(this.contextRef.get() == null) {
            return;
        }
        if (resultReceiver == null || !receiverRegistered) {
            return;
        }

        try {
            this.contextRef.get().unregisterReceiver(resultReceiver);
            // Nulling the receiver makes any later call return at the null check, so it is
            // unregistered at most once.
            this.resultReceiver = null;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    protected synchronized void reset() {
    }

    public abstract boolean isGranted();
    public abstract byte getPermissionType();

    class GrantWorkCallback implements WorkMonitor.WorkCallback {
        @Override
        public void onWorkStart() {
        }

        @Override
        public boolean onWorkSchedule() {
            if(contextRef.get() == null) {
                // With the context gone, polling reports done; onWorkFinish then ends the work but
                // skips the callback.
                return true;
            }
            return isGranted();
        }

        @Override
        public void onWorkFinish(boolean isTimeOut) {
            // unregister result receier
            unregisterResultReceiver();
            // stop monitor
            stopWorkMonitor();
            // callback
            if (callback != null && contextRef.get() != null) {
                // Example: a grant seen after 5 s posts onFinish(true), while no grant within 30 s
                // posts onFinish(false).
                MoSecurityApplication.getInstance().getMainHandler().post(new FinishCallbackTask(BaseGrantHandler.this, isTimeOut));
            }
        }
    }
}
