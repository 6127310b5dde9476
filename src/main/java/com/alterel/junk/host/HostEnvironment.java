package com.alterel.junk.host;

import android.content.Context;
import android.content.pm.PackageInfo;
import com.alterel.cleancloud.CloudManager;
import com.alterel.junk.bean.PackageCleanResult;
import com.alterel.junk.bean.PathSizeInfo;
import com.alterel.junk.scan.PathRules;
import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface HostEnvironment {

	Context getContext();

	int getVersion();

	File getCacheDir();

	String getPackageName();

	DataSource getDataSource();

	int getProcessId();

	EngineBridge getComponentFactory();

	CloudManager.NameResolver createCloudAdapter();

	void clearSession();

	boolean reportEvent(String table, String event);

	boolean runScan(int startIndex, int orderId, String session, int filterKey);

	List<PathRules.Entry> getCleanResults();

	List<PackageInfo> getInstalledPackages();

	void flushCrashLog();

	void onInit();

	Map<String, List<PathSizeInfo>> getReport();

	String getConfigString(String table, String prefix, int defaultVal, String name);

	String getConfigStringEx(String table, String prefix, String list, int index, String name);

	String getVersionInfo(String pkg, PackageInfo info);

	String getCrashLog();

	boolean isFeatureEnabled();

	boolean isBlocked(String pkg);

	void notifyCleaned(Context context, Collection<PackageCleanResult> results);

	boolean hasStoragePermission(String path);

	void onPathsUpdated(List<String> list);

	void reset();
}
