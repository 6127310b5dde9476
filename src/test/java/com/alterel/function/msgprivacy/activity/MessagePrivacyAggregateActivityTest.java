package com.alterel.function.msgprivacy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.Await;
import com.alterel.function.grants.ui.PopWindow;
import com.alterel.function.grants.ui.PopWindowManager;
import com.alterel.function.msgprivacy.MsgPrivacyPermissionGuide;
import com.alterel.function.msgprivacy.adapter.NotifyAdapter;
import com.alterel.ncmanager.core.NotificationListener;
import com.alterel.ncmanager.core.NotificationListenerTest;
import com.alterel.ncmanager.core.NotificationServiceClient;
import com.cmcm.lite.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MessagePrivacyAggregateActivityTest {

    /** The chat apps (package, label) are installed; the user grants notification access, the overlay and posting notifications. */
    private static NotificationListener installAndConnect(String... apps) {
        Application app = RuntimeEnvironment.getApplication();
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        for (int i = 0; i < apps.length; i += 2) {
            PackageInfo info = new PackageInfo();
            info.packageName = apps[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = apps[i];
            info.applicationInfo.nonLocalizedLabel = apps[i + 1];
            shadowOf(app.getPackageManager()).installPackage(info);
            ComponentName main = new ComponentName(apps[i], apps[i] + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        }
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
        ShadowSettings.setCanDrawOverlays(true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        return NotificationListenerTest.connectCleaner();
    }

    /** The guide lists the apps; the user checks the first rows and confirms, then closes the digest notice. */
    private static void protectInGuide(int apps) {
        MessagePrivacyGuideActivity guide = Robolectric.buildActivity(MessagePrivacyGuideActivity.class).setup().get();
        ListView list = (ListView) guide.findViewById(R.id.ms_guide_list);
        for (int i = 1; i <= apps; i++) {
            list.getChildAt(i).findViewById(R.id.item_app_check_layout).performClick();
        }
        guide.findViewById(R.id.msg_guide_btn).performClick();
        // With the cleaner on, the guide first tells of the digest; the user closes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The user taps the aggregate notification and lands on the aggregate screen. */
    private static MessagePrivacyAggregateActivity openAggregate() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification aggregate = shadowOf(nm).getNotification(20736);
        Robolectric.buildActivity(MessagePrivacyNotifyJumpActivity.class,
                shadowOf(aggregate.contentIntent).getSavedIntent()).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(MessagePrivacyAggregateActivity.class.getName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return Robolectric.buildActivity(MessagePrivacyAggregateActivity.class, next).setup().get();
    }

    @Test
    public void chatMessageOfAProtectedAppIsHiddenAndListedInTheAggregateScreen() throws Exception {
        NotificationListener listener = installAndConnect("com.whatsapp", "WhatsApp");
        protectInGuide(1);

        NotificationListenerTest.post(listener, "com.whatsapp", 8, "Ann", "See you at six");
        ShadowLooper.idleMainLooper();
        assertEquals(0, listener.getActiveNotifications().length);

        MessagePrivacyAggregateActivity screen = openAggregate();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.ms_aggregate_list);
        NotifyAdapter messages = (NotifyAdapter) list.getAdapter();
        assertEquals(1, messages.getNotifyCount());
        assertEquals("com.whatsapp", messages.getItemAt(1).groupKey);
        assertEquals("Ann", String.valueOf(messages.getItemAt(2).notification.title));

        // Its settings button opens the settings: the title and a back button sit above the list.
        screen.findViewById(R.id.btn_settings).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(MessagePrivacySettingActivity.class.getName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        MessagePrivacySettingActivity settings = Robolectric.buildActivity(MessagePrivacySettingActivity.class, next).setup().get();
        View title = settings.findViewById(R.id.custom_title_label), back = settings.findViewById(R.id.custom_title_btn_left);
        int[] titleAt = new int[2], listAt = new int[2];
        title.getLocationInWindow(titleAt);
        settings.findViewById(R.id.ms_setting_list).getLocationInWindow(listAt);
        assertTrue(title.isShown() && titleAt[1] + title.getHeight() <= listAt[1]);
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        back.performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aTappedMessageOnScreenSendsTheIntentItsAppPosted() throws Exception {
        NotificationListener listener = installAndConnect("com.whatsapp", "WhatsApp", "org.telegram.messenger", "Telegram");
        protectInGuide(2);
        // The user lets Telegram through in the cleaner's settings, so message privacy gets it.
        NotificationServiceClient.getInstance().isSpecialApp("org.telegram.messenger");
        Application app = RuntimeEnvironment.getApplication();
        Intent chat = new Intent().setClassName("org.telegram.messenger", "org.telegram.messenger.ChatActivity").putExtra("chat", 42);
        NotificationListenerTest.post(listener, "org.telegram.messenger", 6, "Dan", "Meeting moved", null,
                PendingIntent.getActivity(app, 0, chat, PendingIntent.FLAG_IMMUTABLE));
        NotificationListenerTest.post(listener, "org.telegram.messenger", 4, "Cara", "Photo sent", null, null);
        NotificationListenerTest.post(listener, "com.whatsapp", 8, "Ann", "See you at six");
        NotificationListenerTest.post(listener, "com.whatsapp", 9, "Bob", "Lunch tomorrow?");
        ShadowLooper.idleMainLooper();

        MessagePrivacyAggregateActivity screen = openAggregate();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.ms_aggregate_list);
        assertEquals(4, ((NotifyAdapter) list.getAdapter()).getNotifyCount());
        // The rows are laid out on screen, not only the header.
        View dan = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.msp_notify_title);
            if (title != null && "Dan".contentEquals(title.getText())) dan = list.getChildAt(i);
        }
        assertTrue(dan.isShown());
        dan.performClick();

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("org.telegram.messenger.ChatActivity", sent.getComponent().getClassName());
        assertEquals(42, sent.getIntExtra("chat", 0));
    }

    @Test
    public void withOverlayAndListenerAccessMissingTheListenerStepTellsToAllowNotificationAccess() throws Exception {
        protectTwoAppsWithoutOverlayOrListener();
        // The guide walks the user through the overlay first; once it is allowed, the listener step comes.
        ShadowSettings.setCanDrawOverlays(true);
        Await.until(() -> {
            PopWindow w = PopWindowManager.getInstance().findWindow(MsgPrivacyPermissionGuide.class);
            return w != null && ((TextView) w.contentView.findViewById(R.id.tips_tv)).length() > 0;
        }, () -> ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)); // the grant checks run once a second
        View pop = PopWindowManager.getInstance().findWindow(MsgPrivacyPermissionGuide.class).contentView;
        assertTrue(pop.isShown());
        assertEquals("Allow notification access", ((TextView) pop.findViewById(R.id.tips_tv)).getText().toString());
        assertEquals("", ((TextView) pop.findViewById(R.id.icon1)).getText().toString());
        assertEquals("2", ((TextView) pop.findViewById(R.id.icon2)).getText().toString());
    }

    @Test
    public void withAllThreePermissionsMissingTheOverlayStepOpensOverlaySettingsAndTheNotificationStepItsOwn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MessagePrivacyGuideActivity guide = protectTwoAppsWithoutOverlayOrListener();
        Intent overlay = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.cmcm.lite", overlay.getDataString());

        // Listener access alone does not pass the overlay step.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        assertFalse(guide.findViewById(R.id.msg_guide_success_layout).isShown());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the overlay is allowed, the notification step opens the app's notification settings.
        ShadowSettings.setCanDrawOverlays(true);
        Intent[] next = new Intent[1];
        assertTrue(Await.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null,
                () -> ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next[0].getAction());
        assertEquals("com.cmcm.lite", next[0].getStringExtra(Settings.EXTRA_APP_PACKAGE));
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        assertTrue(Await.until(() -> guide.findViewById(R.id.msg_guide_success_layout).isShown(),
                () -> ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)));
    }

    /** The guide with two chat apps ticked and Protect pressed, with overlay and listener access missing. */
    private static MessagePrivacyGuideActivity protectTwoAppsWithoutOverlayOrListener() {
        installAndConnect("com.whatsapp", "WhatsApp", "org.telegram.messenger", "Telegram");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners", "");
        ShadowSettings.setCanDrawOverlays(false);
        MessagePrivacyGuideActivity guide = Robolectric.buildActivity(MessagePrivacyGuideActivity.class).setup().get();
        ListView list = (ListView) guide.findViewById(R.id.ms_guide_list);
        list.getChildAt(1).findViewById(R.id.item_app_check_layout).performClick();
        list.getChildAt(2).findViewById(R.id.item_app_check_layout).performClick();
        guide.findViewById(R.id.msg_guide_btn).performClick();
        return guide;
    }
}
