/*
 * Wraps one junk-scanning engine, plus an optional process scan and clean, behind a single
 * process-wide instance. Engine callbacks become messages on a dedicated worker thread, which
 * serves the registered listeners. startScan or startPathScan replaces the engine, resets all
 * per-run state and registers one message-posting request per junk data type in typeWorkers.
 * Results are later read back through those requests to build grouped JunkItem lists. A clean
 * needs setCleanItems, and setCleanMode if wanted, after the scan starts, because resetState
 * clears both; startClean then splits off process items, builds a per-type clean map and starts
 * the engine's clean.
 */
package com.alterel.function.junk.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.process.ProcessConfig;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.bitloader.collection.LoaderHashSet;
import com.alterel.function.boost.boostengine.clean.CleanEngine;
import com.alterel.function.boost.boostengine.clean.CleanRequest;
import com.alterel.function.boost.boostengine.process.CleanTask;
import com.alterel.function.boost.callbacks.BoostTaskConfigurator;
import com.alterel.function.junk.ui.fragment.JunkItem;
import com.alterel.junk.bean.APKModel;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.engine.IJunkEngine;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.junk.engine.JunkEngine;
import com.alterel.junk.engine.ScanRequest;
import com.alterel.junk.report.JunkReportImpl;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.CpuAbiUtils;
import com.alterel.util.LogUtil;
import com.alterel.util.OpLog;
import com.alterel.function.junk.category.CategoryLookup;
import com.cmcm.lite.R;
import com.ixvatra.security.runtime.FeatureFlags;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the engine's status listener: startScan, startPathScan and startClean each pass this
 * instance to setCallback, so onEngineStopped and onProgress arrive here. Only getInstance creates
 * it, with reporting enabled.
 */
public class JunkEngineWrapper implements IJunkEngine.StatusListener {

    /**
     * Data types requested by a normal scan through scanTypes. APKFILE is dropped when the APK
     * scan preference is off.
     */
    private static final EM_JUNK_DATA_TYPE[] SCAN_TYPES = {
            EM_JUNK_DATA_TYPE.SYSCACHE, EM_JUNK_DATA_TYPE.SDCACHE, EM_JUNK_DATA_TYPE.ADVERTISEMENT,
            EM_JUNK_DATA_TYPE.TEMPFOLDER, EM_JUNK_DATA_TYPE.APPLEFTOVER, EM_JUNK_DATA_TYPE.APKFILE
    };

    /**
     * Advanced-scan data types. scanTypes treats this array, like SCAN_TYPES, as an SD scan,
     * compared by reference.
     */
    private final static EM_JUNK_DATA_TYPE[] ADV_SCAN_TYPES = new EM_JUNK_DATA_TYPE[] {
        IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV, IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV, IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV
    };

    /**
     * Guards creation and shutdown of workerThread, so the thread is started or quit at most once
     * at a time.
     */
    final Object threadLock = new Object();
    /**
     * Held by onEngineStopped while it reads cleanPending and sets statusNotified, so the stop
     * notification is sent at most once per run.
     */
    final Object stateLock = new Object();

    private Context appContext = null;

    /**
     * Only written in the shown code: setDeferred sets it and notifyAccCleanDone clears it.
     */
    boolean deferred = false;
    // Without it, the system cache groups stay out of the clean map.
    boolean cleanSysCache = true;

    /**
     * Replaced with a fresh JunkEngine by every resetState, so any reference taken before a new
     * scan points at the released engine.
     */
    JunkEngine engine = null;
    private DefaultJunkConfig engineCallback = null;
    private boolean reportEnabled = false;
    boolean quitting = false;

    /**
     * Set once a stop status has been sent to listeners for the current run; startClean and
     * resetState clear it.
     */
    boolean statusNotified = false;

    /**
     * Read from the screen-off process-kill preference in resetState; a process scan runs only
     * when both this and processScanOn are true.
     */
    private boolean processScanEnabled = false;
    private boolean processScanOn      = false;

    /**
     * Set when the engine reports a stop, or when a clean has only process work; cleared at the
     * start of each scan or clean.
     */
    boolean cleanStarted = false;

    /**
     * True while a process scan or process clean belongs to the current run; onEngineStopped then
     * holds back the stop notification unless process cleaning was skipped.
     */
    private boolean cleanPending = false;
    /**
     * Set when startClean is told not to kill processes; lets onEngineStopped send the stop status
     * even though processes are pending.
     */
    boolean skipProcessClean      = false;

    /**
     * Bit 1 of the mode decides whether startScan requests SCAN_TYPES. startPathScan stores 3.
     */
    private int scanMode       = 0;
    /**
     * Value 2 selects collectSelectedCleanMap in prepareClean; any other value selects
     * collectCleanMap. resetState sets it back to 1.
     */
    int cleanMode = 1;
    /**
     * In buildResultList, 2 moves the advertisement group to the top and 1 moves the APK group to
     * the top.
     */
    private int listMode = 0;
    int cleanResultType = 0;
    int cleanBlockSize = 0;

    /**
     * Byte total of the running clean: process sizes plus clean-map sizes. It is the denominator
     * for clean progress in ScanCallback.onJunkItemFound.
     */
    volatile long totalSize = 0;
    /**
     * Status code shown to listeners. The shown code sets 0 on reset or shutdown, 1 when a scan
     * starts, 3 when a clean starts, and 2 or 4 in notifyStatus.
     */
    volatile int engineStatus = 0;

    private HandlerThread workerThread = null;
    Handler workerHandler = null;

    JunkReportImpl reporter = null;

    /**
     * Percentage, 0 to 100, sent in every ScanStatus snapshot.
     */
    AtomicInteger progress = new AtomicInteger();
    /**
     * Running sum of the current values passed to onProgress, used as the numerator of the scan
     * percentage.
     */
    private AtomicInteger scanned = new AtomicInteger();

    /**
     * Shared by every scan request of a run, so total and cleaned cover all data types;
     * getPendingSize subtracts cleaned from total.
     */
    ScanRequestCallback.JunkSizeCounter scanStats = new ScanRequestCallback.JunkSizeCounter();
    /**
     * Size counter tagged PROCESS. getPendingSize subtracts its pending part when asked for more
     * than cache.
     */
    ScanRequestCallback.JunkSizeCounter processStats = new ScanRequestCallback.JunkSizeCounter(EM_JUNK_DATA_TYPE.PROCESS);

    /**
     * One request per scanned data type. It holds that type's found items, which getJunkItems and
     * the clean steps read back or remove from.
     */
    private Map<EM_JUNK_DATA_TYPE, ScanRequestCallback> typeWorkers = new HashMap<EM_JUNK_DATA_TYPE, ScanRequestCallback>();
    LoaderHashSet<IJunkEngine.JunkEngineCallback> listener = null;
    /**
     * Package name to SD cache entries, rebuilt from the SDCACHE worker by buildSdCacheIndex.
     * buildResultList removes hidden entries from these lists.
     */
    private Map<String, List<CacheJunkInfo>> sdCacheMap = new HashMap<String, List<CacheJunkInfo>>();
    /**
     * Package name to SDCACHE_ADV entries, built by buildSdCacheAdvIndex when getSpecialCache
     * finds the map empty.
     */
    private Map<String, List<CacheJunkInfo>> sdCacheAdvMap = new HashMap<String, List<CacheJunkInfo>>();
    List<ProcessModel> processModels = null;
    /**
     * Items chosen for cleaning. startClean removes process items from this list in place, so the
     * caller's list changes.
     */
    private List<JunkItem> cleanItems = null;
    /**
     * Data type to entries being cleaned, set by prepareClean and read by dispatchCleanResults.
     */
    private Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> cleanMap = null;

    private ProgressCounter cleanStats = new ProgressCounter();
    /**
     * Processes taken from cleanItems by the last startClean; retryClean sends them to
     * cleanProcesses again.
     */
    private ArrayList<ProcessModel> pendingProcesses = null;

    public static boolean sDebug = false;

    private static JunkEngineWrapper instance = null;

    /**
     * Double-checked lazy creation under the class lock; the constructor starts the worker thread
     * and reads the application context, so the application instance must exist before the first
     * call.
     */
    public static JunkEngineWrapper getInstance() {
        if (instance == null) {
            synchronized (JunkEngineWrapper.class) {
                if (instance == null) {
                    instance = new JunkEngineWrapper(true);
                }
            }
        }
        return instance;
    }

    /**
     * ensureWorkerThread runs first, so workerHandler exists before any callback can post to it.
     */
    private JunkEngineWrapper(boolean enableReport) {
        reportEnabled = enableReport;
        ensureWorkerThread();
        appContext = MoSecurityApplication.getInstance().getApplicationContext();
        engine = new JunkEngine();
        engineCallback = new ScanConfig(this);
    }

    /**
     * Sends the stop status once per run. With process work pending, it sends only if process
     * cleaning was skipped and nothing was sent yet; otherwise it always sends and marks the run
     * notified.
     */
    @Override
    public void onEngineStopped() {
        cleanStarted = true;
        synchronized (stateLock) {
            if (cleanPending) {
                if (!statusNotified && skipProcessClean) {
                    notifyStatus(engine.getStatus());
                    this.statusNotified = true;
                }
            } else {
                notifyStatus(engine.getStatus());
                this.statusNotified = true;
            }
        }
        // While the engine still reports SCANNING, an active reporter is told whether the scan
        // finished; in any other state the reporter's finish is queued.
        if (this.engine.getStatus() == IJunkEngine.EM_ENGINE_STATUS.SCANNING) {
            if (this.reporter != null && this.reporter.isReportActive()) {
                this.reporter.notifyScanState(!this.engine.isScanFinished());
            }
        } else {
            if (this.reporter != null)
                this.reporter.queueFinish();
        }

    }

    /**
     * Each call posts the raw counts to the worker, then adds current to the running sum. Example:
     * a sum of 30 plus current 20 with total 80 gives 50 * 100 / 80 = 62 percent. A total of 0
     * divides by 1 instead, and the result is capped at 100. Nothing happens without listeners.
     */
    @Override
    public void onProgress(int current, int total) {
        if (listener != null) {
            workerHandler.sendMessage(workerHandler.obtainMessage(10, current, total, null));
            int percent = scanned.addAndGet(current) * 100 / (total == 0 ? 1 : total);
            percent = percent > 100 ? 100 : percent;
            progress.set(percent);
        }
    }

    /**
     * The pause, resume and cancel calls are forwarded only while the engine's scan is unfinished.
     */
    public void pauseEngine() {
        if (!this.engine.isScanFinished()) {
            this.engine.pauseScan();
        }
    }

    public void resumeEngine() {
        if (!this.engine.isScanFinished()) {
            this.engine.resumeScan();
        }
    }

    public void cancelEngine() {
        if (!this.engine.isScanFinished()) {
            this.engine.cancelScan();
        }
    }

    public boolean isCleaning() {
        return this.engine.getStatus() == IJunkEngine.EM_ENGINE_STATUS.CLEANING;
    }

    public boolean isNotScanning() {
        return this.engine.getStatus() != IJunkEngine.EM_ENGINE_STATUS.SCANNING;
    }

    /**
     * Fills the reporter only when the engine is IDLE and a reporter was created by a scan.
     */
    public void registerReport() {
        if (engine.getStatus() != IJunkEngine.EM_ENGINE_STATUS.IDLE) {
            return;
        }
        if (this.reporter != null) {
            engine.fillReport(this.reporter);
        }
    }

    /**
     * The thread is recreated if shutdown quit it. Registration goes through the worker so the
     * listener set is changed only on that thread. A nonzero status means a run has started, so a
     * snapshot is queued after the add to bring the new listener up to date.
     */
    public synchronized void attachListener(IJunkEngine.JunkEngineCallback listener) {
        if (listener == null) return;
        ensureWorkerThread();
        // The set exists from now on: a scan that ends before the add task runs still posts its
        // messages, which the worker handles after the add.
        if (this.listener == null) this.listener = new LoaderHashSet<IJunkEngine.JunkEngineCallback>();
        workerHandler.post(new AddListenerTask(this, listener));

        if (this.engineStatus != 0) {
            workerHandler.sendMessage(workerHandler.obtainMessage(1000000001,
                    0, 0, new ScanStatus(this.engineStatus, progress.get(), scanStats, null)));
        }
    }

    /**
     * Removal is queued on the worker, after any messages already waiting there.
     */
    public void removeListener(IJunkEngine.JunkEngineCallback listener) {
        workerHandler.post(new RemoveListenerTask(this, listener));
    }

    /**
     * Refuses with false unless the engine is IDLE. Otherwise it replaces the engine through
     * resetState, requests SCAN_TYPES when mode has bit 1 set, and may start a process scan. It
     * then wires callback and config and starts the engine. Without bit 1, no data-type requests
     * are registered before startScan.
     */
    public boolean startScan(int mode, boolean ignoreAdvCache, boolean ignoreAppCache) {
        if (this.engine.getStatus() != IJunkEngine.EM_ENGINE_STATUS.IDLE) {
            OpLog.logMessage(
                    "JunkEngineWrapper",
                    new StringBuilder().append("start scan fault, engine status=")
                            .append(this.engine.getStatus()).append(" (")
                            .append(this.engine.hashCode()).append(")").toString());
            return false;
        } else {
            OpLog.logMessage("JunkEngineWrapper", new StringBuilder().append("start scan ok (")
                    .append(this.engine.hashCode()).append(")").toString());
        }
        resetState();

        this.engine.setDisableCloudQuery(false);

        this.scanMode = mode;
        if ((mode & 1) != 0) {
            setEngineStatus(1);
            scanTypes(SCAN_TYPES);
            // The reporter is created lazily, but resetState nulls it on every run, so each
            // reporting scan gets a new one.
            if (this.reporter == null && this.reportEnabled) {
                this.reporter = new JunkReportImpl();
            }
            engine.setReport(this.reporter);

            // Marking process work as pending first makes onEngineStopped hold back its stop
            // notice until the process side reports.
            if (processScanEnabled && processScanOn) {
                cleanPending = true;
                startProcessScan();
            }
        }

        // The sparse-file size limit is logged and then set on CpuAbiUtils before the engine
        // starts.
        OpLog.logWarning("SFLS", "ChkSparseFileLimitSize:"
                + 20971520L);
        CpuAbiUtils.setSparseFileLimit(20971520L);

        this.engine.setCallback(this);
        engine.setEngineConfig(engineCallback);
        engine.setIgnoreAdvCache(ignoreAdvCache);
        engine.setIgnoreAppCache(ignoreAppCache);
        engine.startScan();
        return true;
    }

    /**
     * The first flag is passed as the sort flag of buildResultList, with select-all and
     * checked-only both off.
     */
    public List<JunkItem> getScanResults(boolean forCache, int pagingSize, boolean includeProcesses) {
        return buildResultList(forCache, pagingSize, false, includeProcesses, false);
    }

    /**
     * Scans one path for SD cache only. An empty path or a busy engine returns false. Cloud query
     * is disabled, and SDCACHE and SDCACHE_ADV requests share one provider for the path and the
     * shared scanStats.
     */
    public boolean startPathScan(final String path, boolean ignoreAdv,boolean ignoreAppCache) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if (this.engine.getStatus() != IJunkEngine.EM_ENGINE_STATUS.IDLE) {
            return false;
        }
        resetState();

        this.engine.setDisableCloudQuery(true);

        setEngineStatus(1);

        if (this.reporter == null && this.reportEnabled) {
            this.reporter = new JunkReportImpl();
        }
        engine.setReport(this.reporter);

        this.scanMode = 3;

        ConstantStringProvider pathProvider = new ConstantStringProvider(this, path);
        EM_JUNK_DATA_TYPE dataType = EM_JUNK_DATA_TYPE.SDCACHE;
        MessageJunkRequest scanRequest = new MessageJunkRequest(dataType, workerHandler, scanStats);
        typeWorkers.put(dataType, scanRequest);

        JunkRequest requestReal = new JunkRequest(dataType);
        requestReal.setRequest(scanRequest);
        requestReal.setProvider(pathProvider);
        engine.setRequest(requestReal);

        dataType = EM_JUNK_DATA_TYPE.SDCACHE_ADV;
        scanRequest = new MessageJunkRequest(dataType, workerHandler,scanStats);
        typeWorkers.put(dataType, scanRequest);

        requestReal = new JunkRequest(dataType);
        requestReal.setRequest(scanRequest);
        requestReal.setProvider(pathProvider);
        engine.setRequest(requestReal);

        this.engine.setCallback(this);
        engine.setEngineConfig(engineCallback);
        engine.setIgnoreAdvCache(ignoreAdv);
        engine.setIgnoreAppCache(ignoreAppCache);

        engine.startScan();
        return true;
    }

    /**
     * Both special-cache sources are merged, so a key present in either is found; an unknown key
     * yields a new empty list, never null.
     */
    public List<JunkItem> getResultsByKey(boolean forCache, String specialCacheKey) {
        Hashtable<String, List<JunkItem>> table = mergeSpecialResults(forCache, null);

        if (table != null && table.containsKey(specialCacheKey)) {
            return table.get(specialCacheKey);
        }
        return new ArrayList<JunkItem>();
    }

    public boolean startCleanSimple(boolean previewOnly) {
        return startClean(previewOnly, false);
    }

    /**
     * Needs an IDLE engine and a non-empty cleanItems list set after the scan, else it returns
     * false. Process items are split off first; killing them is skipped when skipProcessKill is
     * true. The rest goes to the junk engine. True is returned whenever process or junk work was
     * started.
     */
    public boolean startClean(boolean previewOnly, boolean skipProcessKill) {
        if (this.engine.getStatus() != IJunkEngine.EM_ENGINE_STATUS.IDLE) {
            OpLog.logMessage(
                    "JunkEngineWrapper",
                    new StringBuilder().append("startClean 1 fault, engine status=")
                            .append(this.engine.getStatus()).append(" (")
                            .append(this.engine.hashCode()).append(")").toString());
            return false;
        }
        if (this.cleanItems == null || this.cleanItems.isEmpty()) {
            OpLog.logMessage(
                    "JunkEngineWrapper",
                    new StringBuilder().append("startClean 1 fault, mCleanItemList is")
                            .append(this.cleanItems == null ? " null" : " empty").append(" (")
                            .append(this.engine.hashCode()).append(")").toString());
            return false;
        }
        cleanPending = false;
        cleanStarted = false;
        statusNotified = false;

        progress.set(0);
        scanned.set(0);
        totalSize = 0L;
        // In preview-only mode the cleaned counter is kept, so pending sizes are not reset.
        if (!previewOnly) {
            scanStats.cleaned.set(0L);
        }
        setEngineStatus(3);

        // moveProcesses removes process items from cleanItems before prepareClean reads the list,
        // so process entries never reach the clean map.
        pendingProcesses = new ArrayList<ProcessModel>();
        moveProcesses(cleanItems, this.pendingProcesses);
        totalSize += sumProcessSize(this.pendingProcesses);
        if (!this.pendingProcesses.isEmpty()) {
            cleanPending = true;
            if (!skipProcessKill) {
                cleanProcesses(pendingProcesses);
            } else {
                skipProcessClean = true;
            }
        }

        // On success, the items being cleaned are first removed from their scan requests, then
        // block size and result type are set before the engine starts. Otherwise, a run with only
        // process work still counts as started and reports CLEANING to listeners.
        if (prepareClean(previewOnly)) {
            dispatchCleanResults();
            this.cleanBlockSize = 1048576;
            this.cleanResultType = 1;
            engine.setEngineConfig(engineCallback);
            engine.setCallback(this);
            engine.startClean();
        } else {
            if (!cleanPending) {
                OpLog.logMessage("JunkEngineWrapper", "startClean fault, bDoJunkClean=false");
                setEngineStatus(0);
                return false;
            }

            OpLog.logMessage("JunkEngineWrapper", "startClean fault, bDoJunkClean=false");
            cleanStarted = true;
            notifyStatus(IJunkEngine.EM_ENGINE_STATUS.CLEANING);
        }
        return true;
    }

    /**
     * Resends the processes from the last startClean; false when there were none.
     */
    public boolean retryClean() {
        if (this.pendingProcesses != null && !this.pendingProcesses.isEmpty()) {
            this.cleanProcesses(pendingProcesses);
            return true;
        }
        return false;
    }

    public void setProcessScanOn(boolean enabled) {
        this.processScanOn = enabled;
    }

    public void setCleanMode(int mode) {
        this.cleanMode = mode;
    }

    public void setCleanItems(List<JunkItem> items) {
        this.cleanItems = items;
    }

    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    public void setCleanSysCache(boolean cleanSysCache) {
        this.cleanSysCache = cleanSysCache;
    }

    /** The accessibility part of a deferred clean has ended. */
    public void notifyAccCleanDone() {
        this.deferred = false;
    }

    public void setListMode(int mode) {
        this.listMode = mode;
    }

    public int getEngineStatus() {
        return this.engineStatus;
    }

    /**
     * Pending means found minus cleaned. Example: 900 found and 300 cleaned gives 600 when
     * isCacheOnly is true. If the process counter has 100 found and none cleaned, false gives 600
     * - 100 = 500.
     */
    public long getPendingSize(boolean isCacheOnly) {
        long totalSize = this.scanStats.total.get() - this.scanStats.cleaned.get();
        long processSize = this.processStats.total.get() - this.processStats.cleaned.get();
        return isCacheOnly ? totalSize : totalSize - processSize;
    }

    /**
     * Drops a system cache entry whose cache was found cleared from the scan results; its size
     * counts as cleaned.
     */
    public void removeCacheItem(CacheJunkInfo info) {
        // Only the SYSCACHE worker is used, and the true flag marks the removed size as cleaned.
        ScanRequestCallback request = this.typeWorkers != null ? this.typeWorkers.get(EM_JUNK_DATA_TYPE.SYSCACHE) : null;
        if (request != null && info != null) {
            List<JunkInfoBase> items = new ArrayList<JunkInfoBase>();
            items.add(info);
            request.removeItems(items, true);
        }
    }

    /**
     * Feeds an externally found item into the engine as if its own scan had found it.
     */
    public void addJunkItem(JunkInfoBase jiBase) {
        this.engine.onJunkItemFound(jiBase);
    }

    /**
     * Unlocked check first, then a second check under threadLock, so two callers cannot start two
     * threads. A fresh thread clears quitting.
     */
    private void ensureWorkerThread() {
        if (workerThread != null) return;
        synchronized (threadLock) {
            if (workerThread != null) return;
            workerThread = new HandlerThread("JEWrapperMSG");
            workerThread.start();
            workerHandler = new EngineHandler(this, workerThread.getLooper());
            quitting = false;
        }
    }

    /**
     * Each type gets a MessageJunkRequest that posts to the worker and counts into scanStats. It
     * is set to SCANNING, recorded in typeWorkers for later lookups, and wrapped in a JunkRequest
     * handed to the engine.
     */
    private void scanTypes(EM_JUNK_DATA_TYPE[] types) {
        OpLog.logMessage("JunkEngineWrapper", "initScan()");

        // Identity comparison: only the two class arrays count as SD scans, and only they are
        // subject to the APK switch.
        boolean isSdScan = types == SCAN_TYPES || types == ADV_SCAN_TYPES;

        for (EM_JUNK_DATA_TYPE type : types) {
            if (type == EM_JUNK_DATA_TYPE.APKFILE
                    && isSdScan
                    && !CmConfigPrefs.getInstance(this.appContext).isApkJunkScanSwitchOn()) {
                // APK scan disabled
            } else {
                MessageJunkRequest scanRequest = new MessageJunkRequest(type, workerHandler,scanStats);
                scanRequest.setStatus(IJunkEngine.EM_ENGINE_STATUS.SCANNING);
                typeWorkers.put(type, scanRequest);
                OpLog.logMessage("JunkEngineWrapper", "initScan() type:" + type);
                JunkRequest requestReal = new JunkRequest(type);
                requestReal.setRequest(scanRequest);
                this.engine.setRequest(requestReal);
            }
        }
    }

    /**
     * Clean mode 2 collects only the selected advanced entries; other modes collect every item
     * type. A null or empty map returns false and leaves cleanMap unchanged. On success the
     * counters reset, the map's sizes are added to totalSize, and the engine's accept result for
     * the clean request is returned.
     */
    private boolean prepareClean(boolean isCacheOnly) {
        JunkEngineWrapper.ScanCallback callback = new ScanCallback();
        Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> tmpCleanMap = this.cleanMode != 2 ? collectCleanMap(
                null, cleanItems) : collectSelectedCleanMap(null, cleanItems);
        if (tmpCleanMap == null || tmpCleanMap.isEmpty()) {
            OpLog.logMessage(
                    "JunkEngineWrapper",
                    new StringBuilder().append("[initClean] tmpCleanMap is ")
                            .append(tmpCleanMap == null ? "null" : "empty").toString());
            return false;
        }
        this.cleanMap = tmpCleanMap;
        cleanStats.reset(this.cleanMap);

        totalSize += sumCleanMapSize(this.cleanMap);

        // The last argument is 1 for a cache-only or preview clean and 2 otherwise. ScanCallback
        // receives the engine's progress.
        ScanRequestImpl request = new ScanRequestImpl(this.cleanMap, callback, isCacheOnly ? 1 : 2);
        return this.engine.setCleanRequest(request);
    }

    /**
     * skipProcessClean is cleared first, so a stop arriving during this scan waits for the process
     * side. The BoostTaskConfigurator runs the config with a listener that reports back to this
     * wrapper.
     */
    private void startProcessScan() {
        OpLog.logMessage("JunkEngineWrapper", "startScanProcessEngine");

        skipProcessClean = false;

        com.alterel.boost.powerengine.scan.ScanRequest request = new com.alterel.boost.powerengine.scan.ScanRequest();
        request.defaultLevel = PowerEngineConsts.DEFAULT_KEY;

        ProcessConfig config = new ProcessConfig();
        config.saveEnabled = true;
        config.debugMode = true;
        request.configMap.put(request.defaultLevel, config);

        new BoostTaskConfigurator(0, MoSecurityApplication
                .getInstance()).execute(config, new ScanProgressListener(this));
    }

    /**
     * The models are copied into a task under the default key; a null or empty list sends a
     * request without tasks. CleanEngine runs with a progress listener bound to this wrapper.
     */
    private void cleanProcesses(List<ProcessModel> processModels) {
        skipProcessClean = false;

        CleanRequest request = new CleanRequest();
        request.key = PowerEngineConsts.DEFAULT_KEY;

        if (processModels != null && !processModels.isEmpty()) {
            CleanTask task = new CleanTask();
            task.models = new ArrayList<ProcessModel>();
            task.models.addAll(processModels);
            request.tasks.put(PowerEngineConsts.DEFAULT_KEY, task);
        }

        new CleanEngine(appContext, request).run(new CleanProgressListener(this));
    }

    /**
     * Releases the previous engine before replacing it. Results, clean input, clean mode, maps,
     * workers, counters and flags go back to their start values. The size counters are replaced
     * rather than cleared, so requests still holding the old counters no longer affect the new
     * run.
     */
    private void resetState() {
        if (engine != null)
            engine.releaseEngine();
        engine = new JunkEngine();
        reporter = null;

        sdCacheMap = new HashMap<String, List<CacheJunkInfo>>();
        sdCacheAdvMap = new HashMap<String, List<CacheJunkInfo>>();
        processModels = null;
        cleanItems = null;

        processScanEnabled = false;

        cleanMode = 1;

        cleanMap = null;

        typeWorkers = new HashMap<EM_JUNK_DATA_TYPE, ScanRequestCallback>();
        engineStatus = 0;

        progress.set(0);
        scanned.set(0);

        scanStats = new ScanRequestCallback.JunkSizeCounter();
        processStats = new ScanRequestCallback.JunkSizeCounter(EM_JUNK_DATA_TYPE.PROCESS);

        // The preference is read again on every reset, so a change takes effect on the next scan.
        processScanEnabled = CmConfigPrefs.getInstance(this.appContext).isKillProcessOnScreenOff();
        this.statusNotified = false;

        cleanStarted = false;
        skipProcessClean = false;
        cleanPending = false;
    }

    private void setEngineStatus(int st) {
        engineStatus = st;
    }

    /**
     * Sends nothing without listeners. Otherwise a snapshot is posted, then the status becomes 2
     * after a scan or 4 after anything else, a stop message follows, and a second snapshot carries
     * the new status.
     */
    void notifyStatus(IJunkEngine.EM_ENGINE_STATUS st) {
        if (this.listener != null) {
            workerHandler.sendMessage(workerHandler.obtainMessage(1000000001, 0, 0, new ScanStatus(engineStatus, progress.get(), scanStats, null)));

            if (st == IJunkEngine.EM_ENGINE_STATUS.SCANNING) {
                setEngineStatus(2);
                workerHandler.sendMessage(workerHandler.obtainMessage(28, 0, 0, null));
            } else {
                setEngineStatus(4);
                workerHandler.sendMessage(workerHandler.obtainMessage(13, 0, 0, null));
            }
            workerHandler.sendMessage(workerHandler.obtainMessage(1000000001, 0, 0, new ScanStatus(engineStatus, progress.get(), scanStats, null)));
        }
    }

    /**
     * Returns null when the type was never requested in this run, which callers treat the same as
     * no results.
     */
    List<JunkInfoBase> getJunkItems(IJunkRequest.EM_JUNK_DATA_TYPE type) {
        if (this.typeWorkers == null) return null;
        ScanRequestCallback scanRequest = this.typeWorkers.get(type);
        return scanRequest != null ? scanRequest.getItems(type) : null;
    }

    /**
     * For each clean-map entry, the matching scan request removes those items and counts them as
     * cleaned. A type with no request exits the inner loop, and the outer loop re-enters it, so
     * that type is skipped and iteration continues. It returns when the iterator is exhausted.
     */
    private void dispatchCleanResults() {
        if (cleanMap == null || typeWorkers == null) return;

        EM_JUNK_DATA_TYPE lastType = EM_JUNK_DATA_TYPE.UNKNOWN;
        Set<Entry<EM_JUNK_DATA_TYPE, List<JunkInfoBase>>> entries = cleanMap.entrySet();
        Iterator<Entry<EM_JUNK_DATA_TYPE, List<JunkInfoBase>>> iter = entries.iterator();
        do {
            while (true) {
                Entry<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> entry;
                List<JunkInfoBase> values;
                do {
                    if (!iter.hasNext())
                        return;
                    entry = iter.next();
                } while (entry == null);

                EM_JUNK_DATA_TYPE type = entry.getKey();
                values = entry.getValue();
                ScanRequestCallback request = this.typeWorkers.get(type);
                if (request == null) break;

                request.removeItems(values, true);
            }
        } while (true);
    }

    /**
     * Moves process items from items into result: every type-12 item with a model is removed from
     * items. Only checked ones, or the sole item when the list has one element, are added to
     * result.
     */
    private void moveProcesses(List<JunkItem> items, ArrayList<ProcessModel> result) {
        if (items == null || items.isEmpty() || result == null)
            return;

        boolean saveChecked = items.size() == 1;

        Iterator<JunkItem> it = items.iterator();
        while (it.hasNext()) {
            JunkItem item = it.next();
            if (12 == item.getItemType()) {
                ProcessModel model = item.getProcessModel();
                if (model != null) {
                    if (saveChecked || item.isChecked()) {
                        result.add(model);
                    }
                    it.remove();
                }
            }
        }
    }

    /**
     * Builds the grouped item list from the current scan results.
     *
     * @param sort             sort flag
     * @param pageSize         result page size
     * @param checkAll         select all flag
     * @param includeProcesses include process items
     * @param checkedOnly      only take checked items
     * @return merged item list
     */
    private ArrayList<JunkItem> buildResultList(boolean sort, int pageSize, boolean checkAll, boolean includeProcesses, boolean checkedOnly){
        FeatureFlags.checkFeatures();

        ArrayList<JunkItem> result = new ArrayList<JunkItem>();
        CategoryLookup lookup = new CategoryLookup();

        ArrayList<JunkItem> cacheGroup = new ArrayList<JunkItem>();
        JunkItem cacheHeader = JunkItem.create(1, 0);
        ArrayList<JunkItem> hiddenGroup = new ArrayList<JunkItem>();
        JunkItem hiddenHeader = JunkItem.create(15, 0);

        // Rebuilds the package index from the SDCACHE request on every call, so hidden entries
        // removed from it on an earlier call come back.
        buildSdCacheIndex();
        List<JunkInfoBase> sysCacheItems = getJunkItems(IJunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE);
        if (sysCacheItems != null
                && !sysCacheItems.isEmpty()) {
            // A synthetic parent holds the summed size of all system cache entries, including ones
            // filtered out by checkedOnly. It turns unchecked if any entry is unchecked, and its
            // sort index is the entry count.
            CacheJunkInfo parentInfo = new CacheJunkInfo(EM_JUNK_DATA_TYPE.SYSCACHE);
            parentInfo.setItemName(MoSecurityApplication.getInstance().getApplicationContext().getString(R.string.junk_tag_system_cache));
            parentInfo.setSourceType(0);
            parentInfo.setSortIndex(sysCacheItems.size());

            ArrayList<CacheJunkInfo> treeList = new ArrayList<CacheJunkInfo>();
            Iterator<JunkInfoBase> iter = sysCacheItems.iterator();
            while (iter.hasNext()) {
                JunkInfoBase item = iter.next();
                if ((item instanceof CacheJunkInfo)) {
                    CacheJunkInfo info = (CacheJunkInfo) item;
                    if (!checkedOnly || info.isCheck()) {
                        treeList.add(info);
                    }
                    parentInfo.setSize(parentInfo.getSize() + info.getSize());
                    if (!item.isCheck()) {
                        parentInfo.setCheck(false);
                    }
                }
            }

            if (!treeList.isEmpty()) {
                JunkItem parent = new JunkItem();
                parent.setItemType(1);
                parent.setItemSubType(checkAll ? 6 : 1);
                parent.setParent(cacheHeader);
                parent.setCacheInfo(parentInfo);
                parent.setChildren(treeList);
                parent.setChecked(checkAll);
                cacheGroup.add(parent);
                if (sort) {
                    Collections.sort(treeList);
                }
            }
        }

        if (this.sdCacheMap != null && !this.sdCacheMap.isEmpty()) {
            ArrayList<JunkItem> sdList = new ArrayList<JunkItem>(this.sdCacheMap.size());
            Iterator<List<CacheJunkInfo>> iter = this.sdCacheMap.values().iterator();
            while (iter.hasNext()) {
                List<CacheJunkInfo> info = iter.next();
                if (info == null || info.size() <= 0) continue;

                // Hidden entries leave the package list and collect in that package's own hidden
                // list. One hidden group item per package is created on the first hidden entry and
                // describes it; the later hidden entries become its children.
                if (!checkAll) {
                    JunkItem hiddenItem = null;
                    ArrayList<CacheJunkInfo> hiddenItems = new ArrayList<CacheJunkInfo>();
                    Iterator<CacheJunkInfo> hiddenIter = info.iterator();
                    if (hiddenIter == null) continue;
                    while (hiddenIter.hasNext()) {
                        CacheJunkInfo m = hiddenIter.next();
                        if (m.isHidden()) {
                            hiddenItems.add(m);

                            if (hiddenItem == null) {
                                hiddenItem = new JunkItem();
                                hiddenItem.setItemType(2);
                                hiddenItem.setItemSubType(15);
                                hiddenItem.setParent(hiddenHeader);
                                hiddenItem.setChecked(checkAll);
                                hiddenItem.setCacheInfo(m);
                                hiddenItem.setChildren(hiddenItems);
                                hiddenGroup.add(hiddenItem);
                            }

                            hiddenIter.remove();
                        }
                    }
                    if (sort) {
                        Collections.sort(hiddenItems);
                    }
                }

                // A package whose entries were all hidden adds no normal group.
                if (info.size() == 0) continue;

                CacheJunkInfo model = info.get(0);
                JunkItem group = new JunkItem();
                group.setItemType(2);
                group.setItemSubType(checkAll ? 6 : 1);
                group.setParent(cacheHeader);
                group.setCacheInfo(model);

                if (checkedOnly) {
                    ArrayList<CacheJunkInfo> selectedItems = new ArrayList<CacheJunkInfo>(
                            info.size());
                    for (CacheJunkInfo m : info) {
                        if (m.isCheck()) {
                            selectedItems.add(m);
                        }
                    }
                    if (!selectedItems.isEmpty()) {
                        group.setChildren(selectedItems);
                        if (sort) {
                            Collections.sort(selectedItems);
                        }
                    }
                } else {
                    group.setChildren(info);
                    if (sort) {
                        Collections.sort(info);
                    }
                }
                // The group's subtype and count come from CategoryLookup by package name. This
                // overrides the subtype set a few lines above.
                group.setItemSubType(lookup.getGroupType(model.getPackageName()));
                group.setItemCount(lookup.getGroupLevel(model.getPackageName()));
                group.setChecked(checkAll);
                List<CacheJunkInfo> children = group.getChildren();
                // When checkedOnly leaves no checked entries, the group has no children set and is
                // left out.
                if (children != null && !children.isEmpty()) {
                    sdList.add(group);
                }
            }
            if (sort) {
                Collections.sort(sdList);
            }
            if (!sdList.isEmpty()) {
                cacheGroup.addAll(sdList);
            }
        }

        // Both headers are added only outside checkAll mode; with checkAll, hiddenGroup stays
        // empty and the cache groups are dropped from the result entirely.
        if (!hiddenGroup.isEmpty() && !checkAll) {
            if (sort) {
                Collections.sort(hiddenGroup);
            }
            hiddenHeader.setItemCount(hiddenGroup.size());
            result.add(hiddenHeader);
            result.addAll(hiddenGroup);
        }

        if (!cacheGroup.isEmpty() && !checkAll) {
            cacheHeader.setItemCount(cacheGroup.size());
            result.add(cacheHeader);
            result.addAll(cacheGroup);
        }
        List<JunkInfoBase> leftoverItems = getJunkItems(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER);
        if (leftoverItems != null && !leftoverItems.isEmpty()) {
            JunkItem header = JunkItem.create(2, leftoverItems.size());
            ArrayList<JunkItem> childModels = new ArrayList<JunkItem>(leftoverItems.size());
            int uncheckedCount = 0;
            for (JunkInfoBase leftoverInfo : leftoverItems) {
                AppJunkInfo appInfo = (AppJunkInfo) leftoverInfo;
                if (checkedOnly && !appInfo.isCheck()) continue;
                JunkItem model = new JunkItem();
                model.setItemType(3);
                model.setItemSubType(checkAll ? 6 : 2);
                model.setParent(header);
                model.setAppInfo(appInfo);
                // A leftover starts checked under checkAll or when the item size is zero or below.
                // The header is checked only if no child was left unchecked. Example: sizes 0 and
                // 2048 without checkAll give one unchecked child and an unchecked header.
                boolean checked = checkAll || model.getSize() <= 0;
                model.setChecked(checked);

                if (!checked) {
                    ++uncheckedCount;
                }
                childModels.add(model);
            }
            if (!childModels.isEmpty()) {
                if (sort)
                    Collections.sort(childModels);
                if (!checkAll) {
                    header.setChecked(uncheckedCount== 0);
                    result.add(header);
                }
                result.addAll(childModels);
            }
        }

        JunkItem advHeader = JunkItem.create(23, 0);
        ArrayList<JunkItem> advList = new ArrayList<JunkItem>();
        List<JunkInfoBase> advItems = getJunkItems(EM_JUNK_DATA_TYPE.ADVERTISEMENT);
        if (advItems != null && !advItems.isEmpty()) {
            ArrayList<JunkItem> itemList = new ArrayList<JunkItem>(advItems.size());
            for (JunkInfoBase advInfo : advItems) {
                AppJunkInfo advJunk = (AppJunkInfo) advInfo;
                if (checkedOnly && !advJunk.isCheck()) {
                    continue;
                }
                JunkItem model = new JunkItem();
                model.setItemType(6);
                model.setItemSubType(checkAll ? 6 : 23);
                model.setParent(advHeader);
                model.setAppInfo(advJunk);
                model.setChecked(checkAll);
                itemList.add(model);
            }
            if (sort) {
                Collections.sort(itemList);
            }
            if (!itemList.isEmpty()) {
                advList.addAll(itemList);
            }

        }

        List<JunkInfoBase> sdTempItems = getJunkItems(EM_JUNK_DATA_TYPE.TEMPFOLDER);
        JunkItem tmpFolderHeader = null;
        if (sdTempItems != null && !sdTempItems.isEmpty()) {
            String thumbnailLabel = appContext.getResources().getString(R.string.junk_tag_RF_ImageThumbnails);
            ArrayList<JunkItem> tmpFolder = new ArrayList<JunkItem>(sdTempItems.size());
            Iterator<JunkInfoBase> iter = sdTempItems.iterator();
            while (iter.hasNext()) {
                AppJunkInfo leftoverInfo = (AppJunkInfo) iter.next();

                if (checkedOnly && !leftoverInfo.isCheck()) {
                    continue;
                }
                // The entry whose label matches the thumbnail string is held back as the trailer.
                // If several match, the last one's info is kept. Other temp entries are placed
                // under the advertisement header.
                if (leftoverInfo.getLabel().equals(thumbnailLabel)) {
                    if (tmpFolderHeader == null) {
                        tmpFolderHeader = new JunkItem();
                    }
                    tmpFolderHeader.setItemType(4);
                    tmpFolderHeader.setItemSubType(7);
                    tmpFolderHeader.setAppInfo(leftoverInfo);
                } else {
                    JunkItem model = new JunkItem();
                    model.setItemType(4);
                    model.setItemSubType(checkAll ? 6 : 23);
                    model.setParent(advHeader);
                    model.setAppInfo(leftoverInfo);
                    model.setChecked(checkAll);
                    tmpFolder.add(model);
                }
            }
            if (sort) {
                Collections.sort(tmpFolder);
            }
            if (!tmpFolder.isEmpty()) {
                advList.addAll(tmpFolder);
            }
        }

        if (advList.size() > 0) {
            if (!checkAll) {
                if (this.listMode == 2) {
                    result.add(0, advHeader);
                    result.addAll(1, advList);
                } else {
                    result.add(advHeader);
                    result.addAll(advList);
                }
            } else {
                result.addAll(advList);
            }
        }

        List<JunkInfoBase> apkItems = getJunkItems(EM_JUNK_DATA_TYPE.APKFILE);
        if (apkItems != null && !apkItems.isEmpty()) {
            JunkItem header = JunkItem.create(3, apkItems.size());
            // Outside list mode 1 the APK header is appended in order, even if checkedOnly later
            // leaves it with no children. In list mode 1 the header and its children are inserted
            // at the top instead.
            if (!checkAll && this.listMode != 1) {
                result.add(header);
            }

            ArrayList<JunkItem> childModels = new ArrayList<JunkItem>(apkItems.size());
            for (JunkInfoBase apkInfo : apkItems) {
                APKModel model = (APKModel) apkInfo;
                if (checkedOnly && !model.isCheck()) continue;
                JunkItem child = new JunkItem();
                child.setItemType(7);
                child.setItemSubType(checkAll ? 6 : 3);
                child.setParent(header);
                child.setApkModel(model);
                child.setChecked(checkAll);
                childModels.add(child);
            }
            if (sort) {
                Collections.sort(childModels);
            }
            if (!childModels.isEmpty()) {
                if (this.listMode == 1) {
                    result.add(0, header);
                    result.addAll(1, childModels);
                } else {
                    result.addAll(childModels);
                }
            }
        }

        // The header is appended before filtering and removed again from the end when checkedOnly
        // leaves no enabled process.
        if (this.processModels != null && !this.processModels.isEmpty() && !checkAll && includeProcesses) {
            JunkItem header = JunkItem.create(9, this.processModels.size());
            result.add(header);

            ArrayList<JunkItem> childModels = new ArrayList<JunkItem>(this.processModels.size());
            for (ProcessModel pm : this.processModels) {
                if (checkedOnly && !pm.isEnabled()) continue;
                JunkItem child = new JunkItem();
                child.setItemType(12);
                child.setItemSubType(9);
                child.setParent(header);
                child.setProcessModel(pm);
                child.setChecked(checkAll);
                child.setEnabled(pm.isEnabled());
                childModels.add(child);
            }
            if (sort) {
                Collections.sort(childModels);
            }
            if (!childModels.isEmpty()) {
                result.addAll(childModels);
            } else {
                result.remove(result.size() - 1);
            }
        }

        // The thumbnail trailer, a type-7 separator followed by the held-back item, is added only
        // when something else is already listed.
        if (!result.isEmpty() && !checkAll && tmpFolderHeader != null) {
            result.add(JunkItem.create(7, 0));
            result.add(tmpFolderHeader);
        }
        return result;
    }

    /**
     * Groups SDCACHE entries by package name into freshly cleared lists, keeping the request's
     * order within each package.
     */
    private void buildSdCacheIndex() {
        this.sdCacheMap.clear();
        List<JunkInfoBase> list = getJunkItems(EM_JUNK_DATA_TYPE.SDCACHE);
        if (list == null)
            return;
        Iterator<JunkInfoBase> iter = list.iterator();
        while (iter.hasNext()) {
            CacheJunkInfo cacheInfo = (CacheJunkInfo) iter.next();
            if (this.sdCacheMap.containsKey(cacheInfo.getPackageName())) {
                ((List<CacheJunkInfo>) this.sdCacheMap.get(cacheInfo.getPackageName()))
                        .add(cacheInfo);
                continue;
            } else {
                List<CacheJunkInfo> cacheList = new ArrayList<CacheJunkInfo>();
                cacheList.add(cacheInfo);
                this.sdCacheMap.put(cacheInfo.getPackageName(), cacheList);
            }

        }
    }

    private void buildSdCacheAdvIndex() {
        this.sdCacheAdvMap.clear();
        List<JunkInfoBase> list = getJunkItems(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
        if (list == null)
            return;
        for (JunkInfoBase base : list) {
            CacheJunkInfo cacheInfo = (CacheJunkInfo) base;
            if (this.sdCacheAdvMap.containsKey(cacheInfo.getPackageName())) {
                this.sdCacheAdvMap.get(cacheInfo.getPackageName()).add(cacheInfo);
            } else {
                List<CacheJunkInfo> cacheList = new ArrayList<CacheJunkInfo>();
                cacheList.add(cacheInfo);
                this.sdCacheAdvMap.put(cacheInfo.getPackageName(), cacheList);
            }
        }
    }


    /**
     * Sends every item through addToCleanMap, creating the map when it is null. An empty or null
     * item list returns the given map unchanged, which may be null.
     */
    private Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> collectCleanMap(Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> cleanMap, List<JunkItem> junkItems) {
        FeatureFlags.checkFeatures();
        if (junkItems == null || junkItems.isEmpty()) {
            return cleanMap;
        }
        if (cleanMap == null) {
            cleanMap = new HashMap<EM_JUNK_DATA_TYPE, List<JunkInfoBase>>();
        }

        Iterator<JunkItem> iterator = junkItems.iterator();
        while (iterator.hasNext()) {
            cleanMap = addToCleanMap(iterator.next(), cleanMap);
        }
        return cleanMap;
    }

    /**
     * Items with subtype 6 go through the full mapping. The others go to the advanced types by
     * item type: 2 to SDCACHE_ADV with all children, 3 or category-0 type 5 to APPLEFTOVER_ADV,
     * and 4 or category-1 type 5 to TEMPFOLDER_ADV. Any other item is ignored.
     */
    private Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> collectSelectedCleanMap(Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> cleanMap, List<JunkItem> junkItems) {
        FeatureFlags.checkFeatures();

        if (junkItems == null || junkItems.isEmpty()) {
            return cleanMap;
        }
        if (cleanMap == null) {
            cleanMap = new HashMap<EM_JUNK_DATA_TYPE, List<JunkInfoBase>>();
        }

        Iterator<JunkItem> iterator = junkItems.iterator();
        while (iterator.hasNext()) {
            JunkItem item = iterator.next();
            if (6 == item.getItemSubType()) {
                cleanMap = addToCleanMap(item, cleanMap);
            } else if (2 == item.getItemType()) {
                List<CacheJunkInfo> connectedCacheList = item.getChildren();
                List<JunkInfoBase> targetList = cleanMap.get(EM_JUNK_DATA_TYPE.SDCACHE_ADV);

                if (targetList == null) {
                    targetList = new ArrayList<JunkInfoBase>();
                    cleanMap.put(EM_JUNK_DATA_TYPE.SDCACHE_ADV, targetList);
                }
                targetList.addAll(connectedCacheList);
            } else if ((3 == item.getItemType())
                    || ((5 == item.getItemType())
                    && (item.getAppInfo() != null)
                    && (item.getAppInfo().getCategory() == 0))) {
                AppJunkInfo junkInfo = item.getAppInfo();

                List<JunkInfoBase> targetList = cleanMap.get(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);

                if (targetList == null) {
                    targetList = new ArrayList<JunkInfoBase>();
                    cleanMap.put(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV, targetList);
                }

                targetList.add(junkInfo);
            } else if ((4 == item.getItemType())
                    || ((5 == item.getItemType()) && (item.getAppInfo() != null)
                        && (item.getAppInfo().getCategory() == 1))) {
                        AppJunkInfo junkInfo = item.getAppInfo();

                List<JunkInfoBase> targetList = cleanMap.get(EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);

                if (targetList == null) {
                    targetList = new ArrayList<JunkInfoBase>();
                    cleanMap.put(EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV, targetList);
                }
                targetList.add(junkInfo);
            }
        }
        return cleanMap;
    }

    /**
     * Maps item type to data type: 1 to SYSCACHE with all children, 2 to SDCACHE with all
     * children, 7 to APKFILE, 6 to ADVERTISEMENT, 4 to TEMPFOLDER and 3 to APPLEFTOVER. The list
     * for a type is created on first use, and other types are ignored.
     */
    private Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> addToCleanMap(JunkItem junkItem, Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> cleanMap) {
        if (junkItem == null) return cleanMap;
        if (cleanMap == null) {
            cleanMap = new HashMap<EM_JUNK_DATA_TYPE, List<JunkInfoBase>>();
        }
        if (1 == junkItem.getItemType()) {
            // With system cache cleaning off, type-1 groups are left out and the map is returned
            // unchanged.
            if (!cleanSysCache) return cleanMap;
            List<CacheJunkInfo> connectedCacheList = junkItem.getChildren();

            List<JunkInfoBase> targetList = cleanMap.get(EM_JUNK_DATA_TYPE.SYSCACHE);

            if (targetList == null) {
                targetList = new ArrayList<JunkInfoBase>();
                cleanMap.put(EM_JUNK_DATA_TYPE.SYSCACHE, targetList);
            }

            targetList.addAll(connectedCacheList);
        } else if (2 == junkItem.getItemType()) {
            List<CacheJunkInfo> connectedCacheList = junkItem.getChildren();

            List<JunkInfoBase> targetList = cleanMap.get(EM_JUNK_DATA_TYPE.SDCACHE);

            if (targetList == null) {
                targetList = new ArrayList<JunkInfoBase>();
                cleanMap.put(EM_JUNK_DATA_TYPE.SDCACHE, targetList);
            }
            targetList.addAll(connectedCacheList);
        } else if (7 == junkItem.getItemType()) {
            APKModel apkModel = junkItem.getApkModel();
            List<JunkInfoBase> targetList = cleanMap.get(EM_JUNK_DATA_TYPE.APKFILE);

            if (targetList == null) {
                targetList = new ArrayList<JunkInfoBase>();
                cleanMap.put(EM_JUNK_DATA_TYPE.APKFILE, targetList);
            }

            targetList.add(apkModel);
        } else if (6 == junkItem.getItemType()) {
            AppJunkInfo junkInfo = junkItem.getAppInfo();

            List<JunkInfoBase> targetList = cleanMap.get(EM_JUNK_DATA_TYPE.ADVERTISEMENT);

            if (targetList == null) {
                targetList = new ArrayList<JunkInfoBase>();
                cleanMap.put(EM_JUNK_DATA_TYPE.ADVERTISEMENT, targetList);
            }

            targetList.add(junkInfo);
        } else if (4 == junkItem.getItemType()) {
            AppJunkInfo junkInfo = junkItem.getAppInfo();

            List<JunkInfoBase> targetList = cleanMap.get(EM_JUNK_DATA_TYPE.TEMPFOLDER);

            if (targetList == null) {
                targetList = new ArrayList<JunkInfoBase>();
                cleanMap.put(EM_JUNK_DATA_TYPE.TEMPFOLDER, targetList);
            }

            targetList.add(junkInfo);
        } else if (3 == junkItem.getItemType()) {
            AppJunkInfo junkInfo = junkItem.getAppInfo();

            List<JunkInfoBase> targetList = cleanMap.get(EM_JUNK_DATA_TYPE.APPLEFTOVER);

            if (targetList == null) {
                targetList = new ArrayList<JunkInfoBase>();
                cleanMap.put(EM_JUNK_DATA_TYPE.APPLEFTOVER, targetList);
            }

            targetList.add(junkInfo);
        }
        return cleanMap;
    }

    /**
     * Merges special SD cache entries into the SD advanced ones by package key, adding to the
     * existing lists. Each list is sorted by size and split into parent items wherever depth
     * changes between neighbours. Example: depths 3, 3, 5 in sorted order give one parent holding
     * two entries and one holding one. Returns null when neither source has special entries.
     */
    private Hashtable<String, List<JunkItem>> mergeSpecialResults(boolean sort, Hashtable<String, List<CacheJunkInfo>> specialCaches) {
        Hashtable<String, List<CacheJunkInfo>> sdSpecialCaches = getSpecialCache(false);
        if (specialCaches == null) {
            specialCaches = getSpecialCache(true);
        }
        if (specialCaches == null && sdSpecialCaches == null) return null;

        // Without advanced entries, the SD special table itself becomes the result, and the merge
        // is skipped.
        boolean hasSpecial = specialCaches != null;
        Hashtable<String, List<CacheJunkInfo>> resultList = sdSpecialCaches;
        if (sdSpecialCaches == null) {
            resultList = specialCaches;
            hasSpecial = false;
        }

        if (hasSpecial) {//混合类型
            Entry<String, List<CacheJunkInfo>> tmpEntry = null;
            for (Iterator<Entry<String, List<CacheJunkInfo>>> iter = specialCaches.entrySet().iterator(); iter.hasNext();) {
                tmpEntry = iter.next();
                if (resultList.containsKey(tmpEntry.getKey())) {
                    ((List<CacheJunkInfo>)resultList.get(tmpEntry.getKey())).addAll(tmpEntry.getValue());
                } else {
                    resultList.put(tmpEntry.getKey(),tmpEntry.getValue());
                }
            }
        }
        for (Entry<String, List<CacheJunkInfo>> entry : resultList.entrySet()) {//分类内排序
            Collections.sort(entry.getValue(),new SizeComparator(this));
        }

        Hashtable<String, List<JunkItem>> result = new Hashtable<String, List<JunkItem>>();
        for (Entry<String, List<CacheJunkInfo>> entry : resultList.entrySet()) {
            List<CacheJunkInfo> items = entry.getValue();

            List<JunkItem> itemResult = new ArrayList<JunkItem>();
            for (CacheJunkInfo item : items) {
                int sortIndex = item.getDepth();
                // A new parent starts when this is the first entry or its depth differs from that
                // of the last parent's describing entry. Otherwise the entry joins the last
                // parent's children.
                if ((itemResult.size() <= 0) || (((JunkItem)itemResult.get(itemResult.size() - 1)).getCacheInfo().getDepth() != sortIndex)) {//拆分缓存分类
                    LogUtil.logFormat("SpecialWrapper", "一个", new Object[0]);
                    JunkItem parent = new JunkItem();
                    parent.setCacheInfo(item);
                    List<CacheJunkInfo> childDataSet = new ArrayList<CacheJunkInfo>();
                    childDataSet.add(item);
                    parent.setChildren(childDataSet);
                    if ((item.getJunkDataType().equals(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV)) || (item.getJunkDataType().equals(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE))) {
                        parent.setItemType(2);
                    }
                    parent.setItemSubType(2);
                    itemResult.add(parent);
                } else {
                    LogUtil.logFormat("SpecialWrapper", new StringBuilder().append("有相同类型的:").append(entry.getKey()).append(" ").append(sortIndex).append(",path:").append(item.getFilePath()).toString(), new Object[0]);
                    JunkItem parentItem = itemResult.get(itemResult.size() - 1);
                    if ((parentItem.getChildren() == null) || (parentItem.getChildren().isEmpty())) continue;
                    parentItem.getChildren().add(item);
                }

            }

            if ((sort) && (itemResult.size()!= 0)) {
                Collections.sort(itemResult,new CategoryComparator(this));
            }
            result.put(entry.getKey(), itemResult);
        }
        return result;
    }

    /**
     * Picks the SD or SD advanced index and builds it if empty. It then keeps per package the
     * entries whose depth is nonzero and not above 9, tagging them SDCACHE or SDCACHE_ADV by
     * source. Packages with none are omitted, and the method returns null when no package
     * qualifies.
     */
    private Hashtable<String, List<CacheJunkInfo>> getSpecialCache(boolean fromSdCache) {
        Map<String, List<CacheJunkInfo>> cacheMap;
        if (fromSdCache) {
            cacheMap = this.sdCacheMap;

            if ((cacheMap != null) && (cacheMap.isEmpty())) {
                buildSdCacheIndex();
            }
        } else {
            cacheMap = this.sdCacheAdvMap;

            if ((cacheMap != null) && (cacheMap.isEmpty())) {
                buildSdCacheAdvIndex();
            }
        }

        if ((cacheMap == null) || (cacheMap.isEmpty())) return null;

        Hashtable specialHashTable = null;
        for (Map.Entry entry : cacheMap.entrySet()) {
            List specialList = null;
            Iterator iter = ((List<CacheJunkInfo>)entry.getValue()).iterator();
            while (iter.hasNext()) {
                CacheJunkInfo info = (CacheJunkInfo)iter.next();
                int key = info.getDepth();
                if ((key != 0) && (key <= 9)) {
                    if (fromSdCache) {
                        info.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE);
                    } else if ((key == 6) || (key == 3) || (key == 4) || (key == 7)) {
                        info.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
                    } else if ((key == 5) || (key == 2) || (key == 1) || (key == 9) || (key == 8)) {
                        info.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
                    }
                    if (specialList == null) {
                        specialList = new ArrayList();
                    }
                    specialList.add(info);

                    LogUtil.logFormat(
                            "SpecialWrapper",
                            new StringBuilder().append("found special type:").append(entry.getKey()).append(" in cache:").append(info.getDepth()).append(",path").append(info.getFilePath()).toString(), new Object[0]);
                }
            }
            if (specialList != null) {
                if (specialHashTable == null) {
                    specialHashTable = new Hashtable();
                }
                specialHashTable.put(entry.getKey(), specialList);
            }
        }
        return specialHashTable;
    }


    /**
     * Adds up getUsageTime over the models; this is the value startClean adds to totalSize for
     * processes.
     */
    private long sumProcessSize(List<ProcessModel> processModels) {
        long totalSize = 0L;
        if (processModels == null || processModels.isEmpty()) return totalSize;

        Iterator<ProcessModel> iter = processModels.iterator();
        while (iter.hasNext()) {
            totalSize += iter.next().getUsageTime();
        }
        return totalSize;
    }

    /**
     * Null entries are skipped rather than counted as zero-size failures.
     */
    private long sumSize(List<JunkInfoBase> items) {
        long totalSize = 0;
        if (items == null || items.isEmpty()) return totalSize;

        Iterator<JunkInfoBase> iter = items.iterator();
        while (iter.hasNext()) {
            JunkInfoBase item = iter.next();
            if (item == null)
                continue;
            totalSize += item.getSize();
        }
        return totalSize;
    }

    /**
     * A PROCESS entry is measured from the processModels field rather than from the entry's own
     * list; every other entry sums its items' sizes.
     */
    private long sumCleanMapSize(Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> cleanMap) {
        long totalSize = 0L;

        if (cleanMap == null || cleanMap.isEmpty()) return totalSize;

        Set<Entry<EM_JUNK_DATA_TYPE, List<JunkInfoBase>>> entries = cleanMap.entrySet();
        Iterator<Entry<EM_JUNK_DATA_TYPE, List<JunkInfoBase>>> iter = entries.iterator();
        while (iter.hasNext()) {
            Entry<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> entry = iter.next();
            if (entry == null)
                continue;
            if ((EM_JUNK_DATA_TYPE.PROCESS == entry.getKey())) {
                totalSize += sumProcessSize(processModels);
            } else {
                totalSize += sumSize(entry.getValue());
            }
        }
        return totalSize;
    }

    /**
     * Releases the engine, then quits the worker thread under threadLock with quitting set first.
     * The thread is cleared so ensureWorkerThread can start a new one later.
     */
    final void shutdown() {
        if (this.engine != null)
            this.engine.releaseEngine();
        if (this.workerThread != null) {
            synchronized (this.threadLock) {
                if (this.workerThread != null) {
                    try {
                        this.quitting = true;
                        this.workerThread.quit();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    this.workerThread = null;
                }
            }
        }

        this.engineStatus = 0;
    }

    /**
     * Progress listener for the engine's clean request. It forwards messages and found items to
     * the worker thread and keeps the clean percentage and cleaned size current.
     */
    class ScanCallback implements ScanRequest.ScanListener {
        @Override
        public void onProgress(String msg) {
            // Each progress message also adds 10 to cleanStats; addCleaned ignores it until a
            // nonzero scanned count has arrived.
            if (listener != null) {
                workerHandler.sendMessage(workerHandler.obtainMessage(81, 0, 0, msg));
            }

            cleanStats.addCleaned(10L);
        }

        @Override
        public void onCounterUpdate(int statType, long value) {
            // Counter types 1, 2 and 3 store scanned, processed and remaining; other types are
            // ignored.
            switch (statType) {
                case 1:
                    cleanStats.setScanned(value);
                    break;
                case 2:
                    cleanStats.setProcessed(value);
                    break;
                case 3:
                    cleanStats.setRemaining(value);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onJunkItemFound(JunkInfoBase info) {
            // Adds the item's size to the cleaned total and derives the percentage from totalSize.
            // Example: 500 of 2000 gives 25. When totalSize is unset it takes the cleaned sum, or
            // 1 if that is zero, so it never divides by zero. The size, a snapshot and the item
            // are each posted to the worker.
            if ((listener == null)||(info == null)) return;
            long infoSize = info.getSize();
            workerHandler.sendMessage(workerHandler.obtainMessage(22, 0, 0, Long.valueOf(infoSize)));
            long loadedSize = scanStats.cleaned.addAndGet(infoSize);

            if (totalSize <= 0) {
                totalSize = loadedSize;
                if (0L == loadedSize) {
                    totalSize = 1L;
                }
            }

            progress.set((int)(loadedSize * 100L / totalSize));
            workerHandler.sendMessage(workerHandler.obtainMessage(1000000001, 0, 0, new ScanStatus(engineStatus, progress.get(), scanStats, null)));
            workerHandler.sendMessage(workerHandler.obtainMessage(16, 0, 0, info));
        }

        @Override
        public void onTypeProgress(EM_JUNK_DATA_TYPE dataType, long totalStepSize) {}
    }

    /**
     * Clean-side counters reset by prepareClean and updated by ScanCallback. The map given to
     * reset is not read.
     */
    public class ProgressCounter {
        private volatile long scanned = 0L;
        private volatile long cleaned = 0L;
        private volatile long processed = 0L;
        private volatile long remaining = 0L;

        public void reset(Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> cleanMap) {
            this.scanned = 0L;
            this.cleaned = 0L;
            this.processed = 0L;
            this.remaining = 0L;
        }

        public void setScanned(long scanned) {
            this.scanned = scanned;
        }

        public void setProcessed(long processed) {
            this.processed = processed;
        }

        public void setRemaining(long remaining) {
            this.remaining = remaining;
        }

        /**
         * Synchronized because the += is a read and a write; volatile alone would lose concurrent
         * additions. Nothing is added while scanned is zero.
         */
        public synchronized void addCleaned(long size) {
            if (this.scanned != 0L)
                this.cleaned += size;
        }

    }

}
