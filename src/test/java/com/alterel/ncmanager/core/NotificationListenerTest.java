package com.alterel.ncmanager.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.service.notification.StatusBarNotification;

import com.alterel.Await;
import com.alterel.config.NotificationCenter;
import com.alterel.entity.CMNotifyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {

    /** The system binds the app's manager service, the user switches the cleaner on and grants the listener. */
    public static NotificationListener connectCleaner() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManagerService manager = Robolectric.buildService(NotificationManagerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NotificationManagerService.class), manager.onBind(null));
        NotificationServiceClient.getInstance().bindService();
        ShadowLooper.idleMainLooper();
        NotificationCenter.getInstance().getSortHelper().setNotifyEnabled(true);
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onListenerConnected();
        return listener;
    }

    /** An app posts a notification: it shows in the shade and the system hands it to the listener. */
    public static void post(NotificationListener listener, String pkg, int id, String title, String text) {
        post(listener, pkg, id, title, text, null, null);
    }

    /** The same, with the notification's sub text and the intent it opens. */
    public static void post(NotificationListener listener, String pkg, int id, String title, String text,
                            String subText, PendingIntent open) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setContentTitle(title).setContentText(text)
                .setSubText(subText).setContentIntent(open).build();
        shadowOf(listener).addActiveNotification(pkg, id, n);
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getPackageName().equals(pkg) && sbn.getId() == id) listener.onNotificationPosted(sbn);
        }
    }

    /** The store is written on the cleaner's worker thread. */
    public static void awaitHeld(int count) throws Exception {
        Await.until(() -> NotificationServiceClient.getInstance().getSize(1) == count, ShadowLooper::idleMainLooper);
        assertEquals(count, NotificationServiceClient.getInstance().getSize(1));
    }

    @Test
    public void blockedAppsNotificationLeavesTheShadeAndIsKeptWhileAnAllowedOneStays() throws Exception {
        NotificationListener listener = connectCleaner();
        post(listener, "com.shop.deals", 7, "Flash sale", "50% off today");
        post(listener, "com.whatsapp", 8, "Ann", "See you at six");

        StatusBarNotification[] left = listener.getActiveNotifications();
        assertEquals(1, left.length);
        assertEquals("com.whatsapp", left[0].getPackageName());
        awaitHeld(1);
        NotificationServiceClient client = NotificationServiceClient.getInstance();
        List<CMNotifyBean> kept = client.fetchNotifyBeans(1);
        assertEquals(1, kept.size());
        assertEquals("com.shop.deals", String.valueOf(kept.get(0).packageName));
        assertEquals("Flash sale", String.valueOf(kept.get(0).title));
        assertTrue(client.getKeys().contains("com.whatsapp"));
    }

    @Test
    public void anEmptyNotificationOrAnyWithTheCleanerOffStaysInTheShade() throws Exception {
        NotificationListener listener = connectCleaner();
        post(listener, "com.shop.deals", 9, "", "");
        NotificationCenter.getInstance().getSortHelper().setNotifyEnabled(false);
        post(listener, "com.shop.deals", 7, "Flash sale", "50% off today");

        assertEquals(2, listener.getActiveNotifications().length);
        assertEquals(0, NotificationServiceClient.getInstance().getSize(1));
    }
}
