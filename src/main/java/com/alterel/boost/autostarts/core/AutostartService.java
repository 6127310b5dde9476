package com.alterel.boost.autostarts.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.activitymanagerhelper.RunningProcessCollector;
import com.alterel.function.abnormal.freqstart.AbnormalIgnoreManager;
import com.alterel.function.abnormal.notify.AbnormalNotificationManager;
import com.alterel.function.boost.util.ProcessKiller;
import com.alterel.synipc.IAutostartService;
import com.alterel.synipc.ServiceLifecycle;
import com.alterel.util.AppFilter;
import com.ixvatra.security.runtime.FeatureFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Frequent-start detection: watches the running processes once a minute and counts, per app, the
 * processes that started since the last look. An app that started FREQ_COUNT times or more within
 * a day is a frequent starter.
 */
public class AutostartService extends IAutostartService.Stub implements ServiceLifecycle {
    static final int FREQ_COUNT = 5;
    static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final long PERIOD_MS = 60 * 1000;

    private final HashMap<String, FreqStartApp> starts = new HashMap<String, FreqStartApp>();
    private HashSet<Integer> knownPids = null;
    private Timer timer;

    @Override
    public void onCreate() {
    }

    /** The service manager calls onCreate() and then this at the start of the process: the watch starts here. */
    @Override
    public synchronized void onStart() {
        if (timer == null) {
            timer = new Timer("autostart_watch", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    recordStarts(AppFilter.getAppContext(), System.currentTimeMillis());
                }
            }, 0, PERIOD_MS);
        }
    }

    /** Counts the processes that are new since the last look, by app; the first look only learns. */
    synchronized void recordStarts(Context context, long now) {
        HashSet<Integer> pids = new HashSet<Integer>();
        for (RunningAppProcessInfo info : new RunningProcessCollector().getRunningProcesses(context)) {
            pids.add(info.pid);
            if (knownPids == null || knownPids.contains(info.pid) || info.pkgList == null
                    || info.pkgList.length == 0 || context.getPackageName().equals(info.pkgList[0])) {
                continue;
            }
            String pkg = info.pkgList[0];
            FreqStartApp app = starts.get(pkg);
            if (app == null || now - app.firstTime > DAY_MS) {
                app = new FreqStartApp();
                app.pkgName = pkg;
                app.firstTime = now;
                app.isUserApp = isUserApp(context, pkg);
                starts.put(pkg, app);
            }
            app.lastTime = now;
            app.totalCount++;
            app.newCount++;
            if (app.totalCount == FREQ_COUNT) {
                notifyFrequentStarters();
            }
        }
        knownPids = pids;
    }

    /** An app has just become a frequent starter: the abnormal alert lists them, unless it is off or was shown lately. */
    private void notifyFrequentStarters() {
        if (!AbnormalNotificationManager.NotifyUtils.isEnabled() || AbnormalNotificationManager.NotifyUtils.isWithinDelay()) {
            return;
        }
        AbnormalNotificationManager.FreqStartAppList data = new AbnormalNotificationManager.FreqStartAppList();
        data.apps = getFreqStartApps();
        AbnormalNotificationManager.getInstance().postNotification((short) 2,
                AbnormalNotificationManager.NotifyUtils.isCpuOverThreshold(), data);
    }

    private static boolean isUserApp(Context context, String pkg) {
        try {
            return (context.getPackageManager().getApplicationInfo(pkg, 0).flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public synchronized List<FreqStartApp> getFreqStartApps() {
        List<FreqStartApp> list = new ArrayList<FreqStartApp>();
        for (FreqStartApp app : starts.values()) {
            if (app.totalCount >= FREQ_COUNT) {
                list.add(app);
            }
        }
        return list;
    }

    @Override
    public synchronized List<FreqStartApp> getRecentStartApps() {
        return new ArrayList<FreqStartApp>(starts.values());
    }

    /** Stops the app and forgets its starts. */
    @Override
    public synchronized void disableApp(String packageName) {
        ProcessKiller.stopPackage(packageName);
        starts.remove(packageName);
    }

    @Override
    public synchronized void reload() {
        starts.clear();
        knownPids = null;
    }

    /**
     * Whether the user ignores the app for this kind of alert: 1 ignored, 2 not, 3 unknown. The
     * ignore list lives in this (the service) process.
     */
    @Override
    public byte queryState(byte type, byte reason, String packageName) {
        if (!FeatureFlags.isServiceProcess()) {
            return 3;
        }
        return AbnormalIgnoreManager.checkIgnored(type, reason, packageName);
    }
}
