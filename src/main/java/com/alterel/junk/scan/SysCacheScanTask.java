/*
 * Measures each installed package's app cache in its data directory and its cache folders on every
 * storage path, and reports each package with a positive total as one checked cache junk item
 * through the task callback. scan records timing, then runPackageScan calls prepareScan, which
 * checks the package manager and package list, collects storage paths, applies the ignore setting
 * and loads cloud entries. Sizes then come either straight from the quick size source or from
 * asynchronous package manager queries answered by PackageStatsObserver, and both paths end in
 * addCacheResult. A shared pending counter and the lock-guarded finished flag make onScanFinished
 * send the final event and summary once.
 */
package com.alterel.junk.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CloudDatabase;
import com.alterel.cleancloud.CloudDatabase.CloudItem;
import com.alterel.cleancloudhelper.UploadRateHelper;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.junkengine.R;
import com.alterel.junk.report.ScanTimeReport;
import com.alterel.junk.files.CloudSettings;
import com.alterel.junk.util.CacheSizeSource;
import com.alterel.junk.files.JunkConfig;
import com.alterel.junk.files.PathUtils;
import com.alterel.junk.files.JunkSettings;
import com.alterel.junk.files.ReportSender;
import com.alterel.junk.files.SystemPathProvider;
import com.alterel.util.CpuAbiUtils;
import com.alterel.util.nativeload.NativeLibLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Task to scan /data/data and .../cache
 */
public class SysCacheScanTask extends ScanTask.BaseTask {

    /**
     * Storage roots searched for per-package cache folders; when null or empty,
     * buildSdCardCacheInfo returns null.
     */
    private List<String> sdCardPaths = null;

    /**
     * Cloud entries by package name, filled by loadCloudInfos with only items whose group id has
     * bit 4, 8 or 0x20 set.
     */
    private TreeMap<String, CloudItem> cloudInfos = new TreeMap<String, CloudItem>();
    /**
     * Set after cloud loading; when true, data cache sizes are read from the quick size source,
     * the package manager is not queried, sampling is skipped and the summary's sample mask gets
     * bit 0x10.
     */
    private boolean cloudDataAvailable = false;

    /**
     * Read from setting 2 in prepareScan and passed to isCacheRequired.
     */
    boolean sdCardEnabled = false;
    /**
     * Set when the sampling ratio picks this run; only then can cloud entries with bit 0x20 skip
     * package manager queries. It becomes bit 0x1 of the sample mask.
     */
    boolean sampled = false;

    /* start variables protected by "lock" */
    private boolean finished = false;
    /**
     * Guards the finished flag, so the ignore path, runPackageScan and onScanFinished agree on
     * whether the scan has ended.
     */
    private final Object lock = new Object();
    /* end variables protected by "lock" */

    private List<PackageInfo> installedPackages = null;
    /**
     * Must be set before scan; if it is null, the scan ends at once with events 4 and 1 and scan
     * returns false.
     */
    private PackageManager packageManager = null;

    /**
     * Internal cache scan flags
     */
    int scanFlags = -1;

    /**
     * If true, reported results are marked as ignored.
     * Set when the system cache tag is filtered and {@link #scanFlags} & 1 is clear.
     */
    private boolean ignoreResult = false;

    /**
     * Uptime at scan start, used to log the elapsed time in reportScanSummary.
     */
    private long startTime = 0;

    private final ScanTimeReport report = new ScanTimeReport();

    private Context context = null;

    public void setScanFlags(int scanFlags) {
        this.scanFlags = scanFlags;
    }

    public int getScanFlags() {
        return scanFlags;
    }

    public void reportStage(byte stage) {
        report.setStage(stage);
    }

    public void finishReport() {
        report.markFinished(true);
    }

    @Override
    public boolean scan(ScanControl stopSource) {
        // The report is started first so that even the early exits of prepareScan have a report to
        // send.
        report.setTaskType(taskType);
        report.start(1, stopSource);
        startTime = SystemClock.uptimeMillis();
        return runPackageScan(stopSource);
    }

    /**
     * The list drives the scan: its size sets the pending count, the event 4 count and the
     * summary's package count.
     */
    public void setInstalledPackages(List<PackageInfo> packages) {
        this.installedPackages = packages;
    }

    public void setPackageManager(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    @Override
    public String getName() {
        return "SysCacheScanTask";
    }

    /**
     * Internal cache size of the package; the observer passes it to addCacheResult as the base
     * size.
     */
    public static long cacheSizeOf(PackageStats stats) {
        return stats.cacheSize; 
    }

    /** The cache a system cache item (cache type 1) also holds on the card; 0 for other types. */
    public static long getCacheSizeByType(int cacheType, PackageStats stats) {
        return cacheType == 1 ? stats.externalCacheSize : 0L;
    }

    /**
     * Example: a sampled run with the quick size source available gives 0x1 | 0x10 = 0x11. Counts
     * are -1 when the list was never set.
     */
    private void reportScanSummary() {
        int sampleMask = (sampled ? 0x1 : 0);
        sampleMask |= (cloudDataAvailable ? 0x10 : 0);
        report.setSampleMask(sampleMask);
        report.setPackageCount(null != installedPackages ? installedPackages.size() : -1);
        report.setSdCardCount(null != sdCardPaths ? sdCardPaths.size() : -1);
        report.markEnd();
        report.send();
        long cost = SystemClock.uptimeMillis() - startTime;
        ReportSender.debug("TIME", getName() + ": " + Long.toString(cost));
    }

    /**
     * Returns false only when the package manager or package list is missing. It returns true
     * either to go on scanning or when the system cache tag is ignored and scanFlags bit 1 is set;
     * in that case finished is already true, so runPackageScan returns without scanning.
     */
    private boolean prepareScan() {
        if (null != callback) {
            callback.onEvent(6, 0, 0, null);
        }
        if (null == packageManager) {
            if (null != callback) {
                callback.onEvent(4, 0, 0, null);
                callback.onEvent(1, 0, 0, null);
                reportScanSummary();
            }
            return false;
        }
        if (null == installedPackages || installedPackages.isEmpty()) {
            if (null != callback) {
                callback.onEvent(4, 0, 0, null);
                callback.onEvent(1, 0, 0, null);
                reportScanSummary();
            }
            return false;
        }

        // From KitKat on, storage paths come from the path provider, and the primary external
        // directory is used only when that yields null; an empty list from the provider is kept as
        // is.
        String sdCardPath = Environment.getExternalStorageDirectory().toString();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sdCardPaths = new SystemPathProvider().getStoragePaths();
        } else {
            sdCardPaths = null;
        }
        if (!TextUtils.isEmpty(sdCardPath) && null == sdCardPaths) {
            sdCardPaths = new ArrayList<String>();
            sdCardPaths.add(sdCardPath);
        }

        context = JunkConfig.getContext();
        
        this.sdCardEnabled = JunkSettings.isEnabled(2);

        String tag = context.getString(R.string.junk_tag_system_cache);
        // When the system cache tag is ignored, bit 1 of scanFlags ends the scan with event 1 and
        // code 2; otherwise results are still reported but marked ignored.
        if (JunkConfig.getIgnoreConfig().isIgnored(tag)) {
            if (0 != (scanFlags & 1)) {
                if (null != callback) {
                    callback.onEvent(4, 0, 0, null);
                    callback.onEvent(1, 2, 0, null);
                    reportScanSummary();
                }
                synchronized (lock) {
                    finished = true;
                }
                return true;
            } else {
                ignoreResult = true;
            }
        }

        // A failed cloud load is only logged; the scan goes on.
        if (!loadCloudInfos()) {
            ReportSender.error("syscachescan", "initLocalCacheCleanInfo err");
        }
        cloudDataAvailable = CacheSizeSource.getInstance().isAvailable();
        return true;
    }

    /**
     * Sends one request per package and returns before the answers arrive. pending starts at the
     * package count, and the finally block counts off every package that was not queried. As a
     * result, either the last observer answer or this method itself calls onScanFinished.
     */
    private boolean runPackageScan(final ScanControl stopSource) {
        Method method = null;
        if (!prepareScan()) {
            return false;
        }
        synchronized (lock) {
            if (finished) {
                return true;
            }
        }
        // getPackageSizeInfo is looked up by reflection; if it is absent, the scan ends with
        // events 4 and 1 and still returns true.
        try {
            method = packageManager.getClass().getMethod(
                    "getPackageSizeInfo", 
                    String.class, IPackageStatsObserver.class);
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }
        if (null == method) {
            if (null != callback) {
                callback.onEvent(4, 0, 0, null);
                callback.onEvent(1, 0, 0, null);
                reportScanSummary();
            }
            return true;
        }

        if (null != callback) {
            // Event 4 carries twice the package count as its first number.
            callback.onEvent(4, installedPackages.size() * 2 , 0, null);
        }
        final AtomicInteger pending = new AtomicInteger(installedPackages.size());
        int ratio = 100;
        {
            // Sampling ratio in percent, default 100. Example: with 30, a run is sampled when a
            // random draw from 0 to 99 is below 30. With 100 or more every run is sampled, with 0
            // or less none is, and none is sampled when the quick size source is available.
            ratio = CloudSettings.getInt("junk_scan_eng_setting", "junk_scan_ignore_data_data_cache", ratio);
        }
        if (!cloudDataAvailable && ratio > 0) {
            if (ratio < 100) {
                sampled = (new Random().nextInt(100) < ratio);
            } else {
                sampled = true;
            }
        }
        int packageCnt = 0;
        try {
            String appName = null;

            List<CacheJunkInfo> junkForPack = new ArrayList<CacheJunkInfo>(installedPackages.size());
            // Stop is checked before each package and, when bit 8 asks for labels, before and
            // after the label is loaded.
            for (PackageInfo pkg : installedPackages) {
                if (isStopped(stopSource)) {
                    break;
                }
                ApplicationInfo appInfo = pkg.applicationInfo;
                if (0 != (scanFlags & 8)) {
                    if (isStopped(stopSource)) {
                        break;
                    }
                    // The configured label is preferred, and the package manager's label is the
                    // fallback.
                    appName = JunkConfig.getAppLabel(appInfo.packageName, pkg);
                    if (TextUtils.isEmpty(appName)) {
                        appName = appInfo.loadLabel(packageManager).toString();
                    }
                    if (isStopped(stopSource)) {
                        break;
                    }
                }
                if (null != callback) {
                    callback.onEvent(2, 0, 0, appInfo.packageName);
                }
                CacheJunkInfo junkInfo = new CacheJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE); 
                junkInfo.setPackageInfo(pkg);
                if (0 != (scanFlags & 8)) {
                    junkInfo.setItemName(appName);
                }
                PackageStatsObserver obs = new PackageStatsObserver(this,
                        junkInfo, pending, stopSource);

                /* When the quick size source is available, the data cache size
                 * is read from it instead of querying the package manager.
                 **/
                if (cloudDataAvailable) {
                    // These packages are never queried, so the finally loop counts them off
                    // pending. The continue also skips event 5 for them.
                    long sz = getDataCacheSize(junkInfo.getPackageName());
                    SdCardCacheInfo sdcardCacheInfo = 
                            buildSdCardCacheInfo(junkInfo.getPackageName(), true, 0);
                    addCacheResult(junkInfo, sz, sdcardCacheInfo);
                    continue;
                } else {
                    // Only in a sampled run can a cloud entry with bit 0x20 send the package to
                    // junkForPack instead of a query.
                    CloudDatabase.CloudItem item = sampled ? cloudInfos.get(pkg.packageName) : null;
                    if ((null == item) || (0 == (item.groupId & 0x20))) { 
                        try {
                            // The observer answers asynchronously. Only a call that did not throw
                            // is counted in packageCnt, so packages whose call failed are counted
                            // off pending in the finally block.
                            method.invoke(packageManager, junkInfo.getPackageName(), obs);
                            ++packageCnt;
                        } catch (IllegalArgumentException e) {
                        } catch (IllegalAccessException e) {
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    } else {
                        junkForPack.add(junkInfo);
                    }
                }
                if (null != callback) {
                    callback.onEvent(5, 0, 0, null);
                }
            }

            // packages flagged 0x20 in the cloud data are added without querying the package manager
            if (junkForPack.size() > 0) {
                long start = System.currentTimeMillis();
                for (CacheJunkInfo junkInfo: junkForPack) {
                    SdCardCacheInfo sdcardCacheInfo = buildSdCardCacheInfo(junkInfo.getPackageName(), true, 0);
                    // These get a data cache size of zero, so only a positive card total produces
                    // a result.
                    addCacheResult(junkInfo, 0, sdcardCacheInfo);
                }

                int cost = (int) (System.currentTimeMillis() - start);
                report.setDirectCost(cost);
                report.setDirectCount(junkForPack.size());
            }
        } finally {
            // Example: with 10 packages and 6 queries sent, 4 decrements happen here, leaving
            // pending equal to the answers still due. If none are due, pending reaches 0 and the
            // scan finishes here.
            for (int i = packageCnt; i < installedPackages.size(); ++i) {
                pending.decrementAndGet();
            }
            if (null != callback) {
                if (pending.get() <= 0) {
                    onScanFinished(callback, stopSource);
                }
            }
        }
        return true;
    }

    private boolean isStopped(ScanControl stopSource) {
        // A null control never counts as stopped.
        return null != stopSource ? stopSource.isStopped() : false;
    }

    /**
     * Called from runPackageScan and from PackageStatsObserver. The card total is added to the
     * given size, e.g. 4096 plus 8192 on the card reports 12288. When both are zero or less
     * nothing is reported, though any card info is still attached to the item.
     */
    void addCacheResult(CacheJunkInfo junkInfo, long extCacheSize, SdCardCacheInfo sdcardCacheInfo) {
        if (null != sdcardCacheInfo) {
            junkInfo.setSysCacheOnCardInfo(sdcardCacheInfo);
        }

        if (extCacheSize <= 0 && 
                (null == sdcardCacheInfo || sdcardCacheInfo.totalSize <= 0)) {
            return;
        }

        if (null != sdcardCacheInfo) {
            extCacheSize += sdcardCacheInfo.totalSize;
        }

        junkInfo.setCheck(true);

        CloudItem item = getCloudInfo(junkInfo.getPackageName());
        
        // Group bit 8 clears the mount path and sets a custom path: the cloud label when the item
        // is not selected and has one, else the alert text. With the quick size source, the item
        // is also left unchecked.
        if (hasIgnoreFlag(item)) {
            junkInfo.setMountPath("");
            if (!item.selected && !TextUtils.isEmpty(item.label)) {
                junkInfo.setCustomPath(item.label);
            } else if (null != context) {
                junkInfo.setCustomPath(context.getString(R.string.junk_syscache_alert_desc));
            }
            if (cloudDataAvailable) junkInfo.setCheck(false);
        }

        junkInfo.setFileType(JunkInfoBase.FileType.Dir);
        junkInfo.setSize(extCacheSize);
        junkInfo.setSourceType(1);
        junkInfo.setIgnore(ignoreResult);

        report.addResult();
        report.addSize(extCacheSize);
        if (null != callback) {
            callback.onEvent(3, 0, 0, junkInfo);
        }
    }

    /**
     * Returns 0 for a null package, a size of zero or less, a missing or empty external path, a
     * missing folder, or a native library that fails to load. From Honeycomb on the stats value is
     * used; before, the cache folder under primary external storage is measured.
     */
    @SuppressLint("NewApi")
    public static long getExternalCacheSize(PackageInfo pkg, PackageStats stats) {
        String path = null;
        if (null == pkg) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (stats.externalCacheSize <= 0) {
                return 0;
            }
        } else {
            String sdCardPath = Environment.getExternalStorageDirectory().toString();
            if (TextUtils.isEmpty(sdCardPath)) {
                return 0;
            }
            File file = new File(sdCardPath, "Android/data/"
                    + pkg.packageName + "/cache");
            path = file.getPath(); 
            if (!file.exists()) {
                return 0;
            }
        }

        if (!NativeLibLoader.loadNativeLib()) {
            return 0;
        } else {
            long jsize = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsize = stats.externalCacheSize;
            } else {
                assert null != path;
                jsize = CpuAbiUtils.getPathSize(path);
            }

            if (jsize <= 0) {
                jsize = 0;
            }
            return jsize;
        }
    }

    /**
     * Reads the quick size source's figure for the package's cache folder under /data/data; an
     * empty name gives 0.
     */
    private long getDataCacheSize(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }
        String path = "/data/data/" + packageName + "/cache";
        return CacheSizeSource.getInstance().getSize(path);
    }

    /**
     * Build information for sdcard usage.
     * If the required info is not available, null is returned.
     */
    SdCardCacheInfo buildSdCardCacheInfo(final String packageName, boolean byScan, long size) {
        if (TextUtils.isEmpty(packageName) || null == sdCardPaths || sdCardPaths.isEmpty()) {
            return null;
        }

        // One cache folder per storage root: the root made a directory path by PathUtils, followed
        // by Android/data/<package>/cache.
        List<String> cachePaths = new ArrayList<String>();
        for (String path: sdCardPaths) {
            cachePaths.add(
                    PathUtils.toDirPath(path)
                    + "Android/data/" + packageName + "/cache");
        }

        // Cloud entries marked as data cache suppress card info; see isCacheRequired.
        if (isCacheRequired(packageName, sdCardEnabled)) {
            return null;
        }

        long totalSize = size;
        // With byScan every folder is measured and size is ignored; otherwise size is taken as the
        // total. A total of zero or less yields null.
        if (byScan) {
            totalSize = 0;
            for (String cachePath: cachePaths) {
                totalSize += CpuAbiUtils.getPathSize(cachePath);
            }
        }

        if (totalSize <= 0) {
            return null;
        }

        SdCardCacheInfo sdcardCacheInfo = new SdCardCacheInfo();
        sdcardCacheInfo.totalSize = totalSize;
        sdcardCacheInfo.packageName = packageName;
        sdcardCacheInfo.sdCardPaths = cachePaths; 
        return sdcardCacheInfo;
    }

    /**
     * Card cache result for one package: the summed size and the folder paths it was measured
     * over.
     */
    public static class SdCardCacheInfo {
        public long totalSize;
        public List<String> sdCardPaths;
        public String packageName;
    }

    /**
     * Both the observers and runPackageScan may call this. The finished flag makes only the first
     * call send event 1, with second number 1 when the control's status is 2, and the summary. The
     * callback is then cleared, so later events are dropped.
     */
    void onScanFinished(TaskCallback l, ScanControl stopSource) {
        assert(null != l);
        synchronized (lock) {
            if (finished) {
                return;
            }
            l.onEvent(1, 
                    (null != stopSource && 2 == stopSource.getStatus()) ? 1 : 0,
                    0, null);
            reportScanSummary();
            clearCallback();
            finished = true;
        }
    }

    private void clearCallback() {
        callback = null;
    }

    /**
     * Queries the cloud database with the name of every package that has application info. It
     * returns false only for an empty package list; a missing database still returns true with
     * nothing loaded.
     */
    private boolean loadCloudInfos() {
        if (installedPackages.isEmpty()) {
            return false;
        }

        ArrayList<String> names = new ArrayList<String>(installedPackages.size());
        for (PackageInfo info: installedPackages) {
            if (null == info.applicationInfo) {
                continue;
            }
            names.add(info.applicationInfo.packageName);
        }

        CloudDatabase database = CleanCloud.getDatabase();
        if (database != null) {
            String cloudKey = UploadRateHelper.getCloudKey();
            database.isLoaded();
            database.hasPath(cloudKey);
            final ArrayList<CloudItem> query = database.findItems(names);

            // The database is cleared after the query and before its results are read.
            database.clear();
            if (query != null) {
                for (CloudItem item : query) {
                    if (-1 == item.groupId) {
                        continue;
                    }
                    // Entries with none of bits 4, 8 and 0x20 are dropped; e.g. group 0x10 is
                    // dropped while 0x14 is kept. Group -1 was skipped above.
                    boolean mismatch = ((item.groupId & 4) == 0) &&
                            ((item.groupId & 8) == 0);

                    mismatch = mismatch && ((item.groupId & 0x20) == 0);

                    if (mismatch) {
                        continue;
                    }
                    cloudInfos.put(item.name, item);
                }
            }
        }
        return true;
    }

    private CloudItem getCloudInfo(String packageName) {
        if (null != cloudInfos) {
            return cloudInfos.get(packageName);
        }
        return null;
    }

    /**
     * True only for a non-null item with group bit 8 set.
     */
    private boolean hasIgnoreFlag(final CloudItem item) {
        return null != item 
                ? (0 != (item.groupId & 8)) 
                : false;
    }

    // true when the cloud data marks the package with 4, unless the sdcard is enabled and 0x10 is set
    private boolean isCacheRequired(final String packageName, boolean sdCardEnabled) {
        // Example: group 0x14 with the card enabled gives false, so card info is built; 0x04 gives
        // true; 0x10 without bit 4 gives false.
        boolean skip = false;
        if (null != cloudInfos) {
            CloudItem item = cloudInfos.get(packageName);
            if (null != item) {
                boolean isDataCache = (0 != (item.groupId & 4));
                if (!isDataCache || !sdCardEnabled || 0 == (item.groupId & 0x10)) {
                    skip = isDataCache;
                }
            }
        }
        return skip;
    }
}
