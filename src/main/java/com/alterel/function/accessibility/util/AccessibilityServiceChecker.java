/*
 * Static checks for whether the device has an accessibility settings screen and whether this app's
 * accessibility service is on. The enabled check first scans the enabled generic-feedback services
 * for one in this app's package. Only when that finds none does it parse the secure setting that
 * lists enabled services. Both checks use the application context from MoSecurityApplication. Both
 * return false on SDK 14 and below, except that the settings fallback runs at any level.
 */
package com.alterel.function.accessibility.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.alterel.function.accessibility.base.AccessibilityKillService;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.List;

public class AccessibilityServiceChecker {
    public static boolean isAccessibilitySettingsAvailable() {
        // Needs SDK above 14; then true only if some activity resolves the accessibility settings
        // intent with MATCH_DEFAULT_ONLY.
        if (Build.VERSION.SDK_INT > 14) {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            Context context = MoSecurityApplication.getInstance().getApplicationContext();
            return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
        }
        return false;
    }

    @TargetApi(14)
    public static boolean isAccessibilityServiceEnabled() {
        // 获取当前应用的上下文
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        boolean res = false;

        int sdkInt = Build.VERSION.SDK_INT;
        // On SDK 14 and below this block is skipped, and the result rests on the settings fallback
        // alone.
        if (sdkInt > 14) {
            AccessibilityManager manager = (AccessibilityManager) context.getSystemService("accessibility");
            if (manager != null) {
                List<AccessibilityServiceInfo> services = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
                if (services != null && !services.isEmpty()) {
                    // Entries with no ResolveInfo or ServiceInfo are skipped. A match is any
                    // service in this app's package, whatever its class.
                    for (AccessibilityServiceInfo info : services) {
                        ResolveInfo resolveInfo = info.getResolveInfo();
                        if (resolveInfo == null) {
                            continue;
                        }
                        ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                        if (serviceInfo == null) {
                            continue;
                        }
                        String pkgName = serviceInfo.packageName;
                        if (!TextUtils.isEmpty(pkgName)) {
                            String thisPkgName = context.getPackageName();
                            if (thisPkgName.equals(pkgName)) {
                                res = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The fallback is narrower: it needs both this package and the AccessibilityKillService
        // class name to match.
        if (!res) {
            res = isKillServiceEnabledInSettings();
        }
        return res;
    }


    private static boolean isKillServiceEnabledInSettings() {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();

        String enabledServices = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabledServices)) {
            return false;
        }

        String thisPkgName = context.getPackageName();
        String thisClsName = AccessibilityKillService.class.getName();

        // The setting holds flattened component names joined by colons, so two enabled services
        // give two entries. Each entry is unflattened on its own.
        String[] splits = enabledServices.split(":");
        if (splits == null || splits.length <= 0) {
            return false;
        }

        for (String oneService : splits) {
            if (TextUtils.isEmpty(oneService)) {
                continue;
            }
            // An entry that does not parse as a component is skipped, so one bad entry does not
            // fail the whole check.
            ComponentName cn = ComponentName.unflattenFromString(oneService);
            if (cn == null) {
                continue;
            }
            String pkgName = cn.getPackageName();
            String clsName = cn.getClassName();

            if (thisPkgName.equals(pkgName) && thisClsName.equals(clsName)) {
                return true;
            }
        }
        return false;
    }
}
