package com.alterel.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.activitymanagerhelper.RunningProcessCollector;
import com.alterel.bitloader.collection.LoaderHashSet;
import com.alterel.func.process.AppCategoryResolver;
import com.alterel.function.appmaster.whatsapp.ui.main.WhatsAppMasterQuickLaunchActivity;
import com.alterel.function.boost.onetap.OneTapCleanerActivity;
import com.alterel.function.power.acc.ui.AppStandbyShortcut;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.List;
import java.util.Set;

/**
 * HomeLauncherHelper is used to determine whether the package name is launcher.
 *
 */
public class HomeLauncherHelper {
    public static int sCount = 0;
    public static int sCachedIndex = -1;

    static final String[] LAUNCHER_PERMISSIONS = new String[]{
            "com.android.launcher.permission.READ_SETTINGS",
            "com.android.launcher3.permission.READ_SETTINGS"};

    private static HomeLauncherHelper sInstance = null;
    private int mCount = 0;
    private long mLastCheckTime = 0;
    private Context mContext = null;
    private String mHomePackage = null;

    /**
     * Matches by prefix only, so any package starting with these strings counts;
     * "com.android.launcher2" is already covered by "com.android.launcher". Null or empty names
     * are never launchers.
     */
    public static boolean isLauncherPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return packageName.startsWith("com.sec.android.app.")
                || packageName.startsWith("com.android.launcher2")
                || packageName.startsWith("com.android.launcher")
                || packageName.startsWith("com.miui.home")
                || packageName.startsWith("com.motorola.blur.")
                || packageName.startsWith("com.lge.launcher2")
                || packageName.startsWith("com.miui.mihome2");
    }

    /**
     * Lazily creates the shared instance without synchronization, and fills in the application
     * context on every call until it is set.
     */
    public static HomeLauncherHelper getInstance() {
        if (sInstance == null) {
            sInstance = new HomeLauncherHelper();
        }
        if (sInstance.mContext == null) {
            sInstance.mContext = MoSecurityApplication.getInstance().getApplicationContext();
        }
        return sInstance;
    }

    /**
     * Returns the cached home package, refreshed when forced or after a day; it can be null before
     * the first refresh and "" when nothing was found.
     */
    public String getHomePackage(boolean forceCheck) {
       refreshHomePackageIfStale(forceCheck);
       return mHomePackage;
    }

    private void refreshHomePackageIfStale(boolean forceCheck) {
        // 86400000 ms is 24 hours; a zero mLastCheckTime makes the first call always refresh.
        if (forceCheck || 86400000L < System.currentTimeMillis() - mLastCheckTime) {
            refreshHomePackage();
        }
    }

    /**
     * Resolves the default home activity. Returns null when no default is set and the resolver
     * picks the "android" package, meaning the chooser, or when resolution fails.
     */
    public static String findHomePackage(final Context ctx) {
        if (ctx == null) {
            return null;
        }

        final PackageManager pm = ctx.getPackageManager();
        if (pm == null) {
            return null;
        }

        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = null;
        try {
            resolveInfo = pm.resolveActivity(homeIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
        }catch (Exception exception) {
            exception.printStackTrace();
        }
        if (resolveInfo != null) {
            if (resolveInfo.activityInfo != null
                    && resolveInfo.activityInfo.packageName != null) {
                if (resolveInfo.activityInfo.packageName.equals("android")) {
                    return null;
                } else {
                    return resolveInfo.activityInfo.packageName;
                }
            }
        }
        return null;
    }

    private void refreshHomePackage() {
        // The timestamp is set before the lookup, so a failed lookup is not retried until a day
        // passes or the caller forces a refresh.
        mLastCheckTime = System.currentTimeMillis();
        String homePackage = findHomePackage(mContext);
        if (!TextUtils.isEmpty(homePackage)) {
            mHomePackage = homePackage;
            return;
        } else {
            // An empty string marks that the default lookup failed; it stays "" if no running home
            // process is found below.
            mHomePackage = "";
        }

        Set<String> packageSet = queryHomeApps(mContext);

        ActivityManager am = (ActivityManager) mContext.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processInfoList = null;
        try {
            RunningProcessCollector collector = new RunningProcessCollector();
            collector.setRtStub(com.cmcm.rtstub.RootCheckBridge.getInstance());
            processInfoList = collector.getRunningProcesses(mContext);
        }catch (Exception exception) {
        }

        if (processInfoList == null || processInfoList.size() <= 0) {
            return;
        }

        // Pick the home process with the lowest level; levels 6 and 7 end the search at once
        int level = 15;
        int index = -1;
        for(int i = 0; i < processInfoList.size(); i++) {
            RunningAppProcessInfo process = processInfoList.get(i);
            if (process.pkgList != null && process.pkgList.length > 0) {
                // Only the first package of each process is compared with the installed home apps.
                if (packageSet.contains(process.pkgList[0])) {
                    int type = AppCategoryResolver.getProcessLevel(process.pid);
                    if (type == 6 || type == 7) {
                        index = i;
                        break;
                    }
                    if (type < level) {
                        level = type;
                        index = i;
                    }
                }
            }
        }
        if (index >= 0) {
            mHomePackage = processInfoList.get(index).pkgList[0];
        }
    }

    /**
     * Returns every package with a HOME activity, or an empty set when nothing matches or the
     * context or package manager is null; never null.
     */
    public static Set<String> queryHomeApps(Context ctx) {
        Set<String> homePackageSet = new LoaderHashSet<>();
        if (ctx == null) {
            return homePackageSet;
        }

        final PackageManager pm = ctx.getPackageManager();
        if (pm == null) {
            return homePackageSet;
        }
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homeApps = pm.queryIntentActivities(homeIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        if (homeApps == null || homeApps.isEmpty()) {
            return homePackageSet;
        }

        for (final ResolveInfo resolveInfo : homeApps) {
            if (resolveInfo.activityInfo != null
                   && resolveInfo.activityInfo.packageName != null) {
                homePackageSet.add(resolveInfo.activityInfo.packageName);
            }
        }
        return homePackageSet;
    }

    public static class ShortcutIntentFactory {
        static final String[] LAUNCHER_PACKAGES = new String[] {
            "com.campmobile.launcher",
            "com.teslacoilsw.launcher",};

        /**
         * Only entries 7, 8 and 10 map to activities; any other value returns null.
         */
        public static Intent createShortcutIntent(int entry) {
            Class<?> cls = null;
            switch (entry) {
                case 7:
                    cls = OneTapCleanerActivity.class;
                    break;
                case 8:
                    cls = AppStandbyShortcut.class;
                    break;
                case 10:
                    cls = WhatsAppMasterQuickLaunchActivity.class;
                    break;
                default:
                    return null;
            }

            Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
            final Intent intent = new Intent(ctx, cls);
            // Launchers recognised by package get a VIEW intent; any other home gets MAIN with
            // new-task and reset flags.
            if (isLauncherHome()) {
                intent.setAction(Intent.ACTION_VIEW);
            } else {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
            if (entry == 10) {
                intent.putExtra("from_type", (byte) 3);
            }

            if (DeviceInfo.isXiaomi()) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }

            return intent;
        }

        /**
         * Reads the cached home package without forcing a refresh, so the answer can be up to a
         * day old.
         */
        private static boolean isLauncherHome() {
            String home = HomeLauncherHelper.getInstance().getHomePackage(false);
            if (TextUtils.isEmpty(home)) {
                return false;
            }
            if (isLauncherPackage(home)) {
                return true;
            }
            for (String pkg : LAUNCHER_PACKAGES) {
                if (pkg.equals(home)) {
                    return true;
                }
            }
            return false;
        }
    }

}
