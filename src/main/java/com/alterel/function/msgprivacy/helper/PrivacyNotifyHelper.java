package com.alterel.function.msgprivacy.helper;

import android.service.notification.StatusBarNotification;

import com.alterel.config.NotificationCenter;
import com.alterel.config.StatusBarController;
import com.alterel.function.msgprivacy.util.NotificationUtils;

/**
 * Applies message privacy to what is already in the shade once the user turns it on.
 */
public class PrivacyNotifyHelper {
    private static final PrivacyNotifyHelper instance = new PrivacyNotifyHelper();

    public static PrivacyNotifyHelper getInstance() {
        return instance;
    }

    /** Hides the notifications of the locked chat apps that are showing now. */
    public void onPrivacyEnabled() {
        StatusBarController controller = NotificationCenter.getInstance().getStatusBarController();
        if (controller == null) return;
        StatusBarNotification[] active = controller.getActiveNotifications();
        if (active == null) return;
        for (StatusBarNotification sbn : active) {
            if (sbn != null && NotificationUtils.isMessagingApp(sbn.getPackageName())) {
                NotificationHelper.postNotification(sbn, true);
            }
        }
    }
}
