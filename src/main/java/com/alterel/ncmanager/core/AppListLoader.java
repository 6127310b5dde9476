/*
 * Builds the list of installed apps that have a launcher entry and orders it for display. Each app
 * becomes a SectionItem whose pinyin field holds the package name. queryAppList does the work
 * synchronously, and loadAppList runs it on a new thread and reports through AppQueryCallback.
 * Packages found in NotificationServiceClient's keys get state 1 and form a second group placed
 * after all other apps. Each group is sorted by section letter, and the entry for the context's
 * own package, if allowed, goes to the very end.
 */
package com.alterel.ncmanager.core;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.config.NotificationCenter;
import com.alterel.config.settings.NotifySettings;
import com.alterel.entity.SectionItem;
import com.alterel.ncmanager.util.IntentFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppListLoader {
	
	private NotifySettings settings;
	
	private PackageManager packageManager;
	
	/**
	 * NotificationCenter must already hold a context, because initialize reads its PackageManager
	 * here.
	 */
	public AppListLoader() {
		initialize();
	}

	private void initialize() {
		this.packageManager = NotificationCenter.getInstance().getContext().getPackageManager();
		this.settings = NotificationCenter.getInstance().getSortHelper();
	}

	public void loadAppList(AppQueryCallback callback) {
		AppQueryTask queryTask = new AppQueryTask(callback);
		// Every call starts a fresh thread, so both callback methods run on that thread, not on
		// the caller's.
		new Thread(queryTask, "nc_query_task").start();
	}
	
	class AppQueryTask implements Runnable {

		final AppQueryCallback callback;

		public AppQueryTask(AppQueryCallback callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			// A null callback is allowed; the query still runs but its result is dropped.
			if ( callback != null ) {
				callback.onQueryStart();
			}
			List<SectionItem> appList = queryAppList();
			if ( callback != null ) {
				callback.onQueryFinished(appList);
			}
		}
	}
	
	public List<SectionItem> queryAppList() {
		List<SectionItem> apps = new ArrayList<SectionItem>();
		List<SectionItem> retList = new ArrayList<SectionItem>();
		List<SectionItem> perApps = new ArrayList<SectionItem>();
		List<SectionItem> sysApps = new ArrayList<SectionItem>();

		AppLabelComparator cp = new AppLabelComparator();
		List<PackageInfo> packageInfos = IntentFactory.getInstalledPackages(packageManager, 0);
		List<String> allowedPackages = NotificationServiceClient.getInstance().getKeys();

		SectionItem cmInfo = null;
		List<PackageInfo> packageInfos2 = packageInfos;
		if (packageInfos2 != null) {
			for (PackageInfo info : packageInfos2) {
				// 安装了但是没有主Activity入口的直接过略
				Intent intent = null;
				// A failed lookup is printed and treated like a missing launch intent, so the
				// package is skipped.
				try {
					intent = packageManager
							.getLaunchIntentForPackage(info.packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null == intent) {
					continue;
				}
				SectionItem appEntry = toAppEntry(info);
				insertApp(apps, allowedPackages, appEntry);
			}
		}
		boolean findCMInfo = false;
		List<SectionItem> resultList = apps;
		for (SectionItem info : resultList) {
			// State 1 is set only by insertApp, for packages in the allowed key list.
			if (info.getState() == 1) {
				if (!TextUtils.isEmpty(info.pinyin)
						&& info.pinyin
								.equalsIgnoreCase(NotificationCenter.getInstance().getContext()
										.getPackageName())) {
					cmInfo = info;
					findCMInfo = true;
				} else {
					perApps.add(info);
				}
			} else {
				sysApps.add(info);
			}
		}
		// Collections.sort is stable and the comparator sees only the section letter, so names
		// sharing a letter keep their order from apps, where allowed entries were prepended.
		Collections.sort(perApps, cp);
		Collections.sort(sysApps, cp);
		
		if ( findCMInfo && cmInfo != null ) {
			perApps.add(cmInfo);
		}
		
		retList.addAll(sysApps);
		retList.addAll(perApps);
		return retList;
	}
	
	private void insertApp(List<SectionItem> retData,
                           List<String> notifyActivePkg, SectionItem appBean) {
		if (null != retData && null != notifyActivePkg && null != appBean) {
			boolean find = false;
			for (String pkg : notifyActivePkg) {
				if (!TextUtils.isEmpty(pkg) && pkg.equals(appBean.pinyin)) {
					find = true;
					break;
				}
			}
			if (find) {
				// Prepending puts allowed packages in reverse discovery order: allowed a, then
				// allowed b, gives [b, a, ...].
				retData.add(0, appBean);
				appBean.setState(1);
			} else {
				retData.add(appBean);
			}
		}
	}

	private SectionItem toAppEntry(PackageInfo info) {
		SectionItem entry = new SectionItem();
		entry.name = info.applicationInfo.loadLabel(packageManager).toString();
		entry.pinyin = info.packageName;
		return entry;
	}

	static class AppLabelComparator implements Comparator {
		@Override
		public int compare(Object t1, Object t2) {
			return compareLabels((SectionItem)t1, (SectionItem)t2);
		}

		public int compareLabels(SectionItem a1, SectionItem a2) {
			// Compares only getSectionLetter results, so two names with the same letter compare as
			// 0.
			return a1.getSectionLetter(a1.name).compareTo(a2.getSectionLetter(a2.name));
		}
	}
	
	public interface AppQueryCallback {

		public void onQueryStart();

		public void onQueryFinished(List<SectionItem> appList);
	}
}
