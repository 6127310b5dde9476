package com.alterel.boost.autostarts.core;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.Await;
import com.alterel.function.abnormal.ui.AbnormalNotifyActivity;
import com.alterel.function.boost.RunningApps;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.ServiceRegistry;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutostartServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appThatKeepsRestartingRaisesTheAlertAndTheScreenStopsIt() throws Exception {
        CmConfigPrefs.getInstance(context).setNotifyManagerNotifyStartTime(0); // a new day: the app's daily cap on its notifications starts over
        new RunningApps().run("com.example.news", 10070, false).run("com.example.music", 10071, false);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        AutostartService service = (AutostartService) BinderServiceManager.getInstance()
                .getService(ServiceRegistry.autostartServiceName);
        service.reload();
        long now = System.currentTimeMillis();
        for (int i = 0; i <= AutostartService.FREQ_COUNT; i++) {
            List<ActivityManager.RunningServiceInfo> services = new ArrayList<>(am.getRunningServices(10));
            services.get(0).pid = 5000 + i;
            shadowOf(am).setServices(services);
            service.recordStarts(context, now + i * 60000L);
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        Notification alert = posted.get(posted.size() - 1);
        View shown = alert.contentView.apply(context, null);
        String text = ((TextView) shown.findViewById(R.id.notify_content_text)).getText().toString();
        assertTrue(text, text.contains("1 app")); // the title, with the number of apps
        assertEquals(context.getString(R.string.boost_tag_abnormal_freqstart_notify_right_text),
                ((TextView) shown.findViewById(R.id.notify_right_text_btn)).getText().toString());
        Intent open = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(AbnormalNotifyActivity.class.getName(), open.getComponent().getClassName());

        AbnormalNotifyActivity screen = Robolectric.buildActivity(AbnormalNotifyActivity.class, open).setup().get();
        View loading = screen.findViewById(R.id.loadingLayout);
        // the list loads on its own thread
        Await.until(() -> loading.getVisibility() == View.GONE, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
        assertTrue(((ListView) screen.findViewById(R.id.listView)).getChildAt(0).isShown());
        assertFalse(screen.findViewById(R.id.forcestop_btn).isShown()); // no start time kept: no stop area
        screen.findViewById(R.id.btmBtnLayout).performClick();
        // the stop runs on its own thread
        Await.until(() -> shadowOf(am).getBackgroundPackage() != null, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
        assertEquals("com.example.news", shadowOf(am).getBackgroundPackage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView result = screen.findViewById(R.id.public_result_view_top_tip_textview);
        assertTrue(result.isShown() && result.getGlobalVisibleRect(new Rect())); // in place of the list
        assertEquals("Abnormal apps are stopped", result.getText().toString());
    }
}
