/*
 * Shared constants and holder types for the cloud process query: the global log switch, the
 * execution modes, the CloudItem cache entry that pairs a process model with its cloud status, and
 * the app filter kinds.
 */
package com.alterel.boost.powerengine.process.clond;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.sdk.cmpowercloudsdkjar.model.CmPackageStatus;

public final class ProcCloudDefine {	
	public static boolean logEnabled = false;
    public enum EXECUTE_TYPE {
    	NOT,
    	SYNC,
    	ASYNC
    }
    
    public static final class CloudItem {
    	public ProcessModel model;
    	public CmPackageStatus status;
    	public boolean flagged;
    	public long timestamp;
    }
    
    public static enum CLOUD_APP_FILTER {
        FILTER_HIDE_APP,
        FILTER_SYSTEM_APP,
        FILTER_SYSCORE_APP,
        FILTER_SYSUPDATE_APP,
        FILTER_SYSNOUPDATE_APP
    };
}
