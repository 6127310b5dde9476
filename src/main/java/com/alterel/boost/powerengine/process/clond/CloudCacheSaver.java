/*
 * Writes cloud rule results to a local cache. run walks the rule list, takes each rule's package
 * key from getM and looks it up in the shared cacheMap of CloudItem entries. For each entry that
 * has both a model and a status, it saves the package name, time span, status code and the rule's
 * JSON text. The target is the ProcCloudCacheDB that the owner's config cacheKey selects.
 */
package com.alterel.boost.powerengine.process.clond;

import android.text.TextUtils;
import android.util.Log;

import com.alterel.sdk.cmpowercloudsdkjar.model.CmPackageRule;
import com.alterel.sdk.cmtalker.exception.BaseException;
import com.alterel.sdk.cmtalker.model.CmObjectList;

import org.json.JSONObject;

import java.util.HashMap;

class CloudCacheSaver implements Runnable
{
	final CloudQueryTask owner;
	final CmObjectList list;
	final HashMap cacheMap;

	CloudCacheSaver(CloudQueryTask inst, CmObjectList list, HashMap cacheMap) {
		this.owner = inst;
		this.list = list;
		this.cacheMap = cacheMap;
	}

	@Override
	public void run() {		    
		for (CmPackageRule rule : (CmObjectList<CmPackageRule>) this.list) {
			if (rule == null) {
				continue;
			}

			// A BaseException from getM leaves pkgKey null, so the isEmpty check below skips that
			// rule instead of ending the loop.
			String pkgKey = null;
			try {
				pkgKey = rule.getM();
			} catch (BaseException e) {
				e.printStackTrace();
			}

			if (TextUtils.isEmpty(pkgKey)) {
				continue;
			}

			ProcCloudDefine.CloudItem cloudItem = (ProcCloudDefine.CloudItem) this.cacheMap.get(pkgKey);
			// Entries without a model or status are skipped, because the log and the save both
			// dereference them.
			if (null != cloudItem && cloudItem.model != null && cloudItem.status != null) {
			    if (ProcCloudDefine.logEnabled) {
                    final long dismissTime = cloudItem.model.getTimeSpan();
                    final int status = cloudItem.status.getS();
                    final JSONObject json = rule.getInnerJSONObject();        
			        Log.d("cm_power_cloud", "power_cache_save:" + cloudItem.model.getPackageName()
			                + ",t:" + dismissTime + ",status:" + status
			                + ",json:" + json.toString());
			    }
			    
		        ProcCloudCacheDB.getInstance(this.owner.context, ((ProcCloudConfig)this.owner.config).cacheKey).save(
		                cloudItem.model.getPackageName(), 
		                cloudItem.model.getTimeSpan(), 
		                cloudItem.status.getS(), 
		                rule.getInnerJSONObject().toString());
			}
		}			
	}	
}
