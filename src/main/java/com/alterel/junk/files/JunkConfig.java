package com.alterel.junk.files;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.alterel.cleancloud.CloudManager;
import com.alterel.junk.base.JunkHostRegistry;
import com.alterel.junk.bean.CacheRecord;
import com.alterel.junk.bean.PackageCleanResult;
import com.alterel.junk.bean.PathSizeInfo;
import com.alterel.junk.host.ConfigReader;
import com.alterel.junk.host.DataSource;
import com.alterel.junk.host.HostEnvironment;
import com.alterel.junk.host.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The engine's view of its host: context, packages, labels, config strings and hooks, all taken
 * from the HostEnvironment and the other services registered in JunkHostRegistry.
 */
public class JunkConfig {

	public static boolean debug = false;

	private static HostEnvironment env() {
		return JunkHostRegistry.getEnvironment();
	}

	private static final CacheRecord.Store cacheRecordStore = new CacheRecord.Store();

	public static CacheRecord.Store getCacheRecordStore() {
		return cacheRecordStore;
	}

	public static Context getContext() {
		return env().getContext();
	}

	public static List<PackageInfo> getInstalledPackages() {
		return env().getInstalledPackages();
	}

	/**
	 * The folder that holds the apps' private data folders.
	 */
	public static String getDataDir() {
		return new File(Environment.getDataDirectory(), "data").getPath();
	}

	/**
	 * The host's label for the package, or null when it has none.
	 */
	public static String getAppLabel(String pkg, PackageInfo info) {
		String label = env().getVersionInfo(pkg, info);
		return TextUtils.isEmpty(label) ? null : label;
	}

	/**
	 * A localized string of a package's cloud entry; def when the host has none.
	 */
	public static String getPackageItemString(String table, String key, String pkgKey, int slot, String def) {
		String value = env().getConfigStringEx(table, key, pkgKey, slot, def);
		return TextUtils.isEmpty(value) ? def : value;
	}

	public static String getDirItemString(String dir, String key, int slot, String def) {
		String value = env().getConfigString(dir, key, slot, def);
		return TextUtils.isEmpty(value) ? def : value;
	}

	public static Map<String, List<PathSizeInfo>> getAdvMap() {
		return env().getReport();
	}

	public static DataSource getJunkCache() {
		return env().getDataSource();
	}

	public static CloudManager.NameResolver getNameResolver() {
		return env().createCloudAdapter();
	}

	public static void savePackageCleanResults(Context context, Collection<PackageCleanResult> results) {
		env().notifyCleaned(context, results);
	}

	public static void saveExtraExcludes(ArrayList<String> paths) {
		env().onPathsUpdated(paths);
	}

	public static void prepare() {
		env().onInit();
	}

	public static void onCleanFinished() {
		env().reset();
	}

	public static String getCloudKey() {
		return Locale.getDefault().getLanguage();
	}

	public static boolean isChinese() {
		return "zh".equals(Locale.getDefault().getLanguage());
	}

	public static int getEngineFlags() {
		ConfigReader config = JunkHostRegistry.getConfigReader();
		return config == null ? 0 : config.getIntConfig("junk_scan_eng_switch", "engine_flags", 0);
	}

	public static int getScanMode() {
		ConfigReader config = JunkHostRegistry.getConfigReader();
		return config == null ? 1 : config.getIntConfig("junk_scan_eng_switch", "scan_mode", 1);
	}

	public static boolean canReportPlainNames() {
		ConfigReader config = JunkHostRegistry.getConfigReader();
		return config != null && config.getBoolConfig("junk_scan_eng_switch", "report_plain_names", false);
	}

	/**
	 * Paths the user keeps out of the scans (the host data source's exclusions).
	 */
	public static FileFilter getFileFilter() {
		return new FileFilter(env().getDataSource());
	}

	public static IgnoreConfig getIgnoreConfig() {
		return new IgnoreConfig(JunkHostRegistry.getSettingsStore());
	}

	public static class FileFilter {
		private final DataSource source;

		FileFilter(DataSource source) {
			this.source = source;
		}

		public void init() {
		}

		public boolean isFiltered(int type, String path, Object extra) {
			return source != null && path != null && source.isExcluded(path);
		}
	}

	/**
	 * Scan groups the user set to be ignored, by their tag.
	 */
	public static class IgnoreConfig {
		private final SettingsStore store;

		IgnoreConfig(SettingsStore store) {
			this.store = store;
		}

		public boolean isIgnored(String tag) {
			return store != null && store.isSet(tag);
		}
	}
}
