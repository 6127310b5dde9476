package com.alterel.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import common.product.ProductInfo;

/**
 * App-wide helpers: the app context, which packages the app's features look at (user apps that
 * can be launched, not the app itself), starting activities safely, device ids and the feedback
 * log archive.
 */
public final class AppFilter {
    static final String PREFS = "app_filter";

    private static Context sAppContext;
    private static int sMode;

    private AppFilter() {
    }

    /** Called by the Application: mode 1 is the UI process. */
    public static void init(Context context, int mode) {
        sAppContext = context.getApplicationContext();
        sMode = mode;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /** Whether the UI-process filters are set up. */
    public static boolean isEnabled() {
        return sAppContext != null && sMode == 1;
    }

    public static boolean isFilterEnabled() {
        return isEnabled();
    }

    public static int getProcessId() {
        return android.os.Process.myPid();
    }

    /** A random whole number from min to max, both included. */
    public static int randomInRange(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }

    /** The text of the bundled config file files in assets/config/NAME, or null. */
    public static String getConfig(String name) {
        if (sAppContext == null) {
            return null;
        }
        try {
            java.io.InputStream in = sAppContext.getAssets().open("config/" + name);
            try {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The app id under which cloud config is asked for. */
    public static String getCloudConfigParam() {
        return "alterel" + ProductInfo.getFlavorSuffix();
    }

    public static int getConfigVersion() {
        return Integer.parseInt(ProductInfo.getVersion());
    }

    public static String getSystemInfo() {
        return "android=" + Build.VERSION.RELEASE + "&sdk=" + Build.VERSION.SDK_INT + "&model=" + Build.MODEL;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        if (sAppContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(sAppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A random id made once per install and kept in the app's prefs. */
    public static String getUuid() {
        if (sAppContext == null) {
            return "";
        }
        android.content.SharedPreferences sp = sAppContext.getSharedPreferences(PREFS, 0);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** How often the main process was restarted for the given reason. */
    public static void recordRestart(Context context, int reason) {
        android.content.SharedPreferences sp = context.getSharedPreferences(PREFS, 0);
        String key = "restart_" + reason;
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }

    /** A system event the filters react to (3/11 unlock, 10 screen off); it goes to the op log. */
    public static void onEvent(Context context, int event) {
        OpLog.log("AppFilter", "event=" + event);
    }

    /** The main process is this one in this build; only the request is logged. */
    public static void launchMainProcess(Context context, int reason) {
        OpLog.log("AppFilter", "launchMainProcess reason=" + reason);
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        return info != null && (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    public static boolean isUserApp(ApplicationInfo info) {
        return info != null && !isSystemApp(info);
    }

    /** An installed, enabled app. */
    public static boolean isValidApp(ApplicationInfo info) {
        return info != null && info.enabled;
    }

    /** The app itself, and missing apps, are kept out of the features' lists. */
    public static boolean isFiltered(ApplicationInfo info) {
        return info == null || (sAppContext != null && sAppContext.getPackageName().equals(info.packageName));
    }

    /** While the app's own filters are not set up, nothing is checked. */
    public static boolean isFiltered(Context context) {
        return !isEnabled();
    }

    /** A package the features watch: installed, not the app itself, not a system app. */
    public static boolean accepts(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg) || pkg.equals(context.getPackageName())) {
            return false;
        }
        try {
            return !isSystemApp(context.getPackageManager().getApplicationInfo(pkg, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean matches(Context context, String pkg) {
        return accepts(context, pkg);
    }

    public static boolean isLauncherApp(Context context, String pkg) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(home, 0);
        for (ResolveInfo ri : list) {
            if (ri.activityInfo != null && ri.activityInfo.packageName.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    /** The standby opens a package's details settings, where its force-stop button is. */
    public static Intent getLaunchIntent(String pkg) {
        return getDetailIntent(pkg);
    }

    public static boolean isLaunchable(Context context, String pkg) {
        try {
            return context.getPackageManager().getApplicationInfo(pkg, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The system's app details screen of the package. */
    public static Intent getDetailIntent(String pkg) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Starts the activity, from outside an activity in a new task; false when none handles it. */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    public static boolean safeStartActivity(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    public static boolean launch(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    public static boolean isTraditionalChinese() {
        Locale l = Locale.getDefault();
        return "zh".equals(l.getLanguage()) && ("TW".equals(l.getCountry()) || "HK".equals(l.getCountry()));
    }

    public static boolean isGooglePlayAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Where feedback zips the collected logs: cache/cmlite_log.zip, or null before start. */
    public static String getLogArchivePath() {
        return sAppContext == null ? null : new File(sAppContext.getCacheDir(), "cmlite_log.zip").getPath();
    }

    public static boolean deleteRecursively(File file) {
        clearDirectory(file, null);
        return file.delete();
    }

    /** Deletes what the directory holds (what the filter accepts, or everything), not the directory. */
    public static void clearDirectory(File dir, FileFilter filter) {
        File[] files = dir.listFiles(filter);
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteRecursively(f);
            } else {
                f.delete();
            }
        }
    }

    /** Whether a process of the package runs now. */
    static boolean isRunning(Context context, String pkg) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo p : list) {
                if (p.pkgList != null) {
                    for (String s : p.pkgList) {
                        if (pkg.equals(s)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
