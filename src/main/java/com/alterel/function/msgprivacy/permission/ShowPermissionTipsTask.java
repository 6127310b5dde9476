/*
 * Runs 800 ms after NotificationPermissionGrant has called openNotificationSettings. It reads
 * grant.request, which onRequest sets before posting this task, and shows
 * NotificationAccessTipsDialog through PopWindowManager with an optional title.
 */
package com.alterel.function.msgprivacy.permission;

import android.os.Bundle;
import android.text.TextUtils;

import com.alterel.function.grants.ui.PopWindowManager;

class ShowPermissionTipsTask implements Runnable
{
    final NotificationPermissionGrant grant;

    ShowPermissionTipsTask(NotificationPermissionGrant grant)
    {
        this.grant = grant;
    }

    @Override
    public void run()
    {
        Bundle bundle = new Bundle();
        // only the pop style shows the tips window
        if (grant.request.style == 2)
        {
            // The title is added only when it is non-empty; otherwise the dialog falls back to its
            // own title resource.
            if (!TextUtils.isEmpty(grant.request.title))
            {
                bundle.putString("bundle_title", grant.request.title);
            }
            PopWindowManager.getInstance().showWindow(NotificationAccessTipsDialog.class, true, bundle);
        }
    }
}
