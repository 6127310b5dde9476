package com.alterel.function.cpu.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.alterel.function.boost.RunningApps;
import com.alterel.receiver.BatteryInfoReceiver;
import com.cmcm.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CpuNormalActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BatteryInfoReceiver.batteryLevel = 100; // the app's receiver heard the broadcast, which gives no level
    }

    @Test
    public void coolerShowsBatteryTemperatureAndStopsTheAppRunningManyServices() throws Exception {
        new RunningApps().run("com.example.video", 10080, false, 5).run("com.example.note", 10081, false)
                .run("com.android.systemui", 1000, true);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 415));
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), settings);

        CpuNormalActivity.launch(context, 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CpuNormalActivity activity = Robolectric.buildActivity(CpuNormalActivity.class, started).setup().get();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("CPUNormalThread")) {
                shadowOf(((android.os.HandlerThread) t).getLooper()).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals("41", activity.temperatureText.getNumber());
        List<String> listed = new ArrayList<>();
        for (CpuNormalListAdapter.ItemData item : activity.cpuItems) {
            listed.add(item.packageName);
        }
        Collections.sort(listed);
        assertEquals(Arrays.asList("com.example.note", "com.example.video"), listed);
        org.junit.Assert.assertTrue(((android.widget.ListView) activity.findViewById(R.id.cpu_normal_lv)).getChildAt(0).isShown());
        activity.findViewById(R.id.data_clean_click_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.video", shadowOf(am).getBackgroundPackage());
    }
}
