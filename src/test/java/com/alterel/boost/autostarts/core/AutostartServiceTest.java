package com.alterel.boost.autostarts.core;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
        Intent open = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent();
        assertEquals(AbnormalNotifyActivity.class.getName(), open.getComponent().getClassName());

        AbnormalNotifyActivity screen = Robolectric.buildActivity(AbnormalNotifyActivity.class, open).setup().get();
        View loading = screen.findViewById(R.id.loadingLayout);
        // the list loads on its own thread
        Await.until(() -> loading.getVisibility() == View.GONE, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
        screen.findViewById(R.id.btmBtnLayout).performClick();
        // the stop runs on its own thread
        Await.until(() -> shadowOf(am).getBackgroundPackage() != null, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
        assertEquals("com.example.news", shadowOf(am).getBackgroundPackage());
    }
}
