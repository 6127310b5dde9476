/*
 * Splits each submitted collection into groups that get a per-group check on executor queue 2 and
 * leftover items delivered to onBatchReady, either through queue 1 or directly, while keeping
 * timing and count statistics. submitBatch runs processBatch inline or posts it as a
 * BatchProcessTask. processBatch hands full groups to ItemCheckTask, which calls processItems,
 * which posts an ItemQueryTask or calls onBatchReady. Every task spawned by one processBatch call
 * shares one AtomicInteger of delivered items, and onBatchReady gets done once that count reaches
 * the list size. An executor must be set with setExecutor before anything is posted.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;

import com.alterel.cleancloud.core.net.CleanStats;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BatchProcessor<DATA_TYPE,CALLBACK_TYPE> {

	private TaskExecutor executor;
	private boolean initialized = false;

	/**
	 * Items collected for a per-group check are dispatched in groups of this size; for example, 70
	 * items with checked set give groups of 32, 32 and a final 6.
	 */
	int batchSize = 32;
	/**
	 * In synchronous mode, unmatched items are flushed through processItems each time this many
	 * pile up.
	 */
	int flushThreshold = 32;
	/**
	 * Only this many items per processBatch call may enter the check groups; further matched items
	 * are handled like unmatched ones.
	 */
	int maxListSize = 1024;
	Context context;

	long lastRunTime;
	boolean cancelled;

	private AtomicInteger totalTimeMs = new AtomicInteger();
	//callback中检查所耗的时间
	AtomicInteger callbackTimeMs = new AtomicInteger();
	private AtomicInteger totalItems = new AtomicInteger();
	private AtomicInteger queuedCount = new AtomicInteger();
	public AtomicInteger checkedCount = new AtomicInteger(0);
	public AtomicInteger matchedCount = new AtomicInteger(0);

	public BatchProcessor(Context context) {
		this.context = context;
	}

	/**
	 * The first non-null executor wins; later calls still return true but leave it in place, and
	 * null returns false.
	 */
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

	public boolean submit(Collection<DATA_TYPE> list,CALLBACK_TYPE arg,boolean async,boolean checked,int tableId) {
		return submitBatch(list, arg, async, checked, false, tableId);
	}

	public boolean submitBatch(Collection<DATA_TYPE> list,CALLBACK_TYPE arg,boolean async,boolean checked,boolean last, int tableId) {
		// Already-checked lists and synchronous calls run on the caller's thread; otherwise the
		// work is posted to queue 1 and the post result is returned.
		if (checked || !async)
			return processBatch(list, arg, async, checked, last, tableId);
		// 1: batch processing thread
		return executor.post(1, new BatchProcessTask(this, list, arg, async, checked, last, tableId));
	}

	public CleanStats getStats() {
		CleanStats s = new CleanStats();
		s.totalTimeMs = totalTimeMs.get();
		s.callbackTimeMs = callbackTimeMs.get();
		s.totalItems = totalItems.get();
		s.checkedCount = checkedCount.get();
		s.matchedCount = matchedCount.get();
		s.queuedCount = queuedCount.get();
		s.cancelled = cancelled;
		s.lastRunTime = lastRunTime;
		return s;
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
	}
	
	/*
	 * 收集各种CloudItem并逐个检查，直到未检查的CloudItem累计够一定条数后送云端查询，全部检查完后处理剩余未查询的CloudItem。
	 * arg			: Callback的参数
	 * async    	: 未检查的CloudItem累计够一定条数后送云端查询是异步还是同步做，异步的话该函数立刻返回。
	 * checked  	: 所有CloudItem已经检查过
	 * last	    	: 这些CloudItem是最后一个batch
	 */
	final boolean processBatch(Collection<DATA_TYPE> list, CALLBACK_TYPE arg, boolean async, boolean checked, boolean last, int tableId) {
		// This elapsed time covers only the scan and hand-off; the queued group checks add to
		// callbackTimeMs instead.
		long start = System.currentTimeMillis();
		totalItems.addAndGet(list.size());

		int listSize = list.size();
		// Each delivery from this call adds its item count here, so the delivery that brings it to
		// listSize carries done.
		AtomicInteger items = new AtomicInteger();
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
			if (!checked) {
				isItemPending(obj, arg);
			}
			if (checked || isItemMatched(obj, arg)) {
				if (flash==null) {
					flash = new LinkedList<DATA_TYPE>();
				}
				// flashCount is not reset when flash is dispatched, so it counts every item sent
				// to checks during this call.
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
					dispatchBatch(flash, arg, tableId, listSize, items);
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
					// Long runs of unmatched items are delivered every flushThreshold items
					// instead of being held until the end; in async mode they wait for the loop to
					// finish.
					processItems(batch, arg, last, tableId, listSize, items);
					batch = null;
				}
			}
		}

		// Cancellation seen after the loop drops every leftover group, so onBatchReady may never
		// get done for this call.
		if (isCancelled(arg)) {
			if (!cancelled)
				cancelled = true;
		} else {
			// 剩下的再送去做云端查询
			if (flash!=null) {
				dispatchBatch(flash, arg, tableId, listSize, items);
			}
	
			// 处理剩下未做查询的
			if (batch != null) {
				processItems(batch, arg, last, tableId, listSize, items);
			}
		}
		
		long finish = System.currentTimeMillis();
		totalTimeMs.addAndGet((int)(finish - start));
		return true;
	}


	/**
	 * Counts the group as queued and hands it to an ItemCheckTask on queue 2, which later calls
	 * processItems with last false.
	 */
	private boolean dispatchBatch(Collection<DATA_TYPE> list, CALLBACK_TYPE arg, int tableId, int listSize, AtomicInteger items) {
		queuedCount.addAndGet(list.size());
		// 2: cloud query thread
		executor.post(2, new ItemCheckTask(this, list, arg, tableId, listSize, items));
		return true;
	}

	/**
	 * With last set, the list reaches onBatchReady at once on this thread; otherwise an
	 * ItemQueryTask on queue 1 delivers it. For listSize 40 split into a group of 32 and 8
	 * leftovers, whichever delivery comes second raises the counter to 40 and passes done. Nothing
	 * is delivered once cancelled.
	 */
	public void processItems(Collection<DATA_TYPE> list,CALLBACK_TYPE arg,boolean last, int tableId, int listSize, AtomicInteger items) {
		if (isCancelled(arg)) {
			return;
		}
		
		if (last) {
			int curr = items.addAndGet(list.size());
			onBatchReady(list, arg, (curr >= listSize), tableId, listSize, curr);
			lastRunTime = System.currentTimeMillis();
		} else {
			executor.post(1,
					new ItemQueryTask(this, arg, items, list, listSize, tableId));
		}
	}

	//------------------------------------------------------------------
	//interface
	//------------------------------------------------------------------
	
	protected abstract boolean isCancelled(CALLBACK_TYPE arg);
	
	protected abstract boolean isItemPending(DATA_TYPE item, CALLBACK_TYPE arg);
	protected abstract boolean isItemMatched(DATA_TYPE item, CALLBACK_TYPE arg);
	protected abstract boolean isBatchPending(Collection<DATA_TYPE> list, CALLBACK_TYPE arg);
	protected abstract void onBatchReady(Collection<DATA_TYPE> matched, CALLBACK_TYPE arg,
			boolean done, int tableId, int listSize, int totalItems);
}
