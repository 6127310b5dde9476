package com.alterel.function.boost;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Debug;

import com.alterel.prefs.CmConfigPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Installs apps on the Robolectric device and reports them running (one service process each). */
public class RunningApps {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

    /** No boost scan or clean in the last 80 s (the engine's window for reusing a scan), as on a first visit. */
    public static void noRecentBoost() {
        Context context = RuntimeEnvironment.getApplication();
        CmConfigPrefs.getInstance(context).setBoostLastScanTime(0);
        CmConfigPrefs.getInstance(context).setBoostLastCleanTime(0);
    }

    public RunningApps run(String pkg, int uid, boolean system) {
        return run(pkg, uid, system, 1);
    }

    public RunningApps run(String pkg, int uid, boolean system, int serviceCount) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.uid = uid;
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(pi);
        shadowOf(context.getPackageManager()).setPackagesForUid(uid, pkg);
        shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888))); // each app has its icon, as on a device
        for (int i = 0; i < serviceCount; i++) {
            ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
            s.service = new ComponentName(pkg, pkg + ".WorkService" + i);
            s.process = pkg;
            s.uid = uid;
            s.pid = uid - 7000;
            services.add(s);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
        return this;
    }

    /** The app of the uid uses megabytes of memory (its PSS), as the host reports with the Memory shadow. */
    public RunningApps memory(int uid, int megabytes) {
        Memory.PSS_KB.put(uid - 7000, megabytes * 1024);
        return this;
    }

    /** Answers getProcessMemoryInfo, which the host leaves empty, with the PSS that memory() gave each pid. */
    @Implements(ActivityManager.class)
    public static class Memory extends ShadowActivityManager {
        static final Map<Integer, Integer> PSS_KB = new HashMap<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = PSS_KB.containsKey(pids[i]) ? PSS_KB.get(pids[i]) : 0;
            }
            return infos;
        }
    }
}
