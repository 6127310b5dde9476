package com.alterel.junk.task;

import android.content.pm.PackageManager;

import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.callback.ScanCallback;
import com.alterel.junk.clean.CacheCleaner;
import com.alterel.junk.clean.JunkCleaner;
import com.alterel.junk.scan.ScanControl;

import java.util.ArrayList;
import java.util.List;

/**
 * The system cache clean step: takes cache items from its source and deletes their files,
 * telling the result dispatcher of each with the cache info itself (2 before, 3 cleaned, 4
 * after), then event 1 (the sizes were counted) when all are done.
 */
public class TimedJunkTask extends ScanStepTask {

	private CacheCleaner.CacheInfoSource cacheSource;
	PackageManager packageManager;

	public TimedJunkTask(String name) {
		super(name, null, true);
		cleanFlags = 1;
	}

	public void setPackageManager(PackageManager pm) {
		packageManager = pm;
	}

	public void setItemSource(CacheCleaner.CacheInfoSource source) {
		cacheSource = source;
	}

	public void setResultDispatcher(ScanCallback dispatcher) {
		callback = dispatcher;
	}

	@Override
	public boolean scan(ScanControl control) {
		if (cacheSource == null) {
			return false;
		}
		itemSource = new ItemSource() {
			@Override
			public JunkCleaner.CleanItem nextItem() {
				CacheJunkInfo info = cacheSource.nextCacheInfo();
				if (info == null) return null;
				List<String> paths = new ArrayList<String>(info.getPathList());
				if (paths.isEmpty() && info.getFilePath() != null) paths.add(info.getFilePath());
				return new JunkCleaner.CleanItem(0, paths, info, 0, info.getFileType(), info.getSize());
			}
		};
		boolean done = super.scan(control);
		if (done && callback != null) {
			callback.onScanEvent(1, 0, 0, Boolean.TRUE);
		}
		return done;
	}

	@Override
	protected Object eventObject(int type, JunkCleaner.CleanItem item, CleanEvent event) {
		return item.item;
	}
}
