/*
 * Gathers the results of a junk scan-and-clean pass and turns them into statistic and per-item
 * reports. Single items arrive through the post and dispatch methods, which wrap them in tasks on
 * a task queue whose consumer runs them against this report's shared fields, such as systemStats,
 * cleanStarted and packageResults. reportCleanResult then takes the scan results grouped by data
 * type plus the list of cleaned items. It adds up cleaned sizes, reports each cleaned item, and
 * fills one CleanSizeReport per category with left counts and sizes. It then reports a summary of
 * scanned versus cleaned bytes and passes qualifying cache records to the cloud entry store.
 * Totals such as cleanedBytes, accumulatedSize and cleanTypeFlags live in fields that this class
 * never resets, so repeated reportCleanResult calls add up.
 */
package com.alterel.junk.report;

import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CleanEntries;
import com.alterel.cleancloud.CleanEntries.CleanEntry;
import com.alterel.junk.bean.APKModel;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.bean.MediaFile;
import com.alterel.junk.bean.PackageCleanResult;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.junk.engine.TypeState;
import com.alterel.junk.files.JunkConfig;
import com.alterel.junk.files.JunkSettings;
import com.alterel.junk.files.SystemPathProvider;
import com.alterel.junk.files.TaskQueue;
import com.alterel.junk.scan.JunkCloudHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class JunkCleanReport extends JunkReport {
    int cleanedCount = 0;
    /**
     * Per-package cache totals keyed by package name; an entry is created the first time a package
     * with a non-empty name and non-zero size reaches accumulateSystemCache or
     * accumulateSdcardCache.
     */
    HashMap<String, PackageCleanResult> packageResults = new HashMap();
    /**
     * One size report per category; reportCleanResult stamps each with its type code and scan id,
     * fills left counts and sizes, then reports it. systemStats also receives APK clean counts
     * from ApkReportTask and the left sizes of five scan types.
     */
    CleanSizeReport sdCacheAdvStats = new CleanSizeReport();
    CleanSizeReport cacheJunkStats = new CleanSizeReport();
    CleanSizeReport fileJunkStats = new CleanSizeReport();
    CleanSizeReport leftoverStats = new CleanSizeReport();
    CleanSizeReport leftoverAdvStats = new CleanSizeReport();
    CleanSizeReport folderStats = new CleanSizeReport();
    CleanSizeReport tempFolderAdvStats = new CleanSizeReport();
    CleanSizeReport systemStats = new CleanSizeReport();
    CleanSizeReport photoStats = new CleanSizeReport();
    CleanSizeReport audioStats = new CleanSizeReport();
    CleanSizeReport apkStats = new CleanSizeReport();
    CleanSizeReport mediaStats = new CleanSizeReport();
    CleanSizeReport otherStats = new CleanSizeReport();
    /**
     * Summary of scanned versus cleaned bytes, reported once per reportCleanResult call after all
     * category reports.
     */
    private StdAllSizeReport summaryStats = new StdAllSizeReport();
    long reservedSizeA = 0;
    long reservedSizeB = 0;
    long reservedSizeC = 0;
    long reservedSizeD = 0;
    long reservedSizeE = 0;
    long reservedSizeF = 0;
    /**
     * Root folders that splitPath strips from exported paths; a path under none of them exports as
     * three nulls.
     */
    List<String> systemPaths = new SystemPathProvider().getSystemPaths();
    /**
     * Scan size sent in the summary: cleanedBytes plus accumulatedSize, recomputed at the end of
     * each reportCleanResult call.
     */
    private long totalSize = 0;
    /**
     * Sum of the sizes of cleaned cache, path, APK and media items passed to reportCleanResult.
     */
    private long cleanedBytes = 0;
    /**
     * Left bytes: the left-size growth of every category report filled through
     * fillCategoryStatsAndReport, plus photo and audio sizes.
     */
    private long accumulatedSize = 0;
    /**
     * Set once by markCleanStarted; copied into every category report and, together with
     * cleanedBytes, decides whether settings are flushed.
     */
    private boolean cleanStarted = false;
    private boolean isOnlyReport = false;
    /**
     * OR of the clean types of all cleaned items, then remapped in reportCleanResult; passed to
     * each report as its only-button value.
     */
    private int cleanTypeFlags = 0;
    /**
     * Posted tasks are handed to CleanTaskConsumer, which runs each one; the queue is named after
     * the runtime class's simple name.
     */
    private TaskQueue<Runnable> taskQueue = new TaskQueue.TaskQueueBuilder<Runnable>().setConsumer(new CleanTaskConsumer(this)).build(getClass().getSimpleName());
    private int scanMode = JunkConfig.getScanMode();
    /**
     * Read once when the report is built, so later settings changes do not reach it; isLocalOnly
     * is always the negation of this value, and both go to every item report.
     */
    private boolean isCloudEnabled = JunkSettings.getInstance().isCloudEnabled();
    private boolean isLocalOnly = !this.isCloudEnabled;

    /**
     * Only the first call sets the flag and records the started state in JunkSettings; later
     * calls, such as one per queued APK task, do nothing.
     */
    final void markCleanStarted() {
        if (!this.cleanStarted) {
            this.cleanStarted = true;
            JunkSettings.getInstance().setCleanStarted(true);
        }
    }

    public void addCleanedCount(int count) {
        this.cleanedCount += count;
    }

    /**
     * Looks the task up in the inherited cleanTaskSizes map and gives 0 for a task with no entry
     * instead of null.
     */
    Long getTaskSize(EnumCleanTask aTask) {
        Long size = cleanTaskSizes.get(aTask);
        return size == null ? Long.valueOf(0L) : size;
    }

    /**
     * The timing report goes through the same queue as the item tasks rather than being sent
     * directly.
     */
    public void flushStats() {
        this.taskQueue.post(new CleanTimeReportTask(this));
    }

    /**
     * Post methods drop null items and wrap each item in a task that updates this report when the
     * consumer runs it; this one and postCacheItemAlt differ only in the task type.
     */
    public void postCacheItem(CacheJunkInfo aCache) {
        if (aCache != null) {
            this.taskQueue.post(new SystemCacheTask(this, aCache));
        }
    }

    public void postCacheItemAlt(CacheJunkInfo aCache) {
        if (aCache != null) {
            this.taskQueue.post(new SdCacheTask(this, aCache));
        }
    }

    /**
     * Path items go to JunkTypeTask, ScanCategoryTask or OtherJunkTask; dispatchPathItem chooses
     * among the three by kind.
     */
    public void postPathItem(AppJunkInfo aPath) {
        if (aPath != null) {
            this.taskQueue.post(new JunkTypeTask(this, aPath));
        }
    }

    public void postPathItemAlt(AppJunkInfo aPath) {
        if (aPath != null) {
            this.taskQueue.post(new ScanCategoryTask(this, aPath));
        }
    }

    /**
     * Media files go to one of two task types; null is ignored as in the other post methods.
     */
    public void postMediaFile(MediaFile aMedia) {
        if (aMedia != null) {
            this.taskQueue.post(new MediaFileTask(this, aMedia));
        }
    }

    public void postMediaFileAlt(MediaFile aMedia) {
        if (aMedia != null) {
            this.taskQueue.post(new MediaFileSecondaryTask(this, aMedia));
        }
    }

    public void postPathItemThird(AppJunkInfo aPath) {
        if (aPath != null) {
            this.taskQueue.post(new OtherJunkTask(this, aPath));
        }
    }

    /**
     * No null check here; the APK's size is read only when the queue runs the task, which also
     * marks cleaning as started.
     */
    public void postApk(APKModel aApk) {
        this.taskQueue.post(new ApkReportTask(this, aApk));
    }

    /**
     * Routes by kind: 0 to postPathItem, 1 to postPathItemAlt, 3 to postPathItemThird; any other
     * kind is dropped. aPath must not be null, because getKind is called before any post method's
     * null check.
     */
    public void dispatchPathItem(AppJunkInfo aPath) {
        if (aPath.getKind() == 0) {
            postPathItem(aPath);
        } else if (aPath.getKind() == 1) {
            postPathItemAlt(aPath);
        } else if (aPath.getKind() == 3) {
            postPathItemThird(aPath);
        }
    }

    // Picks items of one category (1: kind-0 paths, 2: caches, 3: kind-3 paths) out of the big file results
    private List<JunkInfoBase> getBigFileItems(Map<EM_JUNK_DATA_TYPE, TypeState> aTypeStateMap, int aCategory) {
        // A missing BIGFILE state or item list gives null, which the fill methods treat like an
        // empty list; an unknown category gives an empty list because no case matches.
        TypeState vTypeState = aTypeStateMap.get(EM_JUNK_DATA_TYPE.BIGFILE);
        if (vTypeState == null) {
            return null;
        }
        List<JunkInfoBase> vItems = vTypeState.items;
        if (vItems == null) {
            return null;
        }
        List<JunkInfoBase> vResults = new ArrayList();
        for (JunkInfoBase vItem : vItems) {
            // In each case, break and continue both just move on to the next item.
            switch (aCategory) {
                case 1:
                    if ((vItem instanceof AppJunkInfo) && ((AppJunkInfo) vItem).getKind() == 0) {
                        vResults.add(vItem);
                        break;
                    }
                    continue;
                case 2:
                    if ((vItem instanceof CacheJunkInfo)) {
                        vResults.add(vItem);
                        break;
                    }
                    continue;
                case 3:
                    if ((vItem instanceof AppJunkInfo) && ((AppJunkInfo) vItem).getKind() == 3) {
                        vResults.add(vItem);
                        break;
                    }
                    break;
            }
        }
        return vResults;
    }

    /**
     * Returns the state's own list rather than a copy, or null when the type is absent or has no
     * items.
     */
    private List<JunkInfoBase> getScanItems(Map<EM_JUNK_DATA_TYPE, TypeState> aTypeStateMap, EM_JUNK_DATA_TYPE aType) {
        TypeState vTypeState = aTypeStateMap.get(aType);
        if (vTypeState == null) {
            return null;
        }
        ArrayList<JunkInfoBase> vItems = vTypeState.items;
        if (vItems == null) {
            return null;
        }
        return vItems;
    }

    private void reportPathItem(AppJunkInfo aParentPath, boolean aIsClean, boolean aExported) {
        // A path with children is reported once per child and the parent itself is not reported; a
        // childless path is reported as itself. For example, a parent with 3 children yields 3
        // item reports.
        List<AppJunkInfo> children = aParentPath.getChildren();
        if (children == null || children.isEmpty()) {
            new JunkItemReport().fill(0, aIsClean, aExported, this.scanMode, this.isCloudEnabled, getScanId(), this.isLocalOnly, this.isOnlyReport).fillFromJunk(aParentPath).report();
            return;
        }
        for (AppJunkInfo childPath : children) {
            new JunkItemReport().fill(0, aIsClean, aExported, this.scanMode, this.isCloudEnabled, getScanId(), this.isLocalOnly, this.isOnlyReport).fillFromJunk(childPath).report();
        }
    }

    /**
     * Same as fillCategoryStatsAndReport but without the exported rows.
     */
    private void fillCategoryStats(CleanSizeReport aReport, List<JunkInfoBase> aJunks, boolean aIsClean) {
        fillCategoryStatsAndReport(aReport, aJunks, aIsClean, false);
    }

    /**
     * Adds the items' count and sizes to aReport and reports each item. In any case it then adds
     * the left size this call added to aReport to accumulatedSize, even when aJunks is null or empty.
     */
    private void fillCategoryStatsAndReport(CleanSizeReport aReport, List<JunkInfoBase> aJunks, boolean aIsClean, boolean aExported) {
        if (aReport != null) {
            // Snapshot so that only this call's growth reaches accumulatedSize, since systemStats
            // is filled by five calls in a row. Example: left size 100 before, items of 30 and 20
            // raise it to 150, so accumulatedSize grows by 50.
            long vLeftSizeBefore = aReport.getLeftSize();
            if (!(aJunks == null || aJunks.isEmpty())) {
                // The count is the whole list size, including items of types the loop below
                // neither sizes nor reports.
                aReport.storeLeftNum(aJunks.size());
            }
            // Source, only-button flags and started state are set even for a null or empty list.
            aReport.setCleanNum(this.sourceFrom);
            aReport.setOnlyButton(this.cleanTypeFlags);
            aReport.setClean(this.cleanStarted);
            if (!(aJunks == null || aJunks.isEmpty())) {
                CacheJunkInfo vCacheJunk = null;
                AppJunkInfo vAppJunk = null;
                for (JunkInfoBase vJunk : aJunks) {
                    if (vJunk instanceof CacheJunkInfo) {
                        vCacheJunk = (CacheJunkInfo) vJunk;
                        aReport.storeLeftSize(vCacheJunk.getSize());
                        new JunkItemReport().fill(0, aIsClean, false, this.scanMode, this.isCloudEnabled, getScanId(), this.isLocalOnly, this.isOnlyReport).fillFromJunk(vCacheJunk).report();
                    } else if (vJunk instanceof AppJunkInfo) {
                        vAppJunk = (AppJunkInfo) vJunk;
                        aReport.storeLeftSize(vAppJunk.getSize());
                        reportPathItem(vAppJunk, aIsClean, false);
                    } else if (vJunk instanceof APKModel) {
                        APKModel vApk = (APKModel) vJunk;
                        aReport.storeLeftSize(vApk.getSize());
                        new JunkItemReport().fill(0, aIsClean, false, this.scanMode, this.isCloudEnabled, getScanId(), this.isLocalOnly, this.isOnlyReport).fillFromApk(vApk).report();
                    }
                    // vCacheJunk and vAppJunk were just set for this same item by the instanceof
                    // chain above, so the casts match; APK items get no exported rows.
                    if (aExported) {
                        if ((vJunk instanceof CacheJunkInfo)) {
                            new ItemReporter().report(Boolean.valueOf(true), "C." + vCacheJunk.getCacheType() + "." + vCacheJunk.getCacheLevel(), null, null, vCacheJunk.getSize(), false, vCacheJunk.getSortKey());
                        } else if ((vJunk instanceof AppJunkInfo)) {
                            new ItemReporter().report(Boolean.valueOf(true), "R." + vAppJunk.getName(), null, null, vAppJunk.getSize(), false, vAppJunk.getReportType());
                            String[] strArr = new String[]{null, null, null};
                            // Each path row carries the item's full size, so an item with two
                            // paths exports its size twice besides its R. row; getPaths must not
                            // return null.
                            if (vAppJunk.getPaths().size() != 0) {
                                for (String path : vAppJunk.getPaths()) {
                                    String[] name = splitPath(this.systemPaths, path);
                                    new ItemReporter().report(Boolean.valueOf(false), name[0], name[1], name[2], vAppJunk.getSize(), false, vAppJunk.getReportType());
                                }
                            } else {
                                String[] name2 = splitPath(this.systemPaths, vAppJunk.getPath());
                                new ItemReporter().report(Boolean.valueOf(false), name2[0], name2[1], name2[2], vAppJunk.getSize(), false, vAppJunk.getReportType());
                            }
                        }
                    }
                }
            }
            this.accumulatedSize += aReport.getLeftSize() - vLeftSizeBefore;
        }
    }

    public void reportCleanResult(Map<EM_JUNK_DATA_TYPE, TypeState> aTypeStateMap, ArrayList<JunkInfoBase> aReportProducer) {
        // Nothing happens when the map is null or reporting is off; otherwise aReportProducer, the
        // cleaned items, must not be null, because it is iterated directly.
        if (aTypeStateMap != null && this.reportEnabled) {
            for (JunkInfoBase vJunk : aReportProducer) {
                APKModel vApk;
                if (vJunk instanceof CacheJunkInfo) {
                    CacheJunkInfo vCacheJunk = (CacheJunkInfo) vJunk;
                    // Each cleaned cache, path, APK or media item adds its size to cleanedBytes
                    // and sends one item report carrying its own clean type; items of other types
                    // only add their clean type to the flags.
                    this.cleanedBytes += vCacheJunk.getSize();
                    // Priority 17 caches also get a C.<type>.<level> row, the same shape that
                    // fillCategoryStatsAndReport exports.
                    if (vCacheJunk.getPriority() == 17) {
                        new ItemReporter().report(Boolean.valueOf(true), "C." + vCacheJunk.getCacheType() + "." + vCacheJunk.getCacheLevel(), null, null, vCacheJunk.getSize(), true, 1);
                    }
                    new JunkItemReport().fill(vJunk.getCleanType(), true, true, this.scanMode, this.isCloudEnabled, getScanId(), this.isLocalOnly, this.isOnlyReport).fillFromJunk(vCacheJunk).report();
                } else if (vJunk instanceof AppJunkInfo) {
                    AppJunkInfo vAppJunk = (AppJunkInfo) vJunk;
                    this.cleanedBytes += vAppJunk.getSize();
                    // Data type 18 gets an R. row; otherwise kind-3 paths export one row per path,
                    // or one for the single path when the list is empty. Either way the path is
                    // then reported per child.
                    if (vAppJunk.getDataType() == 18) {
                        new ItemReporter().report(Boolean.valueOf(true), "R." + vAppJunk.getName(), null, null, vAppJunk.getSize(), true, 1);
                    } else if (vAppJunk.getKind() == 3) {
                        String[] strArr = new String[]{null, null, null};
                        if (vAppJunk.getPaths().size() != 0) {
                            for (String path : vAppJunk.getPaths()) {
                                String[] name = splitPath(this.systemPaths, path);
                                new ItemReporter().report(Boolean.valueOf(false), name[0], name[1], name[2], vAppJunk.getSize(), true, 1);
                            }
                        } else {
                            String[] name2 = splitPath(this.systemPaths, vAppJunk.getPath());
                            new ItemReporter().report(Boolean.valueOf(false), name2[0], name2[1], name2[2], vAppJunk.getSize(), true, 1);
                        }
                    }
                    reportPathItem(vAppJunk, true, true);
                } else if (vJunk instanceof APKModel) {
                    vApk = (APKModel) vJunk;
                    this.cleanedBytes += vApk.getSize();
                    new JunkItemReport().fill(vJunk.getCleanType(), false, true, this.scanMode, this.isCloudEnabled, getScanId(), this.isLocalOnly, this.isOnlyReport).fillFromApk(vApk).report();
                } else if (vJunk instanceof MediaFile) {
                    MediaFile vMedia = (MediaFile) vJunk;
                    this.cleanedBytes += vMedia.getSize();
                    new JunkItemReport().fill(vJunk.getCleanType(), true, true, this.scanMode, this.isCloudEnabled, getScanId(), this.isLocalOnly, this.isOnlyReport).fillFromMedia(vMedia).report();
                }
                // Flags accumulate in the field across calls. Example: items of types 1 and 2 give
                // 3, which the remap below leaves at 3.
                this.cleanTypeFlags |= vJunk.getCleanType();
            }
            // Swap the single-type flags 1 and 2; no clean type at all is reported as 4
            if (this.cleanTypeFlags == 1) {
                this.cleanTypeFlags = 2;
            } else if (this.cleanTypeFlags == 2) {
                this.cleanTypeFlags = 1;
            } else if (this.cleanTypeFlags == 0) {
                this.cleanTypeFlags = 4;
            }
            // Type codes are fixed per category, and all reports share this call's scan id.
            int vScanId = getScanId();
            this.sdCacheAdvStats.setType1(1);
            this.sdCacheAdvStats.setScanId(vScanId);
            this.cacheJunkStats.setType1(13);
            this.cacheJunkStats.setScanId(vScanId);
            this.fileJunkStats.setType1(14);
            this.fileJunkStats.setScanId(vScanId);
            this.leftoverStats.setType1(2);
            this.leftoverStats.setScanId(vScanId);
            this.leftoverAdvStats.setType1(7);
            this.leftoverAdvStats.setScanId(vScanId);
            this.photoStats.setType1(8);
            this.photoStats.setScanId(vScanId);
            this.audioStats.setType1(9);
            this.audioStats.setScanId(vScanId);
            this.apkStats.setType1(12);
            this.apkStats.setScanId(vScanId);
            this.folderStats.setType1(4);
            this.folderStats.setScanId(vScanId);
            this.tempFolderAdvStats.setType1(3);
            this.tempFolderAdvStats.setScanId(vScanId);
            this.systemStats.setType1(5);
            this.systemStats.setScanId(vScanId);
            // The BIGFILE lists are split by getBigFileItems into the file, cache and folder
            // reports, and only these three fills export rows.
            List vSdCacheAdvItems = getScanItems(aTypeStateMap, EM_JUNK_DATA_TYPE.SDCACHE_ADV);
            fillCategoryStats(this.sdCacheAdvStats, vSdCacheAdvItems, true);
            vSdCacheAdvItems = getBigFileItems(aTypeStateMap, 1);
            fillCategoryStatsAndReport(this.fileJunkStats, vSdCacheAdvItems, true, true);
            vSdCacheAdvItems = getBigFileItems(aTypeStateMap, 2);
            fillCategoryStatsAndReport(this.cacheJunkStats, vSdCacheAdvItems, true, true);
            vSdCacheAdvItems = getBigFileItems(aTypeStateMap, 3);
            fillCategoryStatsAndReport(this.folderStats, vSdCacheAdvItems, true, true);
            vSdCacheAdvItems = getScanItems(aTypeStateMap, EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
            // Leftovers are split by isExtra, false to leftoverStats and true to leftoverAdvStats;
            // items that are not AppJunkInfo reach neither.
            ArrayList<JunkInfoBase> vLeftoverApps = filterPathItemsByFlag(vSdCacheAdvItems, false);
            vSdCacheAdvItems = filterPathItemsByFlag(vSdCacheAdvItems, true);
            fillCategoryStats(this.leftoverStats, vLeftoverApps, true);
            fillCategoryStats(this.leftoverAdvStats, vSdCacheAdvItems, true);
            vSdCacheAdvItems = getScanItems(aTypeStateMap, EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
            fillCategoryStats(this.tempFolderAdvStats, vSdCacheAdvItems, true);
            vSdCacheAdvItems = getScanItems(aTypeStateMap, EM_JUNK_DATA_TYPE.TEMPFOLDER);
            // These five scan types all add into systemStats with aIsClean false, one call each,
            // so its left count and size are their sums.
            fillCategoryStats(this.systemStats, vSdCacheAdvItems, false);
            vSdCacheAdvItems = getScanItems(aTypeStateMap, EM_JUNK_DATA_TYPE.SDCACHE);
            fillCategoryStats(this.systemStats, vSdCacheAdvItems, false);
            vSdCacheAdvItems = getScanItems(aTypeStateMap, EM_JUNK_DATA_TYPE.APPLEFTOVER);
            fillCategoryStats(this.systemStats, vSdCacheAdvItems, false);
            vSdCacheAdvItems = getScanItems(aTypeStateMap, EM_JUNK_DATA_TYPE.APKFILE);
            fillCategoryStats(this.systemStats, vSdCacheAdvItems, false);
            vSdCacheAdvItems = getScanItems(aTypeStateMap, EM_JUNK_DATA_TYPE.SYSCACHE);
            fillCategoryStats(this.systemStats, vSdCacheAdvItems, false);
            this.sdCacheAdvStats.report();
            this.cacheJunkStats.report();
            this.leftoverStats.report();
            this.fileJunkStats.report();
            this.leftoverAdvStats.report();
            this.tempFolderAdvStats.report();
            this.systemStats.report();
            this.folderStats.report();
            // Photo and audio stats are filled here rather than through
            // fillCategoryStatsAndReport, with no item reports, and every item must be a MediaFile
            // or the cast fails. Unlike that method, an empty list still stores a count of 0.
            this.photoStats.setCleanNum(this.sourceFrom);
            this.photoStats.setOnlyButton(this.cleanTypeFlags);
            this.photoStats.setClean(this.cleanStarted);
            List<JunkInfoBase> vPhotoItems = getScanItems(aTypeStateMap, EM_JUNK_DATA_TYPE.MYPHOTO);
            long vPhotoTotalSize = 0;
            int vPhotoTotalCount = 0;
            if (vPhotoItems != null) {
                vPhotoTotalCount = vPhotoItems.size();
                this.photoStats.storeLeftNum(vPhotoTotalCount);
                for (JunkInfoBase vItem : vPhotoItems) {
                    MediaFile vMedia2 = (MediaFile) vItem;
                    vPhotoTotalSize += vMedia2.getSize();
                    this.photoStats.storeLeftSize(vMedia2.getSize());
                }
            }
            this.audioStats.setCleanNum(this.sourceFrom);
            this.audioStats.setOnlyButton(this.cleanTypeFlags);
            this.audioStats.setClean(this.cleanStarted);
            List<JunkInfoBase> vAudioList = getScanItems(aTypeStateMap, EM_JUNK_DATA_TYPE.MYAUDIO);
            long vAudioTotalSize = 0;
            int vAudioTotalCount = 0;
            if (vAudioList != null) {
                vAudioTotalCount = vAudioList.size();
                this.audioStats.storeLeftNum(vAudioTotalCount);
                for (JunkInfoBase vItem2 : vAudioList) {
                    MediaFile vMedia3 = (MediaFile) vItem2;
                    vAudioTotalSize += vMedia3.getSize();
                    this.audioStats.storeLeftSize(vMedia3.getSize());
                }
            }
            // apkStats gets only its flags here before being reported; this method stores no APK
            // counts or sizes in it.
            this.apkStats.setCleanNum(this.sourceFrom);
            this.apkStats.setOnlyButton(this.cleanTypeFlags);
            this.apkStats.setClean(this.cleanStarted);
            this.photoStats.report();
            this.apkStats.report();
            this.audioStats.report();
            // Photo and audio sizes join the category growth already added, so the scan size
            // covers cleaned plus all left bytes. Example: 300 cleaned and 700 left give scan size
            // 1000 and clean size 300.
            this.accumulatedSize += vPhotoTotalSize + vAudioTotalSize;
            this.totalSize = this.cleanedBytes + this.accumulatedSize;
            this.summaryStats.setType1((byte) 3);
            this.summaryStats.setOnlyButton(this.cleanTypeFlags);
            this.summaryStats.setSourceFrom(this.sourceFrom);
            this.summaryStats.setScanSize(this.totalSize);
            this.summaryStats.setCleanSize(this.cleanedBytes);
            this.summaryStats.report();
            // Cloud records are sent first; then the APPLEFTOVER_ADV items go to JunkCloudHelper
            // with the cleaned list and the scan id.
            reportCloudRecords(aTypeStateMap, aReportProducer);
            reportLeftoverAdv(aTypeStateMap, aReportProducer);
            // Settings are flushed only when cleaning has started or some bytes were cleaned.
            if (this.cleanStarted || this.cleanedBytes > 0) {
                JunkSettings.getInstance().flush();
            }
        }
    }

    /**
     * Returns null for null or empty input, which the fill methods treat as nothing to add;
     * otherwise a new list of the AppJunkInfo items whose isExtra equals aFlag.
     */
    ArrayList<JunkInfoBase> filterPathItemsByFlag(List<JunkInfoBase> aItems, boolean aFlag) {
        if (aItems == null || aItems.isEmpty()) {
            return null;
        }
        ArrayList<JunkInfoBase> vFilteredItems = new ArrayList(aItems.size());
        for (JunkInfoBase vItem : aItems) {
            if (vItem instanceof AppJunkInfo) {
                AppJunkInfo vAppJunk = (AppJunkInfo) vItem;
                if (vAppJunk.isExtra() == aFlag) {
                    vFilteredItems.add(vAppJunk);
                }
            }
        }
        return vFilteredItems;
    }

    private void reportLeftoverAdv(Map<EM_JUNK_DATA_TYPE, TypeState> aTypeStateMap, ArrayList<JunkInfoBase> aReportProducer) {
        // Passes the whole APPLEFTOVER_ADV list, before the isExtra split, and it may be null.
        JunkCloudHelper.reportItems(getScanItems(aTypeStateMap, EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV), aReportProducer, getScanId());
    }

    private void reportCloudRecords(Map<EM_JUNK_DATA_TYPE, TypeState> aTypeStateMap, ArrayList<JunkInfoBase> aReportProducer) {
        LinkedList<CleanEntry> vEntries = buildCloudRecords(aTypeStateMap, aReportProducer);
        // Nothing is sent when no record qualifies.
        if (vEntries.size() > 0) {
            CleanEntry vFirst = vEntries.getFirst();
            int vScanId = getScanId();
            // The 3 counts the start, summary and end entries added below. Example: 5 records give
            // size 8, and the final list holds 8 entries.
            int vSize = vEntries.size() + 3;
            byte vLevel = vFirst.level;
            byte vType = (byte) 0;
            // The first record's level picks the type: 10 or 11 give 1, 20 or 21 give 2, 4 gives
            // 3, and any other level gives 0.
            switch (vLevel) {
                case (byte) 10:
                case (byte) 11:
                    vType = (byte) 1;
                    break;
                case (byte) 20:
                case (byte) 21:
                    vType = (byte) 2;
                    break;
                case (byte) 4:
                    vType = (byte) 3;
                    break;
                default:
                    break;
            }
            CleanEntry vStart = CleanEntry.create((byte) 2, vType, vSize, vScanId, vLevel);
            // Summarized before start and summary are inserted, so it covers only the records.
            // Adding summary and then start leaves the order start, summary, records, end.
            CleanEntry vSummary = CleanEntry.summarize(vEntries, vStart, true);
            CleanEntry vEnd = CleanEntry.markRemoved(vStart);
            vEntries.addFirst(vSummary);
            vEntries.addFirst(vStart);
            vEntries.add(vEnd);
            CleanEntries vCloudEntries = CleanCloud.getRemoteEntries();
            // The entries are dropped when no remote entry store is available.
            if (vCloudEntries != null) {
                vCloudEntries.applyEntries(vEntries);
            }
        }
    }

    private LinkedList<CleanEntry> buildCloudRecords(Map<EM_JUNK_DATA_TYPE, TypeState> aTypeStateMap, ArrayList<JunkInfoBase> aReportProducer) {
        LinkedList<CleanEntry> vEntries = new LinkedList();
        // Returns an empty list when either argument is null or both are empty.
        if (aTypeStateMap != null && aReportProducer != null && (!aTypeStateMap.isEmpty() || !aReportProducer.isEmpty())) {
            List<JunkInfoBase> vList = getScanItems(aTypeStateMap, EM_JUNK_DATA_TYPE.SDCACHE_ADV);
            if (vList != null) {
                for (JunkInfoBase vJunk : vList) {
                    CacheJunkInfo vCacheJunk = (CacheJunkInfo) vJunk;
                    // A cache qualifies only with a non-zero level, a positive scan type and cache
                    // type 4, 5 or 6; every source uses the same test. SDCACHE_ADV and SDCACHE
                    // items are cast unchecked, so they must all be CacheJunkInfo.
                    if (!(vCacheJunk.getCacheLevel() == 0 || vCacheJunk.getScanType() <= 0 || (vCacheJunk.getCacheType() != (byte) 4 && vCacheJunk.getCacheType() != (byte) 5 && vCacheJunk.getCacheType() != (byte) 6))) {
                        CleanEntry vEntry = JunkCloudHelper.toCleanEntry(vCacheJunk, (byte) 2, false);
                        if (vEntry != null) {
                            vEntries.add(vEntry);
                        }
                    }
                }
            }
            vList = getScanItems(aTypeStateMap, EM_JUNK_DATA_TYPE.SDCACHE);
            if (vList != null) {
                for (JunkInfoBase vJunk2 : vList) {
                    CacheJunkInfo vCacheJunk2 = (CacheJunkInfo) vJunk2;
                    if (!(vCacheJunk2.getCacheLevel() == 0 || vCacheJunk2.getScanType() <= 0 || (vCacheJunk2.getCacheType() != (byte) 4 && vCacheJunk2.getCacheType() != (byte) 5 && vCacheJunk2.getCacheType() != (byte) 6))) {
                        CleanEntry vEntry2 = JunkCloudHelper.toCleanEntry(vCacheJunk2, (byte) 2, false);
                        if (vEntry2 != null) {
                            vEntries.add(vEntry2);
                        }
                    }
                }
            }
            vList = getScanItems(aTypeStateMap, EM_JUNK_DATA_TYPE.BIGFILE);
            if (vList != null) {
                for (JunkInfoBase vJunk22 : vList) {
                    // BIGFILE also holds path items, so only its caches are tested.
                    if (vJunk22 instanceof CacheJunkInfo) {
                        CacheJunkInfo vCacheJunk3 = (CacheJunkInfo) vJunk22;
                        if (!(vCacheJunk3.getCacheLevel() == 0 || vCacheJunk3.getScanType() <= 0 || (vCacheJunk3.getCacheType() != (byte) 4 && vCacheJunk3.getCacheType() != (byte) 5 && vCacheJunk3.getCacheType() != (byte) 6))) {
                            CleanEntry vEntry22 = JunkCloudHelper.toCleanEntry(vCacheJunk3, (byte) 2, false);
                            if (vEntry22 != null) {
                                vEntries.add(vEntry22);
                            }
                        }
                    }
                }
            }
            if (aReportProducer != null) {
                for (JunkInfoBase vJunk222 : aReportProducer) {
                    if (vJunk222 instanceof CacheJunkInfo) {
                        CacheJunkInfo vCacheJunk4 = (CacheJunkInfo) vJunk222;
                        if (!(vCacheJunk4.getCacheLevel() == 0 || vCacheJunk4.getScanType() <= 0 || (vCacheJunk4.getCacheType() != (byte) 4 && vCacheJunk4.getCacheType() != (byte) 5 && vCacheJunk4.getCacheType() != (byte) 6))) {
                            // Cleaned caches are converted with true where scanned ones use false.
                            // A cache present in both a scan list and the cleaned list yields two
                            // records, since nothing removes duplicates.
                            CleanEntry vEntry222 = JunkCloudHelper.toCleanEntry(vCacheJunk4, (byte) 2, true);
                            if (vEntry222 != null) {
                                vEntries.add(vEntry222);
                            }
                        }
                    }
                }
            }
            return vEntries;
        }
        return vEntries;
    }

    // Splits a path below one of the search roots into {folder, file name, extension}
    public static String[] splitPath(List<String> aSearchPaths, String aPath) {
        // Example with root /sdcard and path /sdcard/a/b/c.txt: the prefix /sdcard/ has length 8,
        // and the remainder a/b/c.txt has its last slash at 3. The name starts at 12 (c.txt) and
        // the folder is a/b. The dot at 1 puts the extension at 14, giving {a/b, c, txt}.
        String[] vResult = new String[]{null, null, null};
        if (TextUtils.isEmpty(aPath)) {
            return vResult;
        }
        if (aSearchPaths == null || aSearchPaths.isEmpty()) {
            return vResult;
        }
        for (String path : aSearchPaths) {
            path = new StringBuilder(String.valueOf(path)).append("/").toString();
            // The appended slash keeps /sdcard from matching /sdcard2/x; the first matching root
            // wins, and no match leaves all three null.
            if (aPath.startsWith(path)) {
                vResult[0] = aPath.substring(path.length());
                int vPos = vResult[0].lastIndexOf("/");
                if (vPos != -1) {
                    vResult[1] = aPath.substring((path.length() + vPos) + 1);
                    vResult[0] = vResult[0].substring(0, vPos);
                } else {
                    // A file directly under the root has no folder. With vPos at -1 the extension
                    // offset below still lands right, so /sdcard/c.txt gives {null, c, txt}.
                    vResult[0] = null;
                    vResult[1] = aPath.substring(path.length());
                }
                int vDotPos = vResult[1].lastIndexOf(".");
                if (vDotPos != -1) {
                    // The extension excludes the dot, and the name loses it; a name without a dot
                    // gets a null extension.
                    vResult[2] = aPath.substring(path.length() + vPos + 2 + vDotPos);
                    vResult[1] = vResult[1].substring(0, vDotPos);
                    break;
                }
                vResult[2] = null;
                break;
            }
        }
        return vResult;
    }

    /**
     * Skips null items, zero sizes and empty package names; negative sizes are still added. The
     * package's result is created on first use and kept in packageResults.
     */
    void accumulateSystemCache(CacheJunkInfo aItem) {
        if (aItem != null) {
            long vSize = aItem.getSize();
            if (0 != vSize) {
                String vPackage = aItem.getPackageName();
                if (!TextUtils.isEmpty(vPackage)) {
                    PackageCleanResult vResult = this.packageResults.get(vPackage);
                    if (vResult == null) {
                        vResult = new PackageCleanResult(vPackage);
                        this.packageResults.put(vPackage, vResult);
                    }
                    vResult.addSystemCacheSize(vSize);
                }
            }
        }
    }

    /**
     * Same rules as accumulateSystemCache; aIsClean true adds to the plain SD card total, false to
     * the Adv one.
     */
    void accumulateSdcardCache(CacheJunkInfo aItem, boolean aIsClean) {
        if (aItem != null) {
            long vSize = aItem.getSize();
            if (0 != vSize) {
                String vPackage = aItem.getPackageName();
                if (!TextUtils.isEmpty(vPackage)) {
                    PackageCleanResult vResult = this.packageResults.get(vPackage);
                    if (vResult == null) {
                        vResult = new PackageCleanResult(vPackage);
                        this.packageResults.put(vPackage, vResult);
                    }
                    if (aIsClean) {
                        vResult.addSdcardCacheSize(vSize);
                    } else {
                        vResult.addSdcardCacheSizeAdv(vSize);
                    }
                }
            }
        }
    }
}
