package com.alterel.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Facts about installed packages from the package manager: names, states, launch and detail
 * intents, uninstall.
 */
public final class AppUtils {
    /** Package states: not installed, installed and enabled, installed but disabled. */
    public static final int STATE_NONE = 0;
    public static final int STATE_ENABLED = 1;
    public static final int STATE_VALID = STATE_ENABLED;
    public static final int STATE_INSTALLED = STATE_ENABLED;
    public static final int STATE_DISABLED = 2;
    /** App run states. */
    public static final int STATE_STOPPED = 3;
    public static final int STATE_RUNNING = 4;
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_EXTERNAL = 1;


    private AppUtils() {
    }

    public static PackageManager getPackageManager() {
        return AppFilter.getAppContext().getPackageManager();
    }

    public static PackageInfo getPackageInfo(String pkg, int flags) {
        try {
            return getPackageManager().getPackageInfo(pkg, flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static ApplicationInfo getAppInfo(String pkg) {
        PackageInfo info = getPackageInfo(pkg, 0);
        return info == null ? null : info.applicationInfo;
    }

    public static boolean isAppInstalled(String pkg) {
        return !TextUtils.isEmpty(pkg) && getPackageInfo(pkg, 0) != null;
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(String pkg) {
        return isAppInstalled(pkg);
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        return isAppInstalled(context, pkg);
    }

    public static boolean isInstalled(Context context, String pkg) {
        return isAppInstalled(context, pkg);
    }

    /** The app's label, or the package name when it is not installed. */
    public static String getAppLabel(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            CharSequence label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
            return label == null ? pkg : label.toString();
        } catch (Exception e) {
            return pkg;
        }
    }

    public static String getAppLabel(String pkg) {
        return getAppLabel(AppFilter.getAppContext(), pkg);
    }

    public static String getAppName(String pkg) {
        return getAppLabel(pkg);
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        return AppFilter.isSystemApp(info);
    }

    public static boolean isSystemApp(String pkg) {
        return isSystemApp(getAppInfo(pkg));
    }

    /** 1 for a system app, 0 for a user app. */
    public static int getAppAttribute(ApplicationInfo info) {
        return isSystemApp(info) ? 1 : 0;
    }

    public static int getPackageState(Context context, String pkg) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            return info.enabled ? STATE_ENABLED : STATE_DISABLED;
        } catch (Exception e) {
            return STATE_NONE;
        }
    }

    public static int getInstallState(Context context, String pkg) {
        return getPackageState(context, pkg);
    }

    /** The package manager's enabled setting of the app (1 enabled, 2 disabled, 0 default). */
    public static int getEnabledState(Context context, String pkg) {
        try {
            return context.getPackageManager().getApplicationEnabledSetting(pkg);
        } catch (Exception e) {
            return PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        }
    }

    /** Stopped when force-stopped (or never started) and not running now. */
    public static int getAppState(Context context, String pkg) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            if ((info.flags & ApplicationInfo.FLAG_STOPPED) != 0 && !AppFilter.isRunning(context, pkg)) {
                return STATE_STOPPED;
            }
            return STATE_RUNNING;
        } catch (Exception e) {
            return STATE_STOPPED;
        }
    }

    /** Whether the app lives on external storage. */
    public static int getAppStatus(Context context, String pkg) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            return (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0 ? STATUS_EXTERNAL : STATUS_DEFAULT;
        } catch (Exception e) {
            return STATUS_DEFAULT;
        }
    }

    public static boolean isKnownPackage(String pkg) {
        return isAppInstalled(pkg);
    }

    /** The app itself and packages that are not installed are ignored. */
    public static boolean isIgnoredPackage(Context context, String pkg) {
        return TextUtils.isEmpty(pkg) || pkg.equals(context.getPackageName()) || !isAppInstalled(context, pkg);
    }

    /** The package is still installed: a security finding on it is not handled yet. */
    public static boolean isTrustedPackage(String pkg) {
        return isAppInstalled(pkg);
    }

    public static String getInstallerPackageName(PackageManager pm, String pkg, String defaultValue) {
        try {
            String installer = pm.getInstallerPackageName(pkg);
            return installer == null ? defaultValue : installer;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The first signing certificate as hex, or null. */
    @SuppressWarnings("deprecation")
    public static String getSignature(String pkg) {
        PackageInfo info = getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        Signature s = info.signatures[0];
        return s.toCharsString();
    }

    /** Signed with the same certificate as this app. */
    public static boolean isSignatureWhiteListed(String signature) {
        return signature != null && signature.equals(getSignature(AppFilter.getAppContext().getPackageName()));
    }

    public static String decodePackageName(String pkg) {
        return Uri.decode(pkg);
    }

    public static Intent getLaunchIntent(Context context, String pkg) {
        return context.getPackageManager().getLaunchIntentForPackage(pkg);
    }

    public static Intent getLaunchIntentForPackage(Context context, String pkg) {
        return getLaunchIntent(context, pkg);
    }

    public static boolean showAppDetails(Context context, String pkg) {
        return AppFilter.startActivity(context, AppFilter.getDetailIntent(pkg));
    }

    public static boolean uninstallApp(Context context, String pkg) {
        return AppFilter.startActivity(context, new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", pkg, null)));
    }

    public static boolean uninstallPackage(Context context, String pkg) {
        return uninstallApp(context, pkg);
    }

    /** An app that was removed: it is dropped from the cached package list. */
    public static void onPackageRemoved(Context context, String pkg) {
        PackageListManager.getInstance().refresh();
    }

    /** Opens the app's system details page, where the user force-stops, disables or uninstalls it. */
    public static void forceStop(Context context, String pkg) {
        showAppDetails(context, pkg);
    }

    /** A package that keeps the CPU busy: its background processes are killed. */
    public static void handleHighCpuPackage(Context context, String pkg) {
        if (!isIgnoredPackage(context, pkg)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(pkg);
        }
    }

    public static String getPackageNameByPid(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo p : list) {
                if (p.pid == pid && p.pkgList != null && p.pkgList.length > 0) {
                    return p.pkgList[0];
                }
            }
        }
        return null;
    }

    public static ArrayList<Integer> getPidsByPackage(String pkg) {
        ArrayList<Integer> pids = new ArrayList<Integer>();
        ActivityManager am = (ActivityManager) AppFilter.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo p : list) {
                if (p.processName != null && (p.processName.equals(pkg) || p.processName.startsWith(pkg + ":"))) {
                    pids.add(p.pid);
                }
            }
        }
        return pids;
    }

    /** The app's own processes are watched. */
    public static boolean isWatchedProcess(int pid) {
        return pid == android.os.Process.myPid();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
