/*
 * Variant of the batch splitter in which each group sent for checking must first get a positive
 * quota from the optional CloudVersion controller. With quota the group goes to a
 * ThrottledFlushTask on queue 2; without it, its items join the leftovers delivered through
 * processItems. Work flows from submitBatch through processBatch, ThrottledFlushTask and
 * processItems, then to a ThrottledItemTask or a direct onBatchReady. Every task from one
 * processBatch call shares one AtomicInteger delivery counter. stop clears the statistics and lets
 * a later setExecutor install a different executor.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;

import com.alterel.cleancloud.CloudVersion;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ThrottledBatchProcessor<DATA_TYPE,CALLBACK_TYPE> {

	private TaskExecutor executor;
	private boolean initialized = false;
	
	private int batchSize = 32;
	/**
	 * Synchronous flushes happen every 16 unmatched items, half the group size.
	 */
	private int flushThreshold = 16;
	private int maxListSize = 1024;
	Context context;

	long lastRunTime;
	/**
	 * Its version info is sampled around each group check, and the value its compareVersion
	 * returns is what callbackTimeMs accumulates.
	 */
	SessionTimer timeTracker = new SessionTimer();
	/**
	 * Optional; when null, every group is granted the fixed limit from getBatchLimit.
	 */
	CloudVersion quotaController;
	boolean cancelled;
	
	private AtomicInteger totalTimeMs = new AtomicInteger();
	AtomicInteger callbackTimeMs = new AtomicInteger();  // items checking
	private AtomicInteger totalItems = new AtomicInteger();
	private AtomicInteger queuedCount = new AtomicInteger();  // count items sent to queue
	public AtomicInteger checkedCount = new AtomicInteger(0);
	public AtomicInteger matchedCount = new AtomicInteger(0);

	public ThrottledBatchProcessor(Context context) {
		this.context = context;
	}

	public boolean setExecutor(TaskExecutor executor) {
		if (executor == null) return false;

		synchronized (this) {
			if (!initialized) {
				this.executor = executor;
				initialized = true;
			}
		}
		return true;
	}
	
	public void setQuotaController(CloudVersion quota) {
		this.quotaController = quota;
	}
	
	/**
	 * Statistics are reset even when no executor was installed; the executor reference itself is
	 * kept until setExecutor replaces it.
	 */
	public void stop() {
		synchronized (this) {
			resetStats();
			if (!initialized) {
				return;
			}
			initialized = false;
		}
	}

	public boolean submit(Collection<DATA_TYPE> list,CALLBACK_TYPE arg,boolean async,boolean checked,int totalQuota) {
		return submitBatch(list, arg, async, checked, false, totalQuota);
	}

	public boolean submitBatch(Collection<DATA_TYPE> list,CALLBACK_TYPE arg,boolean async,boolean checked,boolean last, int totalQuota) {
		// Checked lists and synchronous calls run here; async ones are posted to queue 1 as a
		// ThrottledBatchTask.
		if (checked || !async)
			return processBatch(list, arg, async, checked, last, totalQuota);
		// 1: batch processing thread
		return executor.post(1, new ThrottledBatchTask(this, list, arg, async, checked, last, totalQuota));
	}

	public void resetStats() {
		totalTimeMs.set(0);
		callbackTimeMs.set(0);
		totalItems.set(0);
		queuedCount.set(0);
		checkedCount.set(0);
		matchedCount.set(0);
		cancelled = false;
		lastRunTime = 0;
		timeTracker.reset();
	}
	
	/*
	 * 收集各种CloudItem并逐个检查，直到未检查的CloudItem累计够一定条数后送云端查询，全部检查完后处理剩余未查询的CloudItem。
	 * arg			: Callback的参数
	 * async    	: 未检查的CloudItem累计够一定条数后送云端查询是异步还是同步做，异步的话该函数立刻返回。
	 * checked  	: 所有CloudItem已经检查过
	 * last	    	: 这些CloudItem是最后一个batch
	 */
	final boolean processBatch(Collection<DATA_TYPE> list, CALLBACK_TYPE arg, boolean async, boolean checked, boolean last, int totalQuota) {
		// Returns false without touching the statistics when already cancelled on entry.
		if (isCancelled(arg)) {
			cancelled = true;
			return false;
		}
		
		long start = System.currentTimeMillis();
		totalItems.addAndGet(list.size());

		int listSize = list.size();
		AtomicInteger items = new AtomicInteger();
		if (!checked) {
			// Called once with the whole list and totalQuota before any item is examined.
			isBatchAllowed(totalQuota, list, arg);		
		}		
		LinkedList<DATA_TYPE> batch = null;
		LinkedList<DATA_TYPE> flash = null;
		int flashCount = 0;
		Iterator<DATA_TYPE> it = list.iterator();
		while (it.hasNext()) {
			DATA_TYPE obj = it.next();
			if (isCancelled(arg)) {
				cancelled = true;
				break;
			}
			// Here isItemPending picks the items that need a check; the others go straight to the
			// leftover batch.
			if (checked || isItemPending(obj, arg)) {
				if (flash==null) {
					flash = new LinkedList<DATA_TYPE>();
				}
				if (flashCount < maxListSize) {
					flash.add(obj);
					flashCount++;
				} else {
					if (batch==null) {
						batch = new LinkedList<DATA_TYPE>();
					}
					batch.add(obj);
				}

				// 收集够一定条CloudItem后送去做云端查询
				if (flash.size() >= batchSize) {
					// The quota is read each time a group fills: a positive value dispatches the
					// group with that limit, while zero or less moves its items into the leftover
					// batch.
					int batchQuota = getBatchLimit();
					if (batchQuota > 0) {
						// 有额度可供送云端查询
						dispatchBatch(flash, arg, totalQuota, listSize, items, batchQuota);						
					} else {
						// 要送去查询但是没额度了
						if (batch==null) {
							batch = new LinkedList<DATA_TYPE>();
						}
						batch.addAll(flash);
					}
					flash = null;
				}
			} else {
				// 第一次遇到需要送云端查询的CloudItem时才初始化
				if (batch == null) {
					batch = new LinkedList<DATA_TYPE>();
				}
				batch.add(obj);

				// 同步模式下，太长的list需要定时flash出去
				if (!async && batch.size() >= flushThreshold) {
					processItems(batch, arg, last, totalQuota, listSize, items);
					batch = null;
				}
			}
		}

		if (isCancelled(arg)) {
			if (!cancelled)
				cancelled = true;
		} else {
			if (flash!=null) {
				// The final partial group gets the same quota test as full groups.
				int batchQuota = getBatchLimit();
				if (batchQuota > 0) {
					// 有额度可供送云端查询
					dispatchBatch(flash, arg, totalQuota, listSize, items, batchQuota);						
				} else {
					// 要送去查询但是没额度了
					if (batch==null)
						batch = new LinkedList<DATA_TYPE>();
					batch.addAll(flash);
				}
			}
	
			// 处理剩下未做查询的
			if (batch != null) {
				processItems(batch, arg, last, totalQuota, listSize, items);
			}
		}
		
		long finish = System.currentTimeMillis();
		totalTimeMs.addAndGet((int)(finish - start));
		return true;
	}

	// 本次可送云端查询的额度，没有额度控制时不限
	private int getBatchLimit() {
		// Without a controller every group passes the positive-quota test and is dispatched with
		// limit 1000000; otherwise the controller's getTimestamp value is narrowed to int.
		return (quotaController == null) ?
				1000000 : (int)quotaController.getTimestamp();
	}

	/**
	 * Counts the group as queued before its check runs; totalQuota travels as the task's
	 * batchIndex and batchQuota as its limit.
	 */
	private boolean dispatchBatch(Collection<DATA_TYPE> list, CALLBACK_TYPE arg, int totalQuota, int listSize, AtomicInteger items, int batchQuota) {
		queuedCount.addAndGet(list.size());
		// 2: cloud query thread
		executor.post(2,
				new ThrottledFlushTask(this, totalQuota, list, arg, batchQuota, listSize, items));
		return true;
	}

	/**
	 * With last set, delivers immediately and sets done when the shared counter reaches listSize;
	 * otherwise posts a ThrottledItemTask on queue 1. Does nothing once cancelled.
	 */
	void processItems(Collection<DATA_TYPE> list,CALLBACK_TYPE arg,boolean last, int totalQuota, int listSize, AtomicInteger items) {
		if (isCancelled(arg)) {
			return;
		}
		
		if (last) {
			int curr = items.addAndGet(list.size());
			onBatchReady(list, arg, (curr >= listSize), totalQuota, listSize, curr);
			lastRunTime = System.currentTimeMillis();
		} else {
			executor.post(1,
					new ThrottledItemTask(this, arg, items, list, listSize, totalQuota));
		}
	}

	//------------------------------------------------------------------
	//interface
	//------------------------------------------------------------------
	
	protected abstract boolean isCancelled(CALLBACK_TYPE arg);
	
	protected abstract boolean isItemPending(DATA_TYPE item, CALLBACK_TYPE arg);
	protected abstract boolean isBatchAllowed(int totalQuota, Collection<DATA_TYPE> list, CALLBACK_TYPE arg);
	protected abstract boolean isBatchAllowedWithLimit(int totalQuota, Collection<DATA_TYPE> list, CALLBACK_TYPE arg, int batchQuota);
	protected abstract void onBatchReady(Collection<DATA_TYPE> matched, CALLBACK_TYPE arg,
			boolean done, int totalQuota, int listSize, int totalItems);
}
