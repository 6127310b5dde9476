/*
 * Drives junk cleaning on a dedicated message thread. Callers set up the engine while it is IDLE
 * (request, callback, config, report, clean request), and startScan or startClean then moves it to
 * SCANNING or CLEANING. startClean splits the clean request's results by junk type into clean
 * tasks submitted in a fixed order (rubbish, APK, SD cache, media, then system cache). Each task
 * gets its own item source and the configured reports, and all of them go onto a TaskBus whose
 * worker starts last. Size totals build up in fields while tasks are scheduled and are posted to
 * the handler before the worker runs. Item events, cleaned results and progress return through
 * helper objects holding this engine, which forward them to the request's listener and the data
 * manager.
 */
package com.alterel.junk.engine;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.activitymanagerhelper.RunningProcessCollector;
import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CloudQuerier;
import com.alterel.cleancloud.FeatureCheck;
import com.alterel.commons.ContextUtils;
import com.alterel.junk.bean.APKModel;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.ExtendedCacheJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.bean.JunkInfoGroup;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.junk.files.CloudSettings;
import com.alterel.junk.files.JunkEnv;
import com.alterel.junk.files.JunkSettings;
import com.alterel.junk.files.PathUtils;
import com.alterel.junk.files.ReportSender;
import com.alterel.junk.report.CleanTimeReporter;
import com.alterel.junk.report.JunkCleanReport;
import com.alterel.junk.report.JunkReport.EnumCleanTask;
import com.alterel.junk.report.JunkReport;
import com.alterel.junk.report.JunkReportImpl;
import com.alterel.junk.report.ScanTimeReporter;
import com.alterel.junk.scan.CacheScanTask;
import com.alterel.junk.scan.ProgressListener;
import com.alterel.junk.scan.RubbishFileScanTask;
import com.alterel.junk.scan.ScanOptionSource;
import com.alterel.junk.scan.ScanTask;
import com.alterel.junk.scan.SdCardCacheScanTask;
import com.alterel.junk.scan.SysCacheScanTask;
import com.alterel.junk.scan.TaskBus;
import com.alterel.junk.scan.TaskCallback;
import com.alterel.junk.task.ScanStepTask;
import com.alterel.junk.task.TimedJunkTask;
import com.alterel.util.CMFailedException;
import com.alterel.util.CountdownTimer;
import com.cmcm.rtstub.RootCheckBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Junk引擎
 * 
 */
public class JunkEngine implements IJunkEngine {

	/**
	 * On API 11 and later both limits are 200; on older releases both are 0.
	 */
	static final int batchLimit = Build.VERSION.SDK_INT >= 11 ? 200 : 0;
	static final int queryLimit = Build.VERSION.SDK_INT >= 11 ? 200 : 0;

	/**
	 * Guards creation and teardown of handlerThread; initHandler and releaseEngine both re-check
	 * the field after taking this lock, so the thread is created or quit at most once per race.
	 */
	final Object   lock = new Object();
    Context        context = null;
    /**
     * Bound to handlerThread's looper, so every message sent here (codes 16, 28, 82, 128, 4) and
     * every posted Runnable runs on that single thread, one after another.
     */
    Handler        handler = null;
    private HandlerThread handlerThread = null;

    private ContentResolver contentResolver = null;

    private PackageManager packageManager = null;
    List<PackageInfo>      installedPackages = null;

    /**
     * Holds request registrations, per-type states and removed items; fillReport snapshots it,
     * handleTaskResult marks cleaned items in it and cancelScan asks it to stop.
     */
    JunkDataManager   junkDataManager = new JunkDataManager();
    IJunkEngine.Callback     engineCallback  = null;

    JunkConfig       engineConfig = null;

    /**
     * During a clean only cleanTaskQueue is live, because startClean sets scanTaskQueue to null
     * before building a fresh cleanTaskQueue; cancelScan uses which one is set to decide what to
     * pause.
     */
    TaskBus   scanTaskQueue = null;
    TaskBus   cleanTaskQueue = null;
    ScanTask.BaseTask  currentTask = null;

    ScanTimeReporter  scanTimeReporter = null;
    CleanTimeReporter cleanTimeReporter = null;
    JunkReportImpl    stdReport = null;
    JunkCleanReport   advReport = null;

    ArrayList<String> excludedPaths = new ArrayList<String>();
    ArrayList<String> excludedFiles = new ArrayList<String>();
    ArrayList<String> excludedPackages = new ArrayList<String>();

    ArrayList<String> mediaPaths = new ArrayList<String>();
    ArrayList<String> thumbnailPaths = new ArrayList<String>();
    ArrayList<String> sdcardPaths = new ArrayList<String>();
    ArrayList<String> cachePaths = new ArrayList<String>();
    ArrayList<String> cleanedPaths = new ArrayList<String>();

    private ArrayList<String> nomediaExcludes = new ArrayList<String>(); 
    private ArrayList<String> nomediaExcludesExt = new ArrayList<String>();
    private ArrayList<String> dcimExcludes = new ArrayList<String>();
    private ArrayList<String> dcimExcludesAdv = new ArrayList<String>();

    ArrayList<String> runningProcessNames = new ArrayList<String>();
    private ArrayList<String> dataDirs = new ArrayList<String>();
    private ArrayList<String> cleanedDataDirs = new ArrayList<String>();

    ArrayList<String> extraExcludes = new ArrayList<String>();
    ArrayList<String> pendingPaths = new ArrayList<String>();
    ArrayList<String> pendingFiles = new ArrayList<String>();
    ArrayList<String> pendingDirs  = new ArrayList<String>();

    /**
     * Shared by every ScanStepTask that startClean creates, so all of them receive the same map
     * instance.
     */
    private Map<String, Boolean> pathExistsCache = new HashMap<String, Boolean>();

    BlockingQueue<ExtendedCacheJunkInfo> junkItemQueue = new LinkedBlockingQueue<ExtendedCacheJunkInfo>();
    BlockingQueue<String> pathQueue = new LinkedBlockingQueue<String>();
    /**
     * Selection with one placeholder on the media DATA column.
     */
    String dataSelection = MediaStore.MediaColumns.DATA + " = ?";

    StringBuffer scanLog = new StringBuffer();
    StringBuffer cleanLog = new StringBuffer();
    StringBuffer reportLog = new StringBuffer();

    List<String> allowedPaths = null;
    List<String> ignoredPaths = null;

    /**
     * cancelScan sets scanFinished and startClean clears it; once cloudQueryStarted is true,
     * notifyScanEnded sends nothing more.
     */
    boolean scanFinished = false;
    boolean engineQuit = false;
    boolean cloudQueryStarted = false;

    boolean verbose = false;
    private boolean sdCardEnabled = false;
    boolean externalStorageMounted = true;
    boolean ignoreAppCache = false;
    boolean ignoreAdvCache = false;
    boolean cloudResultsReady = false;
    boolean sizeCounted = false;
    boolean useAlternateScan = false;
    boolean disableCloudQuery = false;

	/**
	 * Filled lazily by addApkModel from the normalized external storage directory; while its
	 * length is 0 no APK path is trimmed.
	 */
	private String externalStorageRoot;

	private int externalStorageRootLength;

	/**
	 * Null until isSeAlbumVersion first runs, then holds its cached answer.
	 */
	private Boolean seAlbumVersionOk = null;

    /**
     * IDLE is the only status in which the setters and startScan are accepted; startClean accepts
     * any status except SCANNING and CLEANING.
     */
    EM_ENGINE_STATUS status = EM_ENGINE_STATUS.IDLE;
    int pendingCount = 0;
    /**
     * Zeroed by startClean and then increased by the schedule methods before both values are
     * posted as message 128.
     */
    private long totalJunkSize = 0L;
    private long totalCleanSize = 0L;

    /**
     * Double-checked creation: the unlocked test skips the lock on later calls, and the locked
     * re-test stops two threads from both starting a message thread. The handler is made from the
     * new thread's looper, so engine messages are handled there and not on the caller's thread.
     */
    private void initHandler() {
        if (handlerThread != null) return ;
        synchronized (lock) {
        	if (handlerThread != null) return ;
            handlerThread = new HandlerThread("JunkEngine_MSG");
            handlerThread.start();
            handler = new EngineMessageHandler(this, handlerThread.getLooper());

            engineQuit = false;
        }
    }

    /**
     * Reloads device state for a clean: mounted flag, application context, content resolver, SD
     * card setting, package manager and installed packages. externalStorageMounted is only ever
     * cleared here, never set back to true.
     */
    final void initEnvironment () {
        String externalStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            externalStorageMounted = false;
        }

        Context ctx = JunkEnv.getContext();
        context = ctx.getApplicationContext();
        contentResolver = context.getApplicationContext().getContentResolver();

        sdCardEnabled = JunkSettings.getInstance().isSdCardEnabled();

        packageManager = context.getPackageManager();
        installedPackages = JunkEnv.getInstalledPackages();
    }

    /**
     * Sends message 28 to the handler only while cloudQueryStarted is false, then sets the flag so
     * later calls do nothing.
     */
    final void notifyScanEnded() {
        if (! cloudQueryStarted) {
            handler.sendMessage(handler.obtainMessage(28, 0 , 0));
            cloudQueryStarted = true;
        }
    }

    /**
     * The message thread starts as soon as the engine is built, so handler is usable by every
     * later call until releaseEngine.
     */
    public JunkEngine() {
        initHandler();
    }

    /**
     * When true, getCloudTimeout returns 0 whatever the engine config holds.
     */
    public void setDisableCloudQuery(boolean disableCloudQuery) {
		this.disableCloudQuery = disableCloudQuery;
	}

    /**
     * Requires IDLE. Without storage read permission, every requested type is completed at once
     * through scheduleAllTypes, before the status changes.
     */
    public void startScan() {
        if (EM_ENGINE_STATUS.IDLE != status) {
            throw new CMFailedException("start at illegal status: " + status);
        }

        boolean storagePerm = JunkEnv.hasPermission("android.permission.READ_EXTERNAL_STORAGE");
        if (! storagePerm) {
        	scheduleAllTypes();
        }
        // Status becomes SCANNING on the caller's thread, but the scan itself starts later, when
        // the message thread runs the posted ScanStarter.
        status = EM_ENGINE_STATUS.SCANNING;
        ReportSender.info("JunkEngineLite", "Scan_std : Junk Scan Start at " + SystemClock.uptimeMillis());
        handler.post(new ScanStarter(this));
    }

    /**
     * Allowed from any status except SCANNING or CLEANING, and it needs a prior setCleanRequest.
     * An empty or null item list is only logged, and no items are then scheduled.
     */
    public void startClean() {
    	if (EM_ENGINE_STATUS.SCANNING == status || EM_ENGINE_STATUS.CLEANING == status) {
            throw new CMFailedException("start at illegal status: " + status);
        }
    	
    	ReportSender.info("JunkEngineLite", "Clean_std : Junk Clean Start at " + SystemClock.uptimeMillis());
    	
    	// A missing clean request is logged and then thrown as a NullPointerException before any
    	// engine state changes.
    	final ScanRequest cleanReq = this.cleanRequest;
    	if (null == cleanReq) {
    	    ReportSender.info("JunkEngineLite", "Clean_std : no clean request");
        	throw new NullPointerException();
        }

    	final Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> cleanItems = cleanReq.getResults();
    	if(cleanItems == null || cleanItems.isEmpty()) {
    	    ReportSender.info("JunkEngineLite", "Clean_std : clean itemlist is empty");
    	}
    	
    	// The environment is reloaded on each clean, so the resolver, package manager and
    	// installed package list match the device at this moment.
    	initEnvironment();
    	collectRunningProcesses();
    	// From here on the status is CLEANING, so setters and a second startClean are rejected
    	// while tasks are being built.
    	status = EM_ENGINE_STATUS.CLEANING;
    	handler.sendMessage(handler.obtainMessage(82, 0, 0, null));
    	
    	// The totals must be zeroed before scheduling, because every schedule method below adds to
    	// them.
    	cleanedPaths.clear();
        sizeCounted = false;
        totalJunkSize = 0L;
        totalCleanSize = 0L;
        
    	// The exclude lists and data dirs are prepared first because the schedule methods hand
    	// them to their tasks. Dropping scanTaskQueue means pauseScan and resumeScan touch no
    	// queue during a clean, while cancelScan pauses the new clean queue.
    	addNomediaExcludes();
    	resetDataDirs();
    	scanFinished = false;
    	scanTaskQueue = null;
    	cleanTaskQueue = new TaskBus();
    	
    	// Tasks are submitted in call order: rubbish, APK, SD cache, media, and finally system
    	// cache from estimateSysCacheSize.
    	scheduleRubbishScan(cleanItems);
    	scheduleApkScan(cleanItems);
    	
    	// Card paths owned by system cache items are collected first. This lets
    	// scheduleSdCacheScan move SD cache items under those paths into noSysCacheSdCards, keyed
    	// by package, and not queue them as separate items.
    	TreeSet<String> sysCacheOnSDCacheSet = new TreeSet<String>();
    	HashMap<String, List<CacheJunkInfo>> noSysCacheSdCards = new HashMap<String, List<CacheJunkInfo>>();
    	List<JunkInfoBase> sysCacheItems = (cleanItems != null) ? cleanItems.get(EM_JUNK_DATA_TYPE.SYSCACHE) : null;
    	
    	if(sysCacheItems != null) {
    		for(JunkInfoBase syscacheInfo : sysCacheItems) {
	        	if(syscacheInfo == null) continue;
	        	// Every non-null SYSCACHE entry is cast, so an entry of another class throws
	        	// ClassCastException here.
	        	CacheJunkInfo cacheJunkInfo = (CacheJunkInfo)syscacheInfo;
	        	if(null == cacheJunkInfo) {
	        		continue;
	        	}
	        	SysCacheScanTask.SdCardCacheInfo sdcachInfo = cacheJunkInfo.getSysCacheOnCardInfo();
	        	if(sdcachInfo != null && sdcachInfo.sdCardPaths != null) {
	        		sysCacheOnSDCacheSet.addAll(sdcachInfo.sdCardPaths);
	        	}
        	}
    		
    	}
    	scheduleSdCacheScan(cleanItems, sysCacheOnSDCacheSet, noSysCacheSdCards);
    	scheduleMediaScan(cleanItems);
    	
    	// The clean queue reports its state to ScanFinishCallback, not to the ScanEventListener
    	// that bindTaskListener uses.
    	bindSecondaryListener(cleanTaskQueue);
        // Runs after every other scheduler, so its task is submitted last and its size estimates
        // join the totals before they are posted.
        estimateSysCacheSize(cleanItems, noSysCacheSdCards);
        
        // Both totals go out as message 128, told apart by arg1 (1 for junk size, 2 for clean
        // size), with the boxed long as obj.
        handler.sendMessage(handler.obtainMessage(128, 1, 0, totalJunkSize));
        handler.sendMessage(handler.obtainMessage(128, 2, 0, totalCleanSize));
        
        cleanTimeReporter = new CleanTimeReporter(ScanTimeReporter.EnumScanPoint.JUNKSTD);
        cleanTimeReporter.start();
        
        if (null != stdReport) {
        	stdReport.setCurrentTask(JunkReport.EnumCleanTask.SCAN_STD.toString());
        }
        if (null != advReport) {
        	advReport.setCurrentTask(JunkReport.EnumCleanTask.SCAN_ADV.toString());
        }
        
        // The worker starts only after every task has been submitted, so the whole clean is
        // already queued when it begins.
        cleanTaskQueue.startWorker();
    }

    @Override
    public void onJunkItemFound(JunkInfoBase junkItem) {
        // Hands the item to the message thread as message 16 and does not handle it on the
        // caller's thread.
        handler.sendMessage(handler.obtainMessage(16, junkItem));
    }

    @Override
    public void pauseScan() {
        // Only the scan queue and the scan timer are touched; during a clean scanTaskQueue is
        // null, so nothing is paused there.
        if (scanTaskQueue != null) {
        	scanTaskQueue.setWaitTime(0L);
        }
        if (scanTimeReporter != null) {
            scanTimeReporter.pause();
        }
    }

    @Override
    public void resumeScan() {
        // The timer resumes before the tasks, the reverse of pauseScan's order.
        if (scanTimeReporter != null) {
            scanTimeReporter.resume(); 
        }
        if (scanTaskQueue != null) {
        	scanTaskQueue.resumeTasks();
        }
    }

    @Override
    public void cancelScan() {
        // Order: the data manager is asked to stop first, then the timers stop, scanFinished is
        // set, and finally the queues pause.
        if (junkDataManager != null) {
            junkDataManager.requestStop();
        }
        if (scanTimeReporter != null) {
            scanTimeReporter.stop(true);
        }
        if (cleanTimeReporter != null) {
        	cleanTimeReporter.markStopped();
        }
        scanFinished = true;
        if (scanTaskQueue != null) {
        	scanTaskQueue.pauseTasks();
        }
        // When a clean queue exists only the queues are paused. Otherwise, during a scan whose
        // SYSCACHE type is not yet ready, message 4 is also sent to the handler.
        if (cleanTaskQueue != null) {
        	cleanTaskQueue.pauseTasks();
        }
        else if (scanTaskQueue != null  && ! junkDataManager.isTypeReady(EM_JUNK_DATA_TYPE.SYSCACHE)) {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void setRequest(IJunkRequest req) {
        // A null request is ignored silently, even while the engine is busy, because this check
        // comes before the status check.
        if (null == req) return ;
        // accept request only when status is IDLE
        if (getStatus() != EM_ENGINE_STATUS.IDLE) {
            throw new CMFailedException("start at illegal status: " + status);
        }

        junkDataManager.registerRequest(req);
    }

    public EM_ENGINE_STATUS getStatus() {
        return status;
    }

    /**
     * Outside IDLE the old callback is kept; debug builds throw and other builds only log.
     */
    public void setCallback(IJunkEngine.Callback callback) {
    	if (getStatus() != EM_ENGINE_STATUS.IDLE) {
    		if (JunkEnv.debugMode) {
        		throw new CMFailedException("setCallback at illegal status: " + status);
    		}
    		else Log.e("JunkEng", "setCallback at illegal status: " + status);
    	}
    	else {
    		engineCallback = callback;
    	}
    }

    /**
     * Same status rule as setCallback. configureAppTask reads engineConfig without a null check,
     * so a config must be set before a clean that reaches that method.
     */
    public void setEngineConfig(JunkConfig config) {
    	if (getStatus() != EM_ENGINE_STATUS.IDLE) {
    		if (JunkEnv.debugMode) {
        		throw new CMFailedException("setEngineConfig at illegal status: " + status);
    		}
    		else Log.e("JunkEng", "setEngineConfig at illegal status: " + status);
    	}
    	else {
    		engineConfig = config;
    	}
    }

    @Override
    public boolean fillReport(JunkReport report) {
        if (null == report) return false;

        Map<EM_JUNK_DATA_TYPE, TypeState> states = junkDataManager.getTypeStates();
        ArrayList<JunkInfoBase> removedItems = junkDataManager.getRemovedItems();
        Map<EM_JUNK_DATA_TYPE, TypeState> ms1 = new HashMap<EM_JUNK_DATA_TYPE, TypeState>();
        ms1.putAll(states);
        
        ArrayList<JunkInfoBase> array = new ArrayList<JunkInfoBase>();
        array.addAll(removedItems);

        if(report instanceof JunkReportImpl) {
        	((JunkReportImpl)report).queueReport(ms1, array);
        }
        
        else if(report instanceof JunkCleanReport) {
        	((JunkCleanReport)report).reportCleanResult(ms1, array);
        }

        return true;
    }

    @Override
    public void addExcludedPaths(List<String> paths) {
        // paths must not be null. Entries are appended as given, duplicates included, and this
        // method never removes any.
        if (! paths.isEmpty()) {
            extraExcludes.addAll(paths);
        }
    }

    @Override
    public void setReport(JunkReport report) {
        // Outside IDLE no report is stored. JunkReportImpl fills the standard slot and
        // JunkCleanReport the advanced one; any other report, or null, is ignored, and setting one
        // slot leaves the other unchanged.
        if (getStatus() != EM_ENGINE_STATUS.IDLE) {
            if (JunkEnv.debugMode) {
                throw new CMFailedException("start at illegal status: " + status);
            }
            else Log.e("JunkEng", "start at illegal status: " + status);
            return ;
        }

        if (report instanceof JunkReportImpl) {
        	this.stdReport = (JunkReportImpl) report;
        }
        else if (report instanceof JunkCleanReport) {
        	this.advReport = (JunkCleanReport)report;        	
        }
    }

    @Override
    public void setIgnoreAppCache(boolean ignore) {
        ignoreAppCache = ignore;
    }

    @Override
    public void setIgnoreAdvCache(boolean ignore) {
        ignoreAdvCache = ignore;
    }

    /**
     * Read by startClean for its items, and later for the listener and mode used while results
     * come back.
     */
    ScanRequest  cleanRequest;
    @Override
    public boolean setCleanRequest(ScanRequest req) {
        // Outside IDLE this returns false and the earlier request stays in place.
        if (getStatus() != EM_ENGINE_STATUS.IDLE) {
            ReportSender.info("JunkEngineWrapper", "[setCleanRequest] EngineStatus is not EM_ENGINE_STATUS.IDLE, current : " + getStatus());
            return false;
        }
        cleanRequest = req;
        return true;
    }

    /**
     * For a JunkInfoBase result it first marks the item cleaned in the data manager with the
     * request's mode (1 when no request is set), then reports its size and the item itself to the
     * request's listener. Other objects, null included, mark nothing and are not forwarded.
     */
    void handleTaskResult(Object which) {
    	if (which != null && junkDataManager != null && which instanceof JunkInfoBase) {
    	    final int scanMode = (null != cleanRequest) ? cleanRequest.getMode() : 1;
        	junkDataManager.markItemCleaned((JunkInfoBase)which, scanMode);
        }
    	if (null != cleanRequest) {
        	ScanRequest.ScanListener callback = cleanRequest.getCallback();
        	if (null != callback && (which instanceof JunkInfoBase)) {
            	JunkInfoBase junkInfo = (JunkInfoBase)which;
            	long curSize = junkInfo.getSize();
            	callback.onTypeProgress(junkInfo.getJunkDataType(), curSize);
            	callback.onJunkItemFound(junkInfo);
        	}
    	}
    }

    /**
     * which is cast to String, so callers must pass a String or null; with no request or no
     * listener the message is dropped.
     */
    private void handleTaskMessage(Object which) {
        if (null != cleanRequest) {
            ScanRequest.ScanListener callback = cleanRequest.getCallback();
            if (null != callback) {
            	callback.onProgress((String) which);
            }
        }
    }

    /**
     * Records the APK's parent directory, relative to external storage, as a skipped path before
     * adding the APK. The storage root is computed on first use and reused after that.
     */
    void addApkModel(APKModel apk) {
    	try {
	    	if(externalStorageRoot == null || externalStorageRoot.equals("")){
	    		externalStorageRoot = PathUtils.normalizePath(Environment.getExternalStorageDirectory().toString());
	    		externalStorageRootLength = externalStorageRoot.length();
	    	}
	    	if(apk.getPath() != null && apk.getPath().length() > externalStorageRootLength && externalStorageRootLength != 0){
	    		// Cuts the path from the root's last character onward. For example, if the
	    		// normalized root were "/sdcard/" (length 8), "/sdcard/dl/x.apk" would become
	    		// "/dl/x.apk" and then "/dl" after the cut at the last slash.
	    		String str = apk.getPath().substring(externalStorageRootLength - 1);
	    		int index = str.lastIndexOf('/');
	        	// An APK directly under the root leaves a string like "/x.apk" whose only slash is
	        	// at index 0, so no skipped path is added.
	        	if(index > 0){
	        		str = str.substring(0, index);
	        		junkDataManager.getSkippedPaths().add(str);
	        	}
	    	}
    	}
    	catch (Exception e) {
			// A failure while trimming is printed and swallowed, so the APK is still added below.
			e.printStackTrace();
		}
    	junkDataManager.addApk(apk);
    }

    /**
     * Logs each entry with the tag, then empties the list and shrinks its capacity; a null list is
     * ignored.
     */
    void logAndClearList(ArrayList<String> paths, String tag) {
        if (null == paths) return ;
        Iterator<String> iterator = paths.iterator();
        while (iterator.hasNext()) {
            String string = iterator.next();
            ReportSender.debug("JunkEngineLite", tag + " : " + string);
        }
        paths.clear();
        paths.trimToSize();
    }

    /**
     * Type 1 deletes from the thumbnails table and any other value from the images table. Each
     * entry of paths is written unquoted into an _ID IN (...) clause, so the entries are used as
     * row ids.
     */
    private void deleteMediaRecords(List<String> paths, int type) {
        if (null == paths) return ;
        if(1 == type) {
            ReportSender.info("JunkEngineLite", "Thumb_std : Deleted Thumbnail Total Count : " + paths.size());
        }
        else {
            ReportSender.info("JunkEngineLite", "Thumb_std : Deleted Image Total Count : " + paths.size());

        }
        if (null != paths && !paths.isEmpty()) {
            String idField = MediaStore.Images.ImageColumns._ID;

            Uri baseUri = (1==type?MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI:MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            Uri uri = baseUri.buildUpon().build();
            if (null == uri) return ;
            try {
                Iterator<String> iterator = paths.iterator();
                StringBuilder sb = new StringBuilder("(");
                // With 120 entries this issues three deletes, for 50, 50 and then 20 ids, the last
                // one after the loop.
                int count = 0;

                // delete in batches of 50 ids
                while (iterator.hasNext()) {
                    String path = iterator.next();

                    // A length of 1 means only the opening parenthesis is present, so the first id
                    // of each batch gets no comma.
                    if(sb.length()!= 1 )sb.append(",");
                    sb.append(path);
                    ++count;

                    if (count >= 50) {
                        sb.append(")");
                        contentResolver.delete(uri, idField + " IN " + sb.toString(), null);
                        count = 0;
                        sb = new StringBuilder("(");
                    }
                }
                if (count != 0) {
                    sb.append(")");
                    contentResolver.delete(uri, idField + " IN " + sb.toString(), null);
                }
            }
            catch (Exception e) {
                // A failure stops the remaining batches; rows from batches already sent stay
                // deleted.
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes dataField as the selection and every path as a selection argument, against the images
     * table for type 1 and the video table for type 2. Other types and empty input delete nothing,
     * and failures are only printed.
     */
    private void deleteMediaByType(ArrayList<String> pathList, String dataField, int type) {
        if (0 == pathList.size() || TextUtils.isEmpty(dataField)) {
            return ;
        }
        String[] selectionArgs = new String[pathList.size()];
        pathList.toArray(selectionArgs);
        try {
            if(type == 1) { 
                contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dataField, selectionArgs);
            } 
            else if(type == 2) { 
            	contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, dataField, selectionArgs);
            } 
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void deleteFilesByUri(ArrayList<String> pathList, String dataField, int type) {
        if (0 == pathList.size() || TextUtils.isEmpty(dataField)) {
            return ;
        }
        String[] selectionArgs = new String[pathList.size()];
        pathList.toArray(selectionArgs);
        try {
            if(Build.VERSION.SDK_INT >= 11) {
                if(type == 4) {
                    contentResolver.delete(MediaStore.Files.getContentUri("external"), dataField, selectionArgs);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null task is skipped.
     */
    private void setTaskProgress(ScanTask.BaseTask task, int progress) {
    	if (null != task) {
    		task.setProgress(progress);
    	}
    }

    void bindTaskListener(TaskBus taskQ) {
    	taskQ.setStateListener(new ScanEventListener(this));
    }

    private void bindSecondaryListener(TaskBus taskQ) {
    	taskQ.setStateListener(new ScanFinishCallback(this));
    }

    private ScanTask.BaseTask createSysTask(ScanOptions options) {
        return new SdCardCacheScanTask();
    }

    /**
     * Options are applied only when non-null; otherwise the task keeps its own defaults.
     */
    private ScanTask.BaseTask createAppTask(ScanOptions options) {
        RubbishFileScanTask task = new RubbishFileScanTask();
        if (null != options) {
            task.setScanConfig(options);
        }
        return task;
    }

    /**
     * Report stage is 3 with the alternate scan and 1 otherwise. Bit 8 is cleared from the task's
     * existing flags (flags 13 become 5), and results go through JunkCallbackRelay.
     */
    void configureCacheTask(SysCacheScanTask task) {
        if (null == task) return ;
        if (useAlternateScan) task.reportStage((byte) 3);
        else task.reportStage((byte) 1);
        if (verbose) task.finishReport();
        task.setPackageManager(packageManager);
        task.setInstalledPackages(installedPackages);
        task.setScanFlags(task.getScanFlags() & ~8);
        task.setCallback(new JunkCallbackRelay(JunkEngine.this));
    }

    /**
     * Branches are tried in order, and config value 15 takes precedence. When that value is false
     * and both booleans are false, the method returns before packages and callbacks are set, so
     * the task is left as it was.
     */
    final void configureAppTask(SdCardCacheScanTask task, boolean cacheTracking,
                                          boolean cacheScan, TaskCallback listener,
                                          boolean checkSettings, PackageInfo pkgInfo) {
        if (null == task) return ;

        if (engineConfig.getBooleanValue(15, false)) {
            // Clears bits 0xb8 from the current mask, so a mask of 0xFF becomes 0x47.
            task.setScanMask(task.getScanMask() & ~0xb8);
        }
        else if (cacheTracking && cacheScan) {
            task.setScanFlags((byte) 2);
        }
        else if (cacheTracking) {
            // -33 is every bit set except 0x20.
            task.setScanMask(-33);
            if (useAlternateScan) task.setScanFlags((byte) 3);
            else task.setScanFlags((byte) 1);
        }
        else if (cacheScan) {
            // -273 is every bit set except 0x100 and 0x10.
            task.setScanMask(-273);
            task.setScanFlags((byte) 2);
        }
        else return ;

        if (verbose) task.cancelScan();
        // Without pkgInfo the task covers all installed packages; with one, a single-element list
        // limits it to that package.
        if (null == pkgInfo) task.setPackages(installedPackages);
        else {
            ArrayList<PackageInfo> singletonList = new ArrayList<PackageInfo>(1);
            singletonList.add(pkgInfo);
            task.setPackages(singletonList);
        }
        
        // Results go to ScanResultListener, and the caller's listener is wrapped in
        // ThrottledCallback.
        task.setResultCallback(new ScanResultListener(this));
        task.setCallback(new ThrottledCallback(this, listener));
    }

    /**
     * The task's flags are overwritten with a fixed value, not OR-ed. The clean type follows
     * useAlternateScan (3 or 1), and the caller's listener is reached through CallbackRouter.
     */
    void configureMediaTask(RubbishFileScanTask task, TaskCallback listener,
            boolean thumbnailOnly) {
        if (null == task) return ;

        task.setScanFlags(66793);

        if (useAlternateScan) task.setCleanType((byte) 3);
        else task.setCleanType((byte) 1);
        if (verbose) task.enableStats();
        task.setCallback(new CallbackRouter(JunkEngine.this, listener));
    }

    /**
     * Types not listed yield 0, which leaves the flags unchanged when configureTaskType ORs them
     * in; APPLEFTOVER and APPLEFTOVER_ADV share the same value.
     */
    private int getTypeFlags(EM_JUNK_DATA_TYPE type) {
    	int flags = 0;
        
        switch (type) {
            case ADVERTISEMENT:
            	flags = 16;
            	break;
            case TEMPFOLDER:
            	flags = 32776;
            	break;
            case APPLEFTOVER:
            case APPLEFTOVER_ADV:
            	flags = 1024;
            	break; 
            case TEMPFOLDER_ADV:
            	flags = 8;
            	break;
        }
        return flags;
    }

    private int getTypeExtraFlags(EM_JUNK_DATA_TYPE type) {
        return 0;
    }

    /**
     * Adds the type's bits to the existing flags (flags 4 with TEMPFOLDER_ADV, value 8, give 12),
     * then clears any extra-flag bits before storing the result.
     */
    void configureTaskType(RubbishFileScanTask task, EM_JUNK_DATA_TYPE type) {
    	int flags = task.getScanFlags() | getTypeFlags(type);
    	int extFlags = getTypeExtraFlags(type);
        if (0 != extFlags) flags &= ~extFlags;
        task.setScanFlags(flags);
    }

    /**
     * The final mask is 0x2F (3|4|8|0x20) when enable is true and 0x2C when false. The task also
     * gets depth 4, all four include switches, an expiry of 86400000 ms (24 hours) and an
     * ApkCallback.
     */
    void configureCloudQuery(CacheScanTask task, boolean enable) {
        if (null == task) return ;
        if (useAlternateScan) task.setScanFlags((byte) 3);
        else task.setScanFlags((byte) 1);
        if (verbose) task.reset();
        task.setScanMask(JunkSettings.getInstance().getSettingsValue());

        task.setScanMask((enable ? 3 : 0) | 4 | 8 | 0x20);
        task.setMaxDepth(4);
        task.setIncludeMedia(true);
        task.setIncludeApk(true);
        task.setIncludeCache(true);
        task.setIncludeResidue(true);
        task.setExpireTime(86400000L);
        task.setCallback(new ApkCallback(JunkEngine.this));	
    }

    /**
     * Both lists are emptied on every clean; only when JunkEnv.isCnVersion is true is the single
     * entry added, /data/data/ built with the platform separator.
     */
    private void resetDataDirs() {
        dataDirs.clear();
        cleanedDataDirs.clear();
        if (JunkEnv.isCnVersion()) {
            dataDirs.add(File.separator + "data" + File.separator + "data" + File.separator);
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private Boolean isPathUnderSet(TreeSet<String> treeset, String path) {
        String floor = treeset.lower(path);
        if (null != floor && path.startsWith(PathUtils.normalizePath(floor))) {
            return true;
        }
        return false;
    }

    /**
     * Reads the first-query or normal threshold from cloud settings (defaults 15 and 40). Any
     * value outside 5 to 90 falls back to 40, so a setting of 120 gives 40 and a setting of 3
     * gives 40 as well.
     */
    final int getCloudQueryTimeout(boolean scannerPriority) {
    	int timeout = 0;
    	if (scannerPriority) {
    		timeout = CloudSettings.getInt("junk_clean_cloud_eng_setting",
                    "first_net_query_time_threshold", 15);
    	}
    	else {
    		timeout = CloudSettings.getInt("junk_clean_cloud_eng_setting",
    				"normal_net_query_time_threshold", 40);
    	}
        return (timeout >= 5 && timeout <= 90 ? timeout : 40);
    }

    /**
     * Later queries never disable 2G querying; the first query follows the cloud setting, which
     * defaults to true.
     */
    final boolean isDisable2gQuery(boolean firstQuery) {
        return (firstQuery ? CloudSettings.getBoolean("junk_clean_cloud_eng_setting",
                "first_scan_disable_2g_netquery", true) : false);
    }

    /**
     * Returns 0 when cloud querying is disabled; otherwise config value 1, with 300000 ms (5
     * minutes) when no config is set or it lacks that value.
     */
    final long getCloudTimeout() {
    	if(disableCloudQuery) return 0;
    	long threshold = 300000L;
    	if (null != engineConfig) threshold = engineConfig.getLongValue(1, threshold);
        return threshold;
    }

    /**
     * For each system cache item with card info, adds its card total divided by an average file
     * size to both totals. With the non-CN default of 226058, a card total of 452116 adds 2. It
     * then builds and submits the system cache task over the queued items.
     */
    private void estimateSysCacheSize(Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> cleanItems, HashMap<String, List<CacheJunkInfo>> syncacheList) {
    	
    	if(cleanItems == null || cleanItems.isEmpty() || cleanItems.get(EM_JUNK_DATA_TYPE.SYSCACHE) == null) {
    		return ;
    	}
    	Queue<JunkInfoBase> sysQueue = new LinkedList<JunkInfoBase>();
    	final List<JunkInfoBase> sysCacheItems = cleanItems.get(EM_JUNK_DATA_TYPE.SYSCACHE);
    	
    	if(sysCacheItems != null) {
    		sysQueue.addAll(sysCacheItems);
    	}
    	
    	if(sysQueue.isEmpty()) return ;
    	
    	long averageSysCacheSize = 0L;
    	
    	if(JunkEnv.isCnVersion()) {
    		averageSysCacheSize = CloudSettings.getLong("junk_clean_est_setting", "junk_clean_est_sys_filesize_cn", 37611L);
    		
    	} else {
    		averageSysCacheSize = CloudSettings.getLong("junk_clean_est_setting", "junk_clean_est_sys_filesize_en", 226058L);
    	}
    	
    	for(JunkInfoBase syscacheInfo : sysQueue) {
    		if(syscacheInfo instanceof CacheJunkInfo && ((CacheJunkInfo) syscacheInfo).getSysCacheOnCardInfo() != null) {
    			// A zero setting would divide by zero, so it falls back to the non-CN default.
    			if(averageSysCacheSize == 0) averageSysCacheSize = 226058L;
    			long count = ((CacheJunkInfo) syscacheInfo).getSysCacheOnCardInfo().totalSize / averageSysCacheSize;
    			totalJunkSize += count;
    			totalCleanSize += count;
    		}
    	}
    	
    	TimedJunkTask sysCacheTask =  new TimedJunkTask(EnumCleanTask.SYSCACHE_STD.toString());
    	sysCacheTask.setExcludes(nomediaExcludesExt, nomediaExcludes);
    	scheduleSysCacheScan(sysCacheTask, sysQueue, syncacheList);
    	cleanTaskQueue.submit(sysCacheTask);
    }
    
    /**
     * With sdCardEnabled the low flag bit is cleared; otherwise the package manager is supplied.
     * The assert states the precondition but runs only when Java asserts are enabled.
     * syncacheList, the SD cache items grouped by package, reaches the task through
     * ResultDispatcher.
     */
    private void scheduleSysCacheScan(TimedJunkTask task, Queue<JunkInfoBase> sysInfoList, HashMap<String, List<CacheJunkInfo>> syncacheList) {
    	assert(task != null && sysInfoList != null && !sysInfoList.isEmpty());
    	
    	if (sdCardEnabled) task.setFlags(task.getFlags() & ~1);
        else task.setPackageManager(packageManager);
    	
        if (null != stdReport) {
        	task.setReport(stdReport);
        }
        if (null != advReport) {
        	task.setCleanReport(advReport);
        }
        task.setConfig(engineConfig);
        if (null != junkDataManager) {
            task.setItemSource(new QueueItemSource(this, sysInfoList));
        }
        task.setResultDispatcher(new ResultDispatcher(this, syncacheList));
    }
    
    /**
     * Returns early only when SDCACHE, SDCACHE_ADV and BIGFILE are all absent; empty lists go on
     * and end at the isEmpty check below. Advanced items are queued first, then big files, then
     * plain SD cache items.
     */
    private void scheduleSdCacheScan(Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> cleanItems,  TreeSet<String> sysCachePaths, HashMap<String, List<CacheJunkInfo>> syncacheList) {
    	if(cleanItems == null || cleanItems.isEmpty()) return ;
    	
    	if(cleanItems.get(EM_JUNK_DATA_TYPE.SDCACHE) == null && cleanItems.get(EM_JUNK_DATA_TYPE.SDCACHE_ADV) == null && cleanItems.get(EM_JUNK_DATA_TYPE.BIGFILE) == null) {
    		return ;
    	}
    	String taskName = EnumCleanTask.SDCACHE_STD.toString();
    	Queue<JunkInfoBase> sdCacheList = new LinkedList<JunkInfoBase>();
    	final List<JunkInfoBase> sdCacheAdvItems = cleanItems.get(EM_JUNK_DATA_TYPE.SDCACHE_ADV);
    	
    	if(sdCacheAdvItems != null && !sdCacheAdvItems.isEmpty()) {
    		sdCacheList.addAll(sdCacheAdvItems);
    		// Any advanced item or big file switches the task name to SDCACHE_ADV.
    		taskName = EnumCleanTask.SDCACHE_ADV.toString();
    	}
    	final List<JunkInfoBase> bigFileList = cleanItems.get(EM_JUNK_DATA_TYPE.BIGFILE);
    	if(bigFileList != null && !bigFileList.isEmpty()) {
    		for(JunkInfoBase bigFileInfo : bigFileList) {
    			// Only CacheJunkInfo big files are retagged BIGFILE and queued; other entries are
    			// left out.
    			if(bigFileInfo instanceof CacheJunkInfo) {
    				bigFileInfo.setJunkInfoType(EM_JUNK_DATA_TYPE.BIGFILE);
	    			sdCacheList.add(bigFileInfo);
    			}
    		}
    		taskName = EnumCleanTask.SDCACHE_ADV.toString();
    	}
    	
    	final List<JunkInfoBase> sdCacheItems = cleanItems.get(EM_JUNK_DATA_TYPE.SDCACHE);
    	
    	if(sdCacheItems != null && !sdCacheItems.isEmpty()) {
    		if(sysCachePaths != null && !sysCachePaths.isEmpty()) {
    			// items under a system cache path on the card are grouped by package instead of queued
    			for(JunkInfoBase sdInfo : sdCacheItems) {
    				if(sdInfo == null || !(sdInfo instanceof CacheJunkInfo)) {
    					continue;
    				}
					CacheJunkInfo sdCacheInfo = (CacheJunkInfo)sdInfo;
					String sdcardPath = sdCacheInfo.getFilePath();
					
    				if(sdcardPath == null) {
    					continue;
    				}
    				boolean bool = false;
    				if(sysCachePaths.contains(sdcardPath)) {
    					bool = true;    				
    	    		} else {
    	    			// Above API 8 the sorted set's lower lookup is used; older releases test
    	    			// every entry for a normalized prefix.
    	    			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
    	    				bool = isPathUnderSet(sysCachePaths, sdcardPath);
    	    			} else {
    	    				for(String sdpath : sysCachePaths) {
    	    					if(sdpath == null) {
    	    						continue;
    	    					}
    	    					
    	    					if(sdcardPath.startsWith(PathUtils.normalizePath(sdpath))) {
    	    						bool = true;
    	    						break;
    	    					}
    	    				}
    	    			}
    	    		} 
    				
    				if(!bool) {
    					sdCacheList.add(sdCacheInfo);
    				} else if(syncacheList != null) {
    					List<CacheJunkInfo> sdCardList = syncacheList.get(sdCacheInfo.getPackageName());
    					if(sdCardList == null) {
    						sdCardList = new ArrayList<CacheJunkInfo>();
    						sdCardList.add(sdCacheInfo);
    						syncacheList.put(sdCacheInfo.getPackageName(), sdCardList);
    					} else {
    						sdCardList.add(sdCacheInfo);
    					}
    				}
    			}
    		} else {
    			// With no system cache paths, every SD cache item is queued.
    			sdCacheList.addAll(sdCacheItems);
    		}
    	}
    	
    	if(sdCacheList.isEmpty()) return ;
    	
    	// Only queued CacheJunkInfo items add their total size; items grouped by package into
    	// syncacheList do not count here.
    	for(JunkInfoBase junkInfo : sdCacheList) {
    		if(junkInfo instanceof CacheJunkInfo) {
    			CacheJunkInfo tmpInfo = (CacheJunkInfo)junkInfo;
    			totalJunkSize += tmpInfo.getTotalSize();
    		}
    	}
    	
    	ScanStepTask sdCacheTask = new ScanStepTask(taskName, pathExistsCache, true);
    	sdCacheTask.setExcludes(nomediaExcludesExt, nomediaExcludes);
    	scheduleSdCacheTasks(sdCacheTask, sdCacheList);
    	cleanTaskQueue.submit(sdCacheTask);
    }

    /**
     * Groups the items into cloudQuery for CloudItemSource, which gets the task's flags as read
     * before the low two bits are cleared: flags of 7 are passed as 7 and the task keeps 4. The
     * same source acts as item callback and progress listener.
     */
    private void scheduleSdCacheTasks(ScanStepTask task, Queue<JunkInfoBase> srcQueue) {
    	assert(task != null && srcQueue != null && !srcQueue.isEmpty());

    	LinkedList<JunkInfoGroup> cloudQuery = new LinkedList<JunkInfoGroup>();
        JunkDataManager.enqueueCacheItems(srcQueue, cloudQuery);
        FeatureCheck featureCloud = CleanCloud.getFeature(1);
        int cloudProtoType = task.getFlags();
        
        CloudItemSource callback = new CloudItemSource(this, cloudQuery, featureCloud, cloudProtoType);
        task.setFlags(task.getFlags() & ~3);
        task.setCallback(callback);
        task.setProgressListener(callback);
        task.setConfig(engineConfig);

        if (null != stdReport) task.setReport(stdReport);
        if (null != advReport) task.setCleanReport(advReport);
    }
    
    /**
     * Collects ADVERTISEMENT, TEMPFOLDER, APPLEFTOVER, APPLEFTOVER_ADV and TEMPFOLDER_ADV items in
     * that order; either advanced type switches the task name to RUBBISH_ADV.
     */
    private void scheduleRubbishScan(Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> cleanItems) {
    	if(cleanItems == null || cleanItems.isEmpty())
    		return ;
    	
    	String scanTask = EnumCleanTask.RUBBISH_STD.toString();
    	Queue<JunkInfoBase> rubbishList = new LinkedList<JunkInfoBase>();
    	final List<JunkInfoBase> adInfoList = cleanItems.get(EM_JUNK_DATA_TYPE.ADVERTISEMENT);
    	if(adInfoList != null && !adInfoList.isEmpty()) {
    		rubbishList.addAll(adInfoList);
    	}
    	final List<JunkInfoBase> tmpInfoList = cleanItems.get(EM_JUNK_DATA_TYPE.TEMPFOLDER);
    	if(tmpInfoList != null && !tmpInfoList.isEmpty()) {
    		rubbishList.addAll(tmpInfoList);
    	}
    	
    	final List<JunkInfoBase> leftoverItems = cleanItems.get(EM_JUNK_DATA_TYPE.APPLEFTOVER);
    	if(leftoverItems != null && !leftoverItems.isEmpty()) {
    		rubbishList.addAll(leftoverItems);
    	}
    	
    	final List<JunkInfoBase> leftoverAdvItems = cleanItems.get(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
    	if(leftoverAdvItems != null && !leftoverAdvItems.isEmpty()) {
    		scanTask = EnumCleanTask.RUBBISH_ADV.toString();
    		rubbishList.addAll(leftoverAdvItems);
    	}
    	
    	final List<JunkInfoBase> tmpAdvItems = cleanItems.get(EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
    	if(tmpAdvItems != null && !tmpAdvItems.isEmpty()) {
    		scanTask = EnumCleanTask.RUBBISH_ADV.toString();
    		rubbishList.addAll(tmpAdvItems);
    	}
    	
    	if(rubbishList.isEmpty()) return ;
    	
    	// Only AppJunkInfo items add their total size; other items are still queued for cleaning.
    	for(JunkInfoBase junkInfo : rubbishList) {
    		if(junkInfo instanceof AppJunkInfo) {
    			AppJunkInfo tmpInfo = (AppJunkInfo)junkInfo;
    			totalJunkSize += tmpInfo.getTotalSize();
    		}
    	}
    	
    	ScanStepTask rubbishTask = new ScanStepTask(scanTask, pathExistsCache, true);
    	// DCIM exclude entries are added right before the task receives them.
    	addDcimExcludes();
    	
    	rubbishTask.setExcludes(dcimExcludesAdv, dcimExcludes);
    	scheduleRubbishTasks(rubbishTask, rubbishList);
    	cleanTaskQueue.submit(rubbishTask);
    }
    
    /**
     * Leftovers are grouped into asyncQueue for JunkInfoSource, which also receives the task
     * itself. This scheduler sets no clean report on the task; it sets the advanced report's
     * current task to SCAN_ADV.
     */
    private void scheduleRubbishTasks(ScanStepTask task, Queue<JunkInfoBase> srcQueue) {
    	assert(task != null && srcQueue != null && !srcQueue.isEmpty());

    	LinkedList<JunkInfoGroup> asyncQueue = new LinkedList<JunkInfoGroup>();
        JunkDataManager.enqueueLeftovers(asyncQueue, srcQueue);
        FeatureCheck featureCloud = CleanCloud.getFeature(2);
        JunkInfoSource callback = new JunkInfoSource(this, asyncQueue, featureCloud, task);
        task.setCallback(callback);
        task.setProgressListener(callback);
        task.setConfig(engineConfig);
        if (null != stdReport) task.setReport(stdReport);
        if (null != advReport) advReport.setCurrentTask(JunkReport.EnumCleanTask.SCAN_ADV.toString());
    }
    
    /**
     * Adds the number of APK items, not their bytes, to totalJunkSize, so three APKs add 3.
     */
    private void scheduleApkScan(Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> cleanItems) {
    	if(cleanItems == null || cleanItems.isEmpty() || cleanItems.get(EM_JUNK_DATA_TYPE.APKFILE) == null) {
    		return ;
    	}
    	Queue<JunkInfoBase> apkList = new LinkedList<JunkInfoBase>();
    	final List<JunkInfoBase> apkItems = cleanItems.get(EM_JUNK_DATA_TYPE.APKFILE);
    	if(apkItems != null) {
    		apkList.addAll(apkItems);
    	}
    	if(apkList.isEmpty()) return ;
    	totalJunkSize += apkList.size();
        ScanStepTask apkTask = new ScanStepTask(EnumCleanTask.APK_STD.toString(), pathExistsCache, true);
        apkTask.setExcludes(nomediaExcludesExt, nomediaExcludes);
        scheduleApkTask(apkTask, apkList);
        cleanTaskQueue.submit(apkTask);
    }
    
    private void scheduleApkTask(ScanStepTask task, Queue<JunkInfoBase> srcQueue) {
    	assert(task != null && srcQueue != null && !srcQueue.isEmpty());
    	
    	ApkFileSource callback = new ApkFileSource(this, srcQueue);
        task.setCallback(callback);
        task.setProgressListener(callback);
        task.setConfig(engineConfig);
        if (null != stdReport) task.setReport(stdReport);
        if (null != advReport) task.setCleanReport(advReport);
    }
    
    /**
     * Photos are queued before audio, and the item count, not bytes, is added to totalJunkSize.
     * The media task gets no exclude lists.
     */
    private void scheduleMediaScan(Map<EM_JUNK_DATA_TYPE, List<JunkInfoBase>> cleanItems) {
    	if(cleanItems == null || cleanItems.isEmpty()) {
    		return ;
    	}
    	if(cleanItems.get(EM_JUNK_DATA_TYPE.MYPHOTO) == null && cleanItems.get(EM_JUNK_DATA_TYPE.MYAUDIO) == null) {
    		return ;
    	}
    	
    	Queue<JunkInfoBase> picturesList = new LinkedList<JunkInfoBase>();
    	// When both MYPHOTO and MYAUDIO are present both lists are queued.
    	List<JunkInfoBase> mediaItems = null;
    	if(cleanItems.get(EM_JUNK_DATA_TYPE.MYPHOTO) != null) {
    		picturesList.addAll(cleanItems.get(EM_JUNK_DATA_TYPE.MYPHOTO));
    	}
    	if(cleanItems.get(EM_JUNK_DATA_TYPE.MYAUDIO) != null) {
    		mediaItems = cleanItems.get(EM_JUNK_DATA_TYPE.MYAUDIO);
    	}
    	if(mediaItems != null) picturesList.addAll(mediaItems);
    	
    	if(picturesList.isEmpty()) return ;
    	
    	totalJunkSize += picturesList.size();
    	ScanStepTask mediaTask = new ScanStepTask(EnumCleanTask.MEDIA_ADV.toString(), pathExistsCache, true);
    	scheduleMediaTask(mediaTask, picturesList);
    	cleanTaskQueue.submit(mediaTask);
    }
    
    private void scheduleMediaTask(ScanStepTask task, Queue<JunkInfoBase> srcQueue) {
    	assert(task != null && srcQueue != null && !srcQueue.isEmpty());
    	
    	MediaFileSource callback = new MediaFileSource(this, srcQueue);
        task.setCallback(callback);
        task.setProgressListener(callback);
        task.setConfig(engineConfig);
        if (null != stdReport) task.setReport(stdReport);
        if (null != advReport) task.setCleanReport(advReport);
    }

    /**
     * Quits the message thread under the lock with a re-check, so concurrent calls quit it only
     * once; engineQuit is set before the quit. The status returns to IDLE even when no thread was
     * running.
     */
    public void releaseEngine() {
        if (handlerThread != null) {
            synchronized (lock) {
            	if (handlerThread != null) {
            	    try {
            	        engineQuit = true;
            	        handlerThread.quit();
            	    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
            	    handlerThread = null;
            	}
            }
        }
        status = EM_ENGINE_STATUS.IDLE;
    }

    /**
     * Passes only inc and delCount to the engine callback, and does nothing when no callback is
     * set.
     */
    class ProgressForwarder implements ProgressListener {

        @Override
        public void onProgress(int taskStatus, int inc, int delCount,
                Object object) {
        	if (engineCallback != null) {
        		engineCallback.onProgress(inc, delCount);
        	}
        }
    }

    /**
     * Holder read by scan tasks through ScanOptionSource and ScanConfig; apart from firstScan and
     * sessionId, each field stays false, 0 or null until its setter runs.
     */
    static class ScanOptions implements ScanOptionSource, com.alterel.junk.scan.ScanConfig {
        private CloudQuerier querier = null;
        private int sessionId = 0;
        private int scanType = 0;
        private boolean firstScan = false;
        private boolean netQueryDisabled = false;
        private boolean localQueryDisabled = false;
        private boolean cacheOnly = false;

        public ScanOptions(boolean firstScan) {
            // Keeps the low 31 bits of the current time, so the int cast is never negative.
            sessionId = (int) (System.currentTimeMillis() & 0x7FFFFFFFL);
            this.firstScan = firstScan;
        }

        @Override
        public boolean isFirstScan() {
            return firstScan;
        }

        @Override
        public CloudQuerier getQuerier() {
            return querier;
        }

        public void setQuerier(CloudQuerier querier) {
            this.querier = querier;
        }

        @Override
        public int getSessionId() {
            return sessionId;
        }

        @Override
        public boolean isNetQueryDisabled() {
            return netQueryDisabled;
        }

        public void setNetQueryDisabled(boolean disabled) {
            netQueryDisabled = disabled;
        }

        @Override
        public boolean isLocalQueryDisabled() {
            return localQueryDisabled;
        }

        public void setLocalQueryDisabled(boolean disabled) {
            localQueryDisabled = disabled;
        }

        @Override
        public boolean isCacheOnly() {
            return cacheOnly;
        }

        public void setCacheOnly(boolean cacheOnly) {
            this.cacheOnly = cacheOnly;
        }

        @Override
        public int getScanType() {
            return scanType;
        }

        public void setScanType(int scanType) {
            this.scanType = scanType;
        }

        // The leftover scan's cloud categories and recommendation passes: none is asked for.
        @Override
        public int getLanguage() {
            return 0;
        }

        @Override
        public int getQueryMode() {
            return 0;
        }

        @Override
        public int getRegion() {
            return 0;
        }

        @Override
        public int getScene() {
            return 0;
        }

        @Override
        public boolean isNonRecommendScan() {
            return false;
        }

        @Override
        public boolean isAutoRecommendScan() {
            return false;
        }

        @Override
        public boolean isAutoNonRecommendScan() {
            return false;
        }
    }

    /**
     * Appends each running process name to runningProcessNames, using a collector given the
     * root-check bridge; a null list adds nothing.
     */
    private void collectRunningProcesses() {
        RunningProcessCollector collector = new RunningProcessCollector();
        collector.setRtStub(RootCheckBridge.getInstance());
        List<RunningAppProcessInfo> procList = collector.getRunningProcesses(JunkEnv.getContext());
        if (null == procList) return ;
        Iterator<RunningAppProcessInfo> iterator = procList.iterator();
        while (iterator.hasNext()) {
            RunningAppProcessInfo procInfo = iterator.next();
            runningProcessNames.add(procInfo.processName);
        }
    }
    
    /**
     * Both lists receive the same two entries on each call: the /.nomedia suffix and the public
     * DCIM directory with a trailing separator.
     */
    private void addNomediaExcludes() {
    	nomediaExcludes.add(File.separator + ".nomedia");
        nomediaExcludes.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator);
        
        nomediaExcludesExt.add(File.separator + ".nomedia");
        nomediaExcludesExt.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator);
    }
    
    /**
     * Both DCIM lists receive the public DCIM path with a trailing separator on each call.
     */
    private void addDcimExcludes() {
    	dcimExcludes.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator);
    	dcimExcludesAdv.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator);
    }
    
    /**
     * Looks up one fixed package the first time and caches whether its versionCode equals the
     * given constant; when the package is missing, false is cached.
     */
    final boolean isSeAlbumVersion() {
    	if (null == seAlbumVersionOk) {
            PackageInfo pkgInfo = ContextUtils.getPackageInfo(JunkEnv.getContext(), "com.sonyericsson.album");
            if (null != pkgInfo) {
            	seAlbumVersionOk = Integer.valueOf(6553603).equals(pkgInfo.versionCode) ? true : false;
            	ReportSender.trace("SEALBUM", "SE album version = " + pkgInfo.versionCode);
            }
            else seAlbumVersionOk = false;
        }
    	if (null != seAlbumVersionOk) return seAlbumVersionOk;

    	return false;
    }

    /**
     * Marks each requested type complete without scanning. APKFILE also completes temp items, and
     * both leftover types go through completeLeftovers.
     */
    private void scheduleAllTypes() {
        for (EM_JUNK_DATA_TYPE eType : EM_JUNK_DATA_TYPE.values()) {
        	if(junkDataManager.hasRequest(eType)) {
        		if (eType == EM_JUNK_DATA_TYPE.APKFILE) {
                    junkDataManager.completeApkAndTemp();
                }
                else if(eType == EM_JUNK_DATA_TYPE.APPLEFTOVER || eType == EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV) {
                	junkDataManager.completeLeftovers();
                }
                else {
                    junkDataManager.completeType(eType);
                }
                // Sends the scan-ended message once the data manager reports every type finished.
                if (junkDataManager.isFinished() && ! cloudQueryStarted) {
                    notifyScanEnded();
                }
        	}
        }
    }

	public boolean isScanFinished() {
		return scanFinished;
	}

    /** Extra wait for a clean step's file info, and the most items waited for, in ms. */
    static final int timeScaleCleanFileInfo = 1000;
    static final int maxPendingLimit = 1000;

    /** Hands the progress of a timed step to the engine's callback. */
    class TimerListener implements CountdownTimer.Listener {
        /**
         * Reports percent against a total of 100 through the same onProgress used for item counts.
         */
        @Override
        public void onProgress(int percent) {
            if (engineCallback != null) {
                engineCallback.onProgress(percent, 100);
            }
        }
    }

    /** The timer of a step whose start the engine waits on. */
    class TimeoutTask extends TimerListener {
    }
}
