/*
 * Grant callback for the allow-notifications step, the last step in PermissionRequestManager's
 * chain. On a grant it ends the whole request through finishRequest and reports action 13 when the
 * source is below 100. A denial does nothing.
 */
package com.alterel.function.msgprivacy.permission;

import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.msgprivacy.report.NewGuideReport;

class AllowNotificationCallback implements GrantManager.GrantCallback
{
    final PermissionRequestManager manager;

    AllowNotificationCallback(PermissionRequestManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onFinish(boolean isGranted)
    {
        if (isGranted)
        {
            manager.finishRequest();
            if (manager.source < 100)
            {
                new NewGuideReport().setSource(manager.source).setAction((byte) 13).report();
            }
        }
    }
}
