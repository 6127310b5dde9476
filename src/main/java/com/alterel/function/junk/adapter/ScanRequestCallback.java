/*
 * Scan callback that tallies junk sizes into two counters: its own totalCounter, and an optional
 * checkedCounter that the caller supplies and may share across callbacks. Sizes arrive either one
 * at a time through onSizeAdded or, when the item cache is enabled, in bulk from the cached items
 * at onFinished. Removed items can be added to the cleaned tally. onItemFound and onProgress do
 * nothing here.
 */
package com.alterel.function.junk.adapter;

import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.engine.IJunkEngine;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.ItemStore;
import com.alterel.util.OpLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Description : 扫描请求回调.
 */
public class ScanRequestCallback implements  IJunkRequest.RequestCallback {

	protected IJunkRequest.EM_JUNK_DATA_TYPE dataType = IJunkRequest.EM_JUNK_DATA_TYPE.UNKNOWN;
	protected JunkSizeCounter totalCounter = null;
	protected JunkSizeCounter checkedCounter = null;
	protected ItemStore dataCache;

	private IJunkEngine.EM_ENGINE_STATUS status = IJunkEngine.EM_ENGINE_STATUS.IDLE;

	/**
	 * checkedCounter may be null; every update below skips it in that case.
	 */
	public ScanRequestCallback(IJunkRequest.EM_JUNK_DATA_TYPE dataType_, JunkSizeCounter checkedCounter_) {
		this.dataType = dataType_;
		this.checkedCounter = checkedCounter_;
		this.totalCounter = new JunkSizeCounter(dataType_);
		this.dataCache = new ItemStore();
	}

    public ScanRequestCallback() {
        this.dataType = IJunkRequest.EM_JUNK_DATA_TYPE.UNKNOWN;
        this.checkedCounter = null;
        this.totalCounter = new JunkSizeCounter(IJunkRequest.EM_JUNK_DATA_TYPE.UNKNOWN);
        this.dataCache = new ItemStore();
    }

    /**
     * Ignores the type argument and returns every cached item.
     */
    public List<JunkInfoBase> getItems(IJunkRequest.EM_JUNK_DATA_TYPE type) {
        return this.dataCache.getItems();
	}

	/**
	 * Does nothing if either list is null. With removeTotal, the sizes of all passed items go to
	 * cleaned, including any that were not in the cache: removing items of 100 and 50 adds 150 to
	 * totalCounter.cleaned.
	 */
	public void removeItems(List<JunkInfoBase> items, boolean removeTotal) {
		List<JunkInfoBase> list = this.dataCache.getItems();
		if ((items == null) || (list == null)) {
			return;
		}
		list.removeAll(items);
		if (removeTotal) {
			this.accumulateCleanable(items);
		}
	}

    public void setStatus(IJunkEngine.EM_ENGINE_STATUS status) {
        OpLog.log("ScanRequestCallback", "setStatus: " + status);
        this.status = status;
    }

    @Override
	public void onItemFound(IJunkRequest.EM_JUNK_DATA_TYPE category, JunkInfoBase item) {}

	@Override
	public void onProgress(String path) {}

	@Override
	public void onFinished(IJunkRequest request) {
		this.status = IJunkEngine.EM_ENGINE_STATUS.IDLE;
		// Totals are taken from the cache only when it is enabled; otherwise onFinished changes
		// only the status.
		if (this.dataCache.isEnabled()) {
			this.accumulateSizes(this.dataCache.getItems());
		}
	}

	@Override
	public void onSizeAdded(long size, boolean check, String target) {
		// For example, onSizeAdded(200, true, path) adds 200 to total and to checked in both
		// counters, while onSizeAdded(200, false, path) adds it to the totals only.
		this.totalCounter.total.addAndGet(size);
		if (this.checkedCounter != null) {
			this.checkedCounter.total.addAndGet(size);
		}
		if (check) {
			this.totalCounter.checked.addAndGet(size);
			if (this.checkedCounter != null) {
				this.checkedCounter.checked.addAndGet(size);
			}
		}
	}

	/**
	 * Null entries are skipped. For items of 30 bytes (checked) and 70 bytes (unchecked), each
	 * present counter gains 100 in total and 30 in checked.
	 */
	protected void accumulateSizes(List<JunkInfoBase> items) {
		if ((items == null) || (items.isEmpty())) {
			return;
		}
		for (JunkInfoBase item : items) {
			if (item == null) {
				continue;
			}
			long l = item.getSize();
			if (this.checkedCounter != null) {
				this.checkedCounter.total.addAndGet(l);
			}
			this.totalCounter.total.addAndGet(l);
			if (item.isCheck()) {
				if (this.checkedCounter != null) {
					this.checkedCounter.checked.addAndGet(l);
				}
				this.totalCounter.checked.addAndGet(l);
			}
		}
	}

	/**
	 * Only totalCounter.cleaned grows here; the shared checkedCounter's cleaned value is not
	 * touched.
	 */
	protected void accumulateCleanable(List<JunkInfoBase> items) {
		if ((items == null) || (items.isEmpty())) {
			return;
		}
		for (JunkInfoBase item : items) {
			if (item == null) {
				continue;
			}
			long l = item.getSize();
			this.totalCounter.cleaned.addAndGet(l);
		}
	}

	/**
	 * Pairs a counter with a size, boxed from the primitive argument, and a path.
	 */
	public static class JunkSizeEntry {

        public JunkSizeCounter counter;
        public Long size;
        public String path;

        public JunkSizeEntry(JunkSizeCounter counter_, long size_, String path_) {
            this.counter = counter_;
            this.size = Long.valueOf(size_);
            this.path = path_;
        }
	}

	/**
	 * Uses AtomicLong fields so that concurrent additions from scan threads do not lose updates;
	 * total, checked and cleaned are only ever added to by this callback.
	 */
	public static class JunkSizeCounter {

		private IJunkRequest.EM_JUNK_DATA_TYPE type = IJunkRequest.EM_JUNK_DATA_TYPE.UNKNOWN;
		public AtomicLong total = new AtomicLong(0L); // 总大小
		public AtomicLong checked = new AtomicLong(0L); // 已选择
		public AtomicLong cleaned = new AtomicLong(0L); // 清理掉

        public JunkSizeCounter() {}

        public JunkSizeCounter(IJunkRequest.EM_JUNK_DATA_TYPE type_) {
			this.type = type_;
		}
	}
}
