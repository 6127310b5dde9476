/*
 * Handles one incoming notification, posted to the main looper by
 * NotificationHelper.postNotification. It acts only when overlay drawing is allowed, the
 * message-privacy setting is on, and the package is a messaging app. In aggregate mode (from cloud
 * config), it stores the notification unless it is a group child, optionally forwards it, and
 * refreshes the shared aggregate notification. Otherwise, only when forwarding, it forwards the
 * notification and shows a per-package fake notification. In both modes a heads-up follows when
 * NotificationUtils.canShowHeadsUp allows it.
 */
package com.alterel.function.msgprivacy.helper;

import android.app.Notification;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.entity.CMNotifyBean;
import com.alterel.function.msgprivacy.permission.OverlayPermissionChecker;
import com.alterel.function.msgprivacy.report.ActiveReport;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.alterel.ncmanager.core.NotificationServiceClient;
import com.alterel.ncmanager.core.store.NotifyStoreManager;
import com.alterel.ncmanager.ipc.CMStatusBarNotification;
import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.core.MoSecurityApplication;

final class NotifyTask implements Runnable {
    final StatusBarNotification notification;
    final boolean forwardToCenter;
    NotifyTask(StatusBarNotification n, boolean f) {
        notification = n;
        forwardToCenter = f;
    }
    @Override
    public void run() {
        String pkg = notification.getPackageName();
        boolean isCanShowDialog = OverlayPermissionChecker.canDrawOverlays();
        boolean switchOn = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).isAlMessagePrivacyOn();
        boolean isMessageApp = NotificationUtils.isMessagingApp(pkg);
        boolean isAggregate = CloudConfigManager.MessageConfig.isAggregate();
        if (isCanShowDialog && switchOn && isMessageApp) {
            if (isAggregate) {
                // One wrapper serves both the stored bean and the forwarded copy.
                CMStatusBarNotification cnb = new CMStatusBarNotification(notification);
                CMNotifyBean bean = new CMNotifyBean(4, cnb);
                Log.d("msgdev", bean.toString());
                if (null == notification) {
                    return;
                }
                Notification noti = notification.getNotification();
                boolean isGroup = false;
                // A group child has a group key, non-zero flags and no GROUP_SUMMARY flag. Such a
                // notification is not stored, but it is still forwarded and still refreshes the
                // aggregate view. Gmail at API 23 or lower is always treated as not grouped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    isGroup = noti.getGroup() != null && noti.flags > 0
                            && (noti.flags & Notification.FLAG_GROUP_SUMMARY) == 0;
                    if (!TextUtils.isEmpty(pkg) && pkg.equals("com.google.android.gm")
                            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        isGroup = false;
                    }
                }
                if (!isGroup) {
                    NotifyStoreManager.getInstance().addNotification(bean);
                }
                if (forwardToCenter) {
                    NotificationServiceClient.getInstance().postStatusNotification(cnb);
                }
                // Runs after the store update, so the icons and counts it reads already include
                // this notification.
                NotificationHelper.showAggregateNotification(notification);
                new ActiveReport().setScenario((byte) 2).setAction((byte) 1).setPkgName(pkg).send();
            } else {
                if (forwardToCenter) {
                    CMStatusBarNotification cnb = new CMStatusBarNotification(notification);
                    NotificationServiceClient.getInstance().postStatusNotification(cnb);
                    NotificationHelper.showFakeNotification(notification);
                    new ActiveReport().setScenario((byte) 2).setAction((byte) 1).setPkgName(pkg).send();
                }
            }
            // The count passed is always 1, so the banner title does not reflect earlier messages
            // from the same app.
            if (NotificationUtils.canShowHeadsUp(MoSecurityApplication.getAppContext(), notification)) {
                NotificationHelper.showHeadsUp(notification, 1);
                new ActiveReport().setScenario((byte) 3).setAction((byte) 1).setPkgName(pkg).send();
            }
        }
    }
}
