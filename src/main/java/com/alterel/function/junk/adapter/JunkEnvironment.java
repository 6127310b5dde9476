/*
 * Host environment handed to the junk engine. Most calls delegate to app-wide helpers or to the
 * shared instances in JunkComponents. Many are fixed answers instead: null, empty strings or
 * false, or they do nothing. getDataSource and getComponentFactory return JunkComponents' data
 * source and engine bridge, so the engine sees the same lazily created objects everywhere.
 */
package com.alterel.function.junk.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alterel.base.crash.CrashReporter;
import com.alterel.cleancloud.CloudManager;
import com.alterel.junk.bean.PackageCleanResult;
import com.alterel.junk.bean.PathSizeInfo;
import com.alterel.junk.host.DataSource;
import com.alterel.junk.host.EngineBridge;
import com.alterel.junk.host.HostEnvironment;
import com.alterel.junk.scan.PathRules;
import com.alterel.junk.scan.ScanHelper;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.util.AppFilter;
import com.alterel.util.DeviceInfo;
import com.alterel.util.PackageListManager;
import com.alterel.util.PermissionUtils;
import com.alterel.util.PreferenceHelper;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.update.UpdateFileUtils;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Description : 清理环境的实现.
 */
final class JunkEnvironment implements HostEnvironment {

    @Override
    public Context getContext() {
        return AppFilter.getAppContext();
    }

    @Override
    public int getVersion() {
        // The value reported as the version is the CPU count from DeviceInfo.
        return DeviceInfo.getCpuCount();
    }

    @Override
    public File getCacheDir() {
        // Uses the application's external files directory, obtained through its safe getter.
        return MoSecurityApplication.getInstance().getExternalFilesDirSafe();
    }

    @Override
    public String getPackageName() {
        return MoSecurityApplication.getAppContext().getPackageName();
    }

    @Override
    public DataSource getDataSource() {
        return JunkComponents.getDataSource();
    }

    @Override
    public int getProcessId() {
        return AppFilter.getProcessId();
    }

    @Override
    public EngineBridge getComponentFactory() {
        // Returns the engine bridge, which is CleanerBridge, rather than JunkComponents' component
        // factory.
        return JunkComponents.getEngineBridge();
    }

    @Override public CloudManager.NameResolver createCloudAdapter() {
        // A new adapter is created on every call, so nothing is shared between callers.
        return new CloudAdapter(this);
    }

    @Override public void clearSession() {
        UpdateFileUtils.waitForConfigReady();
    }

    @Override public boolean reportEvent(String table, String event) {
        return KInfocReporter.getInstance().report(table, event);
    }

    @Override public boolean runScan(int startIndex, int orderId, String session, int filterKey) {
        // Any exception from the scan is printed and reported as false, so the engine sees a
        // failed scan instead of an exception.
        try {
            return ScanHelper.getInstance().runScan(startIndex, orderId, session, filterKey);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override public List<PathRules.Entry> getCleanResults() {
        // Rereads the database on every call; the list may be empty but is never null.
        return JunkComponents.queryLocalPaths();
    }

    @Override public List<PackageInfo> getInstalledPackages() {
        return PackageListManager.getInstance().getInstalledPackages();
    }

    @Override public void flushCrashLog() {
        CrashReporter.getInstance().flush();
    }

    @Override public void onInit() {

    }

    @Override public Map<String, List<PathSizeInfo>> getReport() {
        // Callers get null, not an empty map.
        return null;
    }

    @Override public String getConfigString(String table, String prefix, int defaultVal, String name) {
        // Every config string lookup answers empty, whatever the table, prefix, default or name.
        return "";
    }

    @Override public String getConfigStringEx(String table, String prefix, String list, int index, String name) {
        return "";
    }

    @Override public String getVersionInfo(String pkg, PackageInfo info) {
        return "";
    }

    @Override public String getCrashLog() {
        return CrashReporter.getCrashLog();
    }

    @Override public boolean isFeatureEnabled() {
        return false;
    }

    @Override public boolean isBlocked(String pkg) {
        return false;
    }

    @Override public void notifyCleaned(Context context, Collection<PackageCleanResult> results) {

    }

    @Override public boolean hasStoragePermission(String path) {
        // The path argument is not consulted; the answer depends only on whether
        // WRITE_EXTERNAL_STORAGE is granted.
        if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return false;
        }
        return true;
    }

    @Override public void onPathsUpdated(List<String> list) {

    }

    @Override public void reset() {

    }
}
