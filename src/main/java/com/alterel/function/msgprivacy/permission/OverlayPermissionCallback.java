/*
 * Grant callback for the overlay step. It first dismisses every pop window. On a grant it moves on
 * to the notification-listener step (type 9) and reports action 11 for sources below 100; on a
 * denial it does nothing more.
 */
package com.alterel.function.msgprivacy.permission;

import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.ui.PopWindowManager;
import com.alterel.function.msgprivacy.report.NewGuideReport;

class OverlayPermissionCallback implements GrantManager.GrantCallback
{
    final PermissionRequestManager manager;

    OverlayPermissionCallback(PermissionRequestManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onFinish(boolean isGranted)
    {
        PopWindowManager.getInstance().dismissAll();
        if (isGranted)
        {
            manager.showPermissionGuide((byte) 9);
            if (manager.source < 100)
            {
                new NewGuideReport().setSource(manager.source).setAction((byte) 11).report();
            }
        }
    }
}
