/*
 * Checks whether the app may post notifications, and opens the app's details settings page. The
 * check depends on API level: below 19, or with a null context, it reports enabled; on 26 and
 * later it compares the notification manager's importance with IMPORTANCE_NONE; in between it asks
 * AppOpsManager about the post-notification op. Both lookups use reflection, and any failure is
 * treated as enabled.
 */
package com.alterel.function.msgprivacy.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.alterel.util.ActivityUtil;
import com.ixvatra.security.core.AppInfo;
import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 系统通知权限工具类
 */

public class NotificationPermissionUtils {
    private static volatile boolean cachedFlag = false;
    /**
     *	检测通知权限是否关闭
     *
     * @param context 上下文
     * @return 如果通知权限打开了返回true,否则返回false
     */
    @TargetApi(19)
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT < 19 || context == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                // 通过反射的方式，判断 通知权限
                Class appOpsManagerClz = Class.forName(NotificationManager.class.getName());
                Method checkOpNoThrowMethod = appOpsManagerClz.getMethod("getImportance");
                Field opPostNotificationValue = NotificationManager.class.getDeclaredField("IMPORTANCE_NONE");
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Any importance other than IMPORTANCE_NONE counts as enabled, so a low but
                // nonzero importance still returns true.
                return !(((int) checkOpNoThrowMethod.invoke(notificationManager) == value));
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
                    | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                e.printStackTrace();
                return true;
            }
        }else {
            //*=========== 小于 26  处理 ============
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            // The uid and package name identify this app to checkOpNoThrow, which returns a mode
            // instead of throwing when the op is denied.
            int uid = appInfo.uid;
            try {
                Class<?> appOpsManagerClz = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsManagerClz.getMethod("checkOpNoThrow", int.class, int.class, String.class);
                Field opPostNotificationValue = appOpsManagerClz.getDeclaredField("OP_POST_NOTIFICATION");

                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; the ignored, errored and default modes all
                // return false.
                return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
                    | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                return true;
            }
        }
    }

    /**
     * 构建并打开应用详情设置页的 Intent
     *
     */
    public static void openAppNotificationSettings() {
        // Builds an app-details settings intent for this package and opens it.
        Intent intent = new Intent();
        // Below Gingerbread the intent is built but never started, so the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", AppInfo.getAppPackageName(), null);
            // With CLEAR_TOP and RESET_TASK_IF_NEEDED, an existing settings instance in the task
            // is brought forward instead of being stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setData(uri);
            ActivityUtil.startActivitySafely(MoSecurityApplication.getAppContext(), intent);
        }
    }
}
