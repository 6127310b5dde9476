package com.alterel.function.junk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alterel.Await;
import com.alterel.function.junk.ui.activity.JunkManagerActivity;
import com.alterel.function.junk.ui.activity.JunkManagerActivityTest;
import com.alterel.prefs.CmConfigPrefs;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JunkPushNotifierTest {

    private static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final CmConfigPrefs prefs = CmConfigPrefs.getInstance(app);
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Junk last used and last reminded 10 days ago, the reminder every 3 days. */
    private void reminderDue() {
        prefs.putLongPref("feature_used_time_JUNK", System.currentTimeMillis() - 10 * DAY);
        prefs.setCacheScanIntervalTime(System.currentTimeMillis() - 10 * DAY);
        prefs.setJunkUsedNotificationPopupTime(System.currentTimeMillis() - 10 * DAY);
        prefs.putIntPref("junk_cache_notify_show_interval", 3);
        prefs.setNotifyJunkCacheForDays(0);
        prefs.setNotifyManagerNotifyStartTime(0); // a new day: the app's daily cap on its notifications starts over
    }

    private void push() {
        new JunkPushNotifier().showPushNotification();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    /** An unlock sent to the receivers the app's start registered; its work runs on an UnlockWorker thread and posts 1.5 s later. */
    public static void unlock() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        Await.until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getSimpleName().equals("UnlockWorker")), () -> { });
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    /** Junk never used and the install two days old: an unlock brings the reminder, once a day, and none with the switch off. */
    @Test
    public void unlockPostsTheReminderOnceADayAndNoneWithTheSwitchOff() throws Exception {
        JunkManagerActivityTest.awaitStart();
        reminderDue();
        prefs.putLongPref("feature_used_time_JUNK", 0);
        prefs.setCmFirstInstallTime(System.currentTimeMillis() - 2 * DAY);
        prefs.setCleanCacheSwitch(false);
        unlock();
        assertNull(shadowOf(manager).getNotification(4));

        prefs.setCleanCacheSwitch(true);
        unlock();
        Notification shown = shadowOf(manager).getNotification(4);
        assertEquals(R.drawable.cm_logo_notification_normal_white, shown.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.junk_notify_new_title1), ((TextView) shown.contentView.apply(app, null)
                .findViewById(R.id.notify_content_text)).getText().toString());
        manager.cancel(4);
        unlock();
        assertNull(shadowOf(manager).getNotification(4));
    }

    /** The due reminder posts notification 4 opening the junk screen; dismissing it widens the interval. */
    @Test
    public void dueReminderPostsTheJunkNotificationAndItsDismissWidensTheInterval() throws Exception {
        reminderDue();
        push();

        Notification shown = shadowOf(manager).getNotification(4);
        assertNotNull(shown);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(JunkManagerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getByteExtra(JunkManagerActivity.EXTRA_FROM_TYPE, (byte) 0));
        // its layout shows the title line and the text
        View shownView = shown.contentView.apply(app, null);
        assertEquals(app.getString(R.string.junk_notify_new_title1),
                ((TextView) shownView.findViewById(R.id.notify_content_text)).getText().toString());
        assertEquals(app.getString(R.string.notification_clean),
                ((TextView) shownView.findViewById(R.id.notify_right_text_btn)).getText().toString());

        shown.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(4, prefs.getJunkCacheNotifyShowInterval());
    }

    /** Never two reminders within a day, nor one sooner than the interval after junk was used. */
    @Test
    public void noReminderWithinADayOrTheIntervalAfterUse() {
        reminderDue();
        push();
        manager.cancel(4);
        push();
        assertNull(shadowOf(manager).getNotification(4));

        reminderDue();
        prefs.recordFeatureUsedTime("JUNK");
        push();
        assertNull(shadowOf(manager).getNotification(4));
    }
}
