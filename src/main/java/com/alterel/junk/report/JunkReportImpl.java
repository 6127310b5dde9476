/*
 * Gathers scan and clean results for junk reporting and passes them on. The public queue methods
 * wrap each item in a task bound to this instance and post it to taskQueue, whose RunnableConsumer
 * runs it. Those tasks then use this object's counters, sizes and helper methods. Scan results
 * arrive through queueReport as a map of per-type states, which the helpers split, filter, count
 * and turn into per-item JunkItemReport sends or cloud clean entries. Cleaned sizes per package
 * build up in packageResults until flushPackageResults saves them and starts a fresh map.
 */
package com.alterel.junk.report;

import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CleanEntries;
import com.alterel.cleancloud.CleanEntries.CleanEntry;
import com.alterel.junk.bean.APKModel;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.ExtendedCacheJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.bean.PackageCleanResult;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.TypeState;
import com.alterel.junk.files.CloudSettings;
import com.alterel.junk.files.JunkConfig;
import com.alterel.junk.files.JunkSettings;
import com.alterel.junk.files.TaskQueue;
import com.alterel.junk.scan.JunkCloudHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class JunkReportImpl extends JunkReport {
    /**
     * Static, so it is shared by every instance; 0 means it has not been loaded yet, and
     * isReportIntervalReached then loads it from JunkSettings.
     */
    static long lastReportTime;

    private long procTime = 0;
    private long sysCacheTime = 0;
    private long sdCacheTime = 0;
    private long rubbishTime = 0;
    private long apkTime = 0;
    private long totalTime = 0;
    private int addCount = 0;
    /**
     * Keyed by package name; entries are created on the first non-zero size for a package and
     * dropped when flushPackageResults replaces the map.
     */
    HashMap<String, PackageCleanResult> packageResults = new HashMap<>();
    JunkCounter fileCounter = new JunkCounter();
    JunkCounter sysCacheCounterA = new JunkCounter();
    JunkCounter sysCacheCounterB = new JunkCounter();
    JunkCounter rubbishCounterA = new JunkCounter();
    JunkCounter rubbishCounterB = new JunkCounter();
    JunkCounter rubbishCounterC = new JunkCounter();
    JunkCounter otherCounter = new JunkCounter();
    JunkCounter apkCounter = new JunkCounter();
    JunkCounter sysCacheCounter = new JunkCounter();
    JunkCounter mediaCounterA = new JunkCounter();
    JunkCounter mediaCounterB = new JunkCounter();
    JunkCounter mediaCounterShared = new JunkCounter();
    long lastSysSize = 0;
    long lastSdSize = 0;
    long lastRubbishSize = 0;
    long sysSize = 0;
    long sdSize = 0;
    long rubbishSize = 0;
    private long totalSysSizeA = 0;
    private long totalSysSizeB = 0;
    boolean reportStarted = false;
    /**
     * Passed into every JunkItemReport built here, so a change affects only reports created
     * afterwards.
     */
    boolean reportAllowed = false;
    int fileCountTotal = 0;
    /**
     * These three are read once when the instance is built. Later settings writes, including those
     * in markReportStarted, do not change them for this instance.
     */
    int engineFlags = JunkConfig.getEngineFlags();
    boolean junkCleaned = JunkSettings.getInstance().isJunkCleaned();
    boolean firstClean = JunkSettings.getInstance().isFirstClean();
    /**
     * The consumer receives each posted Runnable and runs it, so every queued task runs through
     * RunnableConsumer.accept.
     */
    private TaskQueue<Runnable> taskQueue = new TaskQueue.TaskQueueBuilder<Runnable>()
            .setConsumer(new RunnableConsumer(this)).build(getClass().getSimpleName());

    /**
     * Only the first call has any effect: it persists the junk-cleaned flag and, if this instance
     * began as a first clean, clears the stored first-clean flag. The firstClean field itself
     * keeps its original value.
     */
    final void markReportStarted() {
        if (!this.reportStarted) {
            this.reportStarted = true;
            JunkSettings.getInstance().setJunkCleaned(Boolean.valueOf(true));
            if (firstClean) {
                JunkSettings.getInstance().setFirstClean(Boolean.valueOf(false));
            }
        }
    }

    public void addCount(int count) {
        addCount += count;
    }

    public void queueSystemCacheItem(CacheJunkInfo info) {
        this.taskQueue.post(new SystemCacheCleanTask(this, info));
    }

    /**
     * A null info is dropped here and never reaches the queue.
     */
    public void queueSdCacheItem(CacheJunkInfo info) {
        if (info != null) {
            this.taskQueue.post(new SdCacheCleanTask(this, info));
        }
    }

    public void queueRubbishItem(CacheJunkInfo info) {
        if (info != null) {
            this.taskQueue.post(new RubbishCleanTask(this, info));
        }
    }

    public void queuePackageItem(ExtendedCacheJunkInfo info) {
        if (info != null) {
            this.taskQueue.post(new PackageCacheCleanTask(this, info));
        }
    }

    /**
     * The APPLEFTOVER items may be null when the states have no such entry; they are passed as
     * they are, with the leftovers and the scan id.
     */
    void reportLeftovers(Map<IJunkRequest.EM_JUNK_DATA_TYPE, TypeState> states,
                         ArrayList<JunkInfoBase> leftovers) {
        JunkCloudHelper.reportLeftovers(getJunkItems(states, IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER),
                leftovers, getScanId());
    }

    /**
     * Builds cloud clean entries from SD-cache items that pass one shared filter: source type 2, a
     * non-zero cache level, a positive scan type, and cache type 4, 5 or 6. Items from list are
     * converted with true and items from the scan with false. The result is framed by a parent
     * entry, a summary and an ender, then applied to the remote entries.
     */
    final void reportLostCacheEntries(Map<IJunkRequest.EM_JUNK_DATA_TYPE, TypeState> states,
                                      ArrayList<JunkInfoBase> list) {
        List<JunkInfoBase> scan = getJunkItems(states, IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE);

        // Nothing is done when either list is null or both are empty; one empty list alone still
        // goes on.
        if (!(scan == null || list == null || (scan.isEmpty() && list.isEmpty()))) {
            LinkedList<CleanEntry> lostEntries = new LinkedList<>();
            for (JunkInfoBase junk : list) {
                if (junk instanceof CacheJunkInfo) {
                    CacheJunkInfo cache = (CacheJunkInfo) junk;
                    if (!(cache == null
                            || 2 != cache.getSourceType()
                            || cache.getCacheLevel() == (byte) 0
                            || cache.getScanType() <= 0
                            || !(cache.getCacheType() == (byte) 4
                            || cache.getCacheType() == (byte) 5
                            || cache.getCacheType() == (byte) 6))) {
                        CleanEntry entry = JunkCloudHelper.toCleanEntry(cache, (byte) 2, true);
                        if (entry != null) {
                            lostEntries.add(entry);
                        }
                    }
                }
            }
            for (JunkInfoBase junk : scan) {
                if (junk instanceof CacheJunkInfo) {
                    CacheJunkInfo cache = (CacheJunkInfo) junk;
                    if (2 == cache.getSourceType()
                            && cache.getCacheLevel() != (byte) 0
                            && cache.getScanType() > 0
                            && (cache.getCacheType() == (byte) 4
                            || cache.getCacheType() == (byte) 5
                            || cache.getCacheType() == (byte) 6)) {
                        CleanEntry entry = JunkCloudHelper.toCleanEntry(cache, (byte) 2, false);
                        if (entry != null) {
                            lostEntries.add(entry);
                        }
                    }
                }
            }
            // With no matching items, no parent, summary or ender entry is built.
            if (lostEntries.size() > 0) {
                CleanEntry firstLostEntry = lostEntries.getFirst();
                int iscanId = getScanId();
                // For example, 5 collected entries give 8, which is also the length of the final
                // list after the three framing entries are added.
                int scanSeq = lostEntries.size() + 3;
                byte level = firstLostEntry.level;
                byte cacheType = (byte) 0;
                // The parent's cache type comes from the first entry's level only: 4 gives 3, 10
                // or 11 gives 1, 20 or 21 gives 2, and any other level leaves 0.
                switch (level) {
                    case (byte) 4:
                        cacheType = (byte) 3;
                        break;
                    case (byte) 10:
                    case (byte) 11:
                        cacheType = (byte) 1;
                        break;
                    case (byte) 20:
                    case (byte) 21:
                        cacheType = (byte) 2;
                        break;
                }
                CleanEntry parentEntry = CleanEntry.create((byte) 2, cacheType, scanSeq, iscanId, level);
                CleanEntry summaryEntry = CleanEntry.summarize(lostEntries, parentEntry, true);
                CleanEntry ender = CleanEntry.markRemoved(parentEntry);
                // Adding the summary first and then the parent at the front gives the order
                // parent, summary, items, ender.
                lostEntries.addFirst(summaryEntry);
                lostEntries.addFirst(parentEntry);
                lostEntries.add(ender);
                CleanEntries entires = CleanCloud.getRemoteEntries();
                // With no remote entries, the built list is discarded.
                if (entires != null) {
                    entires.applyEntries(lostEntries);
                }
            }
        }
    }

    public void queueScanItem(AppJunkInfo info) {
        this.taskQueue.post(new ScanItemCleanTask(this, info));
    }

    public void queueOtherItem(AppJunkInfo info) {
        this.taskQueue.post(new OtherItemCleanTask(this, info));
    }

    public void queueApkItem(AppJunkInfo info) {
        this.taskQueue.post(new ApkItemCleanTask(this, info));
    }

    public void queueApkModel(APKModel model) {
        this.taskQueue.post(new ApkModelCleanTask(this, model));
    }

    /**
     * Operation type 0 goes to the other queue, 2 to the APK queue and 1 to the scan queue; any
     * other value queues nothing.
     */
    public void dispatchItem(AppJunkInfo info) {
        if (info.getOperationType() == 0) {
            queueOtherItem(info);
        } else if (info.getOperationType() == 2) {
            queueApkItem(info);
        } else if (info.getOperationType() == 1) {
            queueScanItem(info);
        }
    }

    /**
     * Returns the state's own item list, or null when the type is missing or it has no list.
     */
    List<JunkInfoBase> getJunkItems(Map<IJunkRequest.EM_JUNK_DATA_TYPE, TypeState> states,
                                    IJunkRequest.EM_JUNK_DATA_TYPE type) {
        TypeState typeState = states.get(type);
        if (typeState == null) {
            return null;
        }
        List<JunkInfoBase> list = typeState.items;
        if (list == null) {
            return null;
        }
        return list;
    }

    /**
     * An item without children is reported by itself; an item with children gets one report per
     * child and none for itself.
     */
    private void reportAppJunk(AppJunkInfo info, boolean detail) {
        List<AppJunkInfo> aList = info.getChildren();
        if (aList == null || aList.isEmpty()) {
            new JunkItemReport().fill(0, false, detail, engineFlags, junkCleaned,
                    getScanId(), firstClean, reportAllowed)
                    .fillFromJunk(info).report();
            return;
        }
        for (AppJunkInfo info2 : aList) {
            new JunkItemReport().fill(0, false, detail, engineFlags, junkCleaned,
                    getScanId(), firstClean, reportAllowed)
                    .fillFromJunk(info2).report();
        }
    }

    /**
     * A null counter makes this a no-op. The scan count is set only for a non-empty list, so an
     * empty list keeps the counter's earlier count. Each known item type adds its size and sends
     * one report; items of other types are skipped.
     */
    void reportScanItems(JunkCounter counter, List<JunkInfoBase> junks) {
        if (counter != null) {
            List<JunkInfoBase> localJunks = new ArrayList<>();
            if (junks != null) {
                localJunks.addAll(junks);
            }
            if (!localJunks.isEmpty()) {
                counter.setScanCount(localJunks.size());
            }
            counter.setReportType(reportType);
            counter.setFileCountTotal(fileCountTotal);
            counter.setCleanStarted(reportStarted);
            if (!localJunks.isEmpty()) {
                for (JunkInfoBase junk : localJunks) {
                    if (junk instanceof CacheJunkInfo) {
                        CacheJunkInfo cache = (CacheJunkInfo) junk;
                        counter.addScanSize(cache.getSize());
                        new JunkItemReport().fill(0, false, false, engineFlags,
                                junkCleaned, getScanId(), firstClean, reportAllowed)
                                .fillFromJunk(cache).report();
                    } else if (junk instanceof AppJunkInfo) {
                        AppJunkInfo apk = (AppJunkInfo) junk;
                        counter.addScanSize(apk.getSize());
                        reportAppJunk(apk, false);
                    } else if (junk instanceof APKModel) {
                        APKModel model = (APKModel) junk;
                        counter.addScanSize(model.getSize());
                        new JunkItemReport().fill(0, false, false,
                                engineFlags, junkCleaned, getScanId(), firstClean, reportAllowed)
                                .fillFromApk(model).report();
                    } else if (junk instanceof ExtendedCacheJunkInfo) {
                        ExtendedCacheJunkInfo pkgCache = (ExtendedCacheJunkInfo) junk;
                        counter.addScanSize(pkgCache.getSize());
                        new JunkItemReport().fill(0, false, false, engineFlags,
                                junkCleaned, getScanId(), firstClean, reportAllowed)
                                .fillFromJunk(pkgCache).report();
                    }
                }
            }
            // The counter's total is added to sdSize on every call, so calling twice with the same
            // counter counts it twice.
            sdSize += counter.getTotalSize();
        }
    }

    private void applyReportType(JunkCounter counter, List<JunkInfoBase> junks) {
        counter.setReportType(reportType);
    }

    /**
     * Does nothing if any of the four lists is null. Items that are not CacheJunkInfo are dropped.
     * File type is checked before the hidden flag, so a hidden File item goes to wxPhotos.
     */
    final void splitCacheItems(List<JunkInfoBase> leftovers,
                               ArrayList<JunkInfoBase> outTmp,
                               ArrayList<JunkInfoBase> wxPhotos,
                               ArrayList<JunkInfoBase> wxAudios) {
        if (!(leftovers == null || outTmp == null
                || wxPhotos == null || wxAudios == null)) {
            if (!leftovers.isEmpty()) {
                for (JunkInfoBase junk : leftovers) {
                    if (junk instanceof CacheJunkInfo) {
                        CacheJunkInfo cache = (CacheJunkInfo) junk;
                        if (cache.getFileType() == JunkInfoBase.FileType.File) {
                            wxPhotos.add(junk);
                        } else if (cache.isHidden()) {
                            wxAudios.add(junk);
                        } else {
                            outTmp.add(junk);
                        }
                    }
                }
            }
        }
    }

    /**
     * The interval comes from cloud settings, falling back to 3600000 ms. The absolute difference
     * makes a clock set backwards count as elapsed time: a report 3,000,000 ms ago with the
     * default interval gives false.
     */
    final boolean isReportIntervalReached() {
        long interval = CloudSettings.getLong("junk_clean_cloud_eng_setting",
                "junk_scan_std_report_interval", 3600000L);
        if (lastReportTime == 0) {
            lastReportTime = JunkSettings.getInstance().getLastScanReportTime();
        }
        return Math.abs(System.currentTimeMillis() - lastReportTime) >= interval;
    }

    public void queueReport(Map<IJunkRequest.EM_JUNK_DATA_TYPE, TypeState> states,
                            ArrayList<JunkInfoBase> leftovers) {
        // A scan report is queued only when there are states and reporting is enabled.
        if (states != null) {
            if (reportEnabled) {
                this.taskQueue.post(new ScanReportTask(this, leftovers, states));
            }
        }
    }

    /**
     * Returns null for a null or empty input. Otherwise it returns a new list of the AppJunkInfo
     * items whose advanced flag equals flag, which can be empty.
     */
    ArrayList<JunkInfoBase> filterByFlag(List<JunkInfoBase> junks, boolean flag) {
        if (junks == null || junks.isEmpty()) {
            return null;
        }
        ArrayList<JunkInfoBase> newJunks = new ArrayList<>(junks.size());
        for (JunkInfoBase junk : junks) {
            if (junk instanceof AppJunkInfo) {
                AppJunkInfo apk = (AppJunkInfo) junk;
                if (apk.isAdvanced() == flag) {
                    newJunks.add(apk);
                }
            }
        }
        return newJunks;
    }

    /**
     * Null info, a zero size or an empty package name adds nothing; otherwise the size is added to
     * that package's result, which is created if needed.
     */
    void addSystemCacheSize(CacheJunkInfo info) {
        if (info != null) {
            long size = info.getSize();
            if (0 != size) {
                String packageName = info.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    PackageCleanResult res = this.packageResults.get(packageName);
                    if (res == null) {
                        res = new PackageCleanResult(packageName);
                        this.packageResults.put(packageName, res);
                    }
                    res.addSystemCacheSize(size);
                }
            }
        }
    }

    /**
     * Follows the same rules as addSystemCacheSize, but adds to the package's SD-card cache size.
     */
    final void addSdcardCacheSize(CacheJunkInfo info) {
        if (info != null) {
            long size = info.getSize();
            if (0 != size) {
                String packageName = info.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    PackageCleanResult res = this.packageResults.get(packageName);
                    if (res == null) {
                        res = new PackageCleanResult(packageName);
                        this.packageResults.put(packageName, res);
                    }
                    res.addSdcardCacheSize(size);
                }
            }
        }
    }

    /**
     * Saves all results and then swaps in a new map, so sizes added afterwards start from zero; an
     * empty map is not saved.
     */
    final void flushPackageResults() {
        if (!this.packageResults.isEmpty()) {
            JunkConfig.savePackageCleanResults(JunkConfig.getContext(), this.packageResults.values());
            this.packageResults = new HashMap<>();
        }
    }

    /** The engine stopped while scanning: a scan that ran to its end is reported, an early stop is not. */
    public void notifyScanState(boolean stoppedEarly) {
        if (!stoppedEarly) {
            queueFinish();
        }
    }

    public void queueFinish() {
        this.taskQueue.post(new FinishReportTask(this));
    }

    /**
     * Affects only the item reports built after this call.
     */
    public void setReportAllowed(boolean allowed) {
        reportAllowed = allowed;
    }
}
