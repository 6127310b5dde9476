package com.alterel.function.boost;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.prefs.CmConfigPrefs;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
}
