/*
 * Decides whether the app's overlay-related permission is granted on devices that isMiuiRom
 * recognises. isPermissionGranted first checks the device, then asks the pluggable strategy which
 * of two paths applies. The primary path tests bits of the app's own ApplicationInfo.flags. The
 * secondary path uses reflection to ask the app-ops service whether op 24 is in its allowed mode.
 * The strategy is a package-visible static field, so replacing it changes every check in the
 * process.
 */
package com.alterel.function.msgprivacy.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.reflect.Field;

public class MiuiPermissionChecker {

    public interface PermissionStrategy {

        boolean isPrimaryAllowed();

        boolean isSecondaryAllowed();
    }

    /**
     * Shared by all the static checks. It is package-visible so that another strategy can be
     * assigned before any check runs.
     */
    static PermissionStrategy strategy = new DefaultPermissionStrategy();

    public static boolean isPermissionAllowedByFlags() {
        // The flag bits are read only when the primary check passes; otherwise false is returned
        // without touching the package manager.
        if (!checkPrimary()) {
            return false;
        }

        final Context context = MoSecurityApplication.getAppContext();

        final String packageName = context.getPackageName();
        PackageInfo packageInfo = null;

        // Looks up the app's own package; if that lookup fails, the permission is reported as not
        // allowed.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        // API 19 and later test a different flag bit than older releases. The permission counts as
        // allowed when the chosen bit is clear.
        if (Build.VERSION.SDK_INT >= 19) {
            return (packageInfo.applicationInfo.flags & 0x2000000) == 0;
        } else {
            return (packageInfo.applicationInfo.flags & 0x8000000) == 0;
        }
    }

    public static boolean isOverlayOpAllowed() {
        Context context = MoSecurityApplication.getAppContext();
        final String packageName = context.getPackageName();
        
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        	int uid = packageInfo.applicationInfo.uid;
        	boolean result = false;
        	// checkAppOpMode returns true when the op is not in its allowed mode, so the negation
        	// means allowed.
        	result = !checkAppOpMode(context, uid, packageName);
			return result;
        } catch (Throwable e) {
            return true;
        }
    }

    private static boolean checkAppOpMode(Context context, int uid, String packageName) {
        boolean isClosedByMiuiV6 = false;
        
        try {
			// Every step goes through reflection. If APP_OPS_SERVICE, AppOpsManager or checkOp is
			// unavailable, the exception is swallowed and false (not closed) is returned.
			final Class<?> contextClass = Class.forName("android.content.Context");
			
			Field f = contextClass.getDeclaredField("APP_OPS_SERVICE");
			f.setAccessible(true);
			Object obj = f.get(contextClass);
			if (obj instanceof String) {
				String APP_OPS_SERVICE = (String) obj;
				
				Object appOpsManager =  contextClass.getMethod("getSystemService", String.class)
						.invoke(context, APP_OPS_SERVICE);
				
				Class<?> appOpsManagerClass = Class.forName("android.app.AppOpsManager");
				Field MODE_ALLOWED_field = appOpsManagerClass.getDeclaredField("MODE_ALLOWED");
				MODE_ALLOWED_field.setAccessible(true);
				// MODE_ALLOWED is read at runtime, so the comparison uses the platform's own
				// constant value.
				int MODE_ALLOWED = MODE_ALLOWED_field.getInt(appOpsManagerClass);
				// 24 is AppOpsManager.OP_SYSTEM_ALERT_WINDOW
				int checkOp = (Integer) appOpsManagerClass.getMethod("checkOp",
						int.class, int.class, String.class).invoke(appOpsManager, 24,
								uid, packageName);

				// Any mode other than allowed, for example ignored or errored, counts as closed.
				isClosedByMiuiV6 = (checkOp != MODE_ALLOWED);
				Log.i("TAG", "isClosedByMiuiV6 = " + isClosedByMiuiV6 + " allowMode = " + MODE_ALLOWED + " opMode = " + checkOp);
			}
		} catch (Exception e) {
		}

		return isClosedByMiuiV6;
    }

    public static boolean checkPrimary() {
        return strategy.isPrimaryAllowed();
    }

    public static boolean checkSecondary() {
        return strategy.isSecondaryAllowed();
    }

    /**
     * Permission check used on MIUI ROMs.
     */
    public static  boolean isPermissionGranted() {
        // Devices that do not match always get false. On a match, the primary strategy answer
        // takes precedence over the secondary one.
        if (isMiuiRom()) {
            if (MiuiPermissionChecker.checkPrimary()) 
                return isPermissionAllowedByFlags();
            else if (MiuiPermissionChecker.checkSecondary()) 
                return isOverlayOpAllowed();
            else 
                return false;
        } else {
            return false;
        }
    }

    public static boolean isMiuiRom() {
        // One matching build field is enough, and each null field is skipped. The display string
        // is upper-cased before its substring test. Model, device and product use case-sensitive
        // substring tests, and the manufacturer uses a case-insensitive full match.
        String display = Build.DISPLAY;
        if (display != null && display.toUpperCase().contains("MIUI")) {
            return true;
        }
        
        if (Build.MODEL != null) {
            if (Build.MODEL.contains("MI-ONE")) 
                return true;
        }
        
        if (Build.DEVICE != null) {
            if (Build.DEVICE.contains("mione")) 
                return true;
        }
        
        if (Build.MANUFACTURER != null) {
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) 
                return true;
        }
        
        if (Build.PRODUCT != null) {
            if (Build.PRODUCT.contains("mione")) 
                return true;
        }
        
        return false;
    }
}
