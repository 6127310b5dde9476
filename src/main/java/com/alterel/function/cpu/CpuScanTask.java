package com.alterel.function.cpu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.activitymanagerhelper.RunningProcessCollector;
import com.alterel.util.AppFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The CPU cooler's scan: the device temperature (the battery's, the one every device reports) and
 * the running apps that keep services going, most important first.
 */
public class CpuScanTask {
    private ScanOptions options = new ScanOptions();
    private CpuScan.AccountMatcher listener;

    public void setOptions(ScanOptions options) {
        this.options = options;
    }

    public void setListener(CpuScan.AccountMatcher listener) {
        this.listener = listener;
    }

    public void execute(boolean async) {
        if (async) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    scan();
                }
            }, "cpu_scan").start();
        } else {
            scan();
        }
    }

    void scan() {
        Context context = AppFilter.getAppContext();
        if (listener == null || context == null) {
            return;
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int tenths = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) : 0;
        listener.onScanFloats(tenths > 0 ? new float[] {tenths / 10f, tenths / 10f} : null, false);

        PackageManager pm = context.getPackageManager();
        List<CpuScan.ScannedApp> items = new ArrayList<CpuScan.ScannedApp>();
        HashSet<String> seen = new HashSet<String>();
        HashMap<String, Integer> services = new HashMap<String, Integer>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            String owner = service.service.getPackageName();
            services.put(owner, services.containsKey(owner) ? services.get(owner) + 1 : 1);
        }
        for (RunningAppProcessInfo info : new RunningProcessCollector().getRunningProcesses(context)) {
            if (info.pkgList == null || info.pkgList.length == 0) {
                continue;
            }
            String pkg = info.pkgList[0];
            if (pkg.equals(context.getPackageName()) || !seen.add(pkg)) {
                continue;
            }
            try {
                ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
                if (!options.systemIncluded && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            CpuScan.ScannedApp item = new CpuScan.ScannedApp();
            item.packageName = pkg;
            item.priority = ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE - info.importance;
            item.count = services.containsKey(pkg) ? services.get(pkg) : 0;
            items.add(item);
        }
        listener.onScanItems(1, items);
    }

    public static class ScanOptions {
        public boolean recentFilter;
        public boolean ignoreFilter;
        public boolean systemIncluded;
    }
}
