/*
 * Exposes CPU usage, abnormal apps and temperature readings over IPC and wires up the
 * collaborators that keep that state current. onCreate marks a start request, and onStart passes
 * that flag to a MonitorThread, which calls startMonitoring under the shared lock. startMonitoring
 * starts the helper and registers PowerScreenReceiver and CpuEventListener, then rebuilds the
 * CpuTempMonitor with CpuCallback and AppLaunchListener. Those listeners write back into this
 * object's package-private fields, which the IPC getters read.
 */
package com.alterel.function.watcher;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SELinux;
import android.text.TextUtils;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.activitymanagerhelper.RunningProcessCollector;
import com.alterel.commons.BackgroundThread;
import com.alterel.function.cpu.cooling.monitor.LogSink;
import com.alterel.function.cpu.cooling.monitor.TemperatureMonitor;
import com.alterel.function.cpu.monitor.CpuTempMonitor;
import com.alterel.function.cpu.temperature.BuildUtil;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.service.watcher.AppWatcherManager;
import com.alterel.service.watcher.IAppLaunchNotify;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.ServiceLifecycle;
import com.alterel.util.Codec;
import com.alterel.util.DeviceInfo;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class ProcessCPUWatcher extends IProcessCpuManager.Stub implements ServiceLifecycle {
    /**
     * Each entry holds an encoded action, an interval, an id and a threshold. Order matters:
     * startMonitoring puts the first three entries into a filter with the package data scheme and
     * the rest into a plain filter, while PowerScreenReceiver matches entries by decoded action.
     */
    static final ActionConfig[] watchedActions = new ActionConfig[]{new ActionConfig("YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlBBQ0tBR0VfQURERUQ=", 60, 1, 60), new ActionConfig("YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlBBQ0tBR0VfUkVNT1ZFRA==", 5, 2, 60), new ActionConfig("YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlBBQ0tBR0VfQ0hBTkdFRA==", 5, 3, 30), new ActionConfig("YW5kcm9pZC5pbnRlbnQuYWN0aW9uLkFDVElPTl9QT1dFUl9DT05ORUNURUQ=", 10, 11, 90), new ActionConfig("YW5kcm9pZC5pbnRlbnQuYWN0aW9uLkFDVElPTl9QT1dFUl9ESVNDT05ORUNURUQ=", 10, 12, 30), new ActionConfig("YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlNDUkVFTl9PRkY=", 30, 31, 30), new ActionConfig("YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlNDUkVFTl9PTg==", 5, 32, 30), new ActionConfig("YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlVTRVJfUFJFU0VOVA==", 5, 33, 30), new ActionConfig("YW5kcm9pZC5uZXQuY29ubi5DT05ORUNUSVZJVFlfQ0hBTkdF", 5, 41, 30), new ActionConfig("YW5kcm9pZC5uZXQud2lmaS5XSUZJX1NUQVRFX0NIQU5HRUQ=", 5, 42, 30), new ActionConfig("YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlBIT05FX1NUQVRF", 5, 44, 30)};
    /**
     * Set by onCreate and read once by onStart, where it decides whether the helper is started and
     * the CPU listener registered.
     */
    private boolean startRequested = false;
    CpuUsageWatcher helper = new CpuUsageWatcher();
    /**
     * Guarded by synchronizing on the list itself; getAbnormalApps, isWhitelisted and
     * CpuEventListener all lock it.
     */
    ArrayList<AbnormalCpuApp> abnormalApps = new ArrayList();
    boolean screenOn = false;
    boolean powerConnected = false;
    TemperatureMonitor cpuMonitor = null;
    /**
     * Held by MonitorThread while it checks cancelled, sets initialized and runs startMonitoring.
     */
    Object lock = new Object();
    boolean cancelled = false;
    boolean initialized = false;
    BroadcastReceiver receiver = new PowerScreenReceiver(this);
    private IProcessCPUEventListener cpuEventListener = new CpuEventListener(this);
    boolean highCpu = false;
    /**
     * Starts at 0.05f; CpuEventListener overwrites it with each reported usage, and isWhitelisted
     * lowers it.
     */
    float cpuThreshold = 0.05f;
    private LogSink cpuCallback = new CpuCallback(this);
    private IAppLaunchNotify appLaunchListener = new AppLaunchListener(this);

    private static class DeviceRule {
        public String manufacturer;
        public String model;
        public int sdkVersion;

        DeviceRule() {
        }
    }

    static class ActionConfig {
        String encodedAction;
        int intervalSeconds;
        int id;
        int thresholdSeconds;

        ActionConfig(String ec, int t, int i, int u) {
            this.encodedAction = ec;
            this.intervalSeconds = t;
            this.id = i;
            this.thresholdSeconds = u;
        }
    }

    @Override
    public boolean isMonitoring() {
        return this.highCpu;
    }

    @Override
    public float getTotalCpuUsage() {
        return this.cpuThreshold;
    }

    /**
     * Returns a copy taken under the list lock, so callers can iterate without racing later
     * reports.
     */
    @Override
    public List<AbnormalCpuApp> getAbnormalApps() {
        List<AbnormalCpuApp> copy;
        synchronized (this.abnormalApps) {
            copy = new ArrayList<>(this.abnormalApps);
        }
        return copy;
    }

    /**
     * Removes every entry for pkg, walking backwards so removals do not shift unvisited indices,
     * and always returns false. Only the first removed entry adjusts the total: cpuThreshold drops
     * by cpuUsage/100 and is clamped to [0.02, 0.23]. For example, 0.30 with cpuUsage 10 gives
     * 0.20, unchanged; with cpuUsage 5 it gives 0.25, clamped to 0.23. The package's cache history
     * is cleared even when nothing matched.
     */
    @Override
    public boolean isWhitelisted(String pkg) {
        synchronized (this.abnormalApps) {
            boolean delta = true;
            for (int i = this.abnormalApps.size() - 1; i >= 0; i--) {
                AbnormalCpuApp app = (AbnormalCpuApp) this.abnormalApps.get(i);
                if (app.packageName.equals(pkg)) {
                    this.abnormalApps.remove(i);
                    if (delta) {
                        delta = false;
                        this.cpuThreshold -= ((float) app.cpuUsage) / 100.0f;
                        if (this.cpuThreshold < 0.02f) {
                            this.cpuThreshold = 0.02f;
                        } else if (this.cpuThreshold >= 0.23f) {
                            this.cpuThreshold = 0.23f;
                        }
                        this.helper.countPackage(pkg);
                    }
                }
            }
            CpuAppCache.getInstance().removeByPackage(pkg);
            return false;
        }
    }

    @Override
    public void onCreate() {
        this.startRequested = true;
    }

    @Override
    public void onStart() {
        // Runs startMonitoring off the caller's thread, passing whether onCreate was called before
        // onStart.
        new MonitorThread(this, "process_cpu_watcher_start", this.startRequested).start();
    }

    void startMonitoring(boolean necessary) {
        // Receiver and listener setup runs only before API 23 or when every process's stats are
        // readable. Otherwise the stored temperature is set to "-1" and a 0, 0 reading is
        // recorded; the temperature monitor is rebuilt in both cases.
        if (Build.VERSION.SDK_INT < 23 || canReadAllProcessStats()) {
            // 允许读取所有CPU使用率
            IntentFilter filter;
            int i;
            if (necessary) {
                this.helper.start();
                this.helper.registerListener(this.cpuEventListener);
            }
            filter = new IntentFilter();
            for (i = 0; i < 3; i++) {
                filter.addAction(new String(Codec.decode(watchedActions[i].encodedAction)));
            }
            // The package data scheme applies only to this filter, which is why the first three
            // actions are kept apart from the others.
            filter.addDataScheme("package");
            IntentFilter odFilter = new IntentFilter();
            for (i = 3; i < watchedActions.length; i++) {
                odFilter.addAction(new String(Codec.decode(watchedActions[i].encodedAction)));
            }
            // A SecurityException from either registration is swallowed, so startup continues with
            // whatever receivers were registered.
            try {
                this.helper.getContext().registerReceiver(this.receiver, filter);
                this.helper.getContext().registerReceiver(this.receiver, odFilter);
            } catch (SecurityException e) {
            }
        } else {
            // 不允许读取所有cpu使用率
            CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setCpuBaseDepsTemperature("-1");
            CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).recordCpuTemperature(0, 0);
        }
        this.cpuMonitor = new CpuTempMonitor();
        if (this.cpuMonitor != null) {
            // Under the monitor's lock, slow sampling is stopped and the launch listener
            // unregistered before reset, so a repeated call does not leave a second registration.
            // The monitor is then initialized with the background looper and CpuCallback, sampling
            // restarts (fast sampling too on API 21+), and the listener is registered again.
            synchronized (this.cpuMonitor) {
                this.cpuMonitor.stopSlowSampling();
                AppWatcherManager.getInstance().unregisterListener(this.appLaunchListener);
                this.cpuMonitor.reset();
                this.cpuMonitor.init(this.helper.getContext(), BackgroundThread.getInstance().getLooper(), this.cpuCallback);
                this.cpuMonitor.startSlowSampling();
                if(Build.VERSION.SDK_INT>=21){
                    this.cpuMonitor.startFastSampling();
                }
                AppWatcherManager.getInstance().registerListener(this.appLaunchListener);
            }
        }
    }

    /**
     * Returns false when the model or brand is empty. When the blacklist config parses, the result
     * is true unless some rule matches. The whitelist is consulted only when the blacklist is
     * missing or lacks ";", and then only a matching rule gives true. A rule matches when the
     * brand equals its first token, or when the model equals its third token and the SDK level
     * equals its second token or that token is 0.
     */
    boolean matchesDeviceRule() {
        boolean share = true;
        String model = DeviceInfo.getModel();
        String mfr = DeviceInfo.getBrand();
        if (TextUtils.isEmpty(model) || TextUtils.isEmpty(mfr)) {
            return false;
        }
        List<DeviceRule> dynamicRules = getCloudRules();
        int sdkInt = Build.VERSION.SDK_INT;
        int i;
        if (dynamicRules != null) {
            for (DeviceRule deviceRuleDynamic : dynamicRules) {
                if (mfr.equalsIgnoreCase(deviceRuleDynamic.model) || (model.equalsIgnoreCase(deviceRuleDynamic.manufacturer) && (sdkInt == deviceRuleDynamic.sdkVersion || deviceRuleDynamic.sdkVersion == 0))) {
                    share = false;
                }
            }
            return share;
        }
        List<DeviceRule> builtinRules = getBuiltinRules();
        if (builtinRules == null) {
            return false;
        }
        for (i = 0; i < builtinRules.size(); i++) {
            DeviceRule deviceRuleBuiltin = (DeviceRule) builtinRules.get(i);
            if (mfr.equalsIgnoreCase(deviceRuleBuiltin.model) || (model.equalsIgnoreCase(deviceRuleBuiltin.manufacturer) && (sdkInt == deviceRuleBuiltin.sdkVersion || deviceRuleBuiltin.sdkVersion == 0))) {
                return true;
            }
        }
        return false;
    }

    private List<DeviceRule> getBuiltinRules() {
        return parseRules(CloudConfigManager.CpuTempConfig.getCpuHwWhiteList());
    }

    private List<DeviceRule> getCloudRules() {
        return parseRules(CloudConfigManager.CpuTempConfig.getCpuHwBlackList());
    }

    /**
     * Returns null when the config is empty or lacks ";", so a single rule needs a trailing ";":
     * "acme,23,X1" yields null, while "acme,23,X1;" yields one rule. Blocks with fewer than three
     * comma-separated tokens are skipped.
     */
    private List<DeviceRule> parseRules(String cfg) {
        if (TextUtils.isEmpty(cfg) || !cfg.contains(";")) {
            return null;
        }
        List<DeviceRule> rules = new ArrayList();
        String[] blocks = cfg.split(";");
        if (blocks == null || blocks.length < 1) {
            return rules;
        }
        for (String block : blocks) {
            if (!TextUtils.isEmpty(block)) {
                String[] tokens = block.split(",");
                if (tokens != null && tokens.length >= 3) {
                    // An unparseable SDK token leaves -1, which equals no SDK level and is not the
                    // 0 wildcard, so that rule can then match only by its first token.
                    int sdk = -1;
                    try {
                        sdk = Integer.parseInt(tokens[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    String model = tokens[0];
                    String mfr = tokens[2];
                    DeviceRule rule = new DeviceRule();
                    rule.manufacturer = mfr;
                    rule.sdkVersion = sdk;
                    rule.model = model;
                    rules.add(rule);
                }
            }
        }
        return rules;
    }

    /**
     * Returns the monitor's temperature for the given index under its lock, or -1.0f before
     * startMonitoring has created a monitor.
     */
    @Override
    public float getCpuUsage(int coreIdx) {
        if (this.cpuMonitor != null) {
            synchronized (this.cpuMonitor) {
                return this.cpuMonitor.getTemperature(coreIdx);
            }
        }
        return -1.0f;
    }

    /**
     * Returns true outright when BuildUtil.isOreoOrLater() does. Otherwise it returns false when
     * no processes are listed, when two consecutive entries share a pid, or when any pid's stat
     * file is unreadable; -9999 only seeds the comparison so the first entry never matches.
     */
    boolean canReadAllProcessStats() {
        if (BuildUtil.isOreoOrLater()) {
            return true;
        }
        List<RunningAppProcessInfo> results = new RunningProcessCollector().getRunningProcesses(MoSecurityApplication.getAppContext());
        if (results == null || results.size() < 1) {
            return false;
        }
        int lastPid = -9999;
        for (RunningAppProcessInfo info : results) {
            if (lastPid == info.pid) {
                return false;
            }
            lastPid = info.pid;
            if (!canReadProcess(info.pid)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks SELinux whether this process's context may read the file context of /proc/<pid>/stat;
     * an empty context from either lookup means false.
     */
    private boolean canReadProcess(int pid) {
        boolean z = false;
        String ps = SELinux.getFileContext("/proc/" + pid + "/stat");
        String oc = SELinux.getPidContext(android.os.Process.myPid());
        if (TextUtils.isEmpty(ps) || TextUtils.isEmpty(oc)) {
            return false;
        }
        if (SELinux.checkSELinuxAccess(oc, ps, "file", "read")) {
            z = true;
        }
        return z;
    }
}
