/*
 * Queries the activities that match an intent, and on every such query also refreshes a saved list
 * of home-screen packages in CmConfigPrefs. That list holds the package of each activity answering
 * MAIN with CATEGORY_HOME, plus three fixed system packages. getAppLabel turns a ResolveInfo into
 * a display name and falls back to its package name.
 */
package com.alterel.function.msgprivacy.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class LauncherPackages {
	
	private static class InstanceHolder {
		static final LauncherPackages INSTANCE = new LauncherPackages();
	}
	
	LauncherPackages() {
		
	}
	
	public static LauncherPackages getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	public static synchronized List<ResolveInfo> queryLauncherActivities(Context context, Intent intent, int flags) {
		if (context == null) {
			return null;
		}
		String methodName = intent.getAction() + intent.getCategories().toString() + flags;
		List<ResolveInfo> list = queryActivities(methodName, context, intent, flags);
		return list;
	}
	
	private static List<ResolveInfo> queryActivities(String method, Context context, Intent innerIntent, int flag){
		List<ResolveInfo> list = null;
		PackageManager pm = context.getPackageManager();
		if(pm != null){
			list = pm.queryIntentActivities(innerIntent, flag);
			// Runs on every query that reaches the PackageManager, so the saved list reflects the
			// home activities present at the last lookup.
			saveLauncherPackages(pm);
		}
		return list;
	}
	
	public static synchronized void saveLauncherPackages(PackageManager pm) {

		Intent in = new Intent(Intent.ACTION_MAIN, null);
		in.addCategory(Intent.CATEGORY_HOME);
		ArrayList<String> appList = new ArrayList<String>();
		List<ResolveInfo> list = null;
		try {
			// If the query throws, list stays null and only the three fixed packages below are
			// saved.
			list = pm.queryIntentActivities(in, 0);
		} catch (Exception e) {
		}

		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				appList.add(list.get(i).activityInfo.packageName);
			}
		}
		appList.add("com.android.systemui");//系统
		appList.add("com.google.android.launcher");
		appList.add("com.sec.knox.app.container");
		CmConfigPrefs.getInstance().setLauncherAppList(appList);
	}
	
	public static String getAppLabel(ResolveInfo info) {
		if(info == null){
			return "";
		}
		String packageName = info.activityInfo.packageName;
		Context context = MoSecurityApplication.getAppContext();
		PackageManager pm = context.getPackageManager();
		try {
			// A label that is not a String makes this cast throw; the catch then falls through to
			// the package name, which is also returned for an empty label.
			String label = (String) info.loadLabel(pm);
			if (!TextUtils.isEmpty(label)) {
				return label;
			}
		} catch (Exception e) {
		}
		return packageName;
	}
}
