package com.alterel.function.msgprivacy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alterel.function.msgprivacy.adapter.NotifyAdapter;
import com.alterel.ncmanager.core.NotificationListener;
import com.alterel.ncmanager.core.NotificationListenerTest;
import com.cmcm.lite.R;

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

    @Test
    public void chatMessageOfAProtectedAppIsHiddenAndListedInTheAggregateScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WhatsApp is installed; the user grants notification access, the overlay and posting notifications.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, launcher);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
        ShadowSettings.setCanDrawOverlays(true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        NotificationListener listener = NotificationListenerTest.connectCleaner();

        // The guide lists WhatsApp; the user checks it and confirms.
        MessagePrivacyGuideActivity guide = Robolectric.buildActivity(MessagePrivacyGuideActivity.class).setup().get();
        ListView apps = (ListView) guide.findViewById(R.id.ms_guide_list);
        apps.getChildAt(1).findViewById(R.id.item_app_check_layout).performClick();
        guide.findViewById(R.id.msg_guide_btn).performClick();
        // With the cleaner on, the guide first tells of the digest; the user closes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        ShadowLooper.idleMainLooper();

        NotificationListenerTest.post(listener, "com.whatsapp", 8, "Ann", "See you at six");
        ShadowLooper.idleMainLooper();
        assertEquals(0, listener.getActiveNotifications().length);

        Notification aggregate = shadowOf(nm).getNotification(20736);
        Robolectric.buildActivity(MessagePrivacyNotifyJumpActivity.class,
                shadowOf(aggregate.contentIntent).getSavedIntent()).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(MessagePrivacyAggregateActivity.class.getName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        MessagePrivacyAggregateActivity screen = Robolectric.buildActivity(MessagePrivacyAggregateActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.ms_aggregate_list);
        NotifyAdapter messages = (NotifyAdapter) list.getAdapter();
        assertEquals(1, messages.getNotifyCount());
        assertEquals("com.whatsapp", messages.getItemAt(1).groupKey);
        assertEquals("Ann", String.valueOf(messages.getItemAt(2).notification.title));
    }
}
