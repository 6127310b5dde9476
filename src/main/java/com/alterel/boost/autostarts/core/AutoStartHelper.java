package com.alterel.boost.autostarts.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alterel.function.abnormal.freqstart.AutoStartAppInfo;
import com.alterel.util.AppFilter;

import java.util.HashMap;
import java.util.List;

/**
 * How an app starts itself: the manifest receivers it has for the system broadcasts that wake apps
 * (boot, network, ...), read from the package manager.
 */
public class AutoStartHelper {

    /** The app's receivers for the given actions; with targets, their class names are kept too. */
    public static AutoStartAppInfo query(String packageName, List<String> actions, boolean targets) {
        Context context = AppFilter.getAppContext();
        if (context == null || packageName == null || actions == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        AutoStartAppInfo info = new AutoStartAppInfo();
        info.packageName = packageName;
        try {
            ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
            info.uid = app.uid;
            info.isSystemApp = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        info.policy = new AutoStartAppInfo.PolicyFlags();
        info.status = new AutoStartAppInfo.StatusFlags();
        info.actionRules = new HashMap<String, AutoStartAppInfo.RuleItem>();
        for (String action : actions) {
            List<ResolveInfo> receivers = pm.queryBroadcastReceivers(new Intent(action).setPackage(packageName), 0);
            if (receivers == null || receivers.isEmpty()) {
                continue;
            }
            AutoStartAppInfo.RuleItem rule = new AutoStartAppInfo.RuleItem();
            rule.action = action;
            rule.count = receivers.size();
            boolean anyEnabled = false;
            for (ResolveInfo r : receivers) {
                if (targets && r.activityInfo != null) {
                    rule.targets.add(r.activityInfo.name);
                }
                anyEnabled |= r.activityInfo == null || r.activityInfo.enabled;
            }
            rule.blocked = !anyEnabled;
            info.actionRules.put(action, rule);
            if (anyEnabled) {
                info.isAllowed = true;
                if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                    info.policy.allowBoot = true;
                } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                    info.policy.allowNetwork = true;
                } else {
                    info.policy.allowWake = true;
                }
            }
        }
        return info;
    }

    public static AutoStartItem resolve(AutoStartAppInfo info) {
        return info == null ? null : new AutoStartItem(info);
    }
}
