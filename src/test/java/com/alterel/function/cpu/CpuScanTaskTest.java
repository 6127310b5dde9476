package com.alterel.function.cpu;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;

import com.alterel.util.AppFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The CPU cooler's scan (as CpuHelper.startAbnormalScan runs it): the device temperature from the
 * battery, and the running user apps, most important first; system apps are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class CpuScanTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityManager.RunningServiceInfo run(String pkg, int uid, int pid, boolean system) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.uid = uid;
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(pi);
        shadowOf(context.getPackageManager()).setPackagesForUid(uid, pkg);
        ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
        s.service = new ComponentName(pkg, pkg + ".WorkService");
        s.process = pkg;
        s.uid = uid;
        s.pid = pid;
        return s;
    }

    @Test
    public void reportsTemperatureAndRunningUserApps() {
        AppFilter.init(context, 1);
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        services.add(run("com.example.video", 10080, 7000, false));
        services.add(run("com.android.systemui", 1000, 7001, true));
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 415));

        final float[][] temps = new float[1][];
        final List<AudioProtectChecker.ProcessSizeMatcher> found = new ArrayList<>();
        final int[] type = new int[1];
        CpuScanTask task = new CpuScanTask();
        task.setListener(new AudioProtectChecker.AccountMatcher() {
            public void onScanFloats(float[] temperatures, boolean autoStart) { temps[0] = temperatures; }
            public void onScanItems(int t, List<AudioProtectChecker.ProcessSizeMatcher> items) {
                type[0] = t;
                found.addAll(items);
            }
        });
        task.execute(false);

        assertArrayEquals(new float[] {41.5f, 41.5f}, temps[0], 0.01f);
        assertEquals(1, type[0]);
        assertEquals(1, found.size());
        assertEquals("com.example.video", found.get(0).packageName);
    }
}
