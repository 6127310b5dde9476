/*
 * Grant callback for the notification-listener step. It first dismisses every pop window. On a
 * grant it moves on to the allow-notifications step (type 16) and reports action 14 for sources
 * below 100; on a denial it does nothing more.
 */
package com.alterel.function.msgprivacy.permission;

import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.ui.PopWindowManager;
import com.alterel.function.msgprivacy.report.NewGuideReport;

class NotificationPermissionCallback implements GrantManager.GrantCallback
{
    final PermissionRequestManager manager;

    NotificationPermissionCallback(PermissionRequestManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onFinish(boolean isGranted)
    {
        PopWindowManager.getInstance().dismissAll();
        if (isGranted)
        {
            manager.showPermissionGuide((byte) 16);
            if (manager.source < 100)
            {
                new NewGuideReport().setSource(manager.source).setAction((byte) 14).report();
            }
        }
    }
}
