/*
 * Handles an accessibility grant request. Construction connects an AccessibilityPermissionHelper
 * and starts the shared monitor and result receiver, so polling of isGranted begins before
 * onRequest is called. onRequest stores the request and callback and then opens the transparent
 * mask activity for type 1. The result later reaches the callback through the monitor.
 */
package com.alterel.function.grants.request;

import android.content.Context;

import com.alterel.function.grants.ui.TransparentMaskActivity;
import com.alterel.function.junk.accessibility.permission.AccessibilityPermissionHelper;
import com.alterel.function.power.acc.ui.AppStandbyUI;
import com.alterel.util.LogUtil;

import java.lang.ref.WeakReference;

public class AccessibilityGrantHandler extends BaseGrantHandler implements GrantHandler {

    private AccessibilityPermissionHelper helper;

    public AccessibilityGrantHandler(Context context) {
        contextRef = new WeakReference<>(context);
        initHelper();
        startMonitoring();
    }

    @Override
    public void onRequest(GrantRequest request, GrantManager.GrantCallback callback) {
        this.request = request;
        this.callback = callback;

        // On this device check the request ends at once as not granted, and no mask activity is
        // launched; the monitor and receiver stop first, so the result is reported only once.
        if (AppStandbyUI.hasSamsungInputBugNew() && this.callback != null && contextRef.get() != null) {
            LogUtil.logAccMode("hasSamsungInputBugNew");
            unregisterResultReceiver();
            stopWorkMonitor();
            this.callback.onFinish(false);
            return;
        }
        // The request's package name and showPop flag go to the activity, so the stored request
        // must not be null here.
        TransparentMaskActivity.start(contextRef.get(), (byte) 1, this.request.packageName, this.request.showPop);
    }

    @Override
    public boolean isGranted() {
        return helper.isGranted();
    }

    public byte getPermissionType() {
        return 1;
    }

    private void initHelper() {
        // The helper must exist before startMonitoring, because every monitor poll calls
        // helper.isGranted.
        helper = new AccessibilityPermissionHelper();
        helper.connect(contextRef.get(), new AccessibilityServiceListener(this));
    }
}
