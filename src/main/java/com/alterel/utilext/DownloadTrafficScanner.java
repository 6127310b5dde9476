/*
 * Estimates which running apps are downloading by sampling each app UID's network byte counters
 * and the total free space of all storage volumes, waiting about 2.5 seconds, then sampling again.
 * scan filters the given processes to those with received traffic and starts a ScanTask on a new
 * thread. That task fills TrafficRecords and calls collectResults, which keeps the package lists
 * of apps that mostly received data while free space shrank. Results reach the caller through the
 * callback, through getResultPaths, and through awaitResult waking on the shared lock once
 * finished is set.
 */
package com.alterel.utilext;

import android.content.Context;
import android.net.TrafficStats;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 基于流量判断下载目录的类；
 * 
 * 
 */
public class DownloadTrafficScanner {

	/**
	 * Length of the sampling window that ScanTask sleeps between its two readings. It is
	 * package-private so ScanTask can read it.
	 */
	long timeoutMs = 2500L;
	/**
	 * Volatile because ScanTask clears it from its own thread. While it is true, scan returns at
	 * once without a callback.
	 */
	volatile boolean scanning = false;
	private final List<String> resultPaths = new ArrayList<String>();
	private final Object lock = new Object();
	/**
	 * Guarded by lock; awaitResult waits on lock until this becomes true.
	 */
	private boolean finished = false;

	//block caller thread for maximum ms time.
	public void awaitResult(long ms) {
		// If the scan has already finished, nothing waits. Otherwise wait returns on notifyAll, on
		// timeout, or spuriously, so the result may still be incomplete when this returns. An ms
		// of 0 waits with no limit.
		try {
			synchronized (lock) {
				if (!finished) {
					lock.wait(ms);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null tasks list makes startTrafficCheck throw, which lands in the catch below and finishes
	 * the scan with an empty result.
	 */
	public void scan(Context context,ScanCallback callback,List<RunningAppProcessInfo> tasks){
		if (scanning) {
			return;
		}
		scanning = true;
		synchronized (lock) {
			finished = false;
		}
		ArrayList<String> paths = new ArrayList<String>();
		try {
			startTrafficCheck(callback, context, paths, tasks);
		}catch (Exception e){
			e.printStackTrace();
			scanning = false;
			synchronized (resultPaths) {
				resultPaths.clear();
			}
			synchronized (lock) {
				finished = true;
				lock.notifyAll();
			}
			if(callback != null) {
				callback.onScanFinished(paths);
			}
		}
	}

	/**
	 * Returns a copy, so callers can iterate it while a later scan replaces the contents. It is
	 * empty until a scan finishes.
	 */
	public List<String> getResultPaths(){
		synchronized (resultPaths) {
			return new ArrayList<String>(resultPaths);
		}
	}

	public static interface  ScanCallback{
		/***
		 * called when scan finished;it may called from other worker thread.
		 */
		void onScanFinished(List<String> downloadPath);
	}

	/**
	 * Holds two readings of one UID's counters and of total free space, plus their differences,
	 * all filled by ScanTask. equals compares only uid, and ScanTask relies on this through
	 * list.contains to skip a second process of the same app.
	 */
	static class TrafficRecord implements Comparable {
		public int uid;
		public long rxBefore;
		public long txBefore;
		public long rxAfter;
		public long txAfter;
		public long rxDelta;
		public long txDelta;
		public long totalDelta;
		public String label;
		public String[] paths;
		public long freeBefore;
		public long freeAfter;
		public long freeDelta;

		@Override
		public int compareTo(Object another) {
			return compareTraffic((TrafficRecord) another);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof TrafficRecord && uid == ((TrafficRecord) o).uid;
		}

		/**
		 * Orders by total bytes moved in the window. It returns -1 when this record moved more and
		 * 0 otherwise, and never returns 1.
		 */
		public int compareTraffic(TrafficRecord another) {
			if (this.rxAfter - this.rxBefore + this.txAfter - this.txBefore > another.rxAfter - another.rxBefore + another.txAfter - another.txBefore) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Example: rxDelta 1,000,000, txDelta 20,000 and freeDelta 3,000,000 give 1,000,000/10 =
	 * 100,000 > 20,000 and 3,000,000 > 1,000,000, so the record's packages are kept. Records whose
	 * free space did not change are always dropped. A record that received data and sent nothing
	 * is kept for any non-zero free-space change. The callback may run on the scan thread.
	 */
	void collectResults(List<TrafficRecord> list, ScanCallback callback, ArrayList<String> paths) {

		for (TrafficRecord trafficRecord : list) {
			if (trafficRecord.freeDelta == 0) {
				continue;
			}
			if (trafficRecord.txDelta == 0 && trafficRecord.rxDelta > 0 && trafficRecord.freeDelta != 0) {
				String[] path = trafficRecord.paths;
				paths.addAll(Arrays.asList(path));
				continue;
			}
			if (trafficRecord.rxDelta > 0) {
				float r = trafficRecord.rxDelta * 1f / 10;
				if (r > trafficRecord.txDelta * 1f && trafficRecord.freeDelta > trafficRecord.rxDelta) {
					String[] path = trafficRecord.paths;
					paths.addAll(Arrays.asList(path));
				}
			}
		}//for list
		// Results are published before finished is set, so a thread woken from awaitResult reads
		// the new list.
		synchronized (resultPaths) {
			resultPaths.clear();
			resultPaths.addAll(paths);
		}
		synchronized (lock) {
			finished = true;
			lock.notifyAll();
		}
		if(callback != null){
			callback.onScanFinished(paths);
		}
	}

	/**
	 * The returned list is filled later by the ScanTask thread and is still empty at return. Only
	 * processes whose UID has a positive received-byte count reach the task, which also excludes
	 * the negative value TrafficStats reports when counters are unsupported.
	 */
	private List<TrafficRecord> startTrafficCheck(final ScanCallback callback, final Context context, final ArrayList<String> paths, final List<RunningAppProcessInfo> tasks) {
		if (paths == null) {
			throw new RuntimeException("the list of the result container can not be null");
		}
		if (tasks == null) {
			throw new RuntimeException("the list of the current running tasks can not be null");
		}
		final CopyOnWriteArrayList<TrafficRecord> list = new CopyOnWriteArrayList<TrafficRecord>();
		final List infos = new ArrayList();
		for (RunningAppProcessInfo info : tasks) {
			long rx = TrafficStats.getUidRxBytes(info.uid);
			if (rx > 0) {
				infos.add(info);
			}
		}
		new Thread(new ScanTask(this, infos , list,  context,  callback,  paths),"download_check_thread").start();
		return list;
	}

	/**
	 * Sums available bytes over every volume path. Example: two volumes with 4096-byte blocks and
	 * 1,000 and 500 free blocks give 4096 × 1,500 = 6,144,000.
	 */
	long getAvailableSpace(Context context)throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
       String[] paths = getVolumePaths(context);
		long space = 0;
		for (String path:paths){
			StatFs stats = new StatFs(path);
			long blockSize = stats.getBlockSize();
			long availableBlocks = stats.getAvailableBlocks();
			space += blockSize * availableBlocks;
		}
		return space;
	}

	private String[] getVolumePaths(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		StorageManager storageManager = (StorageManager) context.getSystemService("storage");
		// The method is looked up by reflection, so a StorageManager without a public
		// getVolumePaths throws NoSuchMethodException up to the caller.
		Method m = storageManager.getClass().getMethod("getVolumePaths");//get volume path list
		return (String[])m.invoke(storageManager);
	}



}
