/*
 * Finds leftover files and folders and decides which of them may be cleaned. Path strings become
 * digest-keyed RuleEntry records, and DirTask sends them in throttled batches to the engine or a
 * filter. processBatch then keeps a record only if it passes the scan mode, flags, feature,
 * exclusion, listener and uninstall-age checks, reports it, feeds any new names back in as new
 * batches, and schedules a DirCleanRunnable. Package items take a parallel path through PkgTask
 * and processPkgBatch, where rule paths that exist are checked first under a ClearCallback.
 * isInitialized must run before scanning, clear undoes it, and refreshTimers keeps two idle timers
 * running.
 */
package com.alterel.cleancloud.core.residual;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.alterel.cleancloud.CleanCallbacks;
import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanTaskRunner;
import com.alterel.cleancloud.CloudInfo;
import com.alterel.cleancloud.CloudManager;
import com.alterel.cleancloud.CloudVersion;
import com.alterel.cleancloud.FeatureCheck;
import com.alterel.cleancloud.core.CloudSettingsProvider;
import com.alterel.cleancloud.core.base.DelayedTask;
import com.alterel.cleancloud.core.base.LazyBooleanFlag;
import com.alterel.cleancloud.core.base.PathResolver;
import com.alterel.cleancloud.core.base.TaskExecutor;
import com.alterel.cleancloud.core.base.ThrottledBatchProcessor;
import com.alterel.cleancloud.core.falseproc.FeatureRegistry;
import com.alterel.cleancloud.core.net.ElapsedTimer;
import com.alterel.cleancloud.core.report.ReportManager;
import com.alterel.cleancloud.core.report.ReportManager.FileSample;
import com.alterel.cleancloud.core.residual.ResidualData.ResidualItem;
import com.alterel.cleancloud.core.residual.ResidualData.ResidualSource;
import com.alterel.junk.files.CloudSettings;
import com.alterel.junk.files.DigestProvider;
import com.alterel.junk.files.ReportSender;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The volatile flags below are read without a lock and then checked again inside a synchronized
 * block, so a start step runs once even when several threads reach it together.
 */
public class ResidualCleaner implements CloudManager {
    private Context context;
    private CleanCloudConfig config;
    private TaskExecutor taskQueue;
    private volatile byte scanMode;
    private int sessionId;
    /**
     * This starts as "en". containsPackage replaces it, and it is passed to every
     * ResidualFactory.create call and to both filters.
     */
    private String locale = "en";
    private ListenerRegistry listenerHolder = new ListenerRegistry();
    private PathResolver pathResolver = new PathResolver();

    ResidualEngine residualEngine;
    /**
     * incrementAndGet makes the first id 1. Top-level requests and re-dispatched sub-batches draw
     * from this one counter, so each batch gets its own key in ScanRequest.flags.
     */
    private AtomicInteger sessionCounter = new AtomicInteger();

    private DirTask dirTaskRunner;
    private PkgTask pkgTaskRunner;

    private ResidualQueryTask pkgFilter;
    private DirQueryTask dirFilter;

    /**
     * Each flag records that its timer was started. reset sets dirLoaded back to false so the long
     * timer can start again after the caches are dropped. pkgLoaded is only ever set to true, so
     * the short timer starts at most once for each instance.
     */
    private volatile boolean pkgLoaded = false;
    private volatile boolean dirLoaded = false;

    /**
     * This is the last activity time, written by refreshTimers and read by both timer policies
     * through getLastActive.
     */
    private volatile long lastTime = 0;
    private LongPolicy longPolicy = new LongPolicy();
    private ShortPolicy shortPolicy = new ShortPolicy();

    private DelayedTask longTimer;
    private DelayedTask shortTimer;

    /**
     * addedRecords covers directory cleaning and addedPkgRecords covers package cleaning. They are
     * handed to the scheduled runnables and both are stopped in clear.
     */
    private ElapsedTimer addedRecords = new ElapsedTimer();
    private ElapsedTimer addedPkgRecords = new ElapsedTimer();
    private volatile boolean started = false;

    /**
     * Both settings are read once, when the object is built. When useSuffixFilter is false,
     * matchesMode also wipes each record's filter.
     */
    private boolean useSuffixFilter = CloudSettings.getBoolean(
            "junk_clean_cloud_eng_setting", "residual_use_suffix_filter", true);
    private boolean useUninstallCleanTime = CloudSettings.getBoolean(
            "junk_clean_cloud_eng_setting", "residual_use_uninstall_clean_time", true);

    /**
     * This stays null until isInitialized loads it, so processRecord checks for null before using
     * it.
     */
    volatile FeatureCheck falseProcFilter;

    private RuleMatcher ruleMatcher = null;

    /**
     * These flags are evaluated lazily. The constructor reads dirRule and uninstallRule to decide
     * whether dirAnalyzer and uninstallAnalyzer exist at all. processRecord reads residualRule.
     */
    LazyBooleanFlag residualRule = new ResidualRuleFlag(this, true);
    private LazyBooleanFlag dirRule = new DirRuleFlag(this, true);
    private LazyBooleanFlag uninstallRule = new UninstallRuleFlag(this, true);

    private PathUtils dirAnalyzer = null;
    private ExtraResidualChecker uninstallAnalyzer = null;

    private PathMatcher callbackHandler = new ResidualPathMatcher(this);

    /**
     * The engine is created first because RuleMatcher wraps it. Both query filters get the same
     * init values and the default locale. An analyzer that its rule flag disables stays null, and
     * every later use checks for null.
     */
    public ResidualCleaner(Context ctx, CleanCloudConfig cfg) {
        this.context = ctx;
        this.config = cfg;
        this.taskQueue = new TaskExecutor();
        this.residualEngine = new ResidualEngine(ctx, cfg);
        this.residualEngine.setConfig(CloudSettingsProvider.getInstance().getSettings());
        this.dirTaskRunner = new DirTask(ctx);
        this.pkgTaskRunner = new PkgTask(ctx);
        this.pkgFilter = new ResidualQueryTask(ctx, cfg);
        this.pkgFilter.init((short) 0x7d2, "EE&&s@%yAyPUpn!Y", "%^ZHGrLSqV=ZLWv)");
        this.pkgFilter.setLocale(locale);
        this.dirFilter = new DirQueryTask(ctx, cfg);
        this.dirFilter.init((short) 0x7d2, "EE&&s@%yAyPUpn!Y", "%^ZHGrLSqV=ZLWv)");
        this.dirFilter.setLocale(locale);
        this.longTimer = new DelayedTask(longPolicy);
        this.shortTimer = new DelayedTask(shortPolicy);
        if (dirRule.get())
        {
            this.dirAnalyzer = new PathUtils();
            this.dirAnalyzer.setListeners(listenerHolder);
        }
        if (uninstallRule.get())
        {
            this.uninstallAnalyzer = new ExtraResidualChecker();
            this.uninstallAnalyzer.setListeners(listenerHolder);
        }
        this.ruleMatcher = new RuleMatcher(residualEngine);
    }

    /**
     * clear returns at once when the cleaner never started, so finalize only does work for a
     * started instance.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            clear();
        } finally {
            super.finalize();
        }
    }

    private int nextSessionId() {
        return sessionCounter.incrementAndGet();
    }

    /**
     * Returns null when no digest is available, and dispatchPaths passes that null on unchanged.
     * Otherwise it builds one record per path, in iteration order.
     */
    private ArrayList<RuleEntry> toRecords(Collection<String> residualPaths) {
        MessageDigest messageDigest = DigestProvider.getDigest();
        if (messageDigest == null) {
            return null;
        }
        ArrayList<RuleEntry> records = new ArrayList<RuleEntry>(residualPaths.size());
        for (String residualPath : residualPaths) {
            records.add(ResidualFactory.create(messageDigest, residualPath, locale));
        }
        return records;
    }

    /**
     * Besides building the records, this links each record back into its rule's entry field.
     * assignPrimaryNames reads that link later to pick a package description.
     */
    private Collection<RuleEntry> toPairRecords(Collection<ResidualPair> resdualPairs) {
        MessageDigest messageDigest = DigestProvider.getDigest();
        if (messageDigest == null) {
            return null;
        }
        ArrayList<RuleEntry> records = new ArrayList<RuleEntry>(resdualPairs.size());
        for (ResidualPair residualPair : resdualPairs) {
            RuleEntry record = ResidualFactory.create(messageDigest, residualPair.item.label,
                    locale, residualPair.pkg);
            residualPair.item.entry = record;
            records.add(record);
        }
        return records;
    }

    /**
     * DirTask uses this for its unlimited path, sending records to the local engine.
     * submitDirBatch below sends them to pkgFilter instead, with the request's callback and a
     * chunk size.
     */
    private boolean submitBatch(Collection<RuleEntry> records, ScanRequest query) {
        return residualEngine.submit(records);
    }

    private boolean submitDirBatch(Collection<RuleEntry> records, ScanRequest query, int chunkSize) {
        return pkgFilter.submitBatch(records, query.callback, chunkSize);
    }

    /**
     * A record counts as pending when its scope is 0, when it is hidden, or when its scope is 3
     * and it is not recursive. For example, scope 3 with recursive false is pending, but scope 3
     * with recursive true that is not hidden is not.
     */
    private boolean isDeletable(RuleEntry record, ScanRequest query) {
        return ((0 == record.params.scope)
                || (record.hidden)
                || ((3 == record.params.scope) && (!record.params.recursive)));
    }

    /**
     * Only the low 16 bits of offset are used. They must fall strictly between 0 and 0xffff, or
     * the filter must have a non-empty types, includes or excludes list. For example, offset
     * 0x10005 gives 5, which matches, while 0xffff does not. When useSuffixFilter is off, the
     * result is always false.
     */
    private boolean isSuffixMatch(QueryParams params) {
        int flags = params.offset & 0xffff;
        return (useSuffixFilter && (((flags > 0) && (flags < 0xffff))
                || ((null != params.filter)
                && ((null != params.filter.types && (params.filter.types.length > 0))
                || (null != params.filter.includes && (params.filter.includes.size() > 0))
                || (null != params.filter.excludes && (params.filter.excludes.size() > 0))))));
    }

    /**
     * True only when the setting is on and the engine's validity check accepts maxAge.
     */
    private boolean isUninstallExpired(QueryParams params) {
        return (useUninstallCleanTime && QueryUtils.isValidValue(params.maxAge));
    }

    /**
     * This has a side effect: with suffix filtering off, it sets params.filter to null before
     * deciding. In HIDE mode, flags 1 and 3 always pass, while 2 and 4 need a suffix match or an
     * uninstall age. ALL mode takes only 2 and 4, and CLEAN mode takes 1 to 4. For example, flags
     * 2 in HIDE mode with offset 0, no filter and an invalid maxAge gives false. Any other mode or
     * flag gives false.
     */
    private boolean matchesMode(QueryParams params, int mode) {
        if (!useSuffixFilter) {
            params.filter = null;
        }
        switch (mode) {
            case 1 /* SCAN_MODE_HIDE */:
                return (((1 == params.flags) || (3 == params.flags))
                        || (((2 == params.flags) || (4 == params.flags)) && (isSuffixMatch(params)
                        || isUninstallExpired(params))));
            case 2 /* SCAN_MODE_ALL */:
                return (((2 == params.flags) || (4 == params.flags)));
            case 3 /* SCAN_MODE_CLEAN */:
                return (((1 == params.flags) || (3 == params.flags)
                        || (2 == params.flags) || (4 == params.flags)));
        }
        return false;
    }

    /**
     * Returns true when the record should be reported. On success it marks the item processed,
     * sets recursive, and reports records of the selected depth to ReportManager with their file
     * samples.
     */
    private boolean processRecord(RuleEntry record, ScanRequest query) {
        // This is read before the type check and used only at the end, to choose between recursive
        // and reported.
        final boolean recordMode = OptionFlags.isSelected(record.params.depth);
        if (record.type != RECORD_TYPE_RULE) {
            return false;
        }
        boolean hasParams = QueryUtils.hasCriteria(record.params);
        final boolean hasTask = QueryUtils.isSpecialQuery(record.params);
        // A record with neither search criteria nor a special query has nothing to match, so it is
        // dropped.
        if (!hasParams && !hasTask) {
            return false;
        }
        if (!matchesMode(record.params, query.type)) {
            return false;
        }
        // The feature filter applies only when residualRule is on and isInitialized has loaded the
        // feature. Before that, this step is skipped.
        if (residualRule.get())
        {
            if (null != falseProcFilter)
            {
                if (falseProcFilter.isEnabled(record.params.sortMode))
                {
                    return false;
                }
            }
        }
        if (config.isExcluded("cc_r", String.valueOf(record.params.sortMode)))
        {
            return false;
        }
        // Special-query records skip the listener and uninstall-age checks below.
        if (!hasTask) {
            ResidualItem item = (ResidualItem) record.extra;
            ResidualSource source = null;
            String prefix = null;
            String sourceName = null;
            long lastModified = 0;
            // prefix, sourceName and lastModified come from the scan item and its ResidualSource.
            // When either is missing they stay null, null and 0, which the uninstall branch below
            // treats as having no source information.
            if (null != item.scanItem) {
                if (null != item.scanItem.path)
                {
                    prefix = item.scanItem.path;
                    source = (ResidualSource) item.scanItem.extra;
                    if (null != source)
                    {
                        sourceName = source.name;
                        lastModified = source.modifiedTime;
                    }
                }
            }
            // When ids are present, only the time check runs and excludePaths is ignored. The tags
            // check below runs in either case.
            if ((null != record.params.ids) && !record.params.ids.isEmpty()) {
                if (listenerHolder.matchesTime(record.params.ids, lastModified))
                {
                    return false;
                }
            } else if ((null != record.params.excludePaths) && !record.params.excludePaths.isEmpty()) {
                if (listenerHolder.matchesNames(record.params.excludePaths, sourceName))
                {
                    return false;
                }
            }
            if ((null != record.params.tags) && !record.params.tags.isEmpty()) {
                if (listenerHolder.matchesPaths(record.params.tags, prefix)) {
                    return false;
                }
            }
            // With an uninstall age set, a record that has no source information at all must be
            // confirmed by RuleMatcher against maxAge, and only in HIDE mode. A record that has
            // some source information instead rejects flags 1 and 3 outright.
            if (isUninstallExpired(record.params))
            {
                if ((0 == lastModified)
                        && TextUtils.isEmpty(sourceName) && TextUtils.isEmpty(prefix))
                {
                    if (SCAN_MODE_HIDE == query.type)
                    {
                        // This single-element array is an out-parameter that RuleMatcher fills. It
                        // records whether the names or ids check matched.
                        boolean[] isUninstalled = new boolean[]{
                                false
                        };
                        if ((null != record.params.excludePaths) && !record.params.excludePaths.isEmpty())
                        {
                            if (!ruleMatcher.matchNames(record.params.excludePaths, record.params.maxAge, isUninstalled))
                            {
                                return false;
                            }
                        }
                        else if ((null != record.params.ids) && !record.params.ids.isEmpty())
                        {
                            if (!ruleMatcher.matchPaths(record.params.ids, record.params.maxAge, isUninstalled))
                            {
                                return false;
                            }
                        }
                        boolean[] isInstalled = new boolean[]{
                                false
                        };
                        if ((null != record.params.tags) && !record.params.tags.isEmpty())
                        {
                            if (!ruleMatcher.matchFiles(record.params.tags, record.params.maxAge, isInstalled))
                            {
                                return false;
                            }
                        }
                        // The path-level check runs only when neither the names/ids check nor the
                        // tags check set its flag, and only for flags 2 or 4 with a non-empty
                        // path.
                        if (!isUninstalled[0] && !isInstalled[0])
                        {
                            if (((2 == record.params.flags) || (4 == record.params.flags))
                                    && !TextUtils.isEmpty(record.path))
                            {
                                if (!ruleMatcher.matchPath(record.path, record.params.maxAge))
                                {
                                    return false;
                                }
                            }
                        }
                        // After the age checks pass, the filter is cleared. From then on
                        // isSuffixMatch on these params no longer counts the filter lists.
                        record.params.filter = null;
                    }
                }
                else
                {
                    // This branch is reached when some source information exists. Rules with flags
                    // 1 or 3 are rejected, and any other flag value goes on to be accepted.
                    if ((1 == record.params.flags) || (3 == record.params.flags))
                    {
                        return false;
                    }
                }
            }
        }
        ((ResidualItem) record.extra).processed = true;
        // Selected-depth records are marked non-recursive and reported below. All other records
        // become recursive.
        if (recordMode) {
            record.recursive = false;
        } else {
            record.recursive = true;
        }
        if (recordMode) {
            String path = pathResolver.toAbsolutePath(record.path);
            ArrayList<FileSample> samples = null;
            // An entry whose resolved value is empty is left out of the samples. samples stays
            // null when the item has no entries list.
            if (null != ((ResidualItem) record.extra).entries)
            {
                samples = new ArrayList<FileSample>(((ResidualItem) record.extra).entries.size());
                for (PathEntry entryOld : ((ResidualItem) record.extra).entries)
                {
                    FileSample sample = new FileSample();
                    String value = pathResolver.resolvePath(entryOld.value);
                    if (TextUtils.isEmpty(value))
                    {
                        continue;
                    }
                    sample.path = pathResolver.toAbsolutePath(value);
                    sample.size = entryOld.code;
                    sample.kind = entryOld.weight;
                    samples.add(sample);
                }
            }
            ReportManager.getInstance().addRecordWithList(path, true, record.params.sortMode,
                    record.params.flags, record.params.depth, record.depth, samples);
        }
        return true;
    }

    /**
     * Runs as DirTask.onBatchReady. The output list is built only once a change happens: it copies
     * the records before the current index, skips each newly reported record, and puts the stored
     * earlier record in place of one that no longer reports. For example, with A, B, C where B is
     * newly reported, the list passed on is [A, C].
     */
    private void processBatch(Collection<RuleEntry> recordList, ScanRequest query, boolean callback,
                              int sessionId, int chunkSize, int scanSize) {
        // The listener and rule-matcher caches are per batch, so they are reset before any record
        // is checked.
        listenerHolder.reset();
        ruleMatcher.reset();
        Collection<RuleEntry> result = null;
        LinkedList<RuleEntry> resultCache = null;
        ArrayList<RuleEntry> scanCache = null;
        ArrayList<String> reportCache = null;
        boolean isModified = false;
        int index = 0;
        for (Iterator<RuleEntry> i = recordList.iterator(); i.hasNext(); index++) {
            RuleEntry record = i.next();
            boolean isPacked = true;
            RuleEntry oldRecord = null;
            boolean isReportable = false;
            // File items, and rule records at app depth, with a non-zero scope are collected and
            // passed to engine.prepare after the loop. The list is still null when none qualify.
            if (((RECORD_DEPTH_FILE_ITEM == record.depth)
                    || ((RECORD_TYPE_RULE == record.type)
                    && (RECORD_DEPTH_APP_ITEM == record.depth)))
                    && (null != record.params)
                    && (record.params.scope != 0)) {
                if (null == resultCache) {
                    resultCache = new LinkedList<RuleEntry>();
                }
                resultCache.add(record);
            }
            // A hidden non-rule record that has a scope is turned into a rule at FILE_ITEM_EX
            // depth. That makes it eligible for the results map below.
            if ((RECORD_TYPE_RULE != record.type)
                    && record.hidden
                    && (null != record.params)
                    && (record.params.scope != 0)) {
                record.type = RECORD_TYPE_RULE;
                record.depth = RECORD_DEPTH_FILE_ITEM_EX;
            }
            if ((RECORD_TYPE_RULE == record.type)
                    && (0 != record.params.scope)) {
                switch (record.depth) {
                    default:
                        break;
                }
            }
            final ResidualItem item = (ResidualItem) record.extra;
            // For records not at the selected depth, only entries with weight 2, 4 or 5 whose
            // value resolves to something are copied into params.entries, as absolute paths.
            if ((!OptionFlags.isSelected(record.params.depth))
                    && (null != item.entries)
                    && !item.entries.isEmpty())
            {
                record.params.entries =
                        new ArrayList<PathEntry>(item.entries.size());
                for (PathEntry entryOld : item.entries)
                {
                    if ((2 != entryOld.weight)
                            && (4 != entryOld.weight)
                            && (5 != entryOld.weight))
                    {
                        continue;
                    }
                    String value = pathResolver.resolvePath(entryOld.value);
                    if (TextUtils.isEmpty(value))
                    {
                        continue;
                    }
                    String path = pathResolver.toAbsolutePath(value);
                    PathEntry entryNew = new PathEntry();
                    entryNew.value = path;
                    entryNew.code = entryOld.code;
                    entryNew.weight = entryOld.weight;
                    record.params.entries.add(entryNew);
                }
            }
            isReportable = processRecord(record, query);
            // uninstallAnalyzer is a fallback, used only for scope 1 records that processRecord
            // rejected. It tries matchRecord first and matchFallback second.
            if ((null != uninstallAnalyzer) && (1 == record.params.scope))
            {
                if (!isReportable)
                {
                    isReportable = uninstallAnalyzer.matchRecord(record);
                }
                if (!isReportable)
                {
                    isReportable = uninstallAnalyzer.matchFallback(record);
                }
            }
            if (isReportable) {
                // Only FILE_ITEM_EX records whose pathInfo exists, or has an empty path, enter the
                // results map. The map is keyed by path and the first record wins, so a repeated
                // path across batches is not reported again.
                if ((RECORD_DEPTH_FILE_ITEM_EX == record.depth)
                        && (null != record.params.pathInfo)
                        && (record.params.pathInfo.exists
                        || TextUtils.isEmpty(record.params.pathInfo.path))) {
                    if (null == query.results) {
                        query.results = new TreeMap<String, RuleEntry>();
                    }
                    if (!query.results.containsKey(record.path)) {
                        query.results.put(record.path, record);
                        if (null == reportCache) {
                            reportCache = new ArrayList<String>();
                        }
                        reportCache.add(record.path);
                        isModified = true;
                        isPacked = false;
                    }
                }
            } else {
                // A record that no longer reports, but has an earlier stored record for its path,
                // marks the batch as changed. The stored record is then put into the output in its
                // place.
                if (null != query.results) {
                    oldRecord = query.results.get(record.path);
                    if (oldRecord != null) {
                        isModified = true;
                        isPacked = false;
                    }
                }
            }
            // isModified never goes back to false, and result is built at most once. From this
            // point every kept record is appended to scanCache.
            if (isModified && (result == null)) {
                scanCache = new ArrayList<RuleEntry>(recordList.size());
                result = scanCache;
                int j = 0;
                for (RuleEntry tmp : recordList) {
                    if (j < index) {
                        scanCache.add(tmp);
                        j++;
                    } else {
                        break;
                    }
                }
            }
            if (result != null) {
                if (isPacked) {
                    scanCache.add(record);
                }
                if (oldRecord != null) {
                    scanCache.add(oldRecord);
                }
            }
        }
        residualEngine.prepare(resultCache);
        // Names found in this batch, and newly reported paths, are sent out again as new
        // sub-batches with fresh session ids. reportCache is sent with pkgLevel true. Each
        // dispatch adds an unfinished entry to query.flags first.
        Collection<String> residualPaths = ResidualFactory.collectNames(recordList,
                pathResolver, listenerHolder);
        if (null != query) {
            analyzeDirs(recordList, query);
            if ((null != residualPaths) && !residualPaths.isEmpty()) {
                int extendId = nextSessionId();
                query.callback.onPaths(query.sessionId, residualPaths);
                dispatchPaths(extendId, residualPaths, query, false, false);
            }
            if ((null != reportCache) && !reportCache.isEmpty()) {
                int extendId = nextSessionId();
                query.callback.onPaths(query.sessionId, reportCache);
                dispatchPaths(extendId, reportCache, query, false, true);
            }
            // Only the batch whose callback flag is set marks its own session as finished.
            if (callback) {
                query.flags.put(sessionId, true);
            }
            // hasChanges is true only when every session in query.flags is finished.
            // scheduleDirClean then flushes the report and passes that value on.
            query.hasChanges = isAllDone(query);
            if (null == result) {
                result = recordList;
            }
            scheduleDirClean(sessionId, taskQueue, addedRecords, query, result);
        }
    }

    /**
     * Returns false when there is no analyzer, in ALL mode, or when the engine returns no rules.
     * Returns true when there is nothing to analyze or when matching records were scheduled.
     */
    private boolean analyzeDirs(Collection<RuleEntry> recordList, ScanRequest query)
    {
        if (null == dirAnalyzer)
        {
            return false;
        }
        if (SCAN_MODE_ALL == query.type)
        {
            return false;
        }
        Collection<String> residualPaths = collectPaths(recordList, query);
        if ((null == residualPaths) || residualPaths.isEmpty())
        {
            return true;
        }
        // Loading the process list is synchronized on the analyzer, so concurrent batches load it
        // only once.
        synchronized (dirAnalyzer)
        {
            if (!dirAnalyzer.isLoaded())
            {
                ArrayList<ResidualEngine.ProcessRecord> collection =
                        residualEngine.listProcesses(new ProcessListProvider(this));
                dirAnalyzer.load(collection);
            }
        }
        ArrayList<PathUtils.FileEntry> analyzeFiles = new ArrayList<PathUtils.FileEntry>();
        dirAnalyzer.filter(residualPaths, analyzeFiles);
        if (analyzeFiles.isEmpty())
        {
            return true;
        }
        ArrayList<String> analyzePaths = new ArrayList<String>(analyzeFiles.size());
        // The TreeSet removes duplicate category ids and sorts them. For example, categories 7, 3,
        // 7 become the qualifiers [3, 7].
        TreeSet<Integer> analyzeData = new TreeSet<Integer>();
        for (PathUtils.FileEntry analyzeItem : analyzeFiles)
        {
            analyzePaths.add(analyzeItem.path);
            analyzeData.add(analyzeItem.categoryId);
        }
        int[] qualifiers = new int[analyzeData.size()];
        int qualifierIndex = 0;
        for (Integer qualifierId : analyzeData)
        {
            qualifiers[qualifierIndex] = qualifierId;
            qualifierIndex++;
        }
        ArrayList<QueryParams> resultParamList =
                residualEngine.queryRules(qualifiers, true);
        if ((null == resultParamList) || resultParamList.isEmpty())
        {
            return false;
        }
        TreeMap<Integer, QueryParams> resultParamTree = new TreeMap<Integer, QueryParams>();
        for (QueryParams resultParam : resultParamList)
        {
            resultParamTree.put(resultParam.sortMode, resultParam);
        }
        ArrayList<RuleEntry> analyzeList = toRecordsFromAnalyses(analyzeFiles);
        // A record whose category has no returned rule keeps its default params and recursive
        // value, but it still stays in analyzeList and is scheduled.
        for (RuleEntry entryValue : analyzeList)
        {
            entryValue.type = RECORD_TYPE_RULE;
            entryValue.depth = RECORD_DEPTH_FILE_ITEM;
            QueryParams resultParam = resultParamTree.get(entryValue.params.sortMode);
            if (null == resultParam)
            {
                continue;
            }
            entryValue.recursive = true;
            entryValue.params = resultParam;
        }
        scheduleDirClean(query.sessionId, taskQueue, addedRecords, query, analyzeList);
        return true;
    }

    /**
     * Returns null when no digest is available. Otherwise it stamps each record's sortMode with
     * the file's category id, which analyzeDirs uses to look up the matching rule.
     */
    private ArrayList<RuleEntry> toRecordsFromAnalyses(
            ArrayList<PathUtils.FileEntry> analyzeFiles)
    {
        MessageDigest messageDigest = DigestProvider.getDigest();
        if (messageDigest == null)
        {
            return null;
        }
        ArrayList<RuleEntry> records = new ArrayList<RuleEntry>(analyzeFiles.size());
        for (PathUtils.FileEntry analyzeFile : analyzeFiles)
        {
            RuleEntry record = ResidualFactory.create(messageDigest, analyzeFile.path, locale);
            record.params.sortMode = analyzeFile.categoryId;
            records.add(record);
        }
        return records;
    }

    /**
     * Every session flag must be true for this to return true. An empty flag map also returns
     * true.
     */
    boolean isAllDone(ScanRequest query)
    {
        int count = query.flags.size();
        boolean done = true;
        for (int i = 0; i < count; i++)
        {
            if (!query.flags.valueAt(i))
            {
                done = false;
            }
        }
        return done;
    }

    /**
     * Keeps only bare names, from records with no scan item and no criteria. For example, "foo" is
     * kept but "foo/bar" and empty paths are skipped. Returns null when nothing qualifies.
     */
    private ArrayList<String> collectPaths(Collection<RuleEntry> recordList, ScanRequest query)
    {
        ArrayList<String> result = null;
        if ((null == recordList) || recordList.isEmpty())
        {
            return null;
        }
        for (RuleEntry record : recordList)
        {
            if ((null != ((ResidualItem) record.extra).scanItem)
                    || QueryUtils.hasCriteria(record.params))
            {
                continue;
            }
            else
            {
                String path = ((ResidualItem) record.extra).path;
                if (TextUtils.isEmpty(path))
                {
                    continue;
                }
                if (path.indexOf("/") >= 0)
                {
                    continue;
                }
                if (null == result)
                {
                    result = new ArrayList<String>();
                }
                result.add(path);
            }
        }
        return result;
    }

    private boolean submitPkgBatch(Collection<ScanItem> pkgs, ResultHolder query) {
        return residualEngine.submitPkgs(pkgs);
    }

    private boolean submitPkgBatchIdx(Collection<ScanItem> pkgs, ResultHolder query, int chunkSize) {
        return dirFilter.submitBatch(pkgs, query.result, chunkSize);
    }

    /**
     * A package item is pending when its details status is PKG_STATUS_EMPTY or when it is
     * recursive. details is read without a null check here.
     */
    private boolean isPkgDeletable(ScanItem pkgItem, ResultHolder query) {
        return (((PKG_STATUS_EMPTY == pkgItem.details.status) || (pkgItem.recursive)));
    }

    /**
     * Sorts each package item into one of three groups. Items whose existing rule paths must be
     * checked first wait on a ClearCallback. Items that need no check go straight to
     * scheduleClean. Clear-flagged app items are also handed to engine.prepareDirs.
     */
    private void processPkgBatch(Collection<ScanItem> pkgs, ResultHolder query,
                                 boolean callback, int sessionId, int chunkSize, int scanSize) {
        LinkedList<ScanItem> docList = null;
        LinkedList<ScanItem> fullDocList = null;
        LinkedList<ResidualPair> fullRecordList = null;
        LinkedList<ScanItem> recordDocList = null;
        for (Iterator<ScanItem> i = pkgs.iterator(); i.hasNext(); )
        {
            ScanItem pkgItem = i.next();
            if ((PRIORITY_APP == pkgItem.priority)
                    && (ITEM_FLAG_CLEAR == pkgItem.flags)
                    && (null != pkgItem.details)
                    && (PKG_STATUS_EMPTY != pkgItem.details.status))
            {
                if (null == docList)
                {
                    docList = new LinkedList<ScanItem>();
                }
                docList.add(pkgItem);
            }
            // A recursive non-app item with a non-empty status is promoted to app priority with
            // the combined clear-and-clean flag.
            if ((PRIORITY_APP != pkgItem.priority)
                    && pkgItem.recursive
                    && (null != pkgItem.details)
                    && (PKG_STATUS_EMPTY != pkgItem.details.status))
            {
                pkgItem.priority = PRIORITY_APP;
                pkgItem.flags = ITEM_FLAG_CLEAR_AND_CLEAN;
            }
            // Any item with rules is forced to the use status and app priority. Enabled items also
            // get the clean flag.
            if ((null != pkgItem.details)
                    && (null != pkgItem.details.rules)
                    && !pkgItem.details.rules.isEmpty())
            {
                if (PKG_STATUS_USE != pkgItem.details.status)
                {
                    pkgItem.details.status = PKG_STATUS_USE;
                    if (PRIORITY_APP != pkgItem.priority)
                    {
                        pkgItem.priority = PRIORITY_APP;
                    }
                    if (pkgItem.enabled)
                    {
                        if (ITEM_FLAG_CLEAN != pkgItem.flags)
                        {
                            pkgItem.flags = ITEM_FLAG_CLEAN;
                        }
                    }
                }
            }
            // Each rule pattern is resolved. The relative value is stored in rule.label, and
            // rule.exclude records whether the absolute path exists. Only existing paths are
            // paired with their package for checking.
            if ((PRIORITY_APP == pkgItem.priority)
                    && (null != pkgItem.details)
                    && (null != pkgItem.details.rules)
                    && !pkgItem.details.rules.isEmpty())
            {
                boolean needsScan = false;
                for (RuleItem rule : pkgItem.details.rules)
                {
                    if (TextUtils.isEmpty(rule.pattern))
                    {
                        continue;
                    }
                    String value = pathResolver.resolvePath(rule.pattern);
                    if (TextUtils.isEmpty(value))
                    {
                        continue;
                    }
                    rule.label = value;
                    String path = pathResolver.toAbsolutePath(value);
                    File file = new File(path);
                    boolean exists = file.exists();
                    rule.exclude = exists;
                    if (exists)
                    {
                        needsScan = true;
                        if (null == fullRecordList)
                        {
                            fullRecordList = new LinkedList<ResidualPair>();
                        }
                        ResidualPair pkgResidual = new ResidualPair();
                        pkgResidual.item = rule;
                        pkgResidual.pkg = pkgItem;
                        fullRecordList.add(pkgResidual);
                    }
                }
                // An item with at least one existing rule path waits for the ClearCallback.
                // Otherwise it is scheduled directly through fullDocList.
                if (needsScan)
                {
                    if (null == recordDocList)
                    {
                        recordDocList = new LinkedList<ScanItem>();
                    }
                    recordDocList.add(pkgItem);
                }
                else
                {
                    if (null == fullDocList)
                    {
                        fullDocList = new LinkedList<ScanItem>();
                    }
                    fullDocList.add(pkgItem);
                }
            }
            else
            {
                if (null == fullDocList)
                {
                    fullDocList = new LinkedList<ScanItem>();
                }
                fullDocList.add(pkgItem);
            }
            if ((PRIORITY_APP == pkgItem.priority)
                    && (PKG_STATUS_EMPTY != pkgItem.details.status))
            {
                switch (pkgItem.flags)
                {
                    default:
                        break;
                }
            }
        }
        residualEngine.prepareDirs(docList);
        // Existing rule paths are dispatched as CLEAN-mode records under a fresh session id. The
        // ClearCallback then names and schedules recordDocList once onRules reports valid results.
        if ((null != recordDocList) && (null != fullRecordList))
        {
            int extendId = nextSessionId();
            Collection<RuleEntry> recordList = toPairRecords(fullRecordList);
            ClearCallback clearCallback = new ClearCallback(
                    sessionId, callback, query, recordDocList, taskQueue, addedPkgRecords);
            ScanRequest dirQuery = new ScanRequest();
            dirQuery.callback = clearCallback;
            dirQuery.type = SCAN_MODE_CLEAN;
            dirQuery.sessionId = extendId;
            dispatchRecords(extendId, recordList, dirQuery, false, false, true);
        }
        if ((null != fullDocList) && (null != query))
        {
            // The caller's completion flag is passed on here only when no items wait on the
            // ClearCallback. Otherwise the ClearCallback delivers it with those items.
            boolean isFinished = (callback && null == recordDocList);
            scheduleClean(taskQueue, addedPkgRecords, query, fullDocList, isFinished, sessionId);
        }
    }

    private boolean isHandlerDone(ResultHolder query) {
        return query.result.isCancelled();
    }

    /**
     * Runs through LongPolicy.isIdle. Local state is dropped only when the engine cache clear
     * succeeds. dirLoaded is reset so the next refreshTimers starts the long timer again.
     */
    private boolean reset() {
        boolean success = residualEngine.clearCache();
        if (success) {
            this.pathResolver.clear();
            this.listenerHolder.clear();
            this.taskQueue.clear();
            this.dirLoaded = false;
        }
        return success;
    }

    /**
     * The task is cancelled before it is resubmitted, so it never sits in the runner twice. After
     * clear has set started to false, no timer is posted.
     */
    private boolean postDelayed(Runnable task, long delay) {
        if (!started) {
            return false;
        }
        CleanTaskRunner.getInstance().cancel(task);
        return CleanTaskRunner.getInstance().submitDelayed(task, delay);
    }

    /**
     * Every dispatch and query calls this. It stamps the activity time, then starts each timer if
     * it is not already running.
     */
    private void refreshTimers() {
        this.setLastTime(System.currentTimeMillis());
        startLongTimer();
        startShortTimer();
    }

    private void startLongTimer() {
        if (this.dirLoaded) {
            return;
        }
        synchronized (this.longTimer) {
            if (this.dirLoaded) {
                return;
            }
            this.longTimer.start();
            this.dirLoaded = true;
        }
    }

    public long getLastTime() {
        return this.lastTime;
    }

    public void setLastTime(long time) {
        this.lastTime = time;
    }

    private void startShortTimer() {
        if (this.pkgLoaded) {
            return;
        }
        synchronized (this.shortTimer) {
            if (this.pkgLoaded) {
                return;
            }
            this.shortTimer.start();
            this.pkgLoaded = true;
        }
    }

    private static class ResidualPair {
        ScanItem pkg;
        RuleItem item;
    }

    /**
     * For each item in use status, this counts how often each pathInfo path appears across its
     * rules, and how many of those rule entries are recursive. The most common path becomes the
     * item's description.
     */
    private static void assignPrimaryNames(Collection<ScanItem> pkgs) {
        for (ScanItem item : pkgs) {
            ItemDetails details = item.details;
            if ((null != details)
                    && (null != details.rules)
                    && (PKG_STATUS_USE == details.status)
                    && (null != details.rules)
                    && !details.rules.isEmpty()) {
                TreeMap<String, ScanCounts> names = new TreeMap<String, ScanCounts>();
                for (RuleItem rule : details.rules) {
                    if ((null == rule.entry)
                            || (null == rule.entry.params)
                            || (null == rule.entry.params.pathInfo)
                            || TextUtils.isEmpty(rule.entry.params.pathInfo.path)) {
                        continue;
                    }
                    String name = rule.entry.params.pathInfo.path;
                    ScanCounts info = names.get(name);
                    if (null == info) {
                        info = new ScanCounts();
                        names.put(name, info);
                    }
                    info.total++;
                    if (rule.entry.recursive) {
                        info.marked++;
                    }
                }
                details.description = pickMostCommon(names);
            }
        }
    }

    static class ScanCounts {
        public int total;
        public int marked;
    }

    /**
     * Walks the TreeMap in key order and switches only on a strictly higher total, or an equal
     * total with more marked. Ties therefore keep the earlier key. For example, a(2,0), b(2,1),
     * c(1,1) gives "b". An empty map gives null.
     */
    private static String pickMostCommon(TreeMap<String, ScanCounts> candidates) {
        if (null == candidates) {
            return null;
        }
        Map.Entry<String, ScanCounts> choice = null;
        for (Map.Entry<String, ScanCounts> pair : candidates.entrySet()) {
            if (null == choice) {
                choice = pair;
            } else {
                ScanCounts current = choice.getValue();
                ScanCounts check = pair.getValue();
                if ((check.total > current.total)
                        || ((check.total == current.total)
                        && (check.marked > current.marked))) {
                    choice = pair;
                }
            }
        }
        return (null != choice) ? choice.getKey() : null;
    }

    private static void finishPkgBatch(TaskExecutor queue, ElapsedTimer counter, ResultHolder query,
                                       Collection<ScanItem> pkgs, boolean callbackAll, int sessionId) {
        assignPrimaryNames(pkgs);
        scheduleClean(queue, counter, query, pkgs, callbackAll, sessionId);
    }

    public void onFinish() {
    }

    /**
     * Bridges the record check of existing rule paths back to the package flow. Progress and path
     * callbacks are ignored. Cancellation follows the package request's listener.
     */
    private static class ClearCallback implements ProgressListener {
        int sessionId;
        ResultHolder handler;
        boolean flag;
        private TaskExecutor storage;
        private ElapsedTimer helper;
        LinkedList<ScanItem> list = null;

        ClearCallback(int sessionId, boolean callbackAll, ResultHolder query,
                      LinkedList<ScanItem> recordDocList, TaskExecutor queue, ElapsedTimer counter) {
            this.sessionId = sessionId;
            this.handler = query;
            this.list = recordDocList;
            this.flag = callbackAll;
            this.storage = queue;
            this.helper = counter;
        }

        @Override
        public boolean isCancelled() {
            return (null != handler && null != handler.result) ? handler.result.isCancelled() : false;
        }

        @Override
        public void onProgress(int process) {
        }

        /**
         * Results are ignored when they are marked invalid or when there is no handler. Otherwise
         * the waiting items are named and scheduled with the stored completion flag.
         */
        @Override
        public void onRules(int process, Collection<RuleEntry> recordList, boolean valid) {
            if (!valid) {
                return;
            }
            if (null == handler) {
                return;
            }
            finishPkgBatch(storage, helper, handler, list, flag, sessionId);
        }

        @Override
        public void onPaths(int process, Collection<String> reported)
        {
        }
    }

    private static void scheduleClean(TaskExecutor queue, ElapsedTimer counter, ResultHolder query,
                                      Collection<ScanItem> pkgs, boolean callbackAll, int sessionId) {
        queue.schedule(
                3,
                new PkgCleanRunnable(query, sessionId, pkgs, callbackAll, counter));
    }

    /**
     * hasChanges is read at scheduling time. When it is true, the delayed report is flushed before
     * the runnable is queued.
     */
    private static void scheduleDirClean(int sessionId, TaskExecutor queue, ElapsedTimer counter,
                                         ScanRequest query, Collection<RuleEntry> recordList) {
        boolean needsClean = query.hasChanges;
        ProgressListener callback = query.callback;
        int baseId = query.sessionId;
        if (needsClean) {
            ReportManager.getInstance().flushDelayed();
        }
        queue.schedule(
                3,
                new DirCleanRunnable(callback, baseId, recordList, needsClean, counter));
    }

    static class ResultHolder {

        public ItemListener result;

        private ResultHolder() {
        }
    }

    /**
     * flags maps each session id dispatched for this request to whether its batch has finished.
     * results holds reported records by path across every batch of the request.
     */
    private static class ScanRequest {

        public int type;
        public ProgressListener callback;
        public boolean hasChanges;
        public int sessionId;
        public TreeMap<String, RuleEntry> results;
        public SparseBooleanArray flags =
                new SparseBooleanArray(4);

    }

    /**
     * SCAN_MODE values are compared with ScanRequest.type. scanPaths copies that type from its
     * caller.
     */
    private static final byte SCAN_MODE_HIDE = 1;
    private static final byte SCAN_MODE_ALL = 2;
    private static final byte SCAN_MODE_CLEAN = 3;

    private static final byte RECORD_DEPTH_APP_ITEM = 1;
    private static final byte RECORD_DEPTH_FILE_ITEM = 2;
    private static final byte RECORD_DEPTH_FILE_ITEM_EX = 3;

    private static final byte PRIORITY_APP = 0;

    private static final byte ITEM_FLAG_CLEAR = 1;
    private static final byte ITEM_FLAG_CLEAN = 2;
    private static final byte ITEM_FLAG_CLEAR_AND_CLEAN = 3;

    private static final int PKG_STATUS_EMPTY = 0;
    private static final int PKG_STATUS_USE = 3;

    private static final int RECORD_TYPE_RULE = 0;

    /**
     * Routes the batch-processor hooks to the package methods of this class. The limited path is
     * timed, and its elapsed milliseconds are logged.
     */
    private class PkgTask extends
            ThrottledBatchProcessor<ScanItem, ResultHolder> {
        public PkgTask(Context context) {
            super(context);
        }

        @Override
        protected boolean isBatchAllowed(int sessionId, Collection<ScanItem> pkgs, ResultHolder query) {
            return submitPkgBatch(pkgs, query);
        }

        @Override
        protected boolean isBatchAllowedWithLimit(int sessionId, Collection<ScanItem> pkgs, ResultHolder query, int chunkSize) {
            ReportSender.log("RCQ", "NPKG S");
            long start = System.currentTimeMillis();
            boolean flag = submitPkgBatchIdx(pkgs, query, chunkSize);
            long elapsed = System.currentTimeMillis() - start;
            ReportSender.log("RCQ", "NPKG E." + elapsed);
            return flag;
        }

        @Override
        protected boolean isItemPending(ScanItem pkg, ResultHolder query) {
            return isPkgDeletable(pkg, query);
        }

        @Override
        protected void onBatchReady(Collection<ScanItem> pkgs, ResultHolder query,
                                    boolean callback, int sessionId, int chunkSize, int scanSize) {
            processPkgBatch(pkgs, query, callback, sessionId, chunkSize, scanSize);
        }

        @Override
        protected boolean isCancelled(ResultHolder query) {
            return isHandlerDone(query);
        }
    }

    /**
     * When idle, this drops caches through reset. The idle delay is 10 × 60 × 1000 = 600000 ms,
     * and the timeout is 120000 ms.
     */
    private class LongPolicy implements DelayedTask.Scheduler {

        @Override
        public boolean isIdle() {
            return reset();
        }

        @Override
        public boolean postDelayed(Runnable task, long delay) {
            return ResidualCleaner.this.postDelayed(task, delay);
        }

        @Override
        public long getLastActive() {
            return ResidualCleaner.this.getLastTime();
        }

        @Override
        public long getIdleDelay() {
            return 10 * 60 * 1000;
        }

        @Override
        public long getTimeout() {
            return 2 * 60 * 1000;
        }
    }

    /**
     * Always reports idle and frees nothing. Its idle delay is 180000 ms.
     */
    private class ShortPolicy implements DelayedTask.Scheduler {

        @Override
        public boolean isIdle() {
            return true;
        }

        @Override
        public boolean postDelayed(Runnable task, long delay) {
            return ResidualCleaner.this.postDelayed(task, delay);
        }

        @Override
        public long getLastActive() {
            return ResidualCleaner.this.getLastTime();
        }

        @Override
        public long getIdleDelay() {
            return 3 * 60 * 1000;
        }

        @Override
        public long getTimeout() {
            return 2 * 60 * 1000;
        }
    }

    /**
     * Routes the batch-processor hooks for path records to the methods of this class. Cancellation
     * follows the request's progress listener.
     */
    private class DirTask
            extends
                ThrottledBatchProcessor<RuleEntry, ScanRequest> {
        public DirTask(Context context) {
            super(context);
        }

        @Override
        protected boolean isBatchAllowed(int sessionId, Collection<RuleEntry> records, ScanRequest query) {
            return ResidualCleaner.this.submitBatch(records, query);
        }

        @Override
        protected boolean isBatchAllowedWithLimit(int sessionId, Collection<RuleEntry> records, ScanRequest query, int chunkSize) {
            ReportSender.log("RCQ", "NDIR S");
            long start = System.currentTimeMillis();
            boolean flag = submitDirBatch(records, query, chunkSize);
            long elapsed = System.currentTimeMillis() - start;
            ReportSender.log("RCQ", "NDIR E." + elapsed);
            return flag;
        }

        @Override
        protected boolean isItemPending(RuleEntry record, ScanRequest query) {
            return isDeletable(record, query);
        }

        @Override
        protected void onBatchReady(Collection<RuleEntry> records, ScanRequest query,
                                    boolean callback, int sessionId, int chunkSize, int scanSize) {
            processBatch(records, query, callback, sessionId, chunkSize, scanSize);
        }

        @Override
        protected boolean isCancelled(ScanRequest query) {
            return query.callback.isCancelled();
        }
    }

    /**
     * This performs the one-time start, not just a check: it wires both runners to the queue,
     * loads feature 2 and starts uninstallAnalyzer. It always returns true.
     */
    @Override
    public boolean isInitialized()
    {
        if (started)
        {
            return true;
        }
        synchronized (this)
        {
            if (started)
            {
                return true;
            }
            dirTaskRunner.setExecutor(this.taskQueue);
            pkgTaskRunner.setExecutor(this.taskQueue);
            falseProcFilter = FeatureRegistry.getInstance().getFeature(2);
            if (null != uninstallAnalyzer)
            {
            	uninstallAnalyzer.start(context);
            }
            this.started = true;
            return true;
        }
    }

    private volatile CloudInfo.ScanResultInfo resultInfo;

    @Override
    public CloudInfo.ScanResultInfo getResultInfo() {
        return resultInfo;
    }

    /**
     * started is set to false before the queue and runners stop, so postDelayed refuses new timers
     * during teardown. The pending timers are then cancelled and the report is flushed.
     */
    @Override
    public void clear() {
        if (!started) {
            return;
        }
        synchronized (this) {
            if (!started) {
                return;
            }
            addedRecords.stop(false);
            addedPkgRecords.stop(false);
            this.started = false;
            this.taskQueue.stop();
            this.dirTaskRunner.stop();
            this.residualEngine.shutdown();
            this.onFinish();
            this.pathResolver.clear();
            this.listenerHolder.clear();
            this.ruleMatcher.clear();
            CleanTaskRunner.getInstance().cancel(shortTimer);
            CleanTaskRunner.getInstance().cancel(longTimer);
            ReportManager.getInstance().flushDelayed();
        }
    }

    /**
     * The category is stored and forwarded to both filters. This always returns true.
     */
    @Override
    public boolean isCategoryEnabled(int category) {
        this.sessionId = category;
        pkgFilter.setCategory(category);
        dirFilter.setCategory(category);
        return true;
    }

    @Override
    public boolean isSupportedType(byte localScanMode) {
        this.scanMode = localScanMode;
        return true;
    }

    /**
     * Despite its name, this sets the locale on the engine and both filters. An empty value is
     * refused and returns false.
     */
    @Override
    public boolean containsPackage(String newLocale) {
        if (TextUtils.isEmpty(newLocale)) {
            return false;
        }
        this.locale = newLocale;
        this.residualEngine.setLocale(newLocale);
        this.pkgFilter.setLocale(newLocale);
        this.dirFilter.setLocale(newLocale);
        return true;
    }

    /**
     * The resolver's current package, read after the removal, is what gets passed to whichever
     * analyzers exist.
     */
    @Override
    public boolean removePackage(String locale) {
        boolean success = pathResolver.removePackage(locale);
        String installLocale = pathResolver.getCurrentPackage();
        if (null != uninstallAnalyzer)
        {
        	uninstallAnalyzer.onPackageRemoved(installLocale);
        }
        if (null != dirAnalyzer)
        {
            dirAnalyzer.onPackageRemoved(installLocale);
        }
        return success;
    }

    @Override
    public boolean setNameResolver(NameResolver newListener) {
        if (newListener == null) {
            return false;
        }
        listenerHolder.setNameResolver(newListener);
        return true;
    }

    @Override
    public PathMatcher getPathMatcher()
    {
        return this.callbackHandler;
    }

    @Override
    public void setVersion(CloudVersion version) {
        dirTaskRunner.setQuotaController(version);
    }

    @Override
    public void setEnabled(boolean enabled) {
        pkgFilter.setEnabled(enabled);
        dirFilter.setEnabled(enabled);
    }

    @Override
    public int scanAll(long maxSize, boolean realtime, CleanCallbacks.CancelChecker checker) {
        return taskQueue.scanFiles(maxSize, realtime, checker);
    }

    /**
     * Both filters get the rule, but only pkgFilter's result is returned.
     */
    public boolean setRule(String name, int flag) {
        dirFilter.setRule(name, flag);
        return pkgFilter.setRule(name, flag);
    }

    /**
     * Returns false before isInitialized, or when paths or callback is null, or when paths is
     * empty. onProgress receives the new session id before the batch is dispatched.
     */
    @Override
    public boolean scanPaths(int type, Collection<String> paths, ProgressListener callback, boolean groupAll, boolean pkgLevel) {
        if (!started) {
            return false;
        }
        if ((paths == null) || (callback == null) || paths.isEmpty()) {
            return false;
        }
        addedRecords.start();
        int sessionId = nextSessionId();
        ScanRequest query = new ScanRequest();
        query.callback = callback;
        query.type = type;
        query.sessionId = sessionId;
        callback.onProgress(sessionId);
        return dispatchPaths(sessionId, paths, query, groupAll, pkgLevel);
    }

    private boolean dispatchPaths(int sessionId, Collection<String> paths, ScanRequest query,
                                  boolean callback, boolean pkgLevel)
    {
        return dispatchRecords(sessionId, toRecords(paths), query, callback, pkgLevel, false);
    }

    /**
     * The session is registered as unfinished before submission, so isAllDone stays false until
     * that batch's processBatch marks it done.
     */
    private boolean dispatchRecords(int sessionId, Collection<RuleEntry> records,
                                    ScanRequest query, boolean callback, boolean pkgLevel, boolean reversed) {
        refreshTimers();
        query.flags.put(sessionId, false);
        boolean bReturn = dirTaskRunner.submitBatch(records, query, callback, pkgLevel, reversed, sessionId);
        return bReturn;
    }

    /**
     * Leading and trailing separators are stripped first. For example, "/a/b/" becomes "a/b", and
     * "///" becomes empty and returns null. The lookup uses the digest key of the trimmed path.
     */
    @Override
    public RuleEntry[] queryEntries(String path, boolean scanAll, String rule) {
        if ((path == null) || (path.length() == 0)) {
            return null;
        }
        while (path.startsWith(File.separator)) {
            path = path.substring(1);
        }
        while (path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }
        if (path.length() == 0) {
            return null;
        }
        refreshTimers();
        MessageDigest messageDigest = DigestProvider.getDigest();
        if (messageDigest == null) {
            return null;
        }
        ResidualItem item = ResidualFactory.create(messageDigest, path);
        return residualEngine.queryEntries(item.key, scanAll, rule);
    }
}
