package com.alterel.junk.scan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alterel.bitloader.collection.KeyValueMap;
import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CleanEntries;
import com.alterel.cleancloud.CloudManager;
import com.alterel.cleancloud.core.net.CloudRecord;
import com.alterel.cleancloudhelper.UploadRateHelper;
import com.alterel.commons.PartialHeapSort;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.JunkEntry;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.files.CloudSettings;
import com.alterel.junk.files.ContentQueryHelper;
import com.alterel.junk.files.DalvikCacheScanner;
import com.alterel.junk.files.FilePathUtils;
import com.alterel.junk.files.IFileFilter;
import com.alterel.junk.files.JunkConfig;
import com.alterel.junk.files.JunkSettings;
import com.alterel.junk.files.PathFilterLoader;
import com.alterel.junk.files.PathUtils;
import com.alterel.junk.files.ReportSender;
import com.alterel.junk.files.SystemPathProvider;
import com.alterel.junk.filter.PathFilter;
import com.alterel.junk.junkengine.R;

import com.alterel.junk.report.ScanTimeReport;
import com.alterel.util.CpuAbiUtils;
import com.alterel.util.FolderLister;
import com.alterel.util.IProgressCtrl;
import com.alterel.util.nativeload.NativeLibLoader;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class RubbishFileScanTask extends ScanTask.BaseTask {
    /**
     * Threshold in milliseconds (5000) for the uptimeMillis differences measured in the
     * empty-folder code; a step that takes longer writes a "TimeTrace" debug line.
     */
    private static long slowLogThreshold = 5000L;
    /**
     * Number of entries loaded by loadJunkCache. isJunkPath answers false while this is zero, so
     * any check made before the cache is loaded, or when the cache source had no entries, finds
     * nothing.
     */
    private int junkCacheSize = 0;
    /**
     * Junk cache keyed by each entry's path. isJunkPath lowercases a query only when it contains
     * '/', so braced rule keys without a slash are looked up exactly as written.
     */
    private KeyValueMap<String, JunkEntry> junkPathMap = new KeyValueMap<String, JunkEntry>();
    /**
     * Leftover items built by buildLeftoverItem for both storage roots. isAlreadyReported scans it
     * to drop paths already covered, and items of scan type 1 with the same name are merged into
     * an existing entry; all access to it in this class is under synchronized(junkItems).
     */
    private List<AppJunkInfo> junkItems = new ArrayList<AppJunkInfo>();
    /**
     * Running progress total: scanFiles adds the number of folders it sends to the cloud and
     * CloudCallback.onPaths adds the size of each path batch; each update is pushed as event 4.
     */
    private volatile int totalFileCount = 0;
    /**
     * Cloud result info gathered from processCloudItems and buildJunkItem; buildLeftoverItem
     * copies its query, package and path info onto every leftover item, and when it has data the
     * size callback is created with level info enabled.
     */
    CloudMatchInfo sizeStats = new CloudMatchInfo();
    private ScanConfig scanConfig = null;
    private KeyValueMap<String, JunkEntry> whitelistMap = new KeyValueMap<String, JunkEntry>();
    /**
     * Softly cached listing of the primary storage root used by isSameFolder; if the garbage
     * collector clears it, loadDirNames lists the folder again.
     */
    private SoftReference<String[]> cachedDirNames = null;
    PathHelper pathHelper = new PathHelper();
    /**
     * Scan type 0 to 3 chosen in scanStorageRoots; it is passed to CloudManager.scanPaths and
     * written into the CleanEntry group header in reportResults.
     */
    private int scanType = 0;
    /**
     * Cloud scan mask; starts at 2 and is replaced in scanStorageRoots by 127, 3, 10, 11, 20 or 21
     * depending on the recommend flags, then set on every leftover item and group entry.
     */
    private byte scanMask = 2;
    /**
     * Lowercase primary storage path with a trailing slash, so a plain startsWith test in
     * shouldSkipPath tells whether a lowercased path lies on primary storage, and its length marks
     * where the first sub-folder name begins in isInExcludedPath.
     */
    final String externalRoot = PathUtils.toLowerCase(FilePathUtils.addSlash(Environment.getExternalStorageDirectory()
            .getAbsolutePath()));
    /**
     * Sorted exclusion paths from PathFilterLoader, loaded on first use by isInExcludedPath. An
     * empty array means the filter was loaded and had no paths; null means not loaded yet,
     * including when the loader returned null, in which case the next call tries again.
     */
    private String[] sortedPaths = null;
    ScanTimeReport rubbishStats = new ScanTimeReport();
    private ScanTimeReport primaryCardStats = new ScanTimeReport();
    private ScanTimeReport secondCardStats = new ScanTimeReport();
    private ScanTimeReport mediaStats = new ScanTimeReport();
    private ScanTimeReport adStats = new ScanTimeReport();
    ScanTimeReport tempStats = new ScanTimeReport();
    private ScanTimeReport leftoverStats = new ScanTimeReport();
    ScanTimeReport emptyFolderStats = new ScanTimeReport();
    /**
     * Kept so resetTempStats can re-apply the clean type after tempStats.reset(), since tempStats
     * is reused by several phases.
     */
    private byte cleanType = 0;
    /**
     * Set by enableStats so that resetTempStats turns reporting back on for tempStats after each
     * reset.
     */
    private boolean statsPending = false;
    /**
     * Optional task whose scan runs first inside scan(), before any storage phase and with the
     * same ScanControl.
     */
    private ScanTask listener = null;
    /**
     * Name resolver shared by every session's CloudManager; scanAndroidData also asks it for the
     * installed package names.
     */
    private CloudManager.NameResolver cleanCloudService = JunkConfig.getNameResolver();

    /**
     * Lowercase package-like folder names that scanAndroidData never reports; isWhitelistedPackage
     * lowercases the folder name and compares it exactly with each entry.
     */
    private static final String[] excludedPackages = {
            "com.sqage.wohucanglong"
    };

    /**
     * Orders paths with compareToIgnoreCase for the sessions' TreeMaps, so two result paths that
     * differ only in letter case share one key and the later put replaces the earlier rule.
     */
    private static class CaseInsensitiveComparator implements Comparator {

        @Override
        public int compare(final Object arg0, final Object arg1) {
            return compareNames((String) arg0, (String) arg1);
        }

        public int compareNames(final String name1, final String name2) {
            return name1.compareToIgnoreCase(name2);
        }
    }

    /**
     * Connects one session's CloudManager query back to this task: onPaths grows the progress
     * total, onRules hands matched rule entries to processCloudItems with this session's root and
     * card, and isCancelled reports the scan's stop state so the cloud query can end early.
     */
    private class CloudCallback implements CloudManager.ProgressListener {
        private final ScanControl progressCtrl;
        private final String rootPath;
        private final boolean isPrimary;
        private ScanSession session;

        public CloudCallback(final ScanControl progressCtrl, final String rootPath, final boolean isPrimary,
                ScanSession session) {
            this.progressCtrl = progressCtrl;
            this.rootPath = rootPath;
            this.isPrimary = isPrimary;
            this.session = session;
        }

        /**
         * Left empty; progress for cloud results is sent from processCloudItems per rule entry
         * instead.
         */
        @Override
        public void onProgress(final int progress) {

        }

        @Override
        public void onPaths(final int total, final Collection<String> files) {
            addCount(files);
        }

        @Override
        public void onRules(final int total, final Collection<CloudManager.RuleEntry> entries,
                final boolean isCached) {
            processCloudItems(entries, rootPath, progressCtrl, isPrimary, isCached, session);
        }

        /**
         * With no ScanControl the query is never cancelled from here.
         */
        @Override
        public boolean isCancelled() {
            if (progressCtrl != null) {
                return progressCtrl.isStopped();
            }
            return false;
        }
    }

    /**
     * One cloud query per storage root. The constructor prepares the CloudManager, scanFiles
     * submits folder names through it, CloudCallback fills sortedItems as results arrive, and
     * finishSession must run last to wait for remaining results, turn them into items, report them
     * and release the manager.
     */
    class ScanSession {
        public boolean isPrimary = true;
        public CloudManager cleanCloud = null;
        public CloudCallback callback = null;
        /**
         * Matched rule entries keyed by absolute path. scanFiles, processCloudItems and
         * finishSession all touch it only inside synchronized(sortedItems), and each pass that
         * builds items from it clears it afterwards so no entry is turned into an item twice.
         */
        public TreeMap<String, CloudManager.RuleEntry> sortedItems =
                new TreeMap<String, CloudManager.RuleEntry>(new CaseInsensitiveComparator());
        /**
         * Items built from this session's cloud results, later passed to reportResults, which
         * iterates it while holding the list's own lock.
         */
        public final List<AppJunkInfo> items = Collections.synchronizedList(new LinkedList<AppJunkInfo>());
        public String rootPath;
        public ScanControl progressCtrl;

        /**
         * Builds the manager and its callback, then passes it the language, query mode and region
         * from scanConfig when a config is set, the shared name resolver, the cloud key and the
         * root path.
         */
        public ScanSession(String rootPath, ScanControl progressCtrl, boolean isPrimary) {
            this.cleanCloud = CleanCloud.getManager();
            this.callback = new CloudCallback(progressCtrl, rootPath, isPrimary, this);
            this.isPrimary = isPrimary;
            this.rootPath = rootPath;
            this.progressCtrl = progressCtrl;

            final String pkg = UploadRateHelper.getCloudKey();
            cleanCloud.isInitialized();

            if (scanConfig != null) {
                cleanCloud.isCategoryEnabled(scanConfig.getLanguage());
                cleanCloud.isCategoryEnabled(scanConfig.getQueryMode());
                cleanCloud.isCategoryEnabled(scanConfig.getRegion());
            }

            cleanCloud.setNameResolver(cleanCloudService);
            cleanCloud.containsPackage(pkg);
            cleanCloud.removePackage(rootPath);

        }

        /**
         * Blocks in scanAll with 180000 ms (three minutes) as its first argument and a stop check
         * built only when a ScanControl exists, then builds items from whatever is still in
         * sortedItems. cleanCloud is set to null after clear(), so a second call does nothing.
         */
        public void finishSession(ScanControl progressCtrl) {
            if (cleanCloud != null) {
                cleanCloud.scanAll(180000L, true,
                        progressCtrl == null ? null : new CancelableStopCheck(this, progressCtrl));

                synchronized (sortedItems) {
                    collectFromMap(sortedItems, this.progressCtrl, isPrimary, this.items);
                    sortedItems.clear();
                }

                cleanCloud.clear();
                cleanCloud = null;
                // Uploads summary entries for this session's items, and the list is emptied
                // afterwards so a later report cannot send them again.
                reportResults(items, isPrimary);
                items.clear();
            }
        }
    }

    List<ScanSession> sessions = null;

    public void setScanConfig(ScanConfig scanConfig) {
        this.scanConfig = scanConfig;
    }

    /**
     * Bits read in this class: 0x1 measure sizes, 0x2 empty folders, 0x8 temp folders, 0x20 drop
     * paths found in the junk cache instead of marking them ignored, 0x40 and 0x80 measure checked
     * and unchecked items, 0x100 and 0x200 the recommend modes, 0x400 leftovers, 0x800 dalvik
     * cache, 0x2000 skip per-media file counts, 0x8000 the fixed download folder and 0x10000
     * thumbnails.
     */
    public void setScanFlags(final int flags) {
        this.scanFlags = flags;
    }

    public int getScanFlags() {
        return scanFlags;
    }

    /**
     * Applies the clean type to all eight reports and stores it so that reset tempStats can get it
     * back.
     */
    public void setCleanType(final byte type) {
        adStats.setCleanType(type);
        tempStats.setCleanType(type);
        leftoverStats.setCleanType(type);
        emptyFolderStats.setCleanType(type);
        rubbishStats.setCleanType(type);
        mediaStats.setCleanType(type);
        primaryCardStats.setCleanType(type);
        secondCardStats.setCleanType(type);
        this.cleanType = type;
    }

    /**
     * Turns on reporting for all eight reports; statsPending lets resetTempStats restore this for
     * tempStats after each reset.
     */
    public void enableStats() {
        adStats.setReportEnabled(true);
        tempStats.setReportEnabled(true);
        leftoverStats.setReportEnabled(true);
        emptyFolderStats.setReportEnabled(true);
        rubbishStats.setReportEnabled(true);
        mediaStats.setReportEnabled(true);
        primaryCardStats.setReportEnabled(true);
        secondCardStats.setReportEnabled(true);
        statsPending = true;
    }

    public void setListener(final ScanTask listener) {
        this.listener = listener;
    }

    /**
     * Runs only with flag 0x8000. tempStats is started under phase code 13 and the finally block
     * stops, reports and resets it even when the scan is stopped or throws, leaving it ready for
     * the next temp phase.
     */
    private void scanTempStandard(final ScanControl progressCtrl) {
        if ((scanFlags & 0x8000) != 0) {
            ReportSender.debug("RFST", "temp_std S.");
            try {
                tempStats.setSession(scanId);
                tempStats.start(13, progressCtrl);
                scanWechat(progressCtrl);
            } finally {
                resetTempStats();
            }
            ReportSender.debug("RFST", "temp_std E.");
        }
    }

    /**
     * Runs leftover scanning only with flag 0x400; event 10 is sent after it completes normally,
     * and leftoverStats is stopped and reported in every case.
     */
    private void scanAloRubbish(final ScanControl progressCtrl) {
        ReportSender.debug("RFST", "ALO S.");
        if ((scanFlags & 0x400) != 0) {
            try {
                leftoverStats.setSession(scanId);
                leftoverStats.start(4, progressCtrl);
                scanAppLeftovers(progressCtrl);
                if (callback != null) {
                    callback.onEvent(10, 0, 0, null);
                }
            } finally {
                leftoverStats.stop();
                leftoverStats.report();
            }
        }
        ReportSender.debug("RFST", "ALO E.");
    }

    /**
     * Runs only with flag 0x8; tempStats is reused under phase code 5 and reset in the finally
     * block the same way as for the download-folder phase.
     */
    private void scanTempRubbish(final ScanControl progressCtrl) {
        if ((scanFlags & 0x8) != 0) {
            ReportSender.debug("RFST", "temp S.");
            try {
                tempStats.setSession(scanId);
                tempStats.start(5, progressCtrl);
                scanTempFolderQueue(progressCtrl);
            } finally {
                resetTempStats();
            }
            ReportSender.debug("RFST", "temp E.");
        }
    }

    /**
     * Starts the overall, ad and media reports, then runs each phase only while not stopped. The
     * storage-root and session phases also need mounted external storage and a loaded native
     * library. The finally block always sends event 11 and event 2, whose second argument is 1
     * when the control's status is 2, and stops and reports the overall and ad stats. The result
     * is always true.
     */
    @Override
    public boolean scan(final ScanControl progressCtrl) {
        rubbishStats.setSession(scanId)
                .setScene(scanConfig != null ? scanConfig.getScene() : 0)
                .start(18, progressCtrl);
        adStats.setSession(scanId)
                .start(3, progressCtrl);
        mediaStats.start(19, progressCtrl);
        final boolean isSdcardMounted = "mounted".equals(Environment.getExternalStorageState());
        final boolean nativeLoaded = NativeLibLoader.loadNativeLib();
        try {
            if (listener != null) {
                listener.scan(progressCtrl);
            }
            // Storage roots are scanned first so the cloud queries they start can run while the
            // other phases work; their results are collected by finishSessions at the end.
            if (((progressCtrl == null) || !progressCtrl.isStopped()) && isSdcardMounted && nativeLoaded) {
                scanStorageRoots(progressCtrl);
            }
            if (((progressCtrl == null) || !progressCtrl.isStopped())) {
                scanTempStandard(progressCtrl);
            }
            if (((progressCtrl == null) || !progressCtrl.isStopped())) {
                scanAloRubbish(progressCtrl);
            }
            if (((progressCtrl == null) || !progressCtrl.isStopped())) {
                scanTempRubbish(progressCtrl);
            }
            // Uses the same guard as the storage-root phase, and finishSessions also returns early
            // when no sessions were created.
            if (((progressCtrl == null) || !progressCtrl.isStopped()) && isSdcardMounted && nativeLoaded) {
                finishSessions(progressCtrl);
            }
        } finally {
            if (callback != null) {
                callback.onEvent(11, 2, 0, null);
                callback.onEvent(2, progressCtrl != null && 2 == progressCtrl.getStatus() ? 1 : 0, 0,
                        null);
            }
            rubbishStats.stop();
            rubbishStats.report();
            rubbishStats.reset();
            adStats.stop();
            adStats.report();
        }

        return true;
    }

    /**
     * Returns false for empty paths and while the cache is empty. Example: "/Storage/DCIM" is
     * looked up as "/storage/dcim", while "{KEY}" has no slash and is looked up unchanged.
     */
    public boolean isJunkPath(final String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        final String p = path.contains("/") ? PathUtils.toLowerCase(path) : path;
        if (junkCacheSize <= 0) {
            return false;
        } else {
            return junkPathMap.get(p) != null;
        }
    }

    /**
     * Loads once and keeps the map while it is non-empty. Entries with an empty path are skipped;
     * if the cache returns null or only empty paths, junkCacheSize stays 0 and the next call tries
     * again.
     */
    private void loadJunkCache() {
        if (!junkPathMap.isEmpty()) {
            return;
        }

        junkCacheSize = 0;
        junkPathMap.clear();

        final List<JunkEntry> infoList = JunkConfig.getJunkCache().getEntries();
        if (infoList != null) {
            for (final JunkEntry item : infoList) {
                if (!TextUtils.isEmpty(item.getPath())) {
                    junkPathMap.put(item.getPath(), item);
                }
            }
            junkCacheSize = junkPathMap.size();
        }
    }

    /**
     * Exact, case-sensitive lookup; false for an empty path or an empty whitelist map.
     */
    public boolean isWhitelisted(final String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        return whitelistMap.size() > 0 ? whitelistMap.get(path) != null : false;
    }

    /**
     * Closes the current temp phase and re-applies the clean type and, after enableStats,
     * reporting, so the next phase that starts tempStats reports with the same settings.
     */
    private void resetTempStats() {
        tempStats.stop();
        tempStats.report();
        tempStats.reset();
        tempStats.setCleanType(cleanType);
        if (statsPending) {
            tempStats.setReportEnabled(true);
        }
    }

    /**
     * One fixed folder to check: a path relative to external storage, a string resource used for
     * both title and label, autoCheck (the item's check state, which also picks flag 0x40 or 0x80
     * for sizing), and observed, which when false makes the item scan type 2 with TEMPFOLDER_ADV.
     */
    private class FolderRule {
        public final String path;
        public final int folderNameResId;
        public final boolean autoCheck;
        public final boolean observed;

        FolderRule(final String path, int folderNameResId, boolean autoCheck, boolean observed) {
            this.path = path;
            this.folderNameResId = folderNameResId;
            this.autoCheck = autoCheck;
            this.observed = observed;
        }
    }

    /**
     * Only the thumbnail rule is ever added, and only with flag 0x10000: with 0x200 it is added as
     * not observed; otherwise only when JunkSettings option 4 is enabled, and then as observed.
     * The queue may be empty.
     */
    private Queue<FolderRule> buildFolderRules(final Context context) {
        final Queue<FolderRule> pathQueue = new LinkedList<FolderRule>();


        // 缩略图缓存目录
        if ((scanFlags & 0x10000) != 0) {
            if ((scanFlags & 0x200) != 0) {
                pathQueue.offer(new FolderRule("/DCIM/.thumbnails",
                        R.string.junk_tag_RF_ImageThumbnails, false, false));
            } else if (JunkSettings.isEnabled(4)) {
                pathQueue.offer(new FolderRule("/DCIM/.thumbnails",
                        R.string.junk_tag_RF_ImageThumbnails, false, true));
            }
        }
        return pathQueue;
    }

    /**
     * Checks each fixed folder rule, then optionally scans empty folders. Items collected here go
     * into a local list, and each kept item is announced as event 6.
     */
    private void scanTempFolderQueue(final ScanControl progressCtrl) {
        if (((progressCtrl == null) || !progressCtrl.isStopped())) {
            final Context context = JunkConfig.getContext();
            final Queue<FolderRule> pathQueue = buildFolderRules(context);

            if (pathQueue == null) {
                return;
            }

            // The progress total is (50 + rule count) * 4; with the single thumbnail rule that is
            // 51 * 4 = 204.
            int pathCount = 50;
            if (pathQueue != null) {
                pathCount += pathQueue.size();
            }

            if (callback != null) {
                callback.onEvent(3, 1, 0, null);
                callback.onEvent(4, 1, pathCount * 4, null);
            }

            final List<AppJunkInfo> items = new ArrayList<AppJunkInfo>();
            if (pathQueue != null && !pathQueue.isEmpty()) {
                // Loads the junk cache before isJunkPath is used in the loop; without it every
                // lookup would return false.
                loadJunkCache();

                String external = Environment.getExternalStorageDirectory().toString();
                FolderRule folderRule = pathQueue.poll();
                while (folderRule != null && ((progressCtrl == null) || !progressCtrl.isStopped())) {
                    String path = external + folderRule.path;
                    if (callback != null) {
                        callback.onEvent(1, 0, 0, folderRule.path);
                    }

                    final File dir = new File(path);
                    if (dir.exists()) {
                        boolean isIgnored = false;

                        // A folder in the junk cache is announced with event 8. With flag 0x20 the
                        // rule is dropped, still sending its step event 5; otherwise the item is
                        // kept but marked ignored.
                        if (isJunkPath(path)) {
                            if (callback != null) {
                                callback.onEvent(8, 0, 0, path);
                            }

                            if ((scanFlags & 0x20) != 0) {
                                folderRule = pathQueue.poll();
                                if (callback != null) {
                                    callback.onEvent(5, 1, 0, null);
                                }
                                continue;
                            }

                            isIgnored = true;
                        }

                        // Size result layout used throughout: [0] bytes, [1] folder count, [2]
                        // file count.
                        long[] sizes = { 0L, 0L, 0L };
                        boolean calculateSize = false;

                        // Measures only when 0x1 is set and the rule matches the size flag for its
                        // check state: 0x40 for auto-checked rules, 0x80 for the others. Example:
                        // flags 0x1|0x40 with a rule where autoCheck is false skips measuring.
                        if ((scanFlags & 1) != 0
                                && ((scanFlags & 0x40) != 0 && folderRule.autoCheck || (scanFlags & 0x80) != 0
                                        && !folderRule.autoCheck)) {
                            CpuAbiUtils.CancelableStopCheck stopChecker = new CpuAbiUtils.CancelableStopCheck(
                                    progressCtrl, 60000L, 32);
                            stopChecker.start();

                            CpuAbiUtils.calcFolderSize(dir.getPath(), sizes, stopChecker);
                            calculateSize = true;
                        }

                        tempStats.addRawFileCount((int) sizes[2]);
                        tempStats.addRawFolderCount((int) sizes[1]);

                        if (progressCtrl != null && progressCtrl.isStopped()) {
                            break;
                        }

                        // Keeps a measured folder only when it holds some bytes, and keeps an
                        // unmeasured one with its size left unset. Example: measured 0 bytes is
                        // dropped, while no measurement at all is kept.
                        if (sizes[0] > 0L || !calculateSize) {
                            final AppJunkInfo item = new AppJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER);
                            item.setPath(path);
                            item.setTitle(context.getResources().getString(folderRule.folderNameResId));
                            if (calculateSize) {
                                item.setSize(sizes[0]);
                            }
                            item.setFolderCount(sizes[1]);
                            item.setFileCount(sizes[2]);
                            item.setLabel(context.getResources().getString(folderRule.folderNameResId));
                            item.setCheck(folderRule.autoCheck);
                            item.setCategory(1);
                            item.setScanType(1);
                            // Rules that are not observed become advanced items: scan type 2 and
                            // TEMPFOLDER_ADV.
                            if (!folderRule.observed) {
                                item.setScanType(2);
                                item.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
                            }

                            if (isIgnored) {
                                item.setIgnore(true);
                            }

                            items.add(item);
                            rubbishStats.addItem();
                            tempStats.addItem();
                            tempStats.addSize(sizes[0]);
                            tempStats.addFileCount((int) sizes[2]);
                            tempStats.addFolderCount((int) sizes[1]);
                            if (callback != null) {
                                callback.onEvent(6, 1, 0, item);
                            }
                        }
                    }

                    folderRule = pathQueue.poll();
                    if (callback != null) {
                        callback.onEvent(5, 1, 0, null);
                    }
                }
            }

            // Flag 0x2 adds the empty-folder scan under phase code 6. The file filter is
            // initialised first because shouldSkipPath uses it. API level 11 and above ask the
            // MediaStore files table; older levels walk the storage folders.
            if ((scanFlags & 0x2) != 0) {
                try {
                    emptyFolderStats.setSession(scanId);
                    emptyFolderStats.start(6, progressCtrl);
                    JunkConfig.getFileFilter().init();
                    if (Build.VERSION.SDK_INT >= 11) {
                        scanEmptyFoldersMediaStore(progressCtrl, context, items);
                    } else {
                        scanEmptyFoldersLegacy(progressCtrl, context, items);
                    }
                } finally {
                    emptyFolderStats.stop();
                    emptyFolderStats.report();
                    emptyFolderStats.reset();
                }
            }

            if (callback != null) {
                callback.onEvent(9, 1, 0, null);
            }
        }
    }

    /**
     * Stops early when the scan is stopped or external storage is not mounted, and loads the junk
     * cache so that the braced key check in the next call can match.
     */
    private void scanWechat(ScanControl progressCtrl) {
		if (progressCtrl != null && progressCtrl.isStopped()) {
			return;
		}
		// 如果sdcard不存在或者不可读，不进行扫描
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			return;
		}
		final Context context = JunkConfig.getContext();
		final List<AppJunkInfo> items = new ArrayList<AppJunkInfo>();
		loadJunkCache();
		scanWechatDownload(progressCtrl, context, items);
	}

    /**
     * Reports the files listed in a fixed Download folder under external storage as one checked
     * TEMPFOLDER item, with one path per file and the size summed from File.length. It returns
     * without an item when the folder is missing, the cloud setting "filter_wechat_download_scan"
     * is true, or the listing is null or empty.
     */
    private void scanWechatDownload(ScanControl progressCtrl, Context context, List<AppJunkInfo> items) {
        File wechatDownloadFolder = new File(Environment.getExternalStorageDirectory(),
                "Tencent/MicroMsg/Download");
        if(!wechatDownloadFolder.exists()) {
            return;
        }

        if (CloudSettings.getBooleanValue("junk_filter", "filter_wechat_download_scan", false)) {
            return;
        }

        boolean isIgnored = false;
        final String cloudPath = "{65D854A3-E23E-4d5c-B1D8-D0C27C503039}";
        // The braced key stands for this whole folder in the junk cache; a hit is announced with
        // event 8 and then either drops the item (flag 0x20) or marks it ignored.
        if (isJunkPath(cloudPath)) {
            if (callback != null) {
                callback.onEvent(8, 0, 0, cloudPath);
            }

            if ((scanFlags & 0x20) != 0) {
                return;
            }

            isIgnored = true;
        }

        long[] sizes = {0l, 0l};
        CpuAbiUtils.ScanResult regularFiles = null;

        try {
            // The native listing must be released; the finally block does this on every return
            // path, including the early one for an empty listing.
            regularFiles = FolderLister.listNames(wechatDownloadFolder.getPath(),
                    new WechatStopChecker(this));

            tempStats.addRawFolderCount((int)sizes[0]);
            tempStats.addRawFileCount((int)sizes[1]);
            if (regularFiles == null || regularFiles.size() == 0) {
                return;
            }

            final AppJunkInfo item = new AppJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER);
            item.setFileCount((long) regularFiles.size());
            item.setCheck(true);
            item.setCategory(1);
            if (isIgnored) {
                item.setIgnore(true);
            }

            item.setScanType(1);
            if (!item.isCheck()) {
                item.setScanType(2);
                item.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
            }

            // File.length() gives 0 for a name that is no longer a readable file, so such entries
            // add a path but no bytes.
            long size = 0;
            for (String strRegularFile: regularFiles) {
                File regularFile = new File(wechatDownloadFolder, strRegularFile);
                size += regularFile.length();
                item.addPath(regularFile.getPath());
            }

            item.setSize(size);
            item.setTitle(context.getResources().getString(R.string.junk_tag_RF_WechatDownload));
            item.setLabel(context.getResources().getString(R.string.junk_tag_RF_WechatDownload));

            rubbishStats.addItem();
            tempStats.addItem();
            tempStats.addSize(item.getSize());
            tempStats.addFileCount((int)item.getFileCount());
            if (callback != null) {
                callback.onEvent(6, 1, 0, item);
            }

            items.add(item);

        } finally {
            if (regularFiles != null) {
                regularFiles.release();
                regularFiles = null;
            }
        }
    }

    /**
     * The braced key stands for the whole empty-folder group in the junk cache. EmptyFolderScanner
     * acts as the ProgressListener for queryEmptyFolders and collects the found folders into one
     * item, which is added and summarised only when it has at least one path.
     */
    private void scanEmptyFoldersMediaStore(final ScanControl progressCtrl, final Context context,
            final List<AppJunkInfo> items) {
        assert context != null;
        assert items != null;

        boolean isIgnored = false;
        final String cloudPath = "{BA72720A-60FE-4f0a-9AD2-450C91930AD4}";
        if (isJunkPath(cloudPath)) {
            isIgnored = true;
            if (callback != null) {
                callback.onEvent(8, 0, 0, cloudPath);
            }

            if ((scanFlags & 0x20) != 0) {
                return;
            }
        }

        if (progressCtrl != null && progressCtrl.isStopped()) {
            return;
        }

        EmptyFolderScanner scanner = new EmptyFolderScanner(this, context, progressCtrl);
        scanner.setIgnore(isIgnored);
        queryEmptyFolders(context, new ScanStopChecker(this, progressCtrl), scanner);

        final AppJunkInfo item = scanner.getJunkInfo();
        final List<String> path = item.getPathList();
        if (path != null && !path.isEmpty()) {
            items.add(item);
            scanner.reportSummary();
        }
    }

    /**
     * Grows each known empty leaf folder upward into the highest folder that holds nothing but
     * empty folders. Each pass sorts the current paths so siblings are adjacent and groups them by
     * parent. When a parent passes canRemoveFolder, it goes into selectMap with the sum of its
     * children's counts plus one; otherwise each child goes into finalResult. The next pass works
     * on selectMap, up to 17 passes. Example: empty leaves /s/a/x and /s/a/y under a storage root
     * /s give /s/a with 3 at the second pass.
     */
    private void collectEmptyFolders(HashMap<String, Integer> result,
            IProgressCtrl progressCtrl, ProgressListener listener) {
        if (result == null || result.isEmpty()) {
            return;
        }

        ArrayList<String> ignored = null;
        // Storage roots are never merged or reported; their trailing slashes are removed so
        // isInList can compare them with slash-free parent paths.
        ignored = new SystemPathProvider().getStoragePaths();
        if (ignored == null || ignored.isEmpty()) {
            return;
        }


        for (int i = 0; i < ignored.size(); i++) {
            ignored.set(i, FilePathUtils.removeSlash(ignored.get(i)));
        }

        if (listener != null) {
            // Each path can cost up to three progress steps: the grouping step, a failed-group
            // step and a later merge step.
            listener.setTotal(result.size() * 3);
        }

        // key: path
        // value: folder count
        HashMap<String, Integer> finalResult = new HashMap<String, Integer>();
        HashMap<String, Integer> subPaths = result;

        for (int level = 0; level <= 16; level++) {
            String basePath = null;
            HashMap<String, Integer> parentMap = new HashMap<String, Integer>();
            HashMap<String, Integer> selectMap = new HashMap<String, Integer>();

            Set<String> pathSet = subPaths.keySet();
            String[] pathArray = pathSet.toArray(new String[subPaths.size()]);
            Arrays.sort(pathArray, String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < pathArray.length; i++) {
                String folder = pathArray[i];
                assert !TextUtils.isEmpty(folder);

                // A stop breaks this pass only; the pending group is still judged below.
                if (progressCtrl != null && progressCtrl.isStop()) {
                    break;
                }

                // A storage root itself is skipped so it never joins a group.
                if (isInList(folder, ignored)) {
                    continue;
                }

                String parent = getParentPath(folder);
                if (parent == null) {
                    continue;
                }

                // 设置进度
                if (listener != null && (i & 0xf) == 0) {
                    listener.onPath(parent);
                }

                long startTime = SystemClock.uptimeMillis();
                // A new parent means the previous group is complete and its parent can be judged.
                if (basePath != null && !parent.equals(basePath)) {
                    // 判断文件夹是否为空文件夹
                    if (!canRemoveFolder(basePath, pathSet, selectMap.keySet(),
                            finalResult.keySet(), ignored, listener)) {
                        // A path that already has a count c of 1 or more is stored as its child
                        // count plus c - 1. Example: child count 2 and an existing 3 give 4.
                        for (String key : parentMap.keySet()) {
                            int value = 0;
                            if (finalResult.get(key) != null) {
                                int temp = finalResult.get(key);
                                if (temp >= 1) {
                                    value = temp - 1;
                                }
                            }

                            finalResult.put(key, parentMap.get(key) + value);
                        }

                        if (listener != null) {
                            listener.step();
                        }
                    } else {
                        // The parent's count includes itself. Example: children with counts 1 and
                        // 2 give 1 + 2 + 1 = 4.
                        int count = 0;
                        for (String key : parentMap.keySet()) {
                            count = count + parentMap.get(key);
                        }
                        count = count + 1;
                        selectMap.put(basePath, count);
                    }

                    parentMap.clear();
                }

                parentMap.put(folder, subPaths.get(folder));

                long usetime = SystemClock.uptimeMillis() - startTime;
                if (usetime > slowLogThreshold) {
                    ReportSender.debug("TimeTrace", "EmptyFolders isEmptyFolder usetime:"
                            + usetime + " parentPath:" + parent);
                }

                // 设置进度
                if (listener != null) {
                    listener.step();
                }

                basePath = parent;
            }

            // Judges the last group of the pass, which the loop leaves open.
            if (!parentMap.isEmpty()) {
                // 判断文件夹是否为空文件夹
                if (!canRemoveFolder(basePath, pathSet, selectMap.keySet(),
                        finalResult.keySet(), ignored, listener)) {
                    for (String key : parentMap.keySet()) {

                        int value = 0;
                        if (finalResult.get(key) != null) {
                            int temp = finalResult.get(key);
                            if (temp >= 1) {
                                value = temp - 1;
                            }
                        }

                        finalResult.put(key, parentMap.get(key) + value);
                    }
                } else {
                    int count = 0;
                    for (String key : parentMap.keySet()) {
                        count = count + parentMap.get(key);
                    }
                    count = count + 1;

                    selectMap.put(basePath, count);
                }
            }

            // No parent qualified at this level, so no higher folder can, and climbing stops.
            if (selectMap.isEmpty()) {
                break;
            }

            if (listener != null) {
                listener.setTotal(pathSet.size() * 3);
            }

            // Only the newly selected parents are carried to the next level; non-qualifying groups
            // are already in finalResult.
            subPaths = selectMap;
        }

        HashMap<String, Integer> resultFolder = new HashMap<String, Integer>();
        if (listener != null) {
            listener.setTotal(finalResult.size() * 2);
        }
        if (listener != null) {
            listener.setTotal(finalResult.size());
        }

        final long startTime = SystemClock.uptimeMillis();

        // 合并子文件夹
        cleanSubFolders(finalResult, listener, progressCtrl);

        long usetime = SystemClock.uptimeMillis() - startTime;
        if (usetime > slowLogThreshold) {
            ReportSender.debug("TimeTrace", "EmptyFolders cleanSubFolders usetime:"
                    + usetime + " resultPath:" + finalResult.size());
        }

    }

    /**
     * Sorts the result paths case-insensitively, so a folder comes just before its descendants,
     * and sums each run that starts with the current folder plus a separator. Example: /s/a (3),
     * /s/a/b (2), /s/c (1) report "/s/a/" with 5 and "/s/c/" with 1. Reported paths end with a
     * slash. Returns early on a null or empty map because paths[0] must exist.
     */
    private void cleanSubFolders(HashMap<String, Integer> result,
            ProgressListener listener, IProgressCtrl progressCtrl) {
        if (result == null || result.isEmpty()) {
            return;
        }

        Set<String> keys = result.keySet();
        int size = result.size();
        String[] paths = keys.toArray(new String[result.size()]);
        Arrays.sort(paths, String.CASE_INSENSITIVE_ORDER);

        int count = 0;

        String parent = paths[0];
        HashMap<String, Integer> finalResult = new HashMap<String, Integer>();
        count = result.get(parent);
        parent = FilePathUtils.addSlash(parent);

        for (int i = 1; i < size; ++i) {

            if (progressCtrl != null && progressCtrl.isStop()) {
                break;
            }

            if (listener != null) {
                listener.step();
            }

            String path = paths[i];
            if (path.startsWith(parent)) {
                count += result.get(path);
                continue;
            } else {
                if (listener != null) {
                    listener.onFolderFound(parent, count);
                }
                count = result.get(path);
                parent = FilePathUtils.addSlash(path);
            }
        }

        if (listener != null) {
            listener.onFolderFound(parent, count);
        }

    }

    /**
     * Example: "/a/b" gives "/a"; "/a" and "a" give null, because a separator at index 0 or none
     * at all means there is no usable parent.
     */
    private String getParentPath(final String path) {
        assert !TextUtils.isEmpty(path);

        final int pos = path.lastIndexOf(File.separatorChar);
        if (pos <= 0) {
            return null;
        }
        return path.substring(0, pos);
    }

    /**
     * Case-insensitive equality with any entry; a path below an entry does not match.
     */
    private boolean isInList(final String path, final List<String> folderList) {
        assert !TextUtils.isEmpty(path);
        assert folderList != null && !folderList.isEmpty();

        for (String testPath : folderList) {
            if (testPath.compareToIgnoreCase(path) == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * A folder counts as empty when it is already selected or final, or when every listed child is
     * part of the current level, selected or final. A null listing means it cannot be judged and
     * gives false; an empty listing gives true. Raw counts from the listing are added to
     * emptyFolderStats.
     */
    private boolean isEmptyFolder(String path, Set<String> subPaths,
            Set<String> subEmptyPaths, Set<String> removePaths) {
        assert !TextUtils.isEmpty(path);
        assert subPaths != null;
        assert subEmptyPaths != null;
        assert removePaths != null;

        if (subEmptyPaths.contains(path) || removePaths.contains(path)) {
            return true;
        }

        int subFolderCount = 0;
        long[] sizes = { 0, 0 };
        CpuAbiUtils.ScanResult folders = FolderLister.listNames(path, sizes);
        emptyFolderStats.addRawFileCount((int) sizes[1]).addRawFolderCount((int) sizes[0]);
        String[] subFolders = null;
        if (folders != null) {
            try {
                subFolderCount = folders.size();
                subFolders = new String[subFolderCount];
                for (int i = 0; i < subFolderCount; i++) {
                    String name = folders.getName(i);
                    subFolders[i] = name;
                }
            } finally {
                folders.release();
                folders = null;
            }
        }

        if (subFolders == null) {
            return false;
        } else if (subFolders.length == 0) {
            return true;
        }

        int length = subFolders.length;
        for (int i = 0; i < length; ++i) {
            String name = subFolders[i];
            String nextPath = FilePathUtils.addSlash(path) + name;
            if (TextUtils.isEmpty(nextPath)) {
                continue;
            }

            if (subPaths.contains(nextPath)) {
                continue;
            }

            if (!subEmptyPaths.contains(nextPath)
                    && !removePaths.contains(nextPath)) {
                return false;
            }

        }

        return true;
    }

    /**
     * Storage roots and paths the listener skips are never removable, and with no listener the
     * answer is always false, so without one no parent is ever merged.
     */
    private boolean canRemoveFolder(String folder, Set<String> subFolders,
            Set<String> subEmptyFolders, Set<String> removeFolders,
            List<String> ignoredFolders, ProgressListener listener) {
        if (isInList(folder, ignoredFolders)) {
            return false;
        }

        if (listener == null || listener.shouldSkip(folder)) {
            return false;
        }

        if (isEmptyFolder(folder, subFolders, subEmptyFolders, removeFolders)) {
            return true;
        }

        return false;
    }

    /**
     * Receiver for empty-folder progress and results: setTotal resets the expected step count,
     * step counts one unit, onPath names the current area, shouldSkip filters both queried rows
     * and candidate parents, and onFolderFound gets each merged folder with a trailing slash and
     * its folder count.
     */
    public interface ProgressListener {
        void setTotal(int max);

        void onFolderFound(String path, int count);

        boolean shouldSkip(String path);

        void step();

        void onPath(String path);
    }

    /**
     * Asks MediaStore for folder rows with no children in its index, checks each one on disk, and
     * hands the confirmed empty folders (each with count 1) to collectEmptyFolders. Does nothing
     * when context is null or the control is already stopped.
     */
    @TargetApi(11)
    public void queryEmptyFolders(Context context, IProgressCtrl progressCtrl,
            ProgressListener listener) {
        if (context == null) {
            return;
        }

        final ContentQueryHelper queryHelper = new ContentQueryHelper(context
                .getContentResolver());

        if (progressCtrl != null && progressCtrl.isStop()) {
            return;
        }
        long startTime = 0;
        startTime = SystemClock.uptimeMillis();
        final HashMap<String, Integer> result = new HashMap<String, Integer>();
        CpuAbiUtils.FileListResult c = null;
        CpuAbiUtils.ScanResult files = null;
        CpuAbiUtils.ScanResult folders = null;
        Cursor cursor = null;
        try {
            // Selects rows of the fixed format value whose _id never appears as another row's
            // parent, that is folders with no indexed children; rows are ordered by path
            // descending and 11000 (1000L * 11) is passed as the query's last argument.
            final String SQL_WHERE = "format = 12289 and _id not in (select distinct(parent) from files)";
            // query folders without children
            cursor = queryHelper.query(MediaStore.Files.getContentUri("external"),
                    new String[] { "_data" },
                    SQL_WHERE, null, "_data desc", progressCtrl,
                    1000L * 11);

            if (cursor != null && cursor.moveToFirst()) {
                int index = 0;
                do {
                    if (progressCtrl != null && progressCtrl.isStop()) {
                        break;
                    }

                    String path = null;
                    path = cursor.getString(0);
                    if (TextUtils.isEmpty(path)
                            || (listener != null && listener.shouldSkip(path))) {
                        // In a do-while, continue jumps to cursor.moveToNext(), so skipped rows go
                        // on to the next row but count no progress.
                        continue;
                    }

                    long[] sizes = { 0, 0 };
                    c = null;
                    c = FolderLister.listEntries(path, sizes);
                    emptyFolderStats.addRawFileCount((int) sizes[1]).addRawFolderCount((int) sizes[0]);
                    if (c != null) {
                        try {
                            files = c.getFiles();
                            // The index can be stale, so a folder is kept only when both the file
                            // and folder listings exist and are empty; continue still runs the
                            // finally block that releases the native listings.
                            if (files == null || files.size() > 0) {
                                continue;
                            }
                            folders = c.getFolders();
                            if (folders == null || folders.size() > 0) {
                                continue;
                            }
                            result.put(path, 1);
                        } finally {
                            if (files != null) {
                                files.release();
                                files = null;
                            }

                            if (folders != null) {
                                folders.release();
                                folders = null;
                            }

                            if (c != null) {
                                c.release();
                                c = null;
                            }
                        }
                    }
                    if (listener != null) {
                        // 设置进度
                        index++;
                        if ((index & 0xf) == 0) {
                            listener.onPath(path);
                        }
                        listener.step();
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        long usetime = SystemClock.uptimeMillis() - startTime;
        if (usetime > slowLogThreshold) {
            ReportSender.debug("TimeTrace", "EmptyFolders query usetime:" + usetime
                    + " found:" + result.size());
        }

        if (progressCtrl != null && progressCtrl.isStop()) {
            return;
        }

        startTime = SystemClock.uptimeMillis();
        collectEmptyFolders(result, progressCtrl, listener);

        usetime = SystemClock.uptimeMillis() - startTime;
        if (usetime > slowLogThreshold) {
            ReportSender.debug("TimeTrace", "EmptyFolders getAncestor usetime:" + usetime
                    + " found:" + result.size());
        }
    }

    /**
     * Pre-API-11 empty-folder scan: walks the top-level folders of every storage path with a
     * DirStack limited to four levels of pending sub-folders, gathers candidates with
     * CpuAbiUtils.collectFolders, and puts every candidate that shouldSkipPath allows and whose
     * file count is zero into one checked TEMPFOLDER item keyed by the braced rule key.
     */
    private void scanEmptyFoldersLegacy(final ScanControl progressCtrl, final Context context,
            final List<AppJunkInfo> items) {
        assert context != null;
        assert items != null;

        final String[] scanDirs = getScanDirs();

        boolean isIgnored = false;
        final String cloudPath = "{BA72720A-60FE-4f0a-9AD2-450C91930AD4}";
        if (isJunkPath(cloudPath)) {
            if (callback != null) {
                callback.onEvent(8, 0, 0, cloudPath);
            }

            if ((scanFlags & 0x20) != 0) {
                return;
            }

            isIgnored = true;
        }

        if ((progressCtrl != null && progressCtrl.isStopped())) {
            return;
        }

        // 如果sdcard不存在或者没有子目录,不进行扫描
        if (scanDirs == null || scanDirs.length <= 0) {
            return;
        }

        // Returns without a scan when the native library cannot be loaded, because the folder
        // collection uses it.
        if (!NativeLibLoader.loadNativeLib()) {
            return;
        }

        final DirStack dirs = new DirStack();
        dirs.setRoots(scanDirs);
        dirs.setMaxDepth(4);

        long total = 0L;
        final LinkedList<String> dirCache = new LinkedList<String>();
        final LinkedList<String> list = new LinkedList<String>();
        final AppJunkInfo item = new AppJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER);
        item.setPath(null);
        item.setTitle(context.getResources().getString(R.string.junk_tag_RF_EmptyFolders));
        item.setFileCount(0L);
        item.setSize(0L);
        item.setLabel(context.getResources().getString(R.string.junk_tag_RF_EmptyFolders));
        item.setCheck(true);
        item.setCategory(1);
        item.setRuleKey(cloudPath);
        item.setScanType(1);
        if (!item.isCheck()) {
            item.setScanType(2);
            item.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
        }

        if (isIgnored) {
            item.setIgnore(true);
        }

        while (!dirs.isEmpty()) {
            // Sub-folders found in the previous round are pushed before the next pop, so the walk
            // goes depth-first into them before moving to the next root.
            if (!dirCache.isEmpty()) {
                dirs.push(dirCache);
                dirCache.clear();
            }

            if (callback != null) {
                // The progress total is recomputed each round as twice the folders still waiting,
                // since the stack size changes as sub-folders are pushed.
                int loopCount = dirs.size() * 2;
                callback.onEvent(4, 1, loopCount, null);
            }

            String root = dirs.pop();
            if ((progressCtrl != null && progressCtrl.isStopped()) || root == null) {
                break;
            }

            if (callback != null) {
                callback.onEvent(1, 0, 0, getFileName(root));
            }

            list.clear();
            // Fills list with candidate folders under root and dirCache with sub-folders to walk
            // later; 3 is passed as the second argument.
            CpuAbiUtils.collectFolders(
                    root, 3,
                    new NullSafeStopChecker(this, progressCtrl),
                    list, dirCache);

            if (list.isEmpty()) {
                if (callback != null) {
                    callback.onEvent(5, 1, 0, null);
                }
                continue;
            }

            final long[] sizes = new long[3];
            while (!list.isEmpty() && ((progressCtrl == null) || !progressCtrl.isStopped())) {
                String name = list.poll();
                if (name == null) {
                    break;
                }

                if (shouldSkipPath(name)) {
                    continue;
                }

                sizes[0] = 0L;
                sizes[1] = 0L;
                sizes[2] = 0L;

                // Sizes are measured only with flags 0x1 and 0x40; the three slots are zeroed
                // above for each candidate.
                if ((scanFlags & 1) != 0 && (scanFlags & 0x40) != 0) {
                    CpuAbiUtils.CancelableStopCheck stopChecker = new CpuAbiUtils.CancelableStopCheck(
                            progressCtrl, 60000L, 32);
                    stopChecker.start();

                    CpuAbiUtils.calcFolderSize(name, sizes, stopChecker);
                }

                if (progressCtrl != null && progressCtrl.isStopped()) {
                    break;
                }

                // Example: a candidate with 4096 bytes spread over two sub-folders and no files is
                // added, raising the total to total + 4096.
                if (0L == sizes[2]) {
                    total += sizes[0];
                    item.addPath(name);
                    item.setFolderCount(item.getFolderCount() + 1L);
                    if (total > 0L) {
                        item.setSize(total);
                    }
                    rubbishStats.addItem();
                    tempStats.addItem();
                    emptyFolderStats.addItem();
                    tempStats.addSize(sizes[0]);
                    emptyFolderStats.addSize(sizes[0]);
                    tempStats.addFolderCount((int) sizes[1]);
                    emptyFolderStats.addFolderCount((int) sizes[1]);
                }
            }

            if (progressCtrl != null && progressCtrl.isStopped()) {
                break;
            }

            if (callback != null) {
                callback.onEvent(5, 1, 0, null);
            }
        }

        // The grouped item is handed on only when at least one empty folder was found.
        final List<String> path = item.getPathList();
        if (path != null && !path.isEmpty()) {
            items.add(item);

            if (callback != null) {
                callback.onEvent(6, 1, 0, item);
            }
        }
    }

    /**
     * Work stack for the legacy walk: a root array plus a LIFO list of pending sub-folders.
     * pendingCounts holds how many entries are left at each pushed level; once it has depth
     * entries, further pushes are dropped and hasMore is set.
     */
    private class DirStack {
        private boolean hasMore = false;
        private String dirs[] = null;
        private int dirCount = 0;
        private LinkedList<String> pending = null;
        private ArrayList<Integer> pendingCounts = null;
        private int depth = -1;

        public DirStack() {
        }

        public void setRoots(final String[] dirs) {
            this.dirs = dirs;
            if (dirs != null) {
                dirCount = dirs.length;
            } else {
                dirCount = 0;
            }
        }

        /**
         * Example with depth 4: pushing 3 sub-folders appends 3 to pendingCounts; when four levels
         * are already recorded, the push is dropped. An empty list adds no level.
         */
        public void push(final List<String> subs) {
            if (subs == null) {
                return;
            }

            if (pendingCounts != null && pendingCounts.size() >= depth) {
                hasMore = true;
                return;
            }

            if (pending == null) {
                pending = new LinkedList<String>();
            }

            if (!subs.isEmpty()) {
                if (pendingCounts != null) {
                    pendingCounts.add(subs.size());
                }

                pending.addAll(subs);
            }
        }

        /**
         * Decrements the top level count and drops levels that run below zero before taking the
         * last pending path. Example: after pushing 2 folders, counts [2]; pops leave [1], then
         * [0], and the third pop removes the level. When nothing is pending, a root is taken from
         * the end of the unconsumed part of dirs after PartialHeapSort.partialSort(dirs, dirCount,
         * 1) succeeds.
         */
        public String pop() {
            // 每一层记录剩余数量,用完的层出栈
            if (pendingCounts != null) {
                int count = -1;

                while (!pendingCounts.isEmpty()) {
                    count = pendingCounts.remove(pendingCounts.size() - 1);
                    count = count - 1;
                    if (count >= 0) {
                        pendingCounts.add(count);
                        break;
                    }
                }
            }

            if (pending != null && !pending.isEmpty()) {
                return pending.removeLast();
            }

            String root = null;
            if (dirs != null && dirCount > 0
                    && PartialHeapSort.partialSort(dirs, dirCount, 1)) {
                dirCount = dirCount - 1;
                root = dirs[dirCount];
                // Clearing the slot drops the reference, and dirCount now marks where the
                // unconsumed roots end.
                dirs[dirCount] = null;
            }

            return root;
        }

        /**
         * Counts pending sub-folders plus roots not yet taken.
         */
        public int size() {
            if (pending != null && !pending.isEmpty()) {
                return pending.size() + dirCount;
            } else {
                return dirCount;
            }
        }

        public boolean isEmpty() {
            if (dirCount > 0) {
                return false;
            } else if (pending == null) {
                return true;
            } else {
                return pending.isEmpty();
            }
        }

        /**
         * A negative depth removes the limit: pendingCounts becomes null, so push never drops and
         * pop skips level counting.
         */
        public void setMaxDepth(int depth) {
            this.depth = depth;
            if (this.depth >= 0) {
                pendingCounts = new ArrayList<Integer>();
            } else {
                pendingCounts = null;
            }
        }
    }

    /**
     * On API level 19 and above any path outside primary storage is skipped; otherwise the file
     * filter (type 3) and, for primary-storage paths, the exclusion list decide. Example: with
     * externalRoot "/sd/", "/SD/Foo" becomes "/sd/foo/" and counts as on primary storage.
     */
    boolean shouldSkipPath(final String path) {
        assert !TextUtils.isEmpty(path);

        final String ancestor = PathUtils.toLowerCase(path);
        final String parentPath = FilePathUtils.addSlash(ancestor);
        boolean isFromExternal = false;
        isFromExternal = !TextUtils.isEmpty(externalRoot) && parentPath.startsWith(externalRoot);

        if (Build.VERSION.SDK_INT >= 19 && !isFromExternal) {
            return true;
        }

        if (JunkConfig.getFileFilter().isFiltered(3, parentPath, null)) {
            return true;
        }

        final String relativePath = FilePathUtils.removeSlash(ancestor);
        if (isFromExternal && isInExcludedPath(relativePath)) {
            return true;
        }

        return false;
    }

    /**
     * True when the path equals an exclusion path, lies under one, or contains one. After a direct
     * search it narrows to entries under the path's first folder below the storage root and checks
     * them in order in both directions.
     */
    private boolean isInExcludedPath(final String ancestor) {
        assert !TextUtils.isEmpty(ancestor);

        if (ancestor.length() == externalRoot.length()) {
            return true;
        }

        if (sortedPaths == null) {
            final PathFilter filter = PathFilterLoader.load(JunkConfig.getContext());
            if (filter == null) {
                return false;
            }
            List<String> paths = filter.getPaths();
            if (paths == null || paths.isEmpty()) {
                sortedPaths = new String[0];
                return false;
            }
            sortedPaths = paths.toArray(new String[paths.size()]);
            Arrays.sort(sortedPaths);
        }

        if (sortedPaths.length == 0) {
            return false;
        }

        // binarySearchPath gives an in-range position only for an exact match or a stored path
        // below ancestor, so either counts as excluded.
        final int pos = binarySearchPath(ancestor);
        if (isValidSearchIndex(pos)) {
            return true;
        }

        // Example: externalRoot "/sd/" and ancestor "/sd/a/b": indexOf('/', 4) is 5, so the
        // sub-root is "/sd/a"; a path without a further slash uses the whole path.
        int startPos = externalRoot.length();
        final int subRootEnd = ancestor.indexOf('/', startPos);
        final String subRootPath = ancestor.substring(0, subRootEnd < 0 ? ancestor.length() : subRootEnd);

        final int subRootPos = binarySearchPath(subRootPath);
        if (subRootPos >= 0) {
            return true;
        }

        // A miss from binarySearchPath is either the complement of an in-range position or
        // ~(length + 1); the second gives an index past the end and returns false.
        final int subRootLeft = ~subRootPos;
        if (subRootLeft < 0 || subRootLeft >= sortedPaths.length) {
            return false;
        }

        final String ancestorBase = FilePathUtils.addSlash(ancestor);
        final String subRootBase = FilePathUtils.addSlash(subRootPath);
        int curPos = subRootLeft;
        // Sorting keeps all entries starting with the sub-root plus a slash together, so the walk
        // stops at the first entry outside that prefix.
        while (curPos < sortedPaths.length && sortedPaths[curPos].startsWith(subRootBase)) {
            if (sortedPaths[curPos].startsWith(ancestorBase)) {
                return true;
            }

            if (ancestorBase.startsWith(FilePathUtils.addSlash(sortedPaths[curPos]))) {
                return true;
            }

            curPos++;
        }

        return false;
    }

    /**
     * True for a found index or for a complement that points inside sortedPaths.
     */
    private boolean isValidSearchIndex(final int pos) {
        if (pos >= 0) {
            return true;
        }

        final int curPos = ~pos;
        if (curPos >= 0 && curPos < sortedPaths.length) {
            return true;
        }

        return false;
    }

    /**
     * Returns the index of an exact match. Otherwise it searches from the insertion point for path
     * plus a separator and returns that index if found, or the complement of the next index when
     * that entry starts with path plus a separator. When neither matches it returns ~(length + 1),
     * which callers treat as out of range.
     */
    private int binarySearchPath(final String path) {
        assert sortedPaths != null;

        String prepared = FilePathUtils.removeSlash(path);
        final int pos = Arrays.binarySearch(sortedPaths, prepared);
        if (pos >= 0) {
            return pos;
        }

        final int insPos = ~pos;
        if (insPos >= 0 && insPos < sortedPaths.length) {
            final int subPos = searchFrom(sortedPaths, insPos, path);
            if (subPos >= 0) {
                return subPos;
            }
            final int subInsPos = ~subPos;
            if (subInsPos >= 0 && subInsPos < sortedPaths.length
                    && sortedPaths[subInsPos].startsWith(FilePathUtils.addSlash(path))) {
                return ~subInsPos;
            }
        }

        return ~(sortedPaths.length + 1);
    }

    /**
     * From API level 9, a ranged binary search for path plus a separator; below that, a linear
     * walk from the start index that returns pos for an exact match of path plus "/", or the
     * complement of the first entry that no longer starts with path.
     */
    @SuppressLint("NewApi")
    private int searchFrom(final String[] items, final int from, final String path) {
        assert items != null;
        assert from >= 0;
        assert !TextUtils.isEmpty(path);

        if (Build.VERSION.SDK_INT >= 9) {
            return Arrays.binarySearch(sortedPaths, from, sortedPaths.length, FilePathUtils.addSlash(path));
        }

        final String prepared = FilePathUtils.removeSlash(path);
        for (int pos = from; pos < sortedPaths.length; pos++) {
            if (!sortedPaths[pos].startsWith(prepared)) {
                return ~pos;
            }
            if (!sortedPaths[pos].startsWith("/", prepared.length())) {
                continue;
            }

            return sortedPaths[pos].length() == prepared.length() + 1 ? pos : ~pos;
        }

        return ~sortedPaths.length;
    }

    /**
     * Keeps the last separator. Example: "/a/b" gives "/b"; a name without a separator is returned
     * unchanged and an empty path gives "".
     */
    String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        int pos = path.lastIndexOf(File.separatorChar);
        if (pos < 0) {
            return path;
        } else {
            return path.substring(pos);
        }
    }

    /**
     * Event 3 is sent even when the dalvik cache part is switched off by missing flag 0x800.
     */
    private void scanAppLeftovers(final ScanControl progressCtrl) {
        if (callback != null) {
            callback.onEvent(3, 0, 0, null);
        }
        if ((scanFlags & 0x800) != 0) {
            scanDalvikCache(progressCtrl);
        }
    }

    /**
     * Keeps the cache files whose encoded app path no longer exists and reports them as one
     * checked APPLEFTOVER item. The braced key stands for this group in the junk cache. The
     * progress total is three units per cache file.
     */
    private void scanDalvikCache(final ScanControl progressCtrl) {
        boolean isIgnored = false;
        final String cloudPath = "{0C59CEB8-510A-4c50-A2C0-1A795D6B8BE4}";
        if (isJunkPath(cloudPath)) {
            if (callback != null) {
                callback.onEvent(8, 0, 0, cloudPath);
            }

            if ((scanFlags & 0x20) != 0) {
                return;
            }

            isIgnored = true;
        }
        if (!DalvikCacheScanner.getInstance().isAvailable()) {
            return;
        }

        final List<String> cacheList = DalvikCacheScanner.getInstance()
                .getCacheFiles();
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }

        if (progressCtrl != null && progressCtrl.isStopped()) {
            return;
        }

        if (callback != null) {
            callback.onEvent(4, 0, cacheList.size() * 3, null);
        }

        // Removal goes through the iterator so cacheList can be shrunk while it is walked; what
        // remains afterwards is the leftover set.
        Iterator<String> i = cacheList.iterator();
        while (i.hasNext()) {
            String userName = i.next();
            if (TextUtils.isEmpty(userName)) {
                i.remove();
                continue;
            }

            if (progressCtrl != null && progressCtrl.isStopped()) {
                return;
            }

            if (!DalvikCacheScanner.getInstance().isCacheFile(userName)) {
                if (callback != null) {
                    callback.onEvent(5, 0, 0, null);
                }
                i.remove();

                continue;
            }

            String fileName = null;
            String pkgName = null;
            String dataDir = null;
            // Example: "dir/x@y@z@f" becomes "x@y@z@f", then "x@y@z", then the path "/x/y/z". A
            // name whose last '@' is at index 0 or that has no '@' is dropped.
            int index = userName.lastIndexOf('/');
            if (index >= 0) {
                userName = userName.substring(index + 1, userName.length());
            }
            userName = userName.lastIndexOf("@") > 0 ? userName : null;
            if (userName == null) {
                i.remove();

                if (callback != null) {
                    callback.onEvent(5, 0, 0, null);
                }
                continue;
            }

            index = userName.lastIndexOf("@");
            fileName = userName.substring(0, index);
            if (TextUtils.isEmpty(fileName)) {
                i.remove();

                if (callback != null) {
                    callback.onEvent(5, 0, 0, null);
                }
                continue;
            }
            pkgName = fileName.replace('@', File.separatorChar);
            dataDir = File.separatorChar + pkgName;
            if (TextUtils.isEmpty(dataDir)) {
                i.remove();

                continue;
            }
            // A cache file whose source path exists belongs to a present app, and paths under
            // /mnt/asec are excluded too; both are removed from the list.
            if (DalvikCacheScanner.getInstance().isAppPathExists(dataDir)) {
                i.remove();
            } else if (dataDir.startsWith("/mnt/asec")) {
                i.remove();
            }

            if (callback != null) {
                callback.onEvent(5, 0, 0, null);
            }
        }

        // Because && binds tighter than ||, this returns when stopped or when no leftover remains.
        if (progressCtrl != null && progressCtrl.isStopped() || cacheList.isEmpty()) {
            return;
        }

        final Context context = JunkConfig.getContext();
        final AppJunkInfo item = new AppJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER);
        item.setFolderCount(0L);
        item.setPath(null);
        item.setTitle(context.getResources().getString(R.string.junk_tag_RF_DalvikCacheLeftovers));
        item.setFileCount((long) cacheList.size());
        item.setLabel(context.getResources().getString(R.string.junk_tag_RF_DalvikCacheLeftovers));
        item.setCheck(true);
        item.setCategory(0);
        if (isIgnored) {
            item.setIgnore(true);
        }

        item.setScanType(1);
        if (!item.isCheck()) {
            item.setScanType(2);
            item.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
        }

        addLeftoverSizes(item, cacheList, context);

        rubbishStats.addItem();
        leftoverStats.addItem();
        leftoverStats.addSize(item.getSize());
        leftoverStats.addFileCount((int) item.getFileCount());
        leftoverStats.addFolderCount((int) item.getFolderCount());
        if (callback != null) {
            callback.onEvent(6, 0, 0, item);
        }
    }

    /**
     * Adds each path with the size DalvikCacheScanner reports, summing into the item's size.
     * Example: sizes 100 and 250 give 350.
     */
    private void addLeftoverSizes(final AppJunkInfo item,
            final List<String> paths, final Context context) {
        if (item == null || paths == null || paths.isEmpty()) {
            return;
        }

        final Iterator<String> i = paths.iterator();
        if (i == null) {
            return;
        }

        while (i.hasNext()) {
            final String path = i.next();
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            final long size = DalvikCacheScanner.getInstance().getFileSize(path);
            final long pSize = item.getSize() + size;
            item.setSize(pSize);
            item.addPath(path);
        }
    }

    /**
     * 1 for the normal mode and 2 when flag 0x200 is set; buildLeftoverItem checks items only in
     * mode 1.
     */
    private int getScanMode() {
        return (scanFlags & 0x200) == 0 ? 1 : 2;
    }

    /**
     * Bit mask from setScanFlags that every phase reads.
     */
    int scanFlags = 0;

    /**
     * Sends the names of a root's top-level folders to the cloud in one batch. The root length
     * plus one strips the root and its separator. Example: root "/sd" and "/sd/Foo" give "Foo". A
     * stop during name building returns before anything is sent.
     */
    private void scanFiles(File[] files, final String rootPath, final ScanControl progressCtrl,
            final boolean isPrimary, final ScanSession session) {
        if (TextUtils.isEmpty(rootPath)) {
            return;
        }

        int cutSize = rootPath.length() + 1;
        int size = files.length;

        // Clears the session map under its lock, so only results for this batch are collected from
        // it.
        synchronized (session.sortedItems) {
            session.sortedItems.clear();
        }

        this.totalFileCount = this.totalFileCount + size;
        if (callback != null) {
            callback.onEvent(4, 0, this.totalFileCount, null);
        }

        LinkedList<String> relativePaths = new LinkedList<String>();
        for (int i = 0; i < size; i++) {
            if ((progressCtrl != null && progressCtrl.isStopped())) {
                return;
            }
            String path = files[i].getPath();
            relativePaths.add(path.substring(cutSize, path.length()));
        }

        if (!relativePaths.isEmpty() && (progressCtrl == null || !progressCtrl.isStopped())) {
            //这里是去查文件和云端数据比对的地方
            session.cleanCloud.scanPaths(scanType, relativePaths, session.callback, true, false);
        }

    }

    /**
     * Grows the progress total by each path batch the cloud reports and sends event 4 when the
     * total is positive.
     */
    private void addCount(final Collection<String> items) {
        if (items != null) {
            this.totalFileCount = this.totalFileCount + items.size();
            if ((this.totalFileCount > 0) && (this.callback != null)) {
                this.callback.onEvent(4, 0, this.totalFileCount, null);
            }
        }
    }

    /**
     * Each rule entry sends a step and its name; only entries with result code 0 and valid are
     * kept, under their absolute path. Kept entries are turned into items at once under the map
     * lock, and the map is emptied so finishSession does not build them again. When the results
     * came from cache, the card's stats are stopped and reported here.
     */
    private void processCloudItems(final Collection<CloudManager.RuleEntry> items, final String rootPath,
            final ScanControl progressCtrl, final boolean isPrimary, final boolean isCached,
            ScanSession session) {
        if (items.isEmpty()) {
            return;
        }

        for (final CloudManager.RuleEntry item : items) {
            if (callback != null) {
                callback.onEvent(5, 0, 0, null);
                callback.onEvent(1, 0, 0, item.name);
            }

            if (item.resultCode == 0 && item.valid) {
                final String path = (new StringBuilder(rootPath.length() + 1 + item.name.length()))
                        .append(rootPath)
                        .append(File.separator)
                        .append(item.name)
                        .toString();
                synchronized (session.sortedItems) {
                    session.sortedItems.put(path, item);
                }
            }
        }

        synchronized (session.sortedItems) {
            if (sizeStats != null && session.cleanCloud != null) {
                sizeStats.add(session.cleanCloud.getResultInfo());
            }

            collectFromMap(session.sortedItems, progressCtrl, isPrimary, session.items);
            session.sortedItems.clear();
        }

        if (isCached) {
            if (isPrimary) {
                primaryCardStats.stop();
                primaryCardStats.report();
            } else {
                secondCardStats.stop();
                secondCardStats.report();
            }
        }
    }

    /**
     * Uploads only when UploadRateHelper allows it and only items with a positive cloud id and
     * scan type. Entry type is 11, or 21 for a non-recommend scan. The list sent is the group
     * header, the summary, one entry per item and a removal marker at the end; the header gets the
     * item count plus 3 to cover the header, summary and marker.
     */
    private void reportResults(final List<AppJunkInfo> items, boolean isPrimary) {
        if (!UploadRateHelper.shouldUploadDetectedResult()) {
            return;
        }

        int size = items.size();
        if (size <= 0) {
            return;
        }

        LinkedList<CleanEntries.CleanEntry> entryList = new LinkedList<CleanEntries.CleanEntry>();
        byte entryType = 11;

        boolean byDate = false;
        int queryMode = 0;
        if (scanConfig != null) {
            byDate = scanConfig.isNonRecommendScan();
            queryMode = scanConfig.getQueryMode();
        }
        if (byDate) {
            entryType = 21;
        }

        if (items != null && size > 0) {
            // Holding the list's lock keeps other synchronized writers out while the items are
            // read.
            synchronized (items) {
                CleanEntries.CleanEntry group = null;
                AppJunkInfo item;
                for (int i = 0; i < size; i++) {
                    item = items.get(i);
                    if (item == null) {
                        continue;
                    }

                    if (item.getCloudId() > 0 && item.getScanType() > 0) {
                        CleanEntries.CleanEntry entry = JunkCloudHelper.toCleanEntry(item, entryType, false);
                        if (entry != null) {
                            entryList.add(entry);
                            if (group == null) {
                                group = entry;
                            }
                        }
                    }
                }
            }
        }

        if (entryList.size() <= 0) {
            return;
        }

        CleanEntries.CleanEntry groupEntry = CleanEntries.CleanEntry.create(entryType, (byte)scanType,
                entryList.size() + 3, queryMode, scanMask);
        groupEntry.checked = isPrimary;
        CleanEntries.CleanEntry summary = CleanEntries.CleanEntry.summarize(entryList, groupEntry, byDate);
        CleanEntries.CleanEntry removeEntry = CleanEntries.CleanEntry.markRemoved(groupEntry);

        entryList.addFirst(summary);
        entryList.addFirst(groupEntry);
        entryList.add(removeEntry);

        CleanEntries cloudEntries = CleanCloud.getLocalEntries();
        if (cloudEntries != null) {
            cloudEntries.applyEntries(entryList);
        }
    }

    /**
     * Walks the map in case-insensitive path order. Special queries become ad items, which are
     * announced and counted but not added to the list; other rules become leftover items added
     * when not null.
     */
    void collectFromMap(final TreeMap<String, CloudManager.RuleEntry> map, final ScanControl progressCtrl,
            final boolean isPrimary, final List<AppJunkInfo> items) {
        for (final Map.Entry<String, CloudManager.RuleEntry> entry : map.entrySet()) {
            final String path = entry.getKey();
            final CloudManager.RuleEntry ruleEntry = entry.getValue();

            if (CloudManager.QueryUtils.isSpecialQuery(ruleEntry.params)) {
                buildAdItem(path, ruleEntry.params, progressCtrl, isPrimary, ruleEntry.name);
            } else {
                AppJunkInfo item = buildJunkItem(path, ruleEntry, progressCtrl, isPrimary);
                if (item != null && items != null) {
                    items.add(item);
                }
            }
        }
    }

    /**
     * Returns null when the path is dropped as junk under flag 0x20, the rule has no name info, or
     * the path equals or lies below an already reported item. Otherwise it normalises sub-entries
     * to end with a separator, records the rule's package and path info, and builds the leftover
     * item.
     */
    private AppJunkInfo buildJunkItem(final String path, final CloudManager.RuleEntry entry,
            final ScanControl progressCtrl, final boolean isPrimary) {
        boolean isIgnored = false;
        if (isJunkPath(path)) {
            isIgnored = true;

            if (callback != null) {
                callback.onEvent(8, 0, 0, path);
            }

            if ((scanFlags & 0x20) != 0) {
                return null;
            }
        }

        if (entry.params.nameInfo == null) {
            return null;
        }

        if (isAlreadyReported(path, junkItems)) {
            return null;
        }

        final int nameId = entry.params.id;
        final String nameDesc = entry.params.nameInfo.name != null ? entry.params.nameInfo.name : "unknown";
        final int level = entry.params.level;
        final String parentPath = entry.params.nameInfo.description;
        List<String> fileList = null;
        if (entry.params.entries != null && !entry.params.entries.isEmpty()) {
            fileList = new ArrayList<String>(entry.params.entries.size());
            for (CloudManager.PathEntry file : entry.params.entries) {
                if (TextUtils.isEmpty(file.value)) {
                    continue;
                }

                // Example: "cache" becomes "cache/", while "cache/" is kept as it is; empty values
                // are skipped.
                if (!file.value.endsWith(File.separator)) {
                    fileList.add(file.value + File.separator);
                } else {
                    fileList.add(file.value);
                }
            }
        }

        sizeStats.add(entry.params.packageInfo);
        sizeStats.add(entry.params.pathInfo);

        return buildLeftoverItem(path, parentPath, nameId, nameDesc, level, isIgnored, junkItems, progressCtrl,
                isPrimary, fileList, (byte)entry.source, entry.params.cleanType, entry.name, true);
    }

    /**
     * Runs only with flag 0x400 and after scanStorageRoots created sessions; each session waits
     * for and reports its own results.
     */
    void finishSessions(ScanControl progressCtrl) {
        // 没有勾选扫描残留文件
        if ((scanFlags & 0x400) == 0) {
            return;
        }

        // 不需要扫描存储路径
        if (sessions == null) {
            return;
        }

        // 处理所有的session
        for (ScanSession session: sessions) {
            session.finishSession(progressCtrl);
        }
    }

    /**
     * Creates one session for primary storage and one for a second storage root if one is found,
     * chooses scanMask and scanType from the recommend flags, and submits each root's top-level
     * folders. Flag table: 0x100 with 0x200 gives mask 3 and type 3; 0x100 alone gives 10, or 11
     * in auto mode, and type 1; 0x200 alone gives 20, or 21, and type 2; neither gives 127 and
     * type 0.
     */
    private void scanStorageRoots(final ScanControl progressCtrl) {
        // 没有勾选扫描残留文件
        if ((scanFlags & 0x400) == 0) {
            return;
        }

        final File external = Environment.getExternalStorageDirectory();
        final File second = getSecondaryRoot();
        if (external == null && second == null) {
            return;
        }

        sessions = new ArrayList<ScanSession>();
        sessions.add(new ScanSession(external.getAbsolutePath(), progressCtrl, true));
        if (second != null) {
            sessions.add(new ScanSession(second.getAbsolutePath(), progressCtrl, false));
        }

        loadJunkCache();

        // Resets the progress total because each new scan's submitted folders and cloud batches
        // add to it.
        this.totalFileCount = 0;
        JunkConfig.prepare();
        System.currentTimeMillis();
        UploadRateHelper.getCloudKey();
        getScanMode();

        final int flags = this.scanFlags;
        scanMask = 127;
        final int recommendFlag = flags & 0x100;
        int type = 3;
        if (recommendFlag != 0 && (flags & 0x200) != 0) {
            scanMask = 3;
        } else if (recommendFlag != 0) {
            if (scanConfig != null ? scanConfig.isAutoRecommendScan() : false) {
                scanMask = 11;
            } else {
                scanMask = 10;
            }
            type = 1;
        } else if ((flags & 0x200) != 0) {
            if (scanConfig != null ? scanConfig.isAutoNonRecommendScan() : false) {
                scanMask = 21;
            } else {
                scanMask = 20;
            }
            type = 2;
        } else {
            type = 0;
        }
        scanType = type;

        for (final ScanSession session : sessions) {
            session.cleanCloud.isSupportedType(scanMask);

            final long[] rootInfo = { 0, 0 };
            // Only top-level folders are submitted; rootInfo receives raw folder and file counts
            // from the listing for the card's stats.
            final File[] files = listFiles(session.rootPath, rootInfo);
            if (files == null) {
                continue;
            }

            if (session.isPrimary) {
                primaryCardStats.setSession(scanId);
                primaryCardStats.setScene(scanConfig != null ? scanConfig.getScene() : 0);
                primaryCardStats.start(19, progressCtrl);
                primaryCardStats.addRawFolderCount((int) rootInfo[0]);
                primaryCardStats.addRawFileCount((int) rootInfo[1]);
                // On primary storage, ad cache folders are scanned before the folders are sent to
                // the cloud.
                scanVungleAds(progressCtrl);

                scanFileArray(files, session.rootPath, progressCtrl, session.isPrimary, session);
            } else {
                secondCardStats.setSession(scanId);
                secondCardStats.setScene(scanConfig != null ? scanConfig.getScene() : 0);
                secondCardStats.start(20, progressCtrl);
                secondCardStats.addRawFolderCount((int) rootInfo[0]);
                secondCardStats.addRawFileCount((int) rootInfo[1]);

                // The second card is scanned unless the cloud switch is present and off.
                if (CloudSettings.getBooleanValue("junk_scan_eng_switch",
                        "junk_2nd_sd_alo_rubbish3", true)) {
                    scanFileArray(files, session.rootPath, progressCtrl, session.isPrimary, session);

                    // Also reports folders under Android/data on the second card that belong to no
                    // installed package.
                    scanAndroidData(session.rootPath, progressCtrl);
                }
            }
        }
    }

    private void scanFileArray(File[] files, String root, ScanControl progressCtrl, boolean isPrimary,
            ScanSession session) {
        scanFiles(files, root, progressCtrl, isPrimary, session);
    }

    /**
     * Case-insensitive only one way: the file name is lowercased, so excludedPackages entries must
     * be lowercase to match.
     */
    boolean isWhitelistedPackage(final String fileName) {
        final String relativeName = PathUtils.toLowerCase(fileName);
        boolean isWhitelisted = false;
        for (final String name : excludedPackages) {
            if (name.compareTo(relativeName) == 0) {
                isWhitelisted = true;
                break;
            }
        }
        return isWhitelisted;
    }

    /**
     * Reports folders under Android/data on the given root that look like package names and match
     * no installed package, case-insensitively. A name needs at least 3 characters and a '.' after
     * its first character. Example: "com.a" qualifies when not installed, while "abc" and ".ab" do
     * not. Items use cloud id -9, source -1 and realFile false.
     */
    private void scanAndroidData(final String rootPath, final ScanControl progressCtrl) {
        final File androidData = new File(rootPath, "Android/data");
        if (!androidData.isDirectory()) {
            return;
        }

        if (progressCtrl != null && progressCtrl.isStopped()) {
            return;
        }

        final Collection<String> installedPackages = cleanCloudService.getNames();
        if (installedPackages == null || installedPackages.isEmpty()) {
            return;
        }

        final Context context = JunkConfig.getContext();
        final String leftoverName = context.getString(R.string.junk_tag_junk_android_data_2nd_card_left_overs);

        final long[] sizes = { 0, 0 };
        // Returns without reporting when the package list is missing or empty, since every folder
        // would otherwise look orphaned.
        final CpuAbiUtils.ScanResult packageDirs = FolderLister.listNames(androidData.getPath(), sizes);
        if (packageDirs == null) {
            return;
        }

        secondCardStats.addRawFolderCount((int) sizes[0]);
        secondCardStats.addRawFileCount((int) sizes[1]);

        try {
            final TreeSet<String> installedSet = new TreeSet<String>();
            for(final String aPakName : installedPackages) {
                installedSet.add(aPakName.toLowerCase());
            }

            if (packageDirs != null && !installedSet.isEmpty()) {
                for(final String dirName : packageDirs) {
                    if (!TextUtils.isEmpty(dirName)
                            && dirName.length() >= 3
                            && dirName.indexOf('.', 1) >= 0
                            && !installedSet.contains(dirName.toLowerCase())
                            && !isWhitelistedPackage(dirName)) {
                        final String path = androidData.getPath() + File.separator + dirName;
                        buildLeftoverItem(path, null, -9, leftoverName, 0, false, junkItems, progressCtrl,
                                false, null, (byte)-1, 0, dirName, false);
                    }
                }
            }
        } finally {
            packageDirs.release();
        }
    }

    /**
     * Returns the first storage path, with a trailing slash, whose top-level listing differs from
     * primary storage; null when storage is not mounted or no other path differs.
     */
    private File getSecondaryRoot() {
        String second = null;

        List<String> sdcards = new SystemPathProvider().getStoragePaths();
        if (sdcards == null || sdcards.isEmpty()) {
            return null;
        }

        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return null;
        }
        final File external = Environment.getExternalStorageDirectory();
        if (external == null) {
            return null;
        }

        final String externalPath = FilePathUtils.addSlash(external.getPath());
        for(final String sdcard : sdcards) {
            final String testPath = FilePathUtils.addSlash(sdcard);

            if (!isSameFolder(externalPath, testPath)) {
                second = testPath;
                break;
            }
        }

        return (second != null ? new File(second) : null);
    }

    /**
     * Called only with the primary storage path in this class, so the unkeyed soft cache always
     * holds that listing. Gives null for a folder that cannot be listed or is empty, and does not
     * cache that result.
     */
    private String[] loadDirNames(final String file) {
        String[] names = null;
        if (cachedDirNames != null) {
            names = cachedDirNames.get();
        }

        if (names != null) {
            return names;
        }

        final CpuAbiUtils.ScanResult oldSdcard = FolderLister.listNames(file);
        if (oldSdcard == null) {
            return null;
        }

        try {

            final int count = oldSdcard.size();
            if (count == 0) {
                return null;
            }

            names = new String[count];
            for (int i = 0; i < count; i++) {
                names[i] = oldSdcard.getName(i);
            }
        } finally {
            oldSdcard.release();
        }

        cachedDirNames = new SoftReference<String[]>(names);
        return names;
    }

    /**
     * Two paths count as the same folder when the strings are equal or when both listings have the
     * same names in the same order. A path that cannot be listed, or a primary listing that is
     * empty or missing, counts as the same, so it is never picked as the secondary root.
     */
    private boolean isSameFolder(final String oldPath, final String newPath) {
        assert !TextUtils.isEmpty(oldPath);
        assert !TextUtils.isEmpty(newPath);

        if (newPath.equals(oldPath)) {
            return true;
        }

        final String[] names = loadDirNames(oldPath);
        if (names == null || names.length == 0) {
            return true;
        }

        final CpuAbiUtils.ScanResult root = FolderLister.listNames(newPath);
        if (root == null) {
            return true;
        }

        try {
            if (root.size() != names.length) {
                return false;
            }

            final String[] its_names = new String[root.size()];
            for (int i = 0; i < root.size(); i++) {
                its_names[i] = root.getName(i);
            }

            if (Arrays.equals(its_names, names)) {
                return true;
            } else {
                return false;
            }
        } finally {
            root.release();
        }
    }

    /**
     * Returns only the folders directly under root as File objects; null when the listing fails or
     * has no folder list. Both native results are released.
     */
    private File[] listFiles(final String root, final long[] sizes) {
        final CpuAbiUtils.FileListResult rootFiles = FolderLister.listEntries(root, sizes);
        if (rootFiles == null) {
            return null;
        }

        try {
            File[] files = null;
            final CpuAbiUtils.ScanResult dirs = rootFiles.getFolders();
            if (dirs != null) {
                files = new File[dirs.size()];
                for (int i = 0; i < dirs.size(); i++) {
                    files[i] = new File(root, dirs.getName(i));
                }
                dirs.release();
            }

            return files;
        } finally {
            rootFiles.release();
        }
    }

    /**
     * Looks in each package folder under "android/data" on primary storage for a fixed hidden
     * cache folder and reports each one found as a checked ADVERTISEMENT item with cloud id -10.
     * Items exist only with flag 0x1, and sizes are measured only with 0x40. They are announced
     * with event 6 and counted in tempStats but not stored in a list.
     */
    private void scanVungleAds(final ScanControl progressCtrl) {
        assert progressCtrl != null;

        final File dataDir = new File(Environment.getExternalStorageDirectory(), "android/data");
        if (!dataDir.exists()) {
            return;
        }

        if (!dataDir.isDirectory()) {
            return;
        }

        if (callback != null) {
            callback.onEvent(1, 0, 0, "android/data");
        }
        final long[] rootInfo = { 0, 0 };
        final CpuAbiUtils.ScanResult folders =
                FolderLister.listNames(dataDir.getPath(),
                        new AdStopChecker(this), rootInfo);
        tempStats.addRawFileCount((int) rootInfo[1]);
        tempStats.addRawFolderCount((int) rootInfo[0]);
        if (folders == null || folders.size() == 0) {
            return;
        }

        try {
            if (callback != null) {
                // The progress total allows four units for each package folder.
                callback.onEvent(4, 2, folders.size() * 4, null);
            }
            if (progressCtrl != null && progressCtrl.isStopped()) {
                return;
            }

            String name = null;
            final Context context = JunkConfig.getContext();
            // Without a context the title falls back to a fixed string chosen by
            // JunkConfig.isChinese().
            if (context != null) {
                name = context.getString(R.string.vungle_ad_name);
            } else {
                if (JunkConfig.isChinese()) {
                    name = "Vungle广告";
                } else {
                    name = "Vungle's ads";
                }
            }

            for (final String folderName : folders) {
                if (progressCtrl != null && progressCtrl.isStopped()) {
                    return;
                }

                if (callback != null) {
                    callback.onEvent(1, 0, 0, folderName);
                    callback.onEvent(5, 2, 0, null);
                }

                final File adFolder = new File(dataDir, folderName + "/.vunglecachedir");
                if (!adFolder.exists() || !adFolder.isDirectory()) {
                    continue;
                }

                boolean isIgnored = false;
                // A cache hit is dropped with flag 0x20; otherwise the item is kept and marked
                // ignored.
                if (isJunkPath(adFolder.getPath())) {
                    if ((scanFlags & 0x20) != 0) {
                        if (callback != null) {
                            callback.onEvent(5, 2, 0, null);
                        }
                        continue;
                    }

                    isIgnored = true;
                }

                final long[] sizes = { 0, 0, 0 };
                if ((scanFlags & 1) != 0) {
                    if ((scanFlags & 0x40) != 0) {
                        CpuAbiUtils.calcFolderSize(adFolder.getPath(),
                                sizes, new NullSafeStopChecker(this, progressCtrl));
                    }
                    tempStats.addRawFileCount((int) sizes[2]);
                    tempStats.addRawFolderCount((int) sizes[1]);

                    if (progressCtrl != null && progressCtrl.isStopped()) {
                        return;
                    }

                    final AppJunkInfo item = new AppJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT);
                    item.setPath(adFolder.getPath());
                    item.setTitle(name);
                    item.setSize(sizes[0]);
                    item.setFolderCount(sizes[1]);
                    item.setFileCount(sizes[2]);
                    item.setLabel(name);
                    item.setCheck(true);
                    item.setCloudId(-10);
                    item.setCategory(2);
                    if (isIgnored) {
                        item.setIgnore(true);
                    }

                    item.setScanType(1);

                    tempStats.addItem();
                    tempStats.addSize(sizes[0]);
                    tempStats.addFileCount((int) sizes[2]);
                    tempStats.addFolderCount((int) sizes[1]);

                    if (callback != null) {
                        callback.onEvent(6, 2, 0, item);
                    }
                }
            }

        } finally {
            folders.release();
        }
    }

    /**
     * Builds one checked ADVERTISEMENT item for a cloud rule path, counted in adStats and
     * announced with events 6 and 5. It returns null when the path is dropped as junk under flag
     * 0x20, and on API level 19 and above for a zero-size folder on the second card. Sizes are
     * measured only with flags 0x1 and 0x40.
     */
    private AppJunkInfo buildAdItem(final String path, final CloudManager.QueryParams params,
            final ScanControl progressCtrl, final boolean isPrimary, final String fileName) {
        boolean isIgnored = false;
        if (isJunkPath(path)) {
            if ((scanFlags & 0x20) != 0) {
                if (callback != null) {
                    callback.onEvent(5, 2, 0, null);
                }
                return null;
            }

            isIgnored = true;
        }

        final int cloudId = params.id;
        final long[] sizes = { 0, 0, 0 };
        if ((scanFlags & 1) != 0 && (scanFlags & 0x40) != 0) {
            CpuAbiUtils.calcFolderSize(path, sizes, new NullSafeStopChecker(this, progressCtrl));
        }
        adStats.addRawFileCount((int) sizes[2]);
        adStats.addRawFolderCount((int) sizes[1]);

        if (sizes[0] <= 0 && Build.VERSION.SDK_INT >= 19 && !isPrimary) {
            return null;
        }

        final String desc = (params.nameInfo == null ? "" : params.nameInfo.name);
        final AppJunkInfo item = new AppJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT);
        item.setPath(path);
        item.setTitle(desc);
        item.setSize(sizes[0]);
        item.setFolderCount(sizes[1]);
        item.setFileCount(sizes[2]);
        item.setLabel(desc);
        item.setCheck(true);
        item.setCloudId(cloudId);
        item.setCategory(2);
        if (isIgnored) {
            item.setIgnore(true);
        }

        item.setScanType(1);
        adStats.addItem();
        adStats.addSize(sizes[0]);
        adStats.addFileCount((int) sizes[2]);
        adStats.addFolderCount((int) sizes[1]);

        if (callback != null) {
            callback.onEvent(6, 2, 0, item);
            callback.onEvent(5, 2, 0, null);
        }

        return item;
    }

    /**
     * Builds a leftover item: checked in scan mode 1, otherwise advanced (scan type 2,
     * APPLEFTOVER_ADV). It measures the size when flag 0x1 and the size flag for its check state
     * are set, merges it into destList or adds it there, counts it in the card's stats and
     * announces it. Early returns still give back the partly filled item, without title, cloud id,
     * stats or a place in destList.
     */
    private AppJunkInfo buildLeftoverItem(final String path, final String leftoverFolder, final int cloudId,
            final String name, final int level, final boolean isIgnored, final List<AppJunkInfo> destList,
            final ScanControl progressCtrl, final boolean isPrimary, final List<String> leftoverChildren,
            final byte type, final int cleanType, final String pkgName, final boolean realFile) {
        final AppJunkInfo item = new AppJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER);
        item.setRealFile(realFile);
        item.setScanMask(scanMask);
        if (sizeStats != null) {
            item.setQueryInfo(sizeStats.getQueryInfo());
            item.setPackageInfo(sizeStats.getPackageInfo());
            item.setPathInfo(sizeStats.getPathInfo());
        }
        item.setPath(path);
        item.setSecondaryStorage(!isPrimary);
        item.setSubPaths(leftoverChildren);
        item.setCleanType(cleanType);
        final boolean isCheck = ((getScanMode() == 1));
        item.setCheck(isCheck);
        item.setScanType(1);
        if (item.isCheck() == false) {
            item.setScanType(2);
            item.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
        }

        // Picks the report of the card the path belongs to.
        ScanTimeReport stats = (isPrimary ? primaryCardStats : secondCardStats);
        item.setSourceType(type);
        long[] sizes = { 0, 0, 0 };
        IFileFilter filterChecker = null;
        boolean needCheckSize = false;
        item.setLevel(level);

        if ((scanFlags & 1) != 0) {
            if ((((scanFlags & 0x40) != 0) && isCheck)
                    || (((scanFlags & 0x80) != 0) && !isCheck)) {
                needCheckSize = true;

                // Per-media file counts are gathered only without flag 0x2000; without them files
                // stays null and only the filter callback's counts are used.
                boolean shouldGetFiles = ((scanFlags & 0x2000) == 0);
                long[] files = null;
                if (shouldGetFiles) {
                    files = new long[3];
                }

                final CpuAbiUtils.CancelableStopCheck stopChecker = new CpuAbiUtils.CancelableStopCheck(
                        progressCtrl, 60000L, 32);
                stopChecker.start();
                final boolean[] reserved = new boolean[2];
                final boolean isLevelAvailable = sizeStats != null && sizeStats.hasData();
                filterChecker = new SizeRecordingCallback(this, isLevelAvailable, item);
                if(item.getScanType() == 1) {
                    filterChecker.setCloudData(sizeStats);
                }

                final boolean impactOnBoot = CloudManager.ExtraFlags.isExtended(item.getExtraFlags());
                pathHelper.calcSize(path, sizes, stopChecker,
                        filterChecker, files, leftoverChildren,
                        reserved, impactOnBoot);

                // mediaStats gets 0 or 1 from each reserved flag and the byte size; raw counts are
                // added only when reserved[0] is false.
                mediaStats.addResult(reserved[0] ? 0 : 1, reserved[1] ? 1 : 0, sizes[0]);
                if (!reserved[0]) {
                    stats.addRawFileCount((int) sizes[2]);
                    stats.addRawFolderCount((int) sizes[1]);
                }

                item.setVideoNum(filterChecker.getVideoCount());
                // The callback's video, image and audio counts win; files[0], files[1] and
                // files[2] are used only when the callback's matching count is zero.
                if (filterChecker.getVideoCount() == 0 && files != null) {
                    item.setVideoNum((int) files[0]);
                }

                item.setImageNum(filterChecker.getImageCount());
                if (filterChecker.getImageCount() == 0 && files != null) {
                    item.setImageNum((int) files[1]);
                }

                item.setAudioNum(filterChecker.getAudioCount());
                if (filterChecker.getAudioCount() == 0 && files != null) {
                    item.setAudioNum((int) files[2]);
                }
                item.addMediaList(filterChecker.getMediaList());

                if (filterChecker.hasFiltered()) {
                    item.setPartlyFiltered(true);
                }

                // A folder whose every file was filtered out and that has no files or no bytes is
                // returned before it is announced or counted.
                if ((sizes[2] == 0 || sizes[0] == 0)
                        && filterChecker.isAllFiltered()) {
                    return item;
                }
            }
        }

        if (progressCtrl != null && progressCtrl.isStopped()) {
            return item;
        }

        item.setTitle(name);
        item.setDescription(leftoverFolder);

        if (sizes[0] > 0) {
            item.setSize(sizes[0]);
        } else {
            // On API level 19 and above, a zero-size folder on the second card is not reported;
            // the same goes for a measured zero-size, zero-file folder that has sub-entries.
            if (!isPrimary && Build.VERSION.SDK_INT >= 19) {
                return item;
            }
            if ((leftoverChildren != null && !leftoverChildren.isEmpty())
                    && needCheckSize && sizes[0] == 0 && sizes[2] == 0) {
                return item;
            }
        }

        if (cloudId < 0) {
            final CloudRecord record = new CloudRecord();
            record.type = 1;
            record.signId = cloudId;
            record.pkgName = pkgName;
            record.cleanType = (byte) cleanType;
            record.fileCount = (int) sizes[2];
            record.size = (int) sizes[0];
            record.scanMask = scanMask;
        }

        item.setFolderCount(sizes[1]);
        item.setFileCount(sizes[2]);
        item.setLabel(name);
        item.setCategory(0);
        item.setCloudId(cloudId);
        if (isIgnored) {
            item.setIgnore(true);
        }
        item.setCheck(isCheck);

        boolean addToList = true;
        synchronized (destList) {
            // Only items of scan type 1 are merged; one whose name matches an existing item
            // case-insensitively is merged into it and announced as event 7 instead of event 6.
            // The stats count it either way.
            if ((item.getScanType() == 1)) {
                for (int i = 0; i < destList.size(); i++) {
                    AppJunkInfo existing = destList.get(i);
                    if (item.getName().compareToIgnoreCase(existing.getName()) == 0) {
                        addToList = false;
                        existing.getSize();
                        existing.merge(item);
                        break;
                    }
                }
            }

            rubbishStats.addItem();
            stats.addItem();

            if (addToList) {
                destList.add(item);
            }

            stats.addSize(sizes[0]);
            stats.addFileCount((int) sizes[2]);
            stats.addFolderCount((int) sizes[1]);
        }

        if (callback != null) {
            if (addToList) {
                callback.onEvent(6, 0, 0, item);
            } else {
                callback.onEvent(7, 0, 0, item);
            }
        }

        return item;
    }

    /**
     * True only when checkPath is strictly below parentPath at a separator boundary. Examples:
     * ("/a", "/a/b") and ("/a/", "/a/b") are true; ("/a", "/ab") and ("/a", "/a") are false.
     */
    private boolean isParentPath(String parentPath, String checkPath) {
        if (TextUtils.isEmpty(parentPath)) {
            return false;
        }

        if (checkPath.length() <= parentPath.length()) {
            return false;
        }

        if (!checkPath.startsWith(parentPath)) {
            return false;
        }

        // 如果传入的文件夹路径以文件夹分隔符结尾,那么检查路径一定比父路径多了一个文件夹
        if (parentPath.charAt(parentPath.length() - 1) == File.separatorChar) {
            return true;
        } else {
            // 如果传入的路径没有末尾的文件夹分隔符
            return (checkPath.charAt(parentPath.length()) == File.separatorChar);
        }
    }

    /**
     * True when path equals, or lies below, any path of a reported item: its single path when its
     * path list is empty, otherwise each non-null entry of the list. The scan runs under the
     * list's lock.
     */
    private boolean isAlreadyReported(final String path, final List<AppJunkInfo> items) {
        if (items == null) {
            return false;
        }

        synchronized (items) {
            if (items.isEmpty()) {
                return false;
            }

            for (final AppJunkInfo item : items) {
                if (item.getPathList().isEmpty()) {
                    if (path.equals(item.getPath())) {
                        return true;
                    }
                    if (isParentPath(item.getPath(), path)) {
                        return true;
                    }
                } else {
                    for (final String check : item.getPathList()) {
                        if (check == null) {
                            continue;
                        }
                        if (path.equals(check)) {
                            return true;
                        }
                        if (isParentPath(check, path)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Gathers the top-level folders of every storage path that exists and is a directory, as roots
     * for the legacy walk; null when there are no storage paths or no folders. Native listings are
     * released after each storage path.
     */
    private String[] getScanDirs() {
        final ArrayList<String> sdcards = new SystemPathProvider().getStoragePaths();
        if (sdcards == null) {
            return null;
        }

        if (sdcards.isEmpty()) {
            return null;
        }

        ArrayList<String> dirList = new ArrayList<String>();

        CpuAbiUtils.FileListResult roots = null;
        CpuAbiUtils.ScanResult folders = null;
        String root = null;

        for (int i = 0; i < sdcards.size(); i++) {
            root = sdcards.get(i);
            if (TextUtils.isEmpty(root)) {
                continue;
            }

            final File location = new File(root);
            if (!location.exists()) {
                continue;
            }
            if (!location.isDirectory()) {
                continue;
            }

            roots = null;
            roots = FolderLister.listEntries(location.getPath());
            if (roots == null) {
                continue;
            }

            try {
                folders = roots.getFolders();
                if (folders != null) {
                    for (final String folderName : folders) {
                        dirList.add(new File(location, folderName).getPath());
                    }
                }
            } finally {
                if (folders != null) {
                    folders.release();
                    folders = null;
                }
                if (roots != null) {
                    roots.release();
                    roots = null;
                }
            }
        }

        if (dirList.isEmpty()) {
            return null;
        }

        return dirList.toArray(new String[dirList.size()]);
    }

    /**
     * Fixed task name, matching the class name.
     */
    @Override
    public String getName() {
        return "RubbishFileScanTask";
    }

}
