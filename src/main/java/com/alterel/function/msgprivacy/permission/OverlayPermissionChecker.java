/*
 * Reports whether this app may draw over other apps, choosing the check by platform level. API 23
 * and later use Settings.canDrawOverlays, API 19 to 22 use the overlay app op read through
 * reflection, and below 19 the result is a MIUI-specific check or plain true.
 */
package com.alterel.function.msgprivacy.permission;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.reflect.Method;
import java.util.NoSuchElementException;

public class OverlayPermissionChecker extends PermissionBase {
	@TargetApi(Build.VERSION_CODES.M)
	public static boolean canDrawOverlays(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			if (Build.VERSION.SDK_INT >= 23) {
				try {
					return Settings.canDrawOverlays(MoSecurityApplication.getAppContext());
				} catch (final NoSuchElementException e) {
					e.printStackTrace();
				}
			}
			return hasOverlayAppOp();
		}
		if(MiuiPermissionChecker.isMiuiRom()){
			// The result of isPermissionGranted is returned as is.
			return MiuiPermissionChecker.isPermissionGranted();
		}
		
		// Below API 19 on a non-MIUI ROM, the permission is treated as granted.
		return true;
	}
	
	public static boolean hasOverlayAppOp() {
		Context context = MoSecurityApplication.getAppContext();
		String packageName = context.getPackageName();
		int uid = android.os.Process.myUid();
		try {
			return checkAppOp(context, uid, packageName, 24/*AppOpsManager.OP_SYSTEM_ALERT_WINDOW*/);
		} catch (Throwable t) {
			return false;
		}
	}
	
	@SuppressLint("NewApi")
	private static boolean checkAppOp(Context context, int uid, String packageName, int appOp) {
		boolean checkAppOp = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			
			try {
			    // checkOp is looked up by reflection with the signature (int op, int uid, String
			    // package); any failure leaves the result false.
			    Method method = appOpsManager.getClass().getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
			    int intValue = (Integer) method.invoke(appOpsManager, appOp, uid, packageName);
			    // Only MODE_ALLOWED counts; every other mode returns false.
			    checkAppOp = (AppOpsManager.MODE_ALLOWED == intValue);
				if (checkAppOp) {
					return checkAppOp;
				}
			} catch (Exception e) {
			}
		}
		return checkAppOp;
	}
}
