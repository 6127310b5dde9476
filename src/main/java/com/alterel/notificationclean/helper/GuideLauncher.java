/*
 * Decides whether to switch notification cleaning on at once or to open the guide screen. It also
 * forwards a caller's source and status to NotificationCenter's blacklist entry points, unchanged.
 * showGuide checks the notification listener permission together with the saved clean state.
 */
package com.alterel.notificationclean.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alterel.config.NotificationCenter;
import com.alterel.ui.msgdistrub.NotificationGuideActivity;
import com.alterel.ui.msgdistrub.a.NotificationDisturbSettings;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * 判断和调用弹窗教程
 */
public class GuideLauncher {

    public static void showGuide(Context context, int from) {
        boolean openedPermission = NotificationUtils.isNotificationListenerEnabled(context);
        //有了权限就直接打开
        if( openedPermission && NotificationDisturbSettings.getInstance().getNotificationCleanState() == 1){
            // Reached only when the listener permission is granted and the saved clean state is 1.
            // The switch is turned on and status 1 is reported with the application context.
            NotificationDisturbSettings.getInstance().setNotificationCleanOn(true);
            reportEvent(MoSecurityApplication.getAppContext(), from, 1);
        } else if (context instanceof Activity) {
            // Without the permission, the guide needs an Activity to start from, so a non-Activity
            // context makes the call do nothing.
            Activity activity = (Activity) context;
            NotificationGuideActivity.start(activity, from);
        }
    }

    /**
     * Always hands on the application context of the given context.
     */
    public static void reportEvent(final Context context, final int from, final int statu) {
        NotificationCenter.startBlackList(context.getApplicationContext(), from, statu);
    }

    public static Intent buildReportIntent(int from, int statu) {
        return NotificationCenter.createBlackListIntent(MoSecurityApplication.getAppContext(), from, statu);
    }
}
