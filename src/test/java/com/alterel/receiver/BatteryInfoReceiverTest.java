package com.alterel.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alterel.function.boost.RunningApps;
import com.alterel.function.junk.ui.activity.JunkManagerActivityTest;
import com.alterel.function.power.acc.ui.AppStandbyMainActivity;
import com.alterel.prefs.CmConfigPrefs;
import com.cmcm.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CmConfigPrefs prefs = CmConfigPrefs.getInstance(app);
    private final int percentage = prefs.getCurrentBatteryPercentage(); // the standby screen reads the kept level

    @After
    public void tearDown() {
        BatteryInfoReceiver.batteryLevel = 100; // the memory watcher's battery check reads it
        prefs.setCurrentBatteryPercentage(percentage);
        prefs.setPrefsLowBatteryShowTimeLast(0);
    }

    /** The receiver the app's start registers hears the battery at 12 % and, with apps running, posts the low-battery notice. */
    @Test
    public void lowBatteryBroadcastPostsTheLowBatteryNotice() throws Exception {
        JunkManagerActivityTest.awaitStart();
        prefs.setPrefsLowBatteryShowTimeLast(0);
        prefs.setLastTimeSchemeType(1); // the notice alternates its titles: this one takes the first
        prefs.setNotifyManagerNotifyStartTime(0); // a new day: the app's daily cap on its notifications starts over
        RunningApps.noRecentBoost();
        new RunningApps().run("com.example.news", 10070, false).run("com.example.music", 10071, false)
                .run("com.example.chat", 10072, false);

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 12).putExtra("scale", 100));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100); // the check and the scan run on their own threads
            shown = shadowOf(nm).getNotification(260);
        }
        assertNotNull(shown);
        View view = shown.contentView.apply(app, null);
        assertEquals("Battery is at 12%",
                ((TextView) view.findViewById(R.id.notify_content_text)).getText().toString());
        assertEquals(app.getString(R.string.boost_tag_notify_low_battery_save),
                ((TextView) view.findViewById(R.id.notify_right_text_btn)).getText().toString());
        assertEquals(AppStandbyMainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
