package com.ixvatra.security.runtime;

import android.app.Application;
import android.os.Build;

/**
 * Which of the app's processes this is, and what runs in it. The app's processes are named after
 * its package: the main process carries the package name, the others a ":suffix". The manifest of
 * this build puts every component in the main process, so the main process is the UI process and
 * also hosts the service side (prefs, providers, monitors). A process name that is not one of the
 * app's (a host that names the process otherwise) counts as the main process.
 */
public final class FeatureFlags {
    public static final String mainProcessName = "com.cmcm.lite";
    static final String SERVICE_SUFFIX = ":service";

    private static volatile String sProcessName;

    private FeatureFlags() {
    }

    public static void init(String processName) {
        sProcessName = processName == null ? mainProcessName : processName;
    }

    public static void init() {
        ensureInitialized();
    }

    /** Sets the process name from the platform when the Application has not done it yet. */
    public static void ensureInitialized() {
        if (sProcessName == null) {
            String name = null;
            if (Build.VERSION.SDK_INT >= 28) {
                name = Application.getProcessName();
            }
            init(name);
        }
    }

    public static void check() {
        ensureInitialized();
    }

    public static void checkFeatures() {
        ensureInitialized();
    }

    public static void checkServiceProcess() {
        ensureInitialized();
    }

    private static String suffix() {
        ensureInitialized();
        String name = sProcessName;
        if (name.startsWith(mainProcessName + ":")) {
            return name.substring(mainProcessName.length());
        }
        return "";
    }

    public static boolean isUiProcess() {
        return suffix().length() == 0;
    }

    public static boolean isMainProcess() {
        return isUiProcess();
    }

    public static boolean isServiceProcess() {
        String suffix = suffix();
        return suffix.length() == 0 || SERVICE_SUFFIX.equals(suffix);
    }

    public static boolean isAuxiliaryProcess() {
        return !isServiceProcess();
    }

    /** Prefs are read and written directly where the config provider runs, elsewhere through it. */
    public static boolean isSharedPrefsEnabled() {
        return isServiceProcess();
    }

    public static boolean isEnabled() {
        return isServiceProcess();
    }

    public static boolean isLocalProcess() {
        return isServiceProcess();
    }

    public static boolean isMemoryMonitorEnabled() {
        return isServiceProcess();
    }

    public static boolean isPackageCacheDisabled() {
        return isAuxiliaryProcess();
    }

    public static boolean isVpnInitEnabled() {
        return isUiProcess();
    }

    public static boolean isVpnServiceEnabled() {
        return isServiceProcess();
    }

    /** The kill switch of the riskware check; off in this build. */
    public static final class Switch {
        public static boolean isEnabled() {
            return false;
        }
    }
}
