package com.alterel.junk.engine;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.junk.scan.CacheScanTask;
import com.alterel.junk.scan.RubbishFileScanTask;
import com.alterel.junk.scan.SdCardCacheScanTask;
import com.alterel.junk.scan.SysCacheScanTask;
import com.alterel.junk.scan.TaskBus;

/**
 * Starts a scan on the engine's handler thread: one scan task per requested kind (system cache,
 * sdcard cache, rubbish, APK files) on a new scan queue. Each task's end is posted by
 * {@link ScanEventListener}; the scan ends when every requested type is complete.
 */
class ScanStarter implements Runnable {

	final JunkEngine engine;

	ScanStarter(JunkEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		JunkDataManager data = engine.junkDataManager;
		engine.initEnvironment();
		engine.scanFinished = false;
		engine.cloudQueryStarted = false;
		TaskBus queue = new TaskBus();
		engine.scanTaskQueue = queue;
		engine.bindTaskListener(queue);

		if (data.hasRequest(EM_JUNK_DATA_TYPE.SYSCACHE)) {
			SysCacheScanTask task = new SysCacheScanTask();
			engine.configureCacheTask(task);
			queue.submit(task);
		}
		boolean sdCache = data.hasRequest(EM_JUNK_DATA_TYPE.SDCACHE);
		boolean sdCacheAdv = data.hasRequest(EM_JUNK_DATA_TYPE.SDCACHE_ADV);
		if (sdCache || sdCacheAdv) {
			SdCardCacheScanTask task = new SdCardCacheScanTask();
			engine.configureAppTask(task, sdCache, sdCacheAdv, null, false, pathScanPackage(data.getSdCachePath()));
			queue.submit(task);
		}
		RubbishFileScanTask rubbish = null;
		for (EM_JUNK_DATA_TYPE type : new EM_JUNK_DATA_TYPE[] {EM_JUNK_DATA_TYPE.ADVERTISEMENT,
				EM_JUNK_DATA_TYPE.APPLEFTOVER, EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV,
				EM_JUNK_DATA_TYPE.TEMPFOLDER, EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV}) {
			if (data.hasRequest(type)) {
				if (rubbish == null) {
					rubbish = new RubbishFileScanTask();
					engine.configureMediaTask(rubbish, null, false);
				}
				engine.configureTaskType(rubbish, type);
			}
		}
		if (rubbish != null) {
			queue.submit(rubbish);
		}
		if (data.hasRequest(EM_JUNK_DATA_TYPE.APKFILE)) {
			CacheScanTask task = new CacheScanTask();
			engine.configureCloudQuery(task, !engine.disableCloudQuery);
			queue.submit(task);
		}
		queue.startWorker();
	}

	/**
	 * A path scan (JunkEngineWrapper.startPathScan) names one package: only its cache is scanned.
	 * Null for a full scan.
	 */
	private PackageInfo pathScanPackage(String packageName) {
		if (packageName == null) {
			return null;
		}
		for (PackageInfo info : engine.installedPackages) {
			if (packageName.equals(info.packageName)) {
				return info;
			}
		}
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		return info;
	}
}
