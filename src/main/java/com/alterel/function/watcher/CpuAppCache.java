/*
 * Keeps a process-wide history of abnormal CPU app reports, keyed by package name and guarded by
 * one private lock. cacheApp appends a stamped copy of each report to that package's list, and
 * removeByPackage drops the package's whole list.
 */
package com.alterel.function.watcher;

import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class CpuAppCache {
    private static CpuAppCache instance;
    private android.support.v4.util.ArrayMap<String, List<AbnormalCpuApp>> cache = new android.support.v4.util.ArrayMap<>();
    private long expiryMillis = 3600000;
    private Object lock = new Object();
    private int maxEntries = 3;

    /**
     * Creates the single shared instance on first use; the second null check inside the class lock
     * stops two racing threads from each building one.
     */
    public static CpuAppCache getInstance() {
        if (instance == null) {
            synchronized (CpuAppCache.class) {
                if (instance == null) {
                    instance = new CpuAppCache();
                }
            }
        }
        return instance;
    }

    /**
     * Stores a field-by-field copy rather than the caller's object, so later in-place updates to
     * the original (CpuEventListener mutates existing entries) do not alter what was cached. Null
     * input is ignored.
     */
    public void cacheApp(AbnormalCpuApp app) {
        if (app != null) {
            synchronized (this.lock) {
                AbnormalCpuApp copy = new AbnormalCpuApp();
                copy.packageName = app.packageName;
                copy.appName = app.appName;
                copy.cpuUsage = app.cpuUsage;
                copy.averageCpuUsage = app.averageCpuUsage;
                copy.abnormalDuration = app.abnormalDuration;
                copy.firstReportTime = app.firstReportTime;
                copy.lastReportTime = app.lastReportTime;
                copy.reportCount = app.reportCount;
                copy.cpuTime = app.cpuTime;
                copy.abnormal = app.abnormal;
                copy.appType = app.appType;
                copy.foreground = app.foreground;
                copy.status = app.status;
                copy.source = app.source;
                copy.rank = app.rank;
                copy.score = app.score;
                // The copy's battery level is the current battery percentage at caching time, not
                // the value carried by the report.
                copy.batteryLevel = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getCurrentBatteryPercentage();
                // Each call appends a new snapshot, so a package reported three times holds three
                // entries until removeByPackage runs.
                if (this.cache.containsKey(copy.packageName)) {
                    ((List) this.cache.get(copy.packageName)).add(copy);
                } else {
                    List<AbnormalCpuApp> list = new ArrayList();
                    list.add(copy);
                    this.cache.put(copy.packageName, list);
                }
            }
        }
    }

    public void removeByPackage(String pkg) {
        synchronized (this.lock) {
            if (this.cache.containsKey(pkg)) {
                this.cache.remove(pkg);
            }
        }
    }
}
