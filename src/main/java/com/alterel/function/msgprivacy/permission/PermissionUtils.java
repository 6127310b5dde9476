/*
 * Static permission helpers: arrays grouping runtime permission names by area, a check that both
 * storage permissions are granted, and a single-permission check against the application context.
 * An overlay check uses Settings.canDrawOverlays and falls back to reading app op 24 through
 * reflection. Both the storage and the overlay check return true below Marshmallow, where runtime
 * grants do not apply.
 */
package com.alterel.function.msgprivacy.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.NoSuchElementException;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PermissionUtils
{
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 手机存储权限
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static String[] contactPermissions = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };
    public static String[] phonePermissions = new String[]{
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE
    };
    public static String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };
    public static String[] accountPermissions = new String[]{
            Manifest.permission.GET_ACCOUNTS
    };

    public static boolean hasStoragePermissions()
    {
        try
        {
            // Example: API 22 returns true without any check; API 23 with read granted but write
            // denied returns false at the second check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE))
                    {
                        return false;
                    }
                    if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        return false;
                    }
                }

                return true;
            } else
            {
                return true;
            }
        } catch (Exception e)
        {
            // Any exception from the permission check is treated as not granted.
            return false;
        }
    }

    public static boolean hasPermission(String permission)
    {
        // Checks against the application context, so the result reflects the app-wide grant state.
        return ActivityCompat.checkSelfPermission(MoSecurityApplication.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    // Returns true when the overlay app op (24) is not MODE_ALLOWED.
    private static boolean isOpAllowed(Context context, int uid, String packageName)
    {
        try
        {
            // APP_OPS_SERVICE is a static field, so field.get ignores its argument; a value that
            // is not a String makes the method return false.
            Class<?> contextClass = Class.forName("android.content.Context");
            Field field = contextClass.getDeclaredField("APP_OPS_SERVICE");
            field.setAccessible(true);
            Object obj = field.get(contextClass);
            if (!(obj instanceof String))
            {
                return false;
            }
            String str = (String) obj;
            Method method = contextClass.getMethod("getSystemService", String.class);
            // The app-ops service object, on which checkOp is invoked with the op code, uid and
            // package name.
            Object iAppOps = method.invoke(context, str);

            Class<?> appOpsManagerClass = Class.forName("android.app.AppOpsManager");
            Field allowedField = appOpsManagerClass.getDeclaredField("MODE_ALLOWED");
            allowedField.setAccessible(true);
            // MODE_ALLOWED is also read by reflection and compared with the mode that checkOp
            // returns.
            int modeAllowed = allowedField.getInt(appOpsManagerClass);

            Method checkOpMethod = appOpsManagerClass.getMethod("checkOp", int.class, int.class, String.class);
            Object mode = checkOpMethod.invoke(iAppOps, 24, uid, packageName);

            return ((Integer) mode).intValue() != modeAllowed;
        } catch (Exception e)
        {

        }
        // Reached when any reflection step throws.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasOverlayPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Context appContext = MoSecurityApplication.getAppContext();
            try
            {
                // If canDrawOverlays throws NoSuchElementException, the error is printed and the
                // app-op check with this app's own uid is used instead.
                return Settings.canDrawOverlays(appContext);
            } catch (NoSuchElementException e)
            {
                e.printStackTrace();
            }
            final String pkgName = appContext.getPackageName();
            try
            {
                // The uid comes from the ApplicationInfo of the app's own package.
                ApplicationInfo appInfo = appContext.getPackageManager().getPackageInfo(pkgName, 0).applicationInfo;
                return isOpAllowed(appContext, appInfo.uid, pkgName);
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            // Reached only when the app's own package lookup fails.
            return false;
        } else
        {
            // Below Marshmallow the method always returns true.
            return true;
        }
    }
}
