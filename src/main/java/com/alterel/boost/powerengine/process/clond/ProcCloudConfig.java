/*
 * Holds the settings and the collected process models for a cloud process query. The constructor
 * presets the public fields, and the query code reads them: CloudTaskThread reads saveCacheOnly,
 * CloudCacheSaver reads cacheKey and RuleCallback reads queryCallback. addModels passes each model
 * to addModel. addModel keeps only the models that ProcessFilter.matchesFilter accepts for
 * filterType and appends them to models under that list's monitor.
 */
package com.alterel.boost.powerengine.process.clond;

import android.app.ActivityManager;
import android.util.Log;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.boost.powerengine.deps.EngineHostCallback;
import com.alterel.boost.powerengine.deps.ScanRecorder;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.boost.powerengine.process.store.ProcessDataStore;
import com.alterel.boost.powerengine.scan.BaseScanConfig;
import com.alterel.utilext.AppInfo;
import com.alterel.utilext.DownloadTrafficScanner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ProcCloudConfig extends BaseScanConfig {

    public boolean enableCheck;
   
    public int queryType;
    public boolean includeSystem;
    public boolean checkCloud;
    public boolean checkSystem;
    /**
     * When true, CloudTaskThread passes null instead of the fetched rules as the old list to
     * dispatchResults.
     */
    public boolean saveCacheOnly;
    public ProcCloudDefine.EXECUTE_TYPE executeType;

	public Map<String, AppInfo> appInfoMap;
	public String lookupKey;
	public int retryCount;
	/**
	 * Selects the ProcCloudCacheDB instance that CloudCacheSaver writes into.
	 */
	public String cacheKey;
	
    /**
     * The reference is final, so the object that addModel locks on never changes and concurrent
     * adders serialize on it.
     */
    public final List<ProcessModel> models;
    public List<RunningAppProcessInfo> runningProcesses;
    public List<ActivityManager.RunningServiceInfo> runningServices;
	
	/**
	 * Passed to ProcessFilter.matchesFilter. The default 6 has no case of its own there, so it
	 * takes the default branch.
	 */
	public int filterType;
    public DownloadTrafficScanner sysInfo;
    
	public int maxCount;
	public int minCount;
	
	public short flags;
    public String tag;
    
	public long recheckIntervalMs;
	public long longRecheckIntervalMs;

	public List<ProcCloudDefine.CLOUD_APP_FILTER> appFilters;
	
	public EngineHostCallback queryCallback;
	public ScanRecorder resultHandler;
	public ProcessDataStore processor;
	
	public ProcCloudConfig() {
		enableCheck = true;
		queryType = 1;
		includeSystem = false;
		checkCloud = true;
		checkSystem = true;
		saveCacheOnly = false;
		executeType = ProcCloudDefine.EXECUTE_TYPE.SYNC;
		appInfoMap = null;
		lookupKey = null;
		retryCount = 0;
		cacheKey = null;
		
        models = new ArrayList<ProcessModel>();
        runningProcesses = null;
        runningServices = null;
        
        filterType = 6;
        sysInfo = null;
        maxCount = 10000;
        minCount = 10000;
        
        flags = 0;
        tag = "";
        // 1000*60*60*24 is 86,400,000 ms, one day. The week below multiplies that by 7L, giving
        // 604,800,000 ms as a long.
        recheckIntervalMs = 1000 * 60 * 60 * 24L;
        longRecheckIntervalMs = 1000 * 60 * 60 * 24 * 7L;
        
	    appFilters = null;
        
		queryCallback = null;
		resultHandler = null;
        processor = null;
	}
	
	/**
	 * Returns true if at least one model was accepted. A null collection adds nothing and returns
	 * false.
	 */
	public boolean addModels(Collection<ProcessModel> models) {
    	boolean added = false;
    	
        if (null != models) {
            for (ProcessModel model : models) {
                boolean ret = addModel(model);
                if (ProcCloudDefine.logEnabled) {
                    Log.d("cm_power_cloud", "addmodel:" + ret
                            + "," + (model.getPackageName() == null ? "null" : model.getPackageName()) + ","
                            + ", checkReason:" + model.getResultCode() + ", ipt:" + model.getBestResultCode() + ", fsvc:" + model.isHitCloud() + ", sys:" + model.state + ", sysCore:" + model.locked + ", qtype:" + filterType + ", sysup:"
                            + ((model.getUid() & 0x80) != 0));
                }
                
                // Or-ing keeps added true once any model is accepted, and the loop still tries
                // every remaining model.
                added |= ret;
            }
        }
        return added;
    }
	
    public boolean addModel(ProcessModel model) {
    	if (!ProcessFilter.matchesFilter(model, filterType)) {
            return false;
        }						
		synchronized (models) {
            models.add(model);
		}
        if (ProcCloudDefine.logEnabled) {
            Log.d("cm_power_cloud", "addmodel:" + (model.getPackageName() == null ? "null" : model.getPackageName())
                    + "," + "pkg_status:" + model.getCount());
        }
        return true;
    }
}
