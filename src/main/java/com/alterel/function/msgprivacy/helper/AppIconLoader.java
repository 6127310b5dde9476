/*
 * Loads app icons into ImageViews without blocking the caller. A cache hit is applied at once; on
 * a miss, a placeholder is shown and an IconLoadTask is queued on a five-thread pool. That task
 * looks the icon up through PackageManager, then posts an IconApplyTask to the main looper.
 * IconApplyTask applies and caches the icon only while the view's tag still names the same
 * package.
 */
package com.alterel.function.msgprivacy.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppIconLoader {

	/**
	 * Written by IconApplyTask on the main looper after a successful lookup. Failed lookups are
	 * not stored, so they are tried again on every loadIcon.
	 */
	static Map<String, Drawable> drawableCache = new HashMap<String, Drawable>();
	
	private Executor executor = Executors.newFixedThreadPool(5);
	
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	
	private static class InstanceHolder {
		private static AppIconLoader INSTANCE = new AppIconLoader();
	}
	
	public static AppIconLoader getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	public void loadIcon(ImageView icon, String packageName) {
		if(drawableCache.containsKey(packageName)) {
			icon.setImageDrawable(drawableCache.get(packageName));
			icon.setTag(packageName);
		}else {
			icon.setImageResource(R.drawable.broken_file_icon);
			// The tag is set before the task is queued, so IconApplyTask can drop the result if
			// the view is reused for another package in the meantime.
			icon.setTag(packageName);
			executor.execute(new IconLoadTask(icon, packageName));
		}
	}
	
	private Drawable queryAppIcon(String packageName) {
		Context context = MoSecurityApplication.getAppContext();
		Drawable icon = null;
		try {
			PackageManager pm = context.getPackageManager();
			// An unknown package makes getPackageInfo throw NameNotFoundException, which the empty
			// catch turns into a null result.
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			if(info == null)
				return null;
			icon = pm.getApplicationIcon(info.applicationInfo);
		} catch(Exception e) {
			
		}
		return icon;
	}
	
	class IconLoadTask implements Runnable {

		ImageView target;
		String packageName;
		
		public IconLoadTask(ImageView target, String packageName) {
			this.target = target;
			this.packageName = packageName;
		}
		
		@Override
		public void run() {
			Drawable icon = queryAppIcon(packageName);
			mainHandler.post(new IconApplyTask(this, icon));
		}
	}
}
