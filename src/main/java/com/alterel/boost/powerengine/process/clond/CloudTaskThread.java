/*
 * Runs one batch of a cloud query on its own thread. It fetches rules for its list through
 * owner.queryCloudRules and waits for the shared counter. Then, under the shared lock, it
 * increments the counter and hands the rules to owner.dispatchResults. The thread whose increment
 * makes the counter equal total marks its dispatch as the end.
 */
package com.alterel.boost.powerengine.process.clond;

import android.util.Log;

import com.alterel.boost.powerengine.scan.BaseScanTask;
import com.alterel.sdk.cmtalker.model.CmObjectList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

class CloudTaskThread extends Thread
{
	final CloudQueryTask owner;
	final CmObjectList list;
	final AtomicInteger counter;
	final Object lock;
	final int total;
	final HashMap cacheMap;
	final BaseScanTask.ScanCallback callback;
	final ArrayList resultList;
	
	CloudTaskThread(CloudQueryTask inst, String name, CmObjectList list, 
			AtomicInteger i, Object lock, int total, HashMap cacheMap,
			BaseScanTask.ScanCallback callback, ArrayList resultList) {
		super(name);
		
		this.owner = inst;
		this.list = list;
		this.counter = i;
		this.lock = lock;
		this.total = total;
		this.cacheMap = cacheMap;
		this.callback = callback;
		this.resultList = resultList;
	}
	
	public void run() {
		final CmObjectList newList = owner.queryCloudRules(this.list);
		// When saveCacheOnly is set, dispatchResults gets null as the old list and only the new
		// list carries the fetched rules.
		final CmObjectList oldList = (((ProcCloudConfig) owner.config).saveCacheOnly ? null : newList);
		
		long timeout = 1000 * 60 * 1;
		long time = 0;
		
		// Wait at most one minute for the counter to reach 1 before dispatching
		while (true) {
			if (counter.get() == 1) {
				break;
			}
			
			// time counts sleep steps, not wall time, so the timeout is reached after 600 steps of
			// 100 ms.
			if (time >= timeout) {
				break;
			}
			
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			time += 100;
		}
		
		synchronized (lock) {
			// incrementAndGet returns a distinct value to each thread, so at most one thread sees
			// k == total and reports isEnd.
			final int k = counter.incrementAndGet();
			boolean isEnd = (k == total);
			
			owner.dispatchResults(oldList, newList, this.cacheMap,
					this.callback, isEnd, this.resultList);
			
            if (ProcCloudDefine.logEnabled) {
                Log.d("cm_power_cloud", "proc cloud task, power_async_cloud, finish:" + isEnd + ",only save cache : " + ((ProcCloudConfig) owner.config).saveCacheOnly);
            }
		}
	}
}
