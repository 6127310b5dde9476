/*
 * Helpers for notifications from messaging apps. They hold a fixed set of messaging package names
 * and work out which of them are monitored, check listener access and locked apps, predict
 * heads-up display by mapping a notification's priority, sound and full-screen intent to an
 * importance level, look up app labels and open the notification settings page. Locked apps come
 * from a comma-separated preference string; the monitored set depends on whether the message
 * dispatcher is available.
 */
package com.alterel.function.msgprivacy.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.system.Os;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.ncmanager.core.NotificationServiceClient;
import com.alterel.ui.msgdistrub.MessageDispatcher;
import com.alterel.util.ActivityUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 消息通知帮助类
 */

public class NotificationUtils {

    /**
     * Filled from messagingApps in the static initializer; because it is a set, the repeated entry
     * in that array is stored only once.
     */
    private static HashSet<String> ignoredPackages = new HashSet<String>();

    private static String[] messagingApps = {"com.whatsapp", "com.facebook.orca",
            "jp.naver.line.android", "com.tencent.mm", "com.bbm", "com.google.android.apps.messaging", "com.linkedin.android", "com.snapchat.android",
            "com.instagram.android",
            "com.facebook.lite",
            "kik.android",
            "com.bsb.hike",
            "org.telegram.messenger",
            "com.unearby.sayhi",
            "com.skout.android",
            "com.beetalk",
            "com.tinder",
            "com.skout.android" };

    private static ArrayList<String> messagingAppList = new ArrayList<String>();

    /**
     * Public array copied into messagingAppList at class load. It holds different entries from
     * messagingApps, so the two lists cannot be swapped for each other.
     */
    public static String[] knownMessagingApps = { "com.whatsapp",
            "com.facebook.orca", "jp.naver.line.android", "com.kakao.talk",
            "com.tencent.mm", "kik.android",
            "org.telegram.messenger", "com.unearby.sayhi", "com.skout.android", "com.beetalk",
            "com.snapchat.android"
    };

    static {
        ignoredPackages.addAll(Arrays.asList(messagingApps));
        messagingAppList.addAll(Arrays.asList(knownMessagingApps));
    }

    /**
     * 如果消息监听可用且取得了包名列表，则返回交集 <br>
     * 否则返回ignoredPackages全部
     */
    public static HashSet<String> getMonitoredPackages() {
        // A new set is built on each call, so callers can change the result without affecting
        // ignoredPackages.
        HashSet<String> res = new HashSet<String>();
        if (MessageDispatcher.getInstance().isAvailable()) {
            List<String> monitored = NotificationServiceClient.getInstance().getPackages();
            // If the dispatcher is available but the client returns null, the full package set is
            // returned, just as when the dispatcher is unavailable. A non-null empty list gives an
            // empty set.
            if (monitored != null) {
                Iterator<String> iter = monitored.iterator();
                while (iter.hasNext()) {
                    String pkg = iter.next();
                    if (ignoredPackages.contains(pkg))
                        res.add(pkg);
                }
            } else {
                res.addAll(ignoredPackages);
            }
        } else {
            res.addAll(ignoredPackages);
        }
        return res;
    }

    // 判断本应用的通知监听是否已开启
    public static boolean isNotificationListenerEnabled(Context context) {

        // 18 以下直接返回false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }

        // The secure setting enabled_notification_listeners holds flattened component names
        // separated by colons, e.g. "pkg/cls:other/cls2". A match on package name alone is enough,
        // so any listener component of this app counts.
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                // Entries that cannot be parsed into a ComponentName are skipped, and the scan
                // continues.
                if (cn != null) {
                    if (cn.getPackageName().equals(pkgName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 判断是否在已加锁的消息类App列表中
    public static boolean isMessagingApp(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        CmConfigPrefs configPrefs = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext());
        // The preference holds locked package names joined by commas. Matching is exact, so a name
        // with surrounding whitespace or only a shared prefix does not match.
        String lockedPkgs = configPrefs.getAlMessagePrivacyLockedApps();
        for (String pkg : lockedPkgs.split(",")) {
            if (pkgName.equals(pkg))
                return true;
        }
        return false;
    }

    // 判断当前是否可以展示Heads-up 样式
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean canShowHeadsUp(Context context, StatusBarNotification sbn) {
        // A missing setting reads as 0, so a device without this key is treated as having heads-up
        // turned off.
        boolean isHeadsUpEnabledBySettings = Settings.Global.getInt(context.getContentResolver(),
                "heads_up_notifications_enabled", 0) != 0;
        if (!isHeadsUpEnabledBySettings) {
            return false;
        }

        // Only high importance notifications heads up.
        int importance = getImportanceLevel(sbn.getNotification());
        if (importance < 4) {
            return false;
        }
        // If the notification contains a full-screen intent and touch exploration
        // is enabled, then don't show headsup.
        Notification notification = sbn.getNotification();
        // A full-screen notification is refused only when touch exploration is on. If the
        // accessibility service is null, it is allowed.
        if (notification.fullScreenIntent != null) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager != null) {
                return !accessibilityManager.isTouchExplorationEnabled();
            }
        }
        return true;
    }

    // 将通知优先级换算为 1(最低) ~ 5(最高) 的重要性等级
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static int getImportanceLevel(Notification notification) {
        // This writes PRIORITY_MAX into the notification that was passed in, so the caller's
        // object keeps the raised priority after the call.
        if ((notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0) {
            notification.priority = Notification.PRIORITY_MAX;
        }

        int importance;
        switch (notification.priority) {
            case Notification.PRIORITY_MIN:
                importance = 1;
                break;
            case Notification.PRIORITY_LOW:
                importance = 2;
                break;
            case Notification.PRIORITY_HIGH:
                importance = 4;
                break;
            case Notification.PRIORITY_MAX:
                importance = 5;
                break;
            default:
                importance = 3;
                break;
        }

        boolean makeSound = (notification.defaults & Notification.DEFAULT_SOUND) != 0
                || (notification.defaults & Notification.DEFAULT_VIBRATE) != 0
                || notification.sound != null
                || notification.vibrate != null;

        // Silence caps the level at 2, and sound or vibration raises it to at least 3. For
        // example, PRIORITY_DEFAULT without sound goes from 3 to 2, PRIORITY_MIN with a sound URI
        // goes from 1 to 3, and PRIORITY_HIGH with vibration stays at 4.
        if (!makeSound && importance > 2) {
            importance = 2;
        }
        if (makeSound && importance < 3) {
            importance = 3;
        }

        // If a notification is fullscreen, display immediately
        if (notification.fullScreenIntent != null) {
            importance = 5;
        }

        return importance;
    }

    public static int getSafeNotificationNameRes() {
        return R.string.tools_safe_notification_name_a;
    }

    public static int getSuccessTitleRes() {
        return R.string.msg_recommended_success_title_a;
    }

    /**
     * Treats the argument as a package name. Returns "" for an empty name, or when the package
     * lookup or the label cast fails, for example when the package is not installed.
     */
    public static String getAppLabel(String processName) {
        if (TextUtils.isEmpty(processName)) {
            return "";
        }
        Context context = MoSecurityApplication.getAppContext();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(processName,
                    PackageManager.GET_SIGNATURES);
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            return (String) pm.getApplicationLabel(appInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 打开通知栏设置页面
     */
    public static boolean openNotificationSettings(Context context) {

        if (context == null) {
            return false;
        }

        Intent intent = new Intent();
        // Android O and later pass the package through EXTRA_APP_PACKAGE. Lollipop up to O use the
        // "app_package" and "app_uid" extras instead. Earlier versions fall back to the
        // app-details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", Os.getuid());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }

        // Returns whatever startActivitySafely reports; a null context returns false before any
        // intent is built.
        return ActivityUtil.startActivitySafely(context, intent);
    }
}
