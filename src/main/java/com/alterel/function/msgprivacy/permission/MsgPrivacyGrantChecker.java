/*
 * Grant handler that opens the system notification listener settings and then, 800 ms later, runs
 * ShowTipTask to show a guide over that screen. isGranted reports whether the notification
 * listener is enabled. onRequest stores the request and callback on the handler so that
 * ShowTipTask can read the request when it runs.
 */
package com.alterel.function.msgprivacy.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alterel.function.grants.request.BaseGrantHandler;
import com.alterel.function.grants.request.GrantHandler;
import com.alterel.function.grants.request.GrantManager.GrantCallback;
import com.alterel.function.grants.request.GrantRequest;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.alterel.util.ActivityUtil;
import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.ref.WeakReference;

public class MsgPrivacyGrantChecker extends BaseGrantHandler implements GrantHandler {

    public MsgPrivacyGrantChecker(Context context) {
        // Held weakly so the handler does not keep the context alive. isGranted treats a cleared
        // reference as granted.
        contextRef = new WeakReference<Context>(context);
        startMonitoring();
    }

    @Override
    public void onRequest(GrantRequest request, GrantCallback callback) 
    {
        this.callback = callback;
        this.request = request;
        
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // The tip is scheduled only when the settings activity actually started.
        if (ActivityUtil.startActivitySafely(contextRef.get(), intent)) {
            scheduleDisplay();
        }
    }

    private void scheduleDisplay() {
        Handler handler = MoSecurityApplication.getAppInstance().getMainHandler();
        // Posted to the app's main handler, so the guide is created on the UI thread after the
        // settings screen has had time to appear.
        handler.postDelayed(new ShowTipTask(this), 800);
    }

    @Override
    public boolean isGranted() {
        if (contextRef.get() == null) return true;
        
        boolean hasGranted = NotificationUtils.isNotificationListenerEnabled(MoSecurityApplication.getAppContext());
        return hasGranted;
    }

    @Override
    public byte getPermissionType()
    {
        return 0;
    }

}
