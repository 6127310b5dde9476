/*
 * Grant handler for the allow-notifications permission, type 16. It holds its context weakly and
 * calls startMonitoring as soon as it is built. onRequest stores the request and callback and
 * calls NotificationUtils.openNotificationSettings. Only when that returns true does it post
 * ShowPermissionTipsTask on the application's main handler 800 ms later. isGranted asks
 * DensityUtils whether notifications are allowed.
 */
package com.alterel.function.msgprivacy.permission;

import android.content.Context;

import com.alterel.function.grants.request.BaseGrantHandler;
import com.alterel.function.grants.request.GrantHandler;
import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.request.GrantRequest;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.alterel.util.DensityUtils;
import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.ref.WeakReference;

public class NotificationPermissionGrant extends BaseGrantHandler implements GrantHandler
{
    public NotificationPermissionGrant(Context context)
    {
        this.contextRef = new WeakReference<Context>(context);
        startMonitoring();
    }

    @Override
    public void onRequest(GrantRequest request, GrantManager.GrantCallback callback)
    {
        // Both fields are stored before settings open because ShowPermissionTipsTask reads request
        // when it runs later.
        this.callback = callback;
        this.request = request;

        boolean openOk = NotificationUtils.openNotificationSettings(contextRef.get());
        if (openOk)
        {
            showTipsDelayed();
        }
    }

    private void showTipsDelayed()
    {
        MoSecurityApplication.getAppInstance().getMainHandler().postDelayed(new ShowPermissionTipsTask(this), 800);
    }

    @Override
    public boolean isGranted()
    {
        Context ctx = this.contextRef.get();
        if (ctx == null)
        {
            // A context that has been garbage-collected counts as granted rather than failing.
            return true;
        } else
        {
            return DensityUtils.isNotificationAllowed(this.contextRef.get());
        }
    }

    @Override
    public byte getPermissionType()
    {
        return 16;
    }
}
