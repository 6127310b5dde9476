package com.alterel.cloudconfig.data;

import com.alterel.cloudconfig.CloudConfigManager;

/**
 * Cloud settings of the app's own notifications.
 */
public final class NotificationConfig {
    static final int DEFAULT_MAX_COUNT = 3;

    private NotificationConfig() {
    }

    /** How many notifications the app may post a day (cloud "notification"/"max_count", default 3). */
    public static long getNotificationMaxCount() {
        return CloudConfigManager.getIntValue("notification", "max_count", DEFAULT_MAX_COUNT);
    }
}
