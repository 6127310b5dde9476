/*
 * Scans the running processes, groups them into one ProcessModel per package, annotates and
 * filters those models, then reports the resulting ProcessCollection to a ScanCallback and may
 * hand it to a cloud query. execute runs init once, which builds an ordered chain of
 * ProcessAnalyzer steps and ModelListener steps. It then runs scanProcesses. collectProcessInfos
 * sends each process through the analyzer chain, and mergeProcessGroups evens out dependency
 * values among related processes. buildProcessModels applies the type rules and tags. After that
 * come service info, listeners, clean types, packages that are not running, candidate removal,
 * memory, the cloud scan and saving. Fields such as the chains, appInfoMap, the process cap and
 * the cached reflective Methods persist across scans.
 */
package com.alterel.boost.powerengine.process;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.activitymanagerhelper.RunningProcessCollector;
import com.alterel.boost.powerengine.data.DataManager;
import com.alterel.boost.powerengine.deps.PackageIndex;
import com.alterel.boost.powerengine.deps.ProcessTypeRules;
import com.alterel.boost.powerengine.scan.BaseScanTask;
import com.alterel.boost.powerengine.process.store.ProcessDataStore;
import com.alterel.boost.powerengine.process.filter.ActivityInfoCollector;
import com.alterel.boost.powerengine.process.filter.DefaultStrategyFilter;
import com.alterel.boost.powerengine.process.filter.DependencyFilter;
import com.alterel.boost.powerengine.process.filter.ModelListener;
import com.alterel.boost.powerengine.process.filter.PackageOwnerFilter;
import com.alterel.boost.powerengine.process.filter.PreinstallStrategyFilter;
import com.alterel.boost.powerengine.process.filter.ProcessAnalyzer;
import com.alterel.boost.powerengine.process.filter.ProcessCollector;
import com.alterel.boost.powerengine.process.filter.ProcessTagger;
import com.alterel.boost.powerengine.process.filter.ServiceFilter;
import com.alterel.boost.powerengine.process.clond.CloudQueryTask;
import com.alterel.boost.powerengine.process.clond.ProcCloudConfig;
import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;
import com.alterel.boost.powerengine.process.packages.CloudScanParams;
import com.alterel.boost.powerengine.process.packages.ScanExecutor;
import com.alterel.func.process.AppCategoryResolver;
import com.alterel.func.process.ScanStrategy;
import com.alterel.utilext.AppInfo;
import com.alterel.utilext.DownloadTrafficScanner;
import com.alterel.utilext.PackageUtils;

import common.collection.LruMap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State persists between execute calls: init runs only once, so the same analyzer and listener
 * chains and the same data store are reused by every later scan on this instance.
 */
public class ProcessScanner extends BaseScanTask<ProcessConfig> {
	
	/**
	 * Assigned only when saveEnabled is set in init, and saveResult uses it only under that same
	 * condition.
	 */
	private DataManager dataManager;
	/**
	 * Set at the end of init so that the chains are not built a second time on later scans, which
	 * would duplicate every analyzer and listener.
	 */
	private boolean initialized = false;
	/**
	 * Order matters: each analyzer receives the recommend, dependLevel and retryLimit produced by
	 * the analyzers before it.
	 */
	private ArrayList<ProcessAnalyzer> processors = new ArrayList<ProcessAnalyzer>();
	/**
	 * Each listener is applied to every running model after its service info is filled in and
	 * before assignCleanType runs.
	 */
	private ArrayList<ModelListener> modelListeners = new ArrayList<ModelListener>();
	/**
	 * Loaded from config.sampler in init and passed to both the scan of packages that are not
	 * running and the cloud query config.
	 */
	private Map<String, AppInfo> appInfoMap = null;
	/**
	 * Zero means no cap. It is set from user.mode only when minLevel is 0, which is also the case
	 * where only the owner filter runs.
	 */
	private int maxProcessCount = 0;
	/**
	 * Copied from enableWhitelist in init. When false, fillMemory leaves every model's memory size
	 * untouched.
	 */
	private boolean memoryEnabled = false;
	/**
	 * Created on the first scan that reaches it and passed to the cloud config as its processor.
	 * It stays null while config.callback is null, so creation is retried on the next scan.
	 */
	private ProcessDataStore dataSource = null;
	
	// cached reflective lookups
	private Method getProcessMemoryInfoMethod = null;
	/**
	 * Both Methods are resolved on first use and then reused. getTotalPssMethod is taken from the
	 * runtime class of the first MemoryInfo it sees.
	 */
	private Method getTotalPssMethod = null;

	public ProcessScanner(Context context, ProcessConfig config) {
		super(context, config);
	}

	@Override
	public int getScanType() {
		// Also serves as the key under which saveResult stores results and marks the clean time.
		return config.defaultLevel;
	}

	@Override
	public void execute(ScanCallback callback) {
		// init returns immediately after its first successful run, so only the first call pays for
		// building the chains.
		init(context, config);
		scanProcesses(callback);
	}

	private void scanProcesses(ScanCallback callback) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// The running process list comes from this collector rather than directly from
		// ActivityManager. A stub from config replaces its source when one is present.
		RunningProcessCollector rt = new RunningProcessCollector();
		if (config != null) {
			rt.setRtStub(config.stub);
		}

		List<android.app.ActivityManager.RunningServiceInfo> services = null;
		ArrayList<ProcessModel> processModels = null;

		List<RunningAppProcessInfo> processes = null;
		try {
			// On failure the exception is printed and reported to the recorder. processes stays
			// null, which ends the scan just below.
			processes = rt.getRunningProcesses(context);
		} catch (Exception ex) {
			ex.printStackTrace();

			if (config != null && config.recorder != null) {
				config.recorder.reportError(ex);
			}
		}

		// With no process list, the callback still receives a start and a finish with a null
		// collection. saveResult runs here only when a callback was given.
		if (null == processes) {
			if (null != callback) {
				callback.onScanStart();
				callback.onScanFinish(null);
				saveResult(null);
			}

			return;
		}

		if (null != callback) {
			callback.onScanStart();
		}

		DownloadTrafficScanner downloadScanner = null;
        // A traffic scan runs only when maxKillCount is non-zero. Otherwise null reaches cloudScan
        // as sysInfo.
        if (config.maxKillCount != 0) {
            downloadScanner = new DownloadTrafficScanner();
            downloadScanner.scan(context, null, processes);
        }
		
		if (null == dataSource) {
			dataSource = createDataSource();
		}
		
		processModels = new ArrayList<ProcessModel>();
		// Processes pass through three stages: raw info with analyzer results, merging across
		// related processes, then one model per first package name.
		ArrayList<ProcessScanResult> results = collectProcessInfos(processes);
		LruMap<String, ProcessModel> mapModels = buildProcessModels(results, config.reporter, config.monitor);
		if (mapModels != null && mapModels.size() > 0) {
			// Services are fetched only when at least one model exists, and at most 256 are
			// requested.
			services = am.getRunningServices(256);
			
			for (ProcessModel model : mapModels.values()) {
				// Unselected models get full service details. Selected models only get their
				// foreground flag, and only when isBlockedResult holds.
				if (!model.selected) {
					fillServiceInfo(services, model);
				} else if (model.isBlockedResult()) {
					markForegroundServices(services, model);
				}
				
				for (ModelListener listener : modelListeners) {
					listener.apply(model);
				}
				
				assignCleanType(model);
				
				// Selected models are not reported one by one, but they still go into
				// processModels below and therefore into the collection.
				if (!model.selected && null != callback) {
					callback.onProcessScanned(model);
				}
			}

			processModels.addAll(mapModels.values());
		}
		
		// Any packages that ScanExecutor finds are appended to this same processModels list
		// through NoRunningPkgListener and reported to the callback.
		scanNoRunningPackages(processes, callback, processModels);

		// Candidate removal happens only with the timer off and cleaning allowed at the default
		// level. Models that report isEnabled, or whose package is in the candidate list, are
		// dropped. The loop runs backwards so that a removal does not shift the indices still to
		// be visited.
		boolean enableSvcMgr = !config.enableTimer 
				&& config.callback.isCleanAllowed(config.defaultLevel);
		if (enableSvcMgr) {
			List<String> white = config.callback.getCandidatePackages(config.defaultLevel);
			for (int i = processModels.size() - 1; i >= 0; i--) {
				ProcessModel model = processModels.get(i);
				if (model.isEnabled()) {
					processModels.remove(i);
				} else if (white != null && !TextUtils.isEmpty(model.getPackageName())
						&& white.contains(model.getPackageName())) {
					processModels.remove(i);
				}
			}
		}
		
		ProcessCollection cPs = new ProcessCollection(config.callback);
		cPs.setType(config.defaultLevel);
		cPs.setModels(processModels);
		
		// skipSystem decides whether memory sizes are filled before onScanPreFinish, so the
		// pre-finish callback sees them, or only afterwards.
		if (config.skipSystem) {
			for (ProcessModel model : processModels) {
				if (!model.selected) {
					fillMemory(am, model);
				}
			}
		}
		
		if (null != callback) {
			callback.onScanPreFinish(cPs);
		}

		if (!config.skipSystem) {
			for (ProcessModel model : processModels) {
				if (!model.selected) {
					fillMemory(am, model);
				}
			}
		}
		
		// enableSvcMgr is passed on as c_protect, which forces cloud mode 6 inside cloudScan.
		cloudScan(processes, services, processModels, downloadScanner, enableSvcMgr);
		
		// The collection is finished and saved before onScanFinish, so the saved and the reported
		// collection are the same object.
		cPs.finish();
		saveResult(cPs);
		
		if (null != callback) {
			callback.onScanFinish(cPs);
		}
	}
	
	/**
	 * Returns false without scanning when context, config or the list is missing, or when both
	 * scan flags are off. Otherwise it starts a ScanExecutor and returns true.
	 */
	private boolean scanNoRunningPackages(List<RunningAppProcessInfo> runInfoLs, 
			final ScanCallback callback, final ArrayList<ProcessModel> modelLs) {
		if (null == context || null == config || null == modelLs) {
			return false;
		}
		
		if (ProcCloudDefine.logEnabled) {
			Log.d("cm_power_cloud", "scanNoRunningUsrInstPkg:" + config.scanUserInstalled
					+ ", scanNoRunningPreInstPkg:" + config.scanPreinstalled);
		}
		
		if (!config.scanPreinstalled && !config.scanUserInstalled) {
			return false;
		}
		
		final CloudScanParams params = new CloudScanParams();
		
		// do not scan system app
		params.systemFlags = new CloudScanParams.ScanFlags();
		params.systemFlags.scanPreinstalled = false;
		params.systemFlags.scanUserInstalled = false;
		
		// scan user app
		params.userFlags = new CloudScanParams.ScanFlags();
		params.userFlags.scanPreinstalled = config.scanPreinstalled;
		params.userFlags.scanUserInstalled = config.scanUserInstalled;
		params.userFlags.keepCoreApp = config.keepCoreApp;
		params.userFlags.keepHideApp = config.keepHideApp;
		params.userFlags.filters = config.filters;
		
		params.appInfoMap = appInfoMap;
		params.usageMap = config.usageMap;
		params.scanIntervalHours = config.scanIntervalHours;
		params.reporter = config.reporter;
		params.monitor = config.monitor;
		params.scheduler = config.scheduler;
		// The running process list is handed over, and system apps are included in preparation
		// only when keepSystemApp is false.
		params.prepare(context, runInfoLs, !config.keepSystemApp, config.debugMode);
		
		// found packages are appended to modelLs and reported to the callback
		new ScanExecutor(context, params).start(new NoRunningPkgListener(this, callback, modelLs));
		
		return true;
	}
	
	/**
	 * The mode starts as maxKillCount and is forced to 6 when c_protect is true. Modes 1 to 6
	 * build a cloud config; any other value returns false. Mode 1 is SYNC and 2 is SYNC run
	 * directly. Mode 3 is type NOT, 4 is ASYNC, 5 is ASYNC cache-only, and 6 is ASYNC cache-only
	 * without system apps. For example, maxKillCount 2 with c_protect false gives SYNC and a
	 * direct task.execute call.
	 */
	private boolean cloudScan(List<RunningAppProcessInfo> runInfoLs, List<RunningServiceInfo> srvInfoLs, 
			ArrayList<ProcessModel> modelLs, 
			DownloadTrafficScanner app_traffic, boolean c_protect) {
		
		if (null == context || null == config || null == modelLs || modelLs.size() <= 0) {
			return false;
		}

		int orig_qtype = config.maxKillCount;
		int new_qtype = orig_qtype;
		if (c_protect)
		{
			new_qtype = 6;
		}
		
		if (ProcCloudDefine.logEnabled) {
			Log.d("cm_power_cloud", "enter cloudScan..."
					+ "orig_qtype:" + orig_qtype + ", new_qtype:" + new_qtype + ", c_protect:" + c_protect);
		}

		// Values outside 1 to 6, including 0, skip the cloud query entirely.
		if (1 == new_qtype
				|| 2 == new_qtype
				|| 3 == new_qtype
				|| 4 == new_qtype
				|| 5 == new_qtype
				|| 6 == new_qtype
				) {
			ProcCloudConfig o = new ProcCloudConfig();
			o.checkCloud = config.useCache;
			o.checkSystem = true;
			o.includeSystem = true;
			o.executeType = ProcCloudDefine.EXECUTE_TYPE.SYNC;
			o.saveCacheOnly = false;
			o.appInfoMap = appInfoMap;
			o.enableCheck = false;
			o.runningProcesses = runInfoLs;
			o.runningServices = srvInfoLs;
			o.lookupKey = config.configVersion;
			o.retryCount = config.flags;
			o.cacheKey = config.ownerName;
			o.maxCount = config.timeoutMs;
			o.minCount = config.checkIntervalMs;
			
			o.recheckIntervalMs = config.dayInterval;
			o.longRecheckIntervalMs = config.weekInterval;

			o.appFilters = config.cloudFilters;
			o.filterType = config.maxProcessCount;
			
			o.queryCallback = config.callback;
			o.resultHandler = config.recorder;
			o.flags = config.priority;
			o.tag = config.tag;
			
			o.sysInfo = app_traffic;
			
			o.processor = dataSource;

			if (3 == new_qtype) {
				o.executeType = ProcCloudDefine.EXECUTE_TYPE.NOT;
			} else if (4 == new_qtype) {
				o.executeType = ProcCloudDefine.EXECUTE_TYPE.ASYNC;
			} else if (5 == new_qtype) {
				o.executeType = ProcCloudDefine.EXECUTE_TYPE.ASYNC;
				o.saveCacheOnly = true;
			} else if (6 == new_qtype) {
				o.executeType = ProcCloudDefine.EXECUTE_TYPE.ASYNC;
				o.saveCacheOnly = true;
				o.includeSystem = false;
			}

			o.addModels(modelLs);
			// A task is created only when addModels accepted at least one model, and true is
			// returned only in that case.
			if (o.models.size() > 0) {
				if (ProcCloudDefine.logEnabled) {
					Log.d("cm_power_cloud", "cloudScan, size: " + o.models.size());
				}

				CloudQueryTask task = new CloudQueryTask(context, o);
				ScanCallback outerCallback = config.timeRule;
				
				// Modes 2 to 5 call task.execute directly. Modes 1 and 6 start it on a new
				// CloudQueryThread instead.
				if (2 == new_qtype
						|| 3 == new_qtype
						|| 4 == new_qtype
						|| 5 == new_qtype) {
					task.execute(outerCallback);
				} else {
					new CloudQueryThread(this, "power_cloud_thread", task, outerCallback).start();
				}
				
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Reads the processState field by reflection on API 21 and above. It returns -1 for null
	 * input, for older releases, and when the field is missing, unreadable or null, since any
	 * Throwable is swallowed.
	 */
	public static int getProcessState(RunningAppProcessInfo processInfo) {
		int processState = -1;
		if (processInfo != null) {
			if (Build.VERSION.SDK_INT >= 21) {
				try {
					Field fProcessState = processInfo.getClass().getDeclaredField("processState");
					fProcessState.setAccessible(true);
					Integer processValue = (Integer) fProcessState.get(processInfo);
					if (processValue != null) {
						processState = processValue;
					}
				} catch (Throwable e) {
				}
			}
		}
		return processState;
	}
	
	/**
	 * Skips processes that share this app's uid. Each remaining process becomes a
	 * ProcessScanResult, and the list stops early once maxProcessCount entries exist, when that
	 * cap is non-zero.
	 */
	private ArrayList<ProcessScanResult> collectProcessInfos(List<RunningAppProcessInfo> processes) {
		ArrayList<ProcessScanResult> results = new ArrayList<ProcessScanResult>();
		int processUid = context.getApplicationInfo().uid;
		HashMap<Integer, String> cacheMap = null;
		for (RunningAppProcessInfo info : processes) {
			if (info.uid == processUid) {
				continue;
			}
			
			ProcessScanResult result = new ProcessScanResult();
			result.pid = info.pid;
			result.uid = info.uid;
			result.processName = info.processName;

			if (result.importanceInfo == null) {
				result.importanceInfo = new ProcessCheckResult();
			}
			result.importanceInfo.code = info.importance;
			result.importanceInfo.extra = info.importanceReasonCode;
			result.importanceInfo.component = info.importanceReasonComponent;
			// Only for processes with importance 200 or lower and a positive reason pid. The
			// pid-to-name map is built once per call, on the first such process. For every process
			// with a positive reason pid, it maps that reason pid to the process's own name. If
			// processes A then B both have reason pid 100, the map holds 100→B and both messages
			// become B.
			if (info.importanceReasonPid > 0 && info.importance <= 200) {
				if (cacheMap == null) {
					cacheMap = new HashMap<Integer, String>();
					for (RunningAppProcessInfo in : processes) {
						if (in.importanceReasonPid > 0 && !TextUtils.isEmpty(in.processName)) {
							cacheMap.put(in.importanceReasonPid, in.processName);
						}
					}
				}
				result.importanceInfo.message = cacheMap.get(info.importanceReasonPid);
			}
			result.processState = getProcessState(info);
			
			result.category = AppCategoryResolver.resolve(info.pid);
			if (info.pkgList != null) {
				result.pkgList.addAll(Arrays.asList(info.pkgList));
			}
			
			// lastResult carries values forward: analyzer 2 sees the recommend, dependLevel and
			// retryLimit that analyzer 1 returned. Every non-null tag is kept, and the values from
			// the last analyzer become the result's values.
			ProcessAnalyzer.Result lastResult = new ProcessAnalyzer.Result();
			for (ProcessAnalyzer processor : processors) {
				ProcessAnalyzer.Result newResult = processor.analyze(info, lastResult);
				if (newResult.tag != null) {
					result.tags.add(newResult.tag);
				}
				lastResult.recommend = newResult.recommend;
				lastResult.dependLevel = newResult.dependLevel;
				lastResult.retryLimit = newResult.retryLimit;
			}
			result.recommend = lastResult.recommend;
			result.dependLevel = lastResult.dependLevel;
			result.retryLimit = lastResult.retryLimit;
			
			results.add(result);
			
			if (maxProcessCount != 0 && results.size() >= maxProcessCount) {
				break;
			}
		}
		
		// Merging needs the complete list, so it runs only after every process has been collected.
		mergeProcessGroups(results);
		return results;
	}
	
	/**
	 * tmpList is a copy that shrinks as members are grouped. Each result is still visited even
	 * after an earlier group has removed it from the copy; it then forms a group with itself plus
	 * any unmatched entries that are left.
	 */
	private void mergeProcessGroups(ArrayList<ProcessScanResult> processes) {
		ArrayList<ProcessScanResult> tmpList = new ArrayList<ProcessScanResult>(processes);
		for (ProcessScanResult result : processes) {
			groupRelatedProcesses(result, tmpList);
		}
	}
	
	private void groupRelatedProcesses(ProcessScanResult queryResult,
			ArrayList<ProcessScanResult> tmpProcessList) {
		// Grouping by uid applies only below API 17. Otherwise processes group only by sharing a
		// package name, and only when this result has packages.
		boolean enableGroup = Build.VERSION.SDK_INT < 17;
		boolean principalApk = queryResult.pkgList.size() > 0;
		ArrayList<ProcessScanResult> group = new ArrayList<ProcessScanResult>();
		group.add(queryResult);
		
		for (int i = tmpProcessList.size() - 1; i >= 0; i--) {
			ProcessScanResult queryResult2 = tmpProcessList.get(i);
			// The entry with the same pid is this result itself; it is removed from the copy and
			// is not added twice.
			if (queryResult.pid == queryResult2.pid) {
				tmpProcessList.remove(i);
				continue;
			}
			
			boolean equal = enableGroup && queryResult2.uid == queryResult.uid;
			if (!equal && principalApk) {
				for (String p1 : queryResult.pkgList) {
					for (String p2 : queryResult2.pkgList) {
						if (p1.equals(p2)) {
							equal = true;
							break;
						}
					}
				}
			}
			
			if (equal) {
				group.add(queryResult2);
				tmpProcessList.remove(i);
			}
		}
		
		propagateDependencies(group);
	}
	
	/**
	 * Finds the highest dependLevel and the highest retryLimit. recommend comes from the last
	 * member that reaches the highest level, because the comparison is >=. Example: levels [0,2,1]
	 * with recommends [5,7,9] give maxDepend 2 and recommend 7.
	 */
	private void propagateDependencies(ArrayList<ProcessScanResult> group) {
		int maxDepend = 0;
		int maxFailCount = 0;
		int recommend = 0;
		for (ProcessScanResult result : group) {
			if (result.dependLevel >= maxDepend) {
				maxDepend = result.dependLevel;
				recommend = result.recommend;
			}
			if (result.retryLimit >= maxFailCount) {
				maxFailCount = result.retryLimit;
			}
		}
		
		// With boost on, lower-level members are tagged DependUid=1 and every member takes the
		// group values. In the example, all three end at level 2 with recommend 7. With boost off
		// and maxDepend above 0, only level-0 members change, getting retryLimit 1.
		if (config.enableBoost) {
			for (ProcessScanResult result : group) {
				if (result.dependLevel < maxDepend) {
					ProcessTag tag = new ProcessTag();
					tag.name = "DependUid";
					tag.value = 1;
					result.tags.add(tag);
				}
				
				result.recommend = recommend;
				result.dependLevel = maxDepend;
				result.retryLimit = maxFailCount;
			}
		} else if (maxDepend > 0) {
			for (ProcessScanResult result : group) {
				if (result.dependLevel == 0) {
					result.retryLimit = 1;
				}
			}
		}
	}
	
	/**
	 * Returns null for an empty list. The package index is loaded and put into batch mode for the
	 * loop. Several results can share one model, so for per-result setters such as checked or
	 * advice level, the last result for a package wins.
	 */
	private LruMap<String, ProcessModel> buildProcessModels(List<ProcessScanResult> results,
			ProcessTypeRules rules, PackageIndex index) {
		if (results == null || results.size() == 0) {
			return null;
		}

		LruMap<String, ProcessModel> models = new LruMap<>();
		index.load();
		index.setBatchMode(true);
		for (ProcessScanResult result : results) {
			ProcessModel model = getOrCreateModel(models, result);
			if (model == null) {
				continue;
			}
			int type = index.getType(model.getPackageName());
			// Known types: suspend selects and keeps the model; uncheck clears checked; check or
			// default-check sets it. Other known types, and unknown types, fall back to
			// dependLevel: 2 selects the model, 0 checks it, and anything else unchecks it.
			if (rules.contains(type)) {
				if (rules.isSuspend(type)) {
					model.selected = true;
					model.setKept(true);
				} else {
					model.setRetryLimit(result.retryLimit);
					if (rules.isUncheck(type)) {
						model.setChecked(false);
						model.setDefaultChecked(false);
					} else if (rules.isCheck(type) || rules.isDefaultCheck(type)) {
						model.setChecked(true);
						model.setDefaultChecked(true);
					} else {
						if (result.dependLevel == 2) {
							model.selected = true;
						} else {
							model.setChecked(result.dependLevel == 0);
						}
					}
				}
			} else {
				if (result.dependLevel == 2) {
					model.selected = true;
				} else {
					model.setChecked(result.dependLevel == 0);
					model.setRetryLimit(result.retryLimit);
				}
			}
			model.setRecommend(result.recommend);
			// Advice level 7 for dependLevel 2 can still be overwritten by the tags handled below.
			if (result.dependLevel == 2) {
				model.setAdviceLevel(7);
			}
			// Tags are handled in list order, so a later tag's advice level replaces an earlier
			// one. DefNotClean and AdviceKeep OR 4 into the type flags, so type 1 becomes 5. A
			// SocialProc value of 0 or 2 gives social type 2, and any other value gives 1.
			if (result.tags != null && result.tags.size() > 0) {
				for (ProcessTag tag : result.tags) {
					if (TextUtils.isEmpty(tag.name)) {
						continue;
					} else if (tag.name.equals("Accout")) {
						model.setAccountState(tag.value);
						if (tag.value == 0){
							model.setAdviceLevel(0);
						}
					} else if (tag.name.equals("UnuesdSvc")) {
						if (tag.value == 1){
							model.setAdviceLevel(0);
						}
					} else if (tag.name.equals("AbnormalMem")) {
						model.setAbnormalMem(true);
					} else if (tag.name.equals("CloudCtrl")) {
						model.setCloudControlled(true);
					} else if (tag.name.equals("DefNotClean") || tag.name.equals("AdviceKeep")) {
						type |= 4;
						if (tag.name.equals("AdviceKeep")){
							model.setAdviceLevel(tag.value);
						}
					} else if (tag.name.equals("SocialProc")) {
						if (tag.value == 2 || tag.value == 0){
						model.setSocialType(2);
						}
						else{
							model.setSocialType(1);
						}
						model.setAdviceLevel(0);
					} else if (tag.name.equals("DependUid")) {
						model.setDependUid(tag.value == 1);
					}
				}
			}
			model.setTypeFlags(type);
		}
		
		index.setBatchMode(false);
		return models; 
	}
	
	/**
	 * Models are keyed by the first package in pkgList, and results without packages get no model.
	 * A new model takes its flags, version and update time from the package info. System apps get
	 * state 4 and others get 2, and only system apps are checked for a system signature. Each
	 * further result adds its pid and importance result and overwrites the category and process
	 * state.
	 */
	private ProcessModel getOrCreateModel(LruMap<String, ProcessModel> models,
			ProcessScanResult result) {
		if (models == null || result == null 
				|| result.pkgList == null || result.pkgList.size() <= 0) {
			return null;
		}
		
		ProcessModel model = null;
		String pkg = result.pkgList.get(0);
		model = models.get(pkg);
		if (model == null) {
			model = new ProcessModel();
			model.setPackageName(pkg);
			model.setUid(result.uid);
			
			PackageInfo pkgInfo = PackageUtils.getPackageInfo(context, pkg, PackageManager.GET_SIGNATURES);
			ApplicationInfo appInfo = pkgInfo != null ? pkgInfo.applicationInfo : null;
			if (appInfo != null) {
				model.setAppFlags(appInfo.flags);
				model.state = PackageUtils.isSystemApp(appInfo) ? 4 : 2;
				if (4 == model.state) {
					model.locked = PackageUtils.isSignedBySystem(context, pkgInfo);
				}

				if (config.debugMode) {
					model.setLabel(PackageUtils.getAppLabel(context, appInfo));
				}
			}
			
			if (pkgInfo != null) {
				if (Build.VERSION.SDK_INT >= 9) {
					model.setLastUpdateTime(pkgInfo.lastUpdateTime);
				}
				model.setVersionCode(pkgInfo.versionCode);
			}
			
			models.put(pkg, model);
		}
		
		model.addPid(result.pid);
		model.setCategory(result.category);
		model.setProcessState(result.processState);
		model.addResult(result.importanceInfo);
		
		return model;
	}
	
	/**
	 * Every matching service sets the flag in turn, so the last match in list order decides.
	 */
	private void markForegroundServices(List<RunningServiceInfo> services, ProcessModel model) {
		if (services == null || model == null || TextUtils.isEmpty(model.getPackageName())) {
			return;
		}

		for (RunningServiceInfo service : services) {
			if (null != service && null != service.service
					&& model.getPackageName().equals(service.service.getPackageName())) {
				model.setForeground(service.foreground);
			}
		}
	}
	
	/**
	 * Counts this package's services. lastActiveTime comes from the last matching service in list
	 * order, not the most recent one. A foreground service that is exported with no permission is
	 * recorded as the foreground service; any other foreground service sets kill level WITH_ROOT.
	 * If getServiceInfo fails, that service skips this classification.
	 */
	private void fillServiceInfo(List<RunningServiceInfo> services, ProcessModel pm) {
		if (services == null || pm == null) {
			return;
		}
	
		int serviceCount = 0;
		long lastActiveTime = 0;
		ServiceInfo serviceInfo = null;
		for (RunningServiceInfo info : services) {
			if (!info.service.getPackageName().equals(pm.getPackageName())) {
				continue;
			}
			serviceCount++;
			lastActiveTime = info.lastActivityTime;
			serviceInfo = null;
			try { 
				serviceInfo = context.getPackageManager().getServiceInfo(info.service, 0);
			} catch (Exception er) {
				er.printStackTrace();
			}
			
			pm.setForeground(info.foreground);
			if (info.foreground && serviceInfo != null) {
				if (serviceInfo.exported && TextUtils.isEmpty(serviceInfo.permission)) {
					pm.setForegroundService(info.service);
				} else {
					pm.setKillLevel(ProcessModel.KILL_LEVEL.WITH_ROOT);
				}
			}
			pm.addClientPackage(info.clientPackage);
		}
		
		pm.setServiceCount(serviceCount);
		pm.setLastActiveTime(lastActiveTime);
	}
	
	/**
	 * Sums the total PSS of all the model's pids. That value is in kilobytes, so it is multiplied
	 * by 1024 to give bytes. Example: 2000 and 3000 KB give 5000 × 1024 = 5,120,000. An empty pid
	 * list or a failed lookup gives 0.
	 */
	private long getTotalMemory(ActivityManager am, ArrayList<Integer> pidList) {
		long totalMem = 0;
		int pidArray[];
		
		if (pidList == null || pidList.size() == 0) {
			return totalMem;
		}
		
		int size = pidList.size();
		pidArray = new int[size];
		for (int i = 0; i < size; i++) {
			pidArray[i] = pidList.get(i);
		}
		
		try {
			Debug.MemoryInfo[] memInfo = getProcessMemoryInfo(am, pidArray);
			if (null != memInfo && memInfo.length > 0) {
				for (Debug.MemoryInfo memoryInfo : memInfo) {
					totalMem += getTotalPss(memoryInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return totalMem * 1024;
	}
	
	/**
	 * Called through reflection on a cached Method. Any failure is printed and null is returned,
	 * which getTotalMemory treats as zero memory.
	 */
	private Debug.MemoryInfo[] getProcessMemoryInfo(ActivityManager am, int[] pidArray)  {
		Debug.MemoryInfo[] result = null;
		try {
			if (getProcessMemoryInfoMethod == null) {
				getProcessMemoryInfoMethod = ActivityManager.class.getMethod(
				        "getProcessMemoryInfo", int[].class);
			} 
			result = (Debug.MemoryInfo[]) getProcessMemoryInfoMethod.invoke(am, pidArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns 0 when the call fails, so that entry adds nothing to the total.
	 */
	private int getTotalPss(Debug.MemoryInfo memoryInfo) {
		int result = 0;
		try {
			if (getTotalPssMethod == null) {
				getTotalPssMethod = memoryInfo.getClass().getMethod("getTotalPss");
			}
			result = (Integer) getTotalPssMethod.invoke(memoryInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private void fillMemory(ActivityManager am, ProcessModel pm) {
		if (memoryEnabled) {
			pm.setMemorySize(getTotalMemory(am, pm.getPidList()));
		}
	}
	
	/**
	 * Marks the clean time before storing under the scan type. On the early-return path the stored
	 * result is null.
	 */
	private void saveResult(ProcessCollection result) {
		if (config.saveEnabled) {
			if (config.callback != null) {
				config.callback.markCleanTime(getScanType());
			}
			dataManager.save(getScanType(), result);
		}
	}
	
	/**
	 * Clean types: selected models get 20 when kept and 2 otherwise. Enabled models keep 1 when
	 * their filter type is 1. Otherwise sort key 4, 5 or 6 maps to 19, 18 or 17, and any other key
	 * gives 0. Remaining models get 3 for filter type 2, or else ProcessFilter's priority code.
	 * Example: enabled, filter type 0, sort key 5 gives 18.
	 */
	public void assignCleanType(ProcessModel model) {
		if (model == null) {
			return;
		}
		
		int cleanType = 1;
		if (model.selected) {
    		if (model.isKept()) {
    			cleanType = 20;
    		} else {
    			cleanType = 2;
    		}
		} else if (model.isEnabled()) {
    		int filterType = model.getFilterType();
    		if (1 != filterType) {
    			int processType = model.getSortKey();
    			if (4 == processType) {
    				cleanType = 19;
    			} else if (5 == processType) {
    				cleanType = 18;
    			} else if (6 == processType) {
    				cleanType = 17;
    			} else {
    				cleanType = 0;
    			}
    		}
		} else {
    		int filterType = model.getFilterType();
    		if (2 == filterType) {
    			cleanType = 3;
    		} else {
    			cleanType = ProcessFilter.getPriorityCode(model);
    		}
		}
		
		model.setCleanType(cleanType);
	}
	
	/**
	 * Synchronized, and a no-op after the first run. The default strategy listener comes before
	 * the preinstall listener, and the owner filter is always the first analyzer. With a non-zero
	 * minLevel, four more analyzers follow, plus the dependency filter when autoKill is set. With
	 * minLevel 0 only the process cap is set.
	 */
	private synchronized void init(Context sys, ProcessConfig user) {
		if (sys == null || user == null || initialized) {
			return;
		}
		
		ScanStrategy.configure(config.ownerKey, config.channel);
		int pkgInfoFlags = config.retryCount;
		int preinst_c_strategy = config.sampleCount;
		if (ProcCloudDefine.logEnabled) {
			Log.d("cm_power_cloud", "user_default_c_strategy:" + pkgInfoFlags + ", preinst_default_c_stratety:" + preinst_c_strategy);
		}
		
		DefaultStrategyFilter strategyFilter = new DefaultStrategyFilter(context, pkgInfoFlags, preinst_c_strategy, user.enableCloud);
		modelListeners.add(strategyFilter);
		appInfoMap = config.sampler.getAppInfoMap();
		int intervalDay = user.scanIntervalHours;
		PreinstallStrategyFilter preinstCfgFilter = new PreinstallStrategyFilter(context, intervalDay, appInfoMap, pkgInfoFlags);
		modelListeners.add(preinstCfgFilter);
		
		PackageOwnerFilter ownerFilter = new PackageOwnerFilter(sys, config.scheduler);
		processors.add(ownerFilter);
		
		if (user.minLevel != 0) {
			ServiceFilter svcFilter = new ServiceFilter(sys);
			ProcessTagger tagger = new ProcessTagger(sys);
			ActivityInfoCollector activityCollector = new ActivityInfoCollector(sys, config.usageMap);
			ProcessCollector processCollector = new ProcessCollector(sys, config.lock);
			
			processors.add(svcFilter);
			processors.add(tagger);
			processors.add(activityCollector);
			processors.add(processCollector);
			
			if (user.autoKill) {
				DependencyFilter dependencyFilter = new DependencyFilter(sys);
				processors.add(dependencyFilter);
			}
		} else {
			maxProcessCount = user.mode;
		}
		
		// Saving requires memory scanning, so this combination throws before initialized is set.
		if (user.saveEnabled && !user.enableWhitelist) {
			throw new IllegalArgumentException("Using DataManager must scan memory size!!");
		}
		
		memoryEnabled = user.enableWhitelist;
		
		if (user.saveEnabled) {
			dataManager = DataManager.getInstance();
		}
		
		initialized = true;
	}
	
	/**
	 * Returns null when context, config or config.callback is missing. The store receives the same
	 * callback that the collection and cloud config use.
	 */
	private ProcessDataStore createDataSource() {
		if (null == context || null == config || null == config.callback) {
			return null;
		}
		
		ProcessDataStore dsrc = new ProcessDataStore(context);
		dsrc.setCallback(config.callback);
		
		return dsrc;
	}
}
