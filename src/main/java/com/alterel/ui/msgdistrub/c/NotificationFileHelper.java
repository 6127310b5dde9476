/*
 * Builds absolute paths inside the app's private files directory, such as the path to
 * whiteNotification.json, using the application context from MoSecurityApplication. It is also
 * reachable as a lazily created singleton.
 */
package com.alterel.ui.msgdistrub.c;

import com.ixvatra.security.core.MoSecurityApplication;

import java.io.File;

public class NotificationFileHelper {
    static final String TAG = "b";
    private static NotificationFileHelper instance;

    /**
     * Both the synchronized modifier and the inner block lock on the class object, so at most one
     * instance is created. The path methods are static and do not need this instance.
     */
    public static synchronized NotificationFileHelper getInstance() {
        NotificationFileHelper notificationFileHelper;
        synchronized (NotificationFileHelper.class) {
            if (instance == null) {
                instance = new NotificationFileHelper();
            }
            notificationFileHelper = instance;
        }
        return notificationFileHelper;
    }

    public static String getWhiteNotificationPath() {
        return getFilePath("whiteNotification.json");
    }

    private static String getFilePath(String fileName) {
        // This only builds the path string; it does not create the file or check that it exists.
        return new File(MoSecurityApplication.getAppContext().getFilesDir(), fileName).getAbsolutePath();
    }
}
