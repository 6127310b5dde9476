/*
 * Applies each processed cloud rule to the cached process model it names and reports the result.
 * onRuleProcessed looks up the rule's package key in the shared cacheMap and may change the
 * model's enabled state, threshold and codes. It then queues the model in pendingModels, forwards
 * it to the scan callback and copies valid rules found in list into list1. onFinish merges the
 * queued models into the shared resultList and publishes the collection only on the final batch.
 * It then passes list1 and cacheMap to owner.cleanupCache.
 */
package com.alterel.boost.powerengine.process.clond;

import android.text.TextUtils;
import android.util.Log;

import com.alterel.boost.powerengine.scan.BaseScanTask;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.boost.powerengine.process.clond.ext.ProcCloudRuleDefine;
import com.alterel.boost.powerengine.process.clond.ext.RuleProcessor;
import com.alterel.sdk.cmpowercloudsdkjar.model.CmPackageRule;
import com.alterel.sdk.cmtalker.exception.BaseException;
import com.alterel.sdk.cmtalker.model.CmObjectList;

import java.util.ArrayList;
import java.util.HashMap;

class RuleCallback implements RuleProcessor.ProcessCallback 
{			
	final CloudQueryTask owner;
	final HashMap cacheMap;
	final BaseScanTask.ScanCallback callback;
	final CmObjectList list;
	final CmObjectList list1;
	final boolean isEnd;
	final ArrayList resultList;
	private final ArrayList<ProcessModel> pendingModels;
	
	RuleCallback(CloudQueryTask inst, HashMap cacheMap,
			BaseScanTask.ScanCallback callback, CmObjectList list, 
			CmObjectList list1, boolean isEnd, ArrayList resultList) {
		this.owner = inst;
		this.cacheMap = cacheMap;
		this.callback = callback;
		this.list = list;
		this.list1 = list1;
		this.isEnd = isEnd;	
		this.resultList = resultList;
		this.pendingModels = new ArrayList<ProcessModel>();
	}
	
	@Override
	public void onStart() {
	}	

	@Override
	public void onRuleProcessed(CmPackageRule rule, ProcCloudRuleDefine.RuleInput result) {
    	if (null == rule || null == result) {
    		return;
    	}
    	
	    String pkgKey = null;
	    ProcCloudDefine.CloudItem cloudItem = null;
	    
		try {
			pkgKey = rule.getM();
		} catch (BaseException e) {
			e.printStackTrace();
		}
		
		if (!TextUtils.isEmpty(pkgKey)) {
			cloudItem = (ProcCloudDefine.CloudItem) this.cacheMap.get(pkgKey);
		}
		
		if (null != cloudItem) {
			if (cloudItem.model != null) {
			    // A matched or protect rule counts only when owner.isFilteredByCloud does not
			    // exclude the model. Otherwise the model is still queued below, with only its
			    // reason changed.
			    boolean system = (result.matched || result.protect);
			    if (system && owner.isFilteredByCloud(cloudItem.model)) {
			        system = false;
			    }
			    
				// updated only feeds the log line and does not decide whether the model is queued.
				boolean updated = true;			
				cloudItem.model.setReason(result.matchInfo);
				
				if (system) {
					switch (result.pcode) {
					case 1:
						// Disables a model that is enabled, not selected and not already at code
						// 1. Protect rules set threshold 8 and code 21. Other rules set threshold
						// 6 and code 12, or 13 when the entry is flagged.
						if (!cloudItem.model.selected && 
								cloudItem.model.isEnabled() && 
								1 != cloudItem.model.getResultCode()) {
							cloudItem.model.setEnabled(false);
					        if (result.protect) {
					        	cloudItem.model.setThreshold(8);
							    cloudItem.model.setResultCode(21);
					        } else {
					        	cloudItem.model.setThreshold(6);
					            cloudItem.model.setResultCode(cloudItem.flagged? 13 : 12);
					        }
						} else {
							updated = false;
						}
						break;
					case 2:
					case 3:
						// Re-enables the model unless it has code 3 or 20. Example: pcode 3 on an
						// unflagged, disabled model with code 12 gives enabled true, threshold 0,
						// code 15, last error 2, retry limit 2 and tag 2.
						if (cloudItem.model.getResultCode() != 3 &&
						    cloudItem.model.getResultCode() != 20 &&
								(!cloudItem.model.isEnabled() ||
						        cloudItem.model.selected)) {
						    cloudItem.model.selected = false;
							cloudItem.model.setEnabled(true);
							cloudItem.model.setThreshold(0);
							cloudItem.model.setResultCode(cloudItem.flagged? 16 : 15);
						}
						int free_retry_time = 2;
						int last_el = (result.pcode == 2) ? 1 : 2;
						cloudItem.model.setLastError(last_el);			
						// A model that stayed selected, disabled or at code 1 keeps its last error
						// but gets no retry limit or tag.
						if (cloudItem.model.selected ||
								!cloudItem.model.isEnabled() || 
								1 == cloudItem.model.getResultCode()) {
							updated = false;
							break;
						}
						
						cloudItem.model.setRetryLimit(last_el);
						cloudItem.model.setTag(cloudItem.flagged? 1 : free_retry_time);
						break;
					default:
						updated = false;
						break;
					}	
					
					if (ProcCloudDefine.logEnabled) {
						Log.d("cm_power_cloud", "power_process_update:" + updated
								+ "," + (cloudItem.model.getPackageName() == null? "null" : cloudItem.model.getPackageName())
								 + "," + ",checkreason:" + cloudItem.model.getResultCode() 
								 + ",keep:" + cloudItem.model.getThreshold() + ",cleanStrategy:" + cloudItem.model.getRetryLimit() + ",source:" + cloudItem.model.getTag()
								 + ",check:" + cloudItem.model.isEnabled() 
		                        + ",pkg_status:" + cloudItem.model.getCount());
					}
				}				
				this.pendingModels.add(cloudItem.model);
				if (null != this.callback) {
					this.callback.onProcessScanned(cloudItem.model);
				}
			}
		}
		// Only valid rules that belong to this batch's list reach list1, which onFinish hands to
		// cleanupCache.
		if (result.valid && (this.list != null) && this.list.contains(rule)) {
			this.list1.add(rule);
		}
	}

	@Override
	public void onFinish() {
		int size = 0;
		// Every batch appends its models to resultList. It is shared between workers, so the
		// append and the size read happen under its monitor. Only the final batch (isEnd)
		// publishes a collection.
		if (resultList != null) {
			synchronized (resultList) {
				resultList.addAll(pendingModels);
				size = resultList.size();
			}
		}
		if (this.callback != null && this.isEnd) {							
			ProcessCollection collection = new ProcessCollection(((ProcCloudConfig)owner.config).queryCallback);
			// Without a shared resultList, the final batch publishes only its own models and logs
			// their count.
			if (resultList != null) {
				collection.setModels(resultList);
			} else {
				collection.setModels(pendingModels);
				size = pendingModels.size();
			}			
			this.callback.onScanPreFinish(collection);			
			this.callback.onScanFinish(collection);				
		}
		
		if (ProcCloudDefine.logEnabled) {
			Log.d("cm_power_cloud", "power_process_end: " + this.isEnd + ", size:" + size);	
		}					
		
		// This runs for every batch, not only the final one.
		this.owner.cleanupCache(this.list1, this.cacheMap);
	}
}
