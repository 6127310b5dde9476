/*
 * Reports package and version data for the app and picks a directory for cached data files.
 * getCacheDirPath prefers getStoragePath, which tries the app's external files directory, then a
 * folder under external storage named by UpdateConfig, and only then falls back to
 * MoSecurityApplication.getCacheDir. Several methods read the MoSecurityApplication singleton, so
 * the application object must exist before they are called. Version name and build number are
 * constants in the code, while getVersionCode asks PackageManager.
 */
package com.ixvatra.security.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.ixvatra.security.update.OemPolicy;
import com.ixvatra.security.update.UpdateConfig;

import java.io.File;

public class AppInfo {

    /**
     * ComponentName(Context, Class) takes the package from the context itself; the class only
     * completes the component.
     */
    public static String getContextPackageName(Context context) {
        ComponentName comp = new ComponentName(context, context.getClass());
        return comp.getPackageName();
    }

    /**
     * Needs the application singleton to be constructed: a null instance makes
     * moContext.getClass() throw.
     */
    public static String getAppPackageName() {
        MoSecurityApplication moContext = MoSecurityApplication.getInstance();
        ComponentName comp = new ComponentName(moContext, moContext.getClass());
        return comp.getPackageName();
    }

    public static int getVersionCode(Context context) {
        ComponentName comp = new ComponentName(context, context.getClass());
        try {
            // Flags 0 request no extra data; any failure, such as a package that cannot be found,
            // falls through to -1.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            return pinfo.versionCode;
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Returns a constant rather than querying PackageManager as getVersionCode does.
     */
    public static String getVersionName() {
        return "3.1.7";
    }

    public static int getBuildNumber() {
        return 30170252;
    }

    public static String getCacheDirPath() {
        // External storage wins; only a null or empty result from getStoragePath leads to the
        // internal cache dir, which on Android P and later may be the per-process suffixed
        // directory that MoSecurityApplication.getCacheDir builds.
        String value = getStoragePath();
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        File file = MoSecurityApplication.getInstance().getCacheDir();
        if (file != null) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static String getStoragePath() {
        String datafiles_floder_path = null;
        File extern = null;
        try {
            // getExternalFilesDirSafe already maps some failures to null; this catch covers a null
            // singleton. A returned directory is used only if it exists on disk.
            extern = MoSecurityApplication.getInstance().getExternalFilesDirSafe();
        } catch (NullPointerException e) {
        }
        if (extern != null) {
            if (extern.exists()) {
                datafiles_floder_path = extern.getAbsolutePath();
            }
        }
        try {
            // Second choice: UpdateConfig's external dir name, trimmed and resolved under the
            // external storage root; a blank name leaves the path null.
            if (datafiles_floder_path == null) {
                if (Environment.getExternalStorageDirectory() != null) {
                    String exstoragePath = UpdateConfig.getInstance().getExternalDirName();
                    if (!TextUtils.isEmpty(exstoragePath)) {
                        datafiles_floder_path = new File(
                                Environment.getExternalStorageDirectory(), exstoragePath.trim())
                                .getAbsolutePath();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Creates the chosen folder and any missing parents before the path is returned.
            new File(datafiles_floder_path + "/").mkdirs();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return datafiles_floder_path;
    }

    /**
     * Computed once when AppInfo is loaded: a cpu1 directory in sysfs means the kernel lists at
     * least a second CPU.
     */
    public static boolean hasMultiCore = detectMultiCore();

    private static boolean detectMultiCore() {
        File cpu1 = new File("/sys/devices/system/cpu/cpu1");
        if (cpu1.isDirectory()) {
            return true;
        }
        return false;
    }

    public static boolean shouldSkipUpdate() {
        // True whenever OemPolicy reports itself disabled.
        return !OemPolicy.isEnabled();
    }

}
