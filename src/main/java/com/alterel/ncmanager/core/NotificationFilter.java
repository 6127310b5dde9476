/*
 * Decides which packages may deliver notifications. getAllowedPackages merges the cloud list (or a
 * built-in default list when the cloud list is empty), the user whitelist, an extra package from
 * IntentFactory and the host's packages, then drops every entry in the user blacklist. User lists
 * live in NotifySettings as ';'-terminated strings such as "a;b;". UserListStore caches them and
 * bumps a version on each write so they are parsed again. On the first getAllowedPackages call,
 * the older '#'-separated lists are moved into the user lists and erased.
 */
package com.alterel.ncmanager.core;

import android.text.TextUtils;

import com.alterel.config.NotificationCenter;
import com.alterel.config.NotificationHost;
import com.alterel.config.settings.NotifySettings;
import com.alterel.ncmanager.data.report.DataLogger;
import com.alterel.ncmanager.util.IntentFactory;
import com.alterel.ncmanager.util.StringSetUtils;
import com.alterel.ncmanager.util.concurrent.BackgroundThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 用于管理接收通知的 白名单 和 黑名单
 */
public class NotificationFilter {

	/**
	 * Guards the one-time legacy migration; it is set before the migration runs, so a migration
	 * that returns early is not retried by this instance.
	 */
	private boolean initialized = false;
	private final List<String> defaultList = new ArrayList<String>();

	private CloudListCache cloudList;
	UserListStore userLists;

	public NotificationFilter() {
		this.cloudList = new CloudListCache();
		this.userLists = new UserListStore();
		// The init task runs later on the background thread, possibly after the first
		// getAllowedPackages call.
		scheduleInit();
	}

	private void scheduleInit() {
		BackgroundThread.post(new FilterInitTask(this));
	}

	public List<String> getAppWhiteList() {
		return NotificationServiceClient.getInstance().getPackageWhiteList();
	}

	/**
	 * 只返回 白名单
	 */
	public List<String> getAllowedPackages() {

		// Built fresh on each call, so callers may modify it; entries from the different sources
		// are not de-duplicated.
		List<String> whiteList = new ArrayList<String>();
		whiteList.addAll(cloudList.getList());
		// The default list is consulted only when the cloud list is empty.
		if (whiteList.size() <= 0) {
			whiteList.addAll(getCachedDefaultList());
		}
		
		// 只同步一次
		if (!initialized) {
			initialized = true;
			// Migration runs before the user whitelist is read, so migrated entries already show
			// up in this call.
			syncUserListFromSettings();
		}

		whiteList.addAll(userLists.getWhiteList());

		String pkg = IntentFactory.getExtraWhitePackage(NotificationCenter.getInstance().getContext());
		if (!TextUtils.isEmpty(pkg)) {
			whiteList.add(pkg);
		}

		NotificationHost host = NotificationCenter.getInstance().getHost().getNotificationHost();
		// Host packages are added only when the host reports support and returns a non-empty list.
		if (host.isSupported()) {
			List<String> blocked = host.getBlockedPackages();
			if (blocked != null && blocked.size() > 0) {
				whiteList.addAll(blocked);
			}
		}
		
		List<String> blackList = new ArrayList<String>();
		blackList.addAll(userLists.getBlackList());

		// only remove from whitelist, not blacklist
		for ( int i = whiteList.size() - 1; i >= 0 ; i -- ) {
			for (String blockedPkg : blackList) {
				if ( !TextUtils.isEmpty(blockedPkg)
						&& blockedPkg.equals(whiteList.get(i)) ) {
					whiteList.remove(i);
					break;
				}
			}
		}

		return whiteList;
	}

	private List<String> getCachedDefaultList() {
		// Only the first call builds the list; the field itself is returned, and
		// getAllowedPackages copies from it with addAll.
		if (defaultList.size() <= 0) {
			defaultList.addAll(buildDefaultList());
		}
		return defaultList;
	}

	/**
	 * 从配置中拉取用户本地的自定义列表
	 */
	private void syncUserListFromSettings() {
		NotifySettings settings = NotificationCenter.getInstance().getSortHelper();
		// Returns without touching settings when there is no settings object, or, below, when both
		// legacy strings are empty.
		if (settings == null) {
			return;
		}

		String whiteList =  settings.getLegacyWhiteList();
		String blackList = settings.getLegacyBlackList();

		if (TextUtils.isEmpty(whiteList)
				&& TextUtils.isEmpty(blackList)) {
			return;
		}

		FilterLists lists = splitLists(settings);
		// Each add goes through UserListStore, so each bumps its version and removes the package
		// from the opposite user list.
		for (String pkg : lists.whiteList) {
			this.userLists.addToWhiteList(pkg);
		}
		for (String pkg : lists.blackList) {
			this.userLists.addToBlackList(pkg);
		}
		// Clearing both legacy strings keeps later instances from migrating the same data again.
		settings.setLegacyWhiteList("");
		settings.setLegacyBlackList("");
	}

	/**
	 * 解析以 # 分隔的旧列表
	 */
	private FilterLists splitLists(NotifySettings settings) {
		// With no '#' in the white string, nothing is returned; with no '#' in the black string,
		// every white entry lands in blackList. Otherwise a white entry also found in the black
		// string goes to whiteList and the rest to blackList. Example: white "a#b#" and black "b#"
		// give whiteList [b] and blackList [a].
		FilterLists lists = new FilterLists();

		String white =  settings.getLegacyWhiteList();
		if (TextUtils.isEmpty(white) || white.contains("#") == false) {
			return lists;
		}
		Set<String> whitelist = StringSetUtils.toSet(white.split("#"));
		if (whitelist == null) {
			return lists;
		}

		String black = settings.getLegacyBlackList();
		if (TextUtils.isEmpty(black) || black.contains("#") == false) {
			lists.blackList.addAll(whitelist);
			return lists;
		}

		// check blacklist
		String[] blacklist = black.split("#");
		for (String pkg : whitelist) {
			// Empty entries are skipped in this branch, so they reach neither list.
			if (TextUtils.isEmpty(pkg)) {
				continue;
			}
			boolean add2Black = false;
			for (String blackPkg : blacklist) {
				if (TextUtils.isEmpty(blackPkg)) {
					continue;
				}
				if (pkg.equals(blackPkg)) {
					add2Black = true;
					break;
				}
			}

			if (add2Black) {
				lists.whiteList.add(pkg);
			} else {
				lists.blackList.add(pkg);
			}
		}

		return lists;
	}

	/**
	 * Returns a new list on every call; getCachedDefaultList calls it once and keeps the result.
	 */
	List<String> buildDefaultList() {
		List<String> whiteList = new ArrayList<String>();
		/** 默认白名单中的包名 */
		whiteList.add("com.android.providers.telephony");
		whiteList.add("com.android.server.telecom");
		whiteList.add("com.android.mms");
		/** 谷歌拨号 */
		whiteList.add("com.google.android.dialer");
		/** 谷歌联系人 */
		whiteList.add("com.google.android.contacts");
		/** 谷歌时钟 */
		whiteList.add("com.google.android.deskclock");
		/** 三星时钟 */
		whiteList.add("com.sec.android.app.clockpackage");
		whiteList.add("com.android.deskclock");
		/** 原生邮件 */
		whiteList.add("com.android.email");
		/** 谷歌邮件 */
		whiteList.add("com.google.android.email");
		/** 谷歌相册 */
		whiteList.add("com.google.android.apps.photos");
		/** 原生日历 */
		whiteList.add("com.android.calendar");
		/** 谷歌日历 */
		whiteList.add("com.google.android.calendar");
		/** 系统设置 */
		whiteList.add("com.android.settings");

		/** QQ */
		whiteList.add("com.tencent.mqq");
		whiteList.add("com.tencent.mobileqq");
		/** MM */
		whiteList.add("com.tencent.mm");
		/** 微博 */
		whiteList.add("com.sina.weibo");
		/** FACEBOOK */
		whiteList.add("com.facebook.katana");
		whiteList.add("com.twitter.android");
		whiteList.add("com.instagram.android");
		whiteList.add("com.snapchat.android");
		whiteList.add("com.whatsapp");
		/** QQ Lite */
		whiteList.add("com.tencent.qqlite");
		/** 手机 QQ 国际版 */
		whiteList.add("com.tencent.mobileqqi");
		/** QQ */
		whiteList.add("com.tencent.qq.kddi");
		whiteList.add("com.pinterest");
		/** SKYPE */
		whiteList.add("com.skype.rover");
		whiteList.add("com.skype.raider");
		/** CNN */
		whiteList.add("com.cnn.mobile.android.phone");
		/** Yahoo */
		whiteList.add("com.yahoo.mobile.client.android.yahoo");
		whiteList.add("com.yahoo.mobile.client.android.mail");
		/** gmail */
		whiteList.add("com.google.android.gm");

		whiteList.add("com.tencent.pb");

		/** Clean Master */
		whiteList.add("com.alterel.mguard_cn");
		whiteList.add("com.alterel.mguard");
		whiteList.add("com.alterel.mguard_x86");

		/** phone */
		whiteList.add("com.android.phone");
		whiteList.add("com.android.server.telecom");
		whiteList.add("com.android.incallui");

		/** system */
		whiteList.add("android");

		/** 下拉栏 */
		whiteList.add("com.android.systemui");

		return whiteList;
	}

	/**
	 * Has an empty body, so logDebug calls write nothing.
	 */
	private static void logDebug(String msg) {
	}

	public void blockPackage(String pkg) {
		this.userLists.addToBlackList(pkg);
	}

	public void allowPackage(int eventType, String pkg) {
		this.userLists.addToWhiteList(pkg);
	}

	public void refreshCloudList() {
		cloudList.refresh();
	}

	public List<String> getUserWhiteList() {
		List<String> whitelist = this.userLists.getWhiteList();
		if ( whitelist != null ) {
			return new ArrayList<String>(whitelist);
		}
		return null;
	}

	public List<String> getUserBlackList() {
		List<String> blacklist = this.userLists.getBlackList();
		if ( blacklist != null ) {
			return new ArrayList<String>(blacklist);
		}
		return null;
	}

	/**
	 * Each list is parsed from its ';'-terminated setting into a VersionedList, which is reused
	 * while its version equals the store's version. Every add bumps the version first, so the next
	 * read parses again.
	 */
	static class UserListStore {

		NotifySettings settings;
		private int version = 1;

		private final VersionedList whiteCache = new VersionedList();
		private final VersionedList blackCache = new VersionedList();

		private UserListStore() {
			this.settings = NotificationCenter.getInstance().getSortHelper();
		}

		/** 
		 * get whitelist from settings
		 */
		public synchronized List<String> getWhiteList() {
			// A cache hit returns the cached list object itself, not a copy.
			if ( whiteCache.version == this.version ) {
				logDebug("use UserWhiteList cache ,ver = " + whiteCache.version);
				return whiteCache.items;
			}
			whiteCache.items.clear();
			
			String whiteCmd = this.settings.getUserWhiteList();
			// A string without ';' yields an empty list and leaves the cache version stale, so
			// later calls re-read settings; "a" gives [] while "a;b;" gives [a, b].
			if (!TextUtils.isEmpty(whiteCmd) && whiteCmd.contains(";")) {
				String[] items = whiteCmd.split(";");
				List<String> whiteList = new ArrayList<String>();

				for (String s : items) {
					if (!(TextUtils.isEmpty(s))) {
						whiteList.add(s);
					}
				}
				whiteCache.version = this.version;
				whiteCache.items.addAll(whiteList);
			}

			logDebug("use UserWhiteList  size = " + whiteCache.items.size() + " , ver = " + whiteCache.version + " whiteCache = " + whiteCmd);
			return whiteCache.items;
		}

		public synchronized List<String> getBlackList() {
			if ( blackCache.version == this.version ) {
				logDebug("use UserBlackList cache ,ver = " + whiteCache.version);
				return blackCache.items;
			}
			blackCache.items.clear();

			String blackCmd = this.settings.getUserBlackList();
			if (!TextUtils.isEmpty(blackCmd) && blackCmd.contains(";")) {
				String[] items = blackCmd.split(";");
				List<String> blackList = new ArrayList<String>();

				for ( String s : items ) {
					if ( !TextUtils.isEmpty(s) ) {
						blackList.add(s);
					}
				}

				blackCache.version = this.version;
				blackCache.items.addAll(blackList);
			}

			logDebug("use UserBlackList  size = " + whiteCache.items.size() + " , ver = " + whiteCache.version + " blackcache = " + blackCmd);
			return blackCache.items;
		}

		private void bumpVersion() {
			// Wraps back to 1 before the counter can overflow; it never returns to 0, the value
			// new caches start with.
			if (this.version >= Integer.MAX_VALUE - 2) {
				this.version = 1;
			} else {
				++this.version;
			}

			logDebug("ver = " + this.version);
		}

		public synchronized void addToWhiteList(String pkg) {
			// Bumping before any early return means every call invalidates the caches, even one
			// that changes nothing.
			bumpVersion();
			String whiteCmd = this.settings.getUserWhiteList();
			if (TextUtils.isEmpty(whiteCmd)) {
				// An empty stored list is set to "pkg;" here; execution then continues to the
				// blacklist removal and append below.
				this.settings.setUserWhiteList(pkg + ";");
			} else {
				// A non-empty value with no ';' makes the call return without writing anything.
				if (whiteCmd.contains(";") == false) {
					return;
				}

				String[] whiteList = whiteCmd.split(";");
				for (String white : whiteList) {
					// A package already listed is not appended again; only its "pkg;" entry is
					// removed from the blacklist string.
					if (white.equals(pkg)) {
						String command = pkg + ";";
						String blackCmd = this.settings.getUserBlackList();
						if (blackCmd.contains(command)) {
							blackCmd = blackCmd.replaceAll(command, "");
							this.settings.setUserBlackList(blackCmd);
						}
						return; // already in-list, return
					}
				}
			}

			String command = pkg + ";";
			String blackCmd = this.settings.getUserBlackList();
			// Moving a package to the whitelist also takes it out of the blacklist string, so the
			// two user lists stay apart for it.
			if (blackCmd.contains(command)) {
				blackCmd = blackCmd.replaceAll(command, "");
				this.settings.setUserBlackList(blackCmd);
			}

			whiteCmd += command;
			this.settings.setUserWhiteList(whiteCmd);
			logDebug("addToWhiteList , white list =  " + whiteCmd);
			logDebug("addToWhiteList , black list =  " + blackCmd);

			DataLogger.log("NCBlackListActivity", "addToWhiteList , white list =  " + whiteCmd);
			DataLogger.log("NCBlackListActivity", "addToWhiteList , black list =  " + blackCmd);
		}

		/**
		 * Mirrors addToWhiteList with the two lists swapped; unlike it, empty pieces are skipped
		 * when checking for an existing entry.
		 */
		public synchronized void addToBlackList(String pkg) {
			bumpVersion();
			String command = pkg + ";";
			String blackCmd = this.settings.getUserBlackList();

			if (TextUtils.isEmpty(blackCmd)) {
				this.settings.setUserBlackList(command);
			} else {
				if (blackCmd.contains(";") == false) {
					return;
				}

				String[] blackList = blackCmd.split(";");
				for (String black : blackList) {
					if (TextUtils.isEmpty(black) == false
							&& black.equals(pkg)) {
						String whiteCmd = this.settings.getUserWhiteList();
						if (whiteCmd.contains(command)) {
							whiteCmd = whiteCmd.replaceAll(command, "");
							this.settings.setUserWhiteList(whiteCmd);
						}
						return; // already 
					}
				}
			}

			String whiteCmd = this.settings.getUserWhiteList();
			if (whiteCmd.contains(command)) {
				whiteCmd = whiteCmd.replaceAll(command, "");
				this.settings.setUserWhiteList(whiteCmd);
			}

			blackCmd += command;
			this.settings.setUserBlackList(blackCmd);
			logDebug("addToBlackList , black list =  " + blackCmd);
			logDebug("addToBlackList , white list =  " + whiteCmd);

			DataLogger.log("NCBlackListActivity", "addToBlackList , black list =  " + blackCmd);
			DataLogger.log("NCBlackListActivity", "addToBlackList , white list =  " + whiteCmd);
		}
	}
	 
	/**
	 * Caches the cloud whitelist from NotificationCenter's notify helper, guarded by synchronizing
	 * on the list itself.
	 */
	private static class CloudListCache {
		private final List<String> cache = new ArrayList<String>();

		/**
		 * Like getList, this null-checks the fetched list.
		 */
		public void refresh() {
			synchronized (cache) {
				cache.clear();
				List<String> list = fetchCloudList();
				if ( list != null ) {
					cache.addAll(list);
				}
				logDebug("refresh cloud list");
			}
		}

		public List<String> getList() {
			synchronized (cache) {
				// An empty cache triggers a fetch on every call, so an empty cloud list is fetched
				// again each time.
				if (cache.isEmpty()) {
					List<String> list = fetchCloudList();
					if ( list != null ) {
						cache.addAll(list);
					}
				}
				logDebug("getCloudWhiteList size = " + cache.size());
				return new ArrayList(cache);
			}
		}


		private List<String> fetchCloudList() {
			return NotificationCenter.getInstance().getNotifyHelper().getCloudWhiteList();
		}
	}

	private static class FilterLists {

		List<String> whiteList = new ArrayList<String>();
		List<String> blackList = new ArrayList<String>();

		FilterLists() {
		}
	}

	private static class VersionedList {
		/**
		 * Starts at 0, which the store's version never takes, so the first read always parses
		 * settings.
		 */
		public int version = 0;
		public final List<String> items = new ArrayList<String>();
	}
}
