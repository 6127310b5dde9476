/*
 * Application subclass created first in each app process; it records the process name, lets
 * FeatureFlags classify the process, then initializes libraries according to that class.
 * attachBaseContext reads the name; onCreate runs crash, reporting, WebView directory and module
 * setup, and module setup passes InitTask to BackgroundThread so initBackground handles cloud
 * config, receivers and update state. Activities enter and leave a shared list through addActivity
 * and removeActivity, guarded by the list's own lock, which drives config-change notices, bulk
 * finishing and the no-activity trigger. The instance is reachable statically through getInstance.
 */
package com.ixvatra.security.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.alterel.base.crash.CrashReporter;
import com.alterel.base.crash.util.system.ConflictCommons;
import com.alterel.base.widget.CustomToast;
import com.alterel.bitloader.BitmapLoader;
import com.alterel.cleancloud.CleanCloud;
import com.alterel.cloudconfig.CloudConfigInfoProvider;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.function.junk.adapter.JunkComponents;
import com.alterel.function.main.AppsFlyerManager;
import com.alterel.function.reporting.PhoneSpecScheduler;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.kinfoc.base.InfocEnvironment;
import com.alterel.kinfoc.base.InfocServerControllerBase;
import com.alterel.kinfoc.impl.InfocProvider;
import com.alterel.kinfoc.impl.InfocServerController;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.receiver.BatteryInfoReceiver;
import com.alterel.receiver.ScreenOffReceiver;
import com.alterel.receiver.ScreenUnlockReceiver;
import com.alterel.rootcheck.RootCheckParams;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.SyncIpcClient;
import com.alterel.sync.binder.EngineBinderHelper;
import com.alterel.ui.helper.ConfigChangeListener;
import com.alterel.ui.msgdistrub.MessageDispatcher;
import com.alterel.ui.sku.manager.SkuManager;
import com.alterel.util.AppFilter;
import com.alterel.util.CmUtil;
import com.alterel.util.DebugLog;
import com.alterel.util.PackageListManager;
import com.alterel.util.PreferenceHelper;
import com.alterel.vpn.VpnInitializer;
import com.alterel.commons.BackgroundThread;
import com.cmcm.adsdk.AdDefaultConfig;
import com.cmcm.adsdk.AdSdkInitializer;
import com.cmcm.rtstub.RootCheckBridge;
import com.cmcm.rtstub.RtStubClient;
import com.facebook.i;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;
import com.drarivik.cloudconfig.deepcloudconfig.DeepCloudConfigLoader;
import com.drarivik.cloudconfig.deepcloudconfig.DeepCloudConfigManager;
import com.drarivik.cloudconfig.env.CloudConfigEnv;
import com.drarivik.cloudconfig.facade.CloudConfigFacade;
import com.ixvatra.security.SecurityHelper;
import com.ixvatra.security.SecurityInitializer;
import com.ixvatra.security.crash.CrashCallback;
import com.ixvatra.security.monitor.MonitorHelper;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.runtime.FeatureFlags;
import com.ixvatra.security.runtime.InstallTimer;
import com.ixvatra.security.update.OemPolicy;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.download.VersionChecker;
import com.lottie.cg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Application entry point: holds global state and runs the per-process initialization.
 */
public class MoSecurityApplication extends MultiDexApplication {
    public CustomToast toast = null;
    /**
     * Wall-clock time set in attachBaseContext and returned by getStartTime.
     */
    private long startTime = 0;
    private Locale locale = null;
    /**
     * Set by the constructor, so it is null only before the framework builds the application;
     * static helpers such as AppInfo read it.
     */
    private static MoSecurityApplication instance = null;
    private MonitorHelper monitor = new MonitorHelper();
    /**
     * Filled by attachBaseContext from readProcessName; FeatureFlags is seeded from the same
     * value.
     */
    private String processName = "";
    /**
     * Set by setupWebView on Android P and later for UI and service processes; getDir and
     * getCacheDir redirect into it once set, and use the normal paths before that.
     */
    private String webViewSuffix = null;

    /**
     * volatile so a value written on one thread is seen by readers on other threads without
     * locking.
     */
    private volatile int appState = 0;
    private volatile boolean enabled = true;
    /**
     * Once true, hasSmartBar returns the stored hasSmartBar without detecting again.
     */
    private boolean smartBarChecked = false;
    private boolean hasSmartBar = false;
    /**
     * Open activities in the order they were added; accesses lock on the list object itself.
     */
    private ArrayList<Activity> activities = new ArrayList<Activity>();
    private Handler mainHandler = null;
    /**
     * Created lazily by getExecutor under lock.
     */
    private static Executor executor;

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached first: readProcessName falls back to
        // getApplicationInfo, which needs it.
        super.attachBaseContext(base);
        processName = readProcessName();
        // Seeded here, before onCreate, since every process check in onCreate and in the
        // background init reads FeatureFlags.
        FeatureFlags.init(processName);
        startTime = System.currentTimeMillis();
    }

    private static final Object lock = new Object();

    /**
     * Returns null until the constructor has run.
     */
    public static MoSecurityApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before the instance exists.
        return instance.getApplicationContext();
    }

    public MoSecurityApplication() {
        instance = this;
    }

    public int getAppState() {
        return appState;
    }

    public void setAppState(int state) {
        this.appState = state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting is set up first, so it is in place for every init step that follows.
        initCore();

        CleanCloud.init(SecurityHelper.getCleanCloudConfig());

        // The provider and server controller are installed before KInfocReporter.init.
        InfocEnvironment.setProvider(new InfocProvider());
        InfocServerControllerBase.setInstance(new InfocServerController());
        KInfocReporter.init();

        cg.a(getAppContext());

        // ViewConfiguration.get only runs in UI and service processes; the three listed failures
        // are just logged, so startup continues past them.
        if (FeatureFlags.isServiceProcess() || FeatureFlags.isUiProcess()) {
            try {
                ViewConfiguration.get(this);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (NoSuchFieldError ex) {
                ex.printStackTrace();
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }

            if (FeatureFlags.isUiProcess()) {
                AppFilter.init(this, 1);
            }
        }

        // Runs before any WebView use in this process, since on P and later the data directory
        // suffix can only be set before that.
        setupWebView();

        // Binds in every process, with SyncCallback receiving onBound.
        new EngineBinderHelper(new SyncCallback(this)).bind(instance);

        // Auxiliary processes skip module setup, including the background init that InitTask
        // starts.
        if (!FeatureFlags.isAuxiliaryProcess()) {
            initModules();
        }

        // These run in all processes; initCmUtil and initAdSdk themselves act only in the UI
        // process.
        initCmUtil();
        initAdSdk();
        SecurityInitializer.init(getAppContext());
        SkuManager.initBilling(this);
        VpnInitializer.init(this);
    }

    private void setupWebView() {
        try {
            // On Android P and later separate processes cannot share a WebView data directory, so
            // UI and service processes get distinct suffixes; a process that is both gets the
            // service suffix as it is assigned last, and any other process passes a null suffix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (FeatureFlags.isUiProcess()) {
                    webViewSuffix = "CmliteUIWebview";
                }
                if (FeatureFlags.isServiceProcess()) {
                    webViewSuffix = "CmliteServiceWebview";
                }
                WebView.setDataDirectorySuffix(webViewSuffix);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote WebView debugging is turned off on KitKat and later; any exception in
                // this method is only logged.
                WebView.setWebContentsDebuggingEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public File getDir(String name, int mode) {
        // Example: with suffix "CmliteUIWebview", getDir("webview", mode) returns the
        // app_CmliteUIWebview directory; other names, or an empty suffix, pass through unchanged.
        String versionStr = TextUtils.isEmpty(webViewSuffix) ? null : webViewSuffix;
        if ("webview".equals(name) && versionStr != null) {
            return super.getDir(versionStr, mode);
        }
        return super.getDir(name, mode);
    }

    @Override
    public File getCacheDir() {
        File base = super.getCacheDir();
        String suffix = webViewSuffix;
        if (TextUtils.isEmpty(suffix)) {
            return base;
        }
        // Example: with suffix "CmliteServiceWebview", cache/CmliteServiceWebview is returned with
        // a WebView folder inside it; if the suffix folder cannot be made, the error is logged and
        // that path is still returned.
        File directory = new File(base, suffix);
        if (!(directory.isDirectory() || directory.mkdir())) {
            Log.e("torne", "oh dear, failed to create directory, this isn't going to work");
            return directory;
        }
        File weviewCacheDir = new File(directory, "WebView");
        // A plain file named WebView is deleted so the folder can be created in its place.
        if (!weviewCacheDir.isDirectory()) {
            if (weviewCacheDir.exists()) {
                weviewCacheDir.delete();
            }
            weviewCacheDir.mkdir();
        }
        return directory;
    }

    private void initCmUtil() {
        if (FeatureFlags.isUiProcess()) {
            CmUtil.init(this);
        }
    }

    private void initAdSdk() {
        if (FeatureFlags.isUiProcess()) {
            AdSdkInitializer.init(this);
        }
    }

    private void initCore() {
        // The callback is set before the reporter's init.
        CrashReporter.setCallback(new CrashCallback(this));
        ConflictCommons.setProductId(ConflictCommons.ProductId.OU);
        CrashReporter.getInstance().init(this);
        if (FeatureFlags.isUiProcess()) {
            // Only the UI process checks the sync IPC version.
            SyncIpcClient.getInstance().checkVersion();
        }
        new DefaultHttpClient();
    }

    private void initModules() {
        // The service process starts the install timer and refreshes the upgrade state; the UI
        // process sets up AppsFlyer.
        if (FeatureFlags.isServiceProcess()) {
            InstallTimer.start();
            CmConfigPrefs.getInstance(getApplicationContext()).updateVersionUpgradeState();
        }
        if (FeatureFlags.isUiProcess()) {
            AppsFlyerManager.getInstance().initAppsFlyer();
        }

        // These four initialize in every process that reaches initModules.
        UpdateConfig.getInstance().init(getApplicationContext());
        CloudConfigEnv.setContext(getApplicationContext());
        BitmapLoader.getInstance().init(getApplicationContext());
        JunkComponents.init();

        if (FeatureFlags.isUiProcess()) {
            // BackgroundThread is explicitly enabled only in the UI process, before InitTask is
            // posted below.
            BackgroundThread.setEnabled(true);
        }

        BinderServiceManager.getInstance();

        // initBackground runs through BackgroundThread rather than inline in this call.
        BackgroundThread.post(new InitTask(this));

        i.a(this);
        CmLiteAnalyticHelper.a().b();
        MessageDispatcher.getInstance().start();
    }

    /**
     * Runs from InitTask. The first-run block writes only when no first-run time is stored, so on
     * the first service launch the first-run, last-run and install times share one timestamp.
     */
    final void initBackground() {
        // The UI flag is passed as the main-process flag and the service flag as the addons flag.
        initCloudConfig(FeatureFlags.isUiProcess(), FeatureFlags.isServiceProcess());

        // Both root-check components initialize with the base context; RtStubClient start is
        // deferred to RtStubTask.
        RootCheckBridge.getInstance().init(RootCheckParams.getInstance().get(), getBaseContext());
        RtStubClient.getInstance().init(null, getBaseContext());

        if (FeatureFlags.isServiceProcess()) {
            if (CmConfigPrefs.getInstance(getBaseContext()).getFirstRunTime() == 0) {
                long curTime = System.currentTimeMillis();
                CmConfigPrefs.getInstance(getBaseContext()).setFirstRunTime(curTime);
                CmConfigPrefs.getInstance(getBaseContext()).setLastRunTime(curTime);
                CmConfigPrefs.getInstance(getBaseContext()).setCmFirstInstallTime(curTime);
            }
            PhoneSpecScheduler.schedule();
        }

        // The screen-off and unlock receivers are registered before MonitorManager.init.
        MonitorManager.getInstance().register(MonitorManager.TYPE_SCREEN_OFF, ScreenOffReceiver.getInstance(),
                1342177279);
        MonitorManager.getInstance().register(MonitorManager.TYPE_SCREEN_UNLOCK, ScreenUnlockReceiver.getInstance(),
                1342177279);
        MonitorManager.getInstance().init(this);
        BatteryInfoReceiver.register(this);

        monitor.start();
        PackageListManager.getInstance().refresh();

        initUpdate();

        OemPolicy.init();

        // RtStubTask goes to the main looper 1500 ms later, so RtStubClient.start follows the init
        // above and runs on the main thread.
        getMainHandler().postDelayed(new RtStubTask(this), 1500);

        AdDefaultConfig.apply(AppFilter.getConfig("PegasiAdDefaultCfg"), false);
    }

    /**
     * Only the service process (addons true) runs the deep cloud-config load and logs its
     * validity; every process sets the facade delegate and ends with markForced.
     */
    private void initCloudConfig(boolean isMainProcess, boolean addons) {
        // initialize the cloud config
        CloudConfigEnv.init(AppFilter.getCloudConfigParam(), "alterel_mini", true, false);

        DeepCloudConfigManager.getInstance().init(isMainProcess, addons);
        CloudConfigFacade.setDelegate(new CloudConfigInfoProvider());

        if (addons) {
            DeepCloudConfigLoader.getInstance().load();
            DebugLog.log("[CLOUD CONFIG] valid : " + CloudConfigManager.isCheckValid());
        }
        CloudConfigEnv.markForced();
    }

    private void initUpdate() {
        if (FeatureFlags.isServiceProcess()) {
            VersionChecker.getInstance();
            // Stored in seconds, not milliseconds, and only when no value exists yet, so the first
            // recorded time is kept.
            if (CmConfigPrefs.getInstance(getApplicationContext()).getDbStartUseTime() == 0) {
                CmConfigPrefs.getInstance(getApplicationContext()).setDbStartUseTime(
                        System.currentTimeMillis() / 1000);
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // onTerminate is only called in emulated environments, so this release is not reached on
        // real devices.
        MonitorManager.getInstance().release();
    }

    public String getCurrentProcessName() {
        return processName;
    }

    public String readProcessName() {
        // /proc/self/cmdline holds the process name followed by NUL bytes; trim strips them
        // because it removes every char at or below U+0020, e.g. "name\0" becomes "name".
        File file = new File("/proc/self/cmdline");
        String processName = null;
        if (file.exists() && !file.isDirectory()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String str = reader.readLine();
                if (!TextUtils.isEmpty(str)) {
                    processName = str.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A missing, unreadable or empty file leaves the manifest's process name from
        // ApplicationInfo.
        if (processName == null) {
            processName = getApplicationInfo().processName;
        }
        return processName;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cached so getLocale returns the newest locale; activities implementing
        // ConfigChangeListener are notified while the list lock is held.
        locale = newConfig.locale;
        synchronized (activities) {
            for (Activity a : activities) {
                if (a instanceof ConfigChangeListener) {
                    ((ConfigChangeListener) a).onConfigChange();
                }
            }
        }
    }

    public Locale getLocale() {
        // Before any change callback, the current resources configuration supplies the locale.
        if (locale == null) {
            return getResources().getConfiguration().locale;
        } else {
            return locale;
        }
    }

    /**
     * synchronized, so concurrent first calls create a single Handler on the main looper.
     */
    public synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            Looper looper = getMainLooper();
            mainHandler = new Handler(looper);
        }
        return mainHandler;
    }

    /**
     * Returns null when getExternalFilesDir throws one of these three; other exceptions still
     * propagate, and a null from the platform passes through.
     */
    public File getExternalFilesDirSafe() {
        File file = null;
        try {
            file = super.getExternalFilesDir(null);
        } catch (NullPointerException ex) {
            file = null;
        } catch (SecurityException ex) {
            file = null;
        } catch (ArrayIndexOutOfBoundsException ex) {
            file = null;
        }
        return file;
    }

    public void addActivity(Activity activity) {
        synchronized (activities) {
            // Duplicates are ignored, so each activity is listed once.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (activities) {
            // The empty check runs after every removal, even of an activity not in the list, so
            // each call on an empty list fires the memory trim and the TYPE_NO_ACTIVITY trigger.
            activities.remove(activity);
            if (activities.size() == 0) {
                trimMemory();
                MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_NO_ACTIVITY, null, null);
            }
        }
    }

    /**
     * Matches the exact class only, not subclasses; null entries are dropped on the way, and any
     * exception is just logged.
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        try {
            if (activities != null) {
                Iterator<Activity> iterator = activities.iterator();
                Activity activity;
                while (iterator.hasNext()) {
                    activity = iterator.next();
                    if (activity == null) {
                        iterator.remove();
                        continue;
                    }
                    if (activity.getClass().equals(cls)) {
                        iterator.remove();
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Asks the framework, through ActivityThread reflection, to trim this process's memory.
    public void trimMemory() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Class<?> appThread = Class.forName("android.app.IApplicationThread");
            Method m1 = activityThread.getMethod("currentActivityThread");
            Method m2 = activityThread.getMethod("getApplicationThread");
            Method trimMemory = appThread.getMethod("scheduleTrimMemory", int.class);
            // Level 80 is the platform's TRIM_MEMORY_COMPLETE; any failure, such as a hidden
            // method that cannot be found, is swallowed without logging.
            trimMemory.invoke(m2.invoke(m1.invoke(null)), 80);
        } catch (Throwable e) {
        }
    }

    /**
     * Walks from the newest activity back to the oldest, finishing each, then empties the list.
     */
    public void finishAllActivities() {
        synchronized (activities) {
            if (!activities.isEmpty()) {
                for (int i = (activities.size() - 1); i >= 0; --i) {
                    Activity a = activities.get(i);
                    if (a != null) {
                        a.finish();
                    }
                }
                activities.clear();
            }
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public int getActivityCount() {
        synchronized (activities) {
            return activities.size();
        }
    }

    /**
     * The last added activity counts as the top one; an empty list gives an empty string.
     */
    public String getTopActivityName() {
        synchronized (activities) {
            if (activities.size() == 0) {
                return "";
            }
            return activities.get(activities.size() - 1).getClass().getName();
        }
    }

    /**
     * Example: on a Meizu device where reflection fails, DEVICE "mx" or one without "mx" gives
     * false, while "mx3" falls through to true; non-Meizu devices get false. The answer is cached
     * after the first call.
     */
    public boolean hasSmartBar() {
        if (smartBarChecked == true) {
            return hasSmartBar;
        }

        if (Build.MANUFACTURER.equals("Meizu")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                // 通过反射调用Build.hasSmartBar()
                Class<?> c = Class.forName("android.os.Build");
                Method m = c.getMethod("hasSmartBar");
                hasSmartBar = (Boolean) m.invoke(null);
                smartBarChecked = true;
                return hasSmartBar;
            } catch (Exception e) {
                // 反射失败，按照device来判断
                if (Build.DEVICE.equals("mx") || !Build.DEVICE.contains("mx")) {
                    hasSmartBar = false;
                    smartBarChecked = true;
                    return hasSmartBar;
                }
            }
            hasSmartBar = true;
        } else {
            hasSmartBar = false;
        }
        smartBarChecked = true;
        return hasSmartBar;
    }

    /**
     * Double-checked creation under lock: the first call builds a three-thread pool named by
     * NamedThreadFactory, and later calls reuse it.
     */
    public static Executor getExecutor() {
        if (executor == null) {
            synchronized (lock) {
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(3, new NamedThreadFactory());
                }
            }
        }
        return executor;
    }

    public Handler getHandler() {
        return getMainHandler();
    }

    /** The language and country the app shows: the user's choice, or the system's. */
    public PreferenceHelper getLanguageCountry() {
        return CmConfigPrefs.getInstance(this).getLocaleSetting(this);
    }

    /**
     * Returns the same singleton as getInstance.
     */
    public static MoSecurityApplication getAppInstance() {
        return instance;
    }

}
