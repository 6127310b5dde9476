/*
 * Samples system-wide and per-process CPU time on a background Looper to find processes using too
 * much CPU, and reports the overall busy ratio to registered binder listeners. start registers the
 * screen receiver, builds the filters and sends message 0. WatcherHandler then runs a cycle of
 * messages 0 to 3, and each step schedules the next one with a delay based on checkIntervalMs.
 * processSamples, lastCpuTimes, lastCpuRatio and currentRecord carry state from one step to the
 * next. postConfig swaps in a non-default ActionConfig through WatcherTask, which restarts the
 * cycle at message 1.
 */
package com.alterel.function.watcher;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.activitymanagerhelper.RunningProcessCollector;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.commons.BackgroundThread;
import com.alterel.boost.powerengine.deps.AppInfoSource;
import com.alterel.function.boost.callbacks.AppUsageInfoProvider;
import com.alterel.function.boost.boostengine.BoostChecker;
import com.alterel.function.boost.boostengine.OomAdjReader;
import com.alterel.function.boost.boostengine.WhiteListRegistry.WhiteList;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.AppUtils;
import com.alterel.util.CpuStatReader;
import com.alterel.util.Process;
import com.cmcm.rtstub.RootCheckBridge;
import com.ixvatra.security.core.MoSecurityApplication;

import com.alterel.bitloader.collection.KeyValueMap;
import com.alterel.utilext.AppInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CpuUsageWatcher {
	private Context context;
	/**
	 * Pids whose stat column 5 read zero or whose oom adj was negative; scanProcesses skips them
	 * on later scans, and nothing in this class removes them.
	 */
	private ArrayList<Integer> ignoredPids;
	private ArrayList<ProcessSample> processSamples;
	private CpuStatReader cpuStatReader;
	/**
	 * System-wide CPU counters from the previous read, seven columns; each check compares against
	 * them and then replaces them.
	 */
	private long[] lastCpuTimes;
	/**
	 * Time of the last successful total CPU measurement; buildAbnormalApp drops apps opened after
	 * it.
	 */
	private long lastCheckTime;
	/**
	 * Set once message 1 runs while intervalMultiplier is 2, and copied into each AbnormalCpuApp.
	 */
	boolean flagged;
	private WhiteList screenFilter;
	private BoostChecker boostChecker;
	private AppInfoSource appInfoProvider;
	private Map<String, AppInfo> appInfoMap;
	private float lastCpuRatio;
	private ArrayList<PackageCounter> packageCounters;
	/**
	 * Sentinel config; isUsingDefaultRecord compares by reference, so only this instance counts as
	 * default.
	 */
	private final ProcessCPUWatcher.ActionConfig defaultRecord;
	ProcessCPUWatcher.ActionConfig currentRecord;
	private boolean enabled;
	/**
	 * Scales most handler delays, and a value of 2 makes the next check set flagged. Non-default
	 * records ignore it.
	 */
	static long intervalMultiplier = 1L;
	/**
	 * Static delay shared by every instance; each step resets it to 600000 ms (10 minutes), and it
	 * is shortened to 60000 ms when a follow-up is due.
	 */
	private static long checkIntervalMs = 600000L;
	/**
	 * Guards listeners; being static, it serialises access across all instances.
	 */
	private static final Object lock = new Object();
	/**
	 * Keyed by the hash code of each listener's binder, so the same remote object is registered
	 * only once.
	 */
	private KeyValueMap<Integer, IProcessCPUEventListener> listeners;
	WatcherHandler handler;
	private String tag;

	public CpuUsageWatcher() {
		context = null;
		ignoredPids = null;
		processSamples = null;
		cpuStatReader = null;
		lastCpuTimes = new long[7];
		lastCheckTime = 0L;
		flagged = false;
		screenFilter = null;
		boostChecker = null;
		appInfoProvider = null;
		appInfoMap = null;
		lastCpuRatio = 0.0f;
		packageCounters = null;
		defaultRecord = new ProcessCPUWatcher.ActionConfig("normal", 0, 0, 0);
		currentRecord = defaultRecord;
		enabled = true;
		handler = null;
		listeners = new KeyValueMap<Integer, IProcessCPUEventListener>();
		screenReceiver = new ScreenStateReceiver(this);

		context = MoSecurityApplication.getInstance()
				.getApplicationContext();
		ignoredPids = new ArrayList<Integer>();
		processSamples = new ArrayList<ProcessSample>();
		cpuStatReader = new CpuStatReader();
		packageCounters = new ArrayList<PackageCounter>();
	}

	/**
	 * Registers for screen on/off broadcasts (a SecurityException there is ignored), builds the
	 * whitelist and boost filters, and sends message 0 on the shared background looper. The
	 * handler is created once, so a second call reuses it. If the looper is null, nothing is
	 * scheduled, yet true is still returned.
	 */
	public boolean start() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.SCREEN_ON");
		try {
			context.registerReceiver(screenReceiver, filter);
		} catch (SecurityException localSecurityException) {
		}
		screenFilter = new WhiteList(context, false);
		boostChecker = new BoostChecker(context, false);

		this.appInfoProvider = new AppUsageInfoProvider();
		if (this.handler == null) {
			Looper localLooper = BackgroundThread.getInstance().getLooper();
			if (localLooper != null) {
				this.handler = new WatcherHandler(localLooper, this);
			}
		}
		if (this.handler != null) {
			this.handler.sendEmptyMessage(0);
		}
		return true;
	}

	/**
	 * Adds a hit only to packages already recorded by filterAndRecordApps; unknown names are
	 * ignored because PackageCounter equality is by name.
	 */
	public void countPackage(String paramString) {
		PackageCounter localPackageCounter = new PackageCounter(paramString);
		int i = this.packageCounters.indexOf(localPackageCounter);
		if (i == -1) {
			return;
		}
		((PackageCounter) this.packageCounters.get(i)).hits += 1;
	}

	/**
	 * Delivers only Float payloads. Each listener gets the ratio plus the current checkIntervalMs,
	 * and a RemoteException from one listener is swallowed so the rest are still called.
	 */
	public void notifyListeners(Object paramObject) {
		if (paramObject == null) {
			return;
		}
		if ((paramObject instanceof Float)) {
			Float localFloat = (Float) paramObject;

			synchronized (lock) {
				Collection<IProcessCPUEventListener> listeners = this.listeners
						.values();
				if (listeners == null) {
					return;
				}
				Iterator<IProcessCPUEventListener> localIterator = listeners
						.iterator();
				while (localIterator.hasNext()) {
					IProcessCPUEventListener localIProcessCPUEventListener = (IProcessCPUEventListener) localIterator
							.next();
					try {
						localIProcessCPUEventListener
								.onCpuUsageChanged(localFloat.floatValue(),
										CpuUsageWatcher.checkIntervalMs);
					} catch (RemoteException localRemoteException) {
					}
				}

			}

		}
	}

	/**
	 * Returns false for null or for a binder whose hash code is already registered.
	 */
	public boolean registerListener(IProcessCPUEventListener paramIProcessCPUEventListener) {
		if (paramIProcessCPUEventListener == null) {
			return false;
		} else {
			synchronized (lock) {
				int hashCode = paramIProcessCPUEventListener.asBinder()
						.hashCode();
				boolean containsKey = this.listeners.containsKey(hashCode);
				if (containsKey) {
					return false;
				} else {
					this.listeners.put(hashCode, paramIProcessCPUEventListener);
					return true;
				}
			}
		}
	}

	public boolean isUsingDefaultRecord() {
		return this.currentRecord == this.defaultRecord;
	}

	/**
	 * Ignores configs arriving within 300000 ms (5 minutes) of the last finished non-default run,
	 * whose time message 2 saves; otherwise WatcherTask applies the config on the handler thread.
	 */
	public void postConfig(ProcessCPUWatcher.ActionConfig paramActionConfig) {
		if (paramActionConfig == null) {
			return;
		}
		long l = System.currentTimeMillis()
				- CmConfigPrefs.getInstance(this.context)
						.getCpuEventMonitorTime();
		if (l < 300000L) {
			return;
		}
		if (this.handler != null) {
			this.handler.post(new WatcherTask(this, paramActionConfig));
		}
	}

	public Context getContext() {
		return this.context;
	}

	public void setEnabled(boolean paramBoolean) {
		this.enabled = paramBoolean;
	}

	public void setTag(String paramString) {
		this.tag = paramString;
	}

	/**
	 * Refreshes per-process times, then turns the change in system counters into a busy ratio and
	 * each sample's share of the same interval. It returns null without touching lastCpuTimes when
	 * either counter set is missing. If any counter went backwards, it returns an empty list and
	 * still stores the new counters.
	 */
	private ArrayList<AbnormalCpuApp> collectAbnormalApps() {
		updateProcessStats();

		long[] cpuTimes = cpuStatReader.readCpuTimes();
		if ((cpuTimes == null) || (this.lastCpuTimes == null)) {
			return null;
		} else {
			boolean checkCpuTimes = true;
			for (int i = 0; i < 7; i++) {
				if (cpuTimes[i] < this.lastCpuTimes[i]) {
					checkCpuTimes = false;
					break;
				}
			}
			ArrayList<AbnormalCpuApp> abnormalApps = new ArrayList<AbnormalCpuApp>();
			if (checkCpuTimes) {
				long allCpuTime0 = cpuTimes[0] + cpuTimes[1] + cpuTimes[2]
						+ cpuTimes[3] + cpuTimes[4] + cpuTimes[5] + cpuTimes[6];
				long lastAllCpuTime0 = this.lastCpuTimes[0]
						+ this.lastCpuTimes[1] + this.lastCpuTimes[2]
						+ this.lastCpuTimes[3] + this.lastCpuTimes[4]
						+ this.lastCpuTimes[5] + this.lastCpuTimes[6];
				// Busy time leaves out column 3: if the totals rose by 1000 and column 3 by 700,
				// num1 is 300 and the ratio is 0.3.
				float num1 = allCpuTime0 - cpuTimes[3]
						- (lastAllCpuTime0 - this.lastCpuTimes[3]);
				float num2 = allCpuTime0 - lastAllCpuTime0;
				this.lastCpuRatio = num1 / num2;
				notifyListeners(Float.valueOf(this.lastCpuRatio));

				Iterator<ProcessSample> processSampleIterator = this.processSamples
						.iterator();
				while (processSampleIterator.hasNext()) {
					ProcessSample localProcessSample = (ProcessSample) processSampleIterator
							.next();
					localProcessSample.sourceFlag = this.currentRecord.id;
					// Share of all CPU time in the interval; a process whose time grew by 50 of
					// those 1000 gets 0.05.
					localProcessSample.cpuRatio = (localProcessSample.totalTime - localProcessSample.prevTotalTime)
							/ num2;
					boolean isSelf = AppUtils.isWatchedProcess(localProcessSample.pid);
					// Keeps shares above 1% and below 99.5%, and only for processes whose lowest
					// oom value is 5 or more, unless AppUtils.isWatchedProcess accepts the pid.
					if ((localProcessSample.cpuRatio > 0.01F)
							&& (localProcessSample.cpuRatio < 0.995F)
							&& ((localProcessSample.priority >= 5)
							|| ((isSelf) && (localProcessSample.priority < 5)))) {
						AbnormalCpuApp localAbnormalCpuApp = buildAbnormalApp(localProcessSample);
						if (localAbnormalCpuApp != null) {
							abnormalApps.add(localAbnormalCpuApp);
						}
					}
				}
			}

			this.lastCpuTimes = cpuTimes;
			return abnormalApps;
		}

	}

	/**
	 * Builds processSamples from /proc, storing each readable pid's current utime+stime as its
	 * baseline. A zero in stat column 5 or a negative oom adj puts the pid on ignoredPids.
	 * Otherwise the pid is sampled when its oom adj is at least 2 or AppUtils.isWatchedProcess
	 * accepts it.
	 */
	private void scanProcesses() {
		String[] statCols = new String[6];
		long[] statData = new long[6];

		int[] pids = Process.getPids("/proc", null);
		if (pids == null) {
			return;
		} else {
			for (int pid : pids) {

				if (this.ignoredPids.contains(pid)) {
					continue;
				}
				if (!Process.readProcFile("/proc/" + pid + "/stat",
						CpuStatReader.statFormat, statCols, statData, null)) {
					continue;
				}

				long utime = statData[3];
				long stime = statData[4];

				if (0L == statData[5]) {
					this.ignoredPids.add(Integer.valueOf(pid));
					continue;
				}

				ProcessSample processSample = new ProcessSample();
				processSample.prevTotalTime = (utime + stime);
				processSample.pid = pid;

				int priority = OomAdjReader.readOomAdj(pid);
				boolean isSelf = AppUtils.isWatchedProcess(pid);
				if (priority < 0) {
					this.ignoredPids.add(Integer.valueOf(pid));
				} else if ((priority >= 2) || ((isSelf) && (priority < 2))) {
					this.processSamples.add(processSample);
				}
			}
		}

	}

	/**
	 * Reads each sample's current utime+stime; a pid whose stat can no longer be read keeps
	 * totalTime unchanged. Priority keeps the minimum value seen, using oom_score_adj on API 19
	 * and later and oom_adj before that.
	 */
	private void updateProcessStats() {
		String[] statCols = new String[6];
		long[] statData = new long[6];
		for (int i = this.processSamples.size() - 1; i >= 0; --i) {
			ProcessSample localProcessSample = (ProcessSample) this.processSamples
					.get(i);
			int pid = localProcessSample.pid;
			if (!Process.readProcFile("/proc/" + pid + "/stat",
					CpuStatReader.statFormat, statCols, statData, null)) {
				continue;
			}

			long utime = statData[3];
			long stime = statData[4];
			localProcessSample.totalTime = (utime + stime);

			int priority = 0;

			if (Build.VERSION.SDK_INT >= 19) {
				priority = OomAdjReader.readOomScoreAdj(pid);
			} else
				priority = OomAdjReader.readOomAdj(pid);

			if (priority < localProcessSample.priority) {
				localProcessSample.priority = priority;
			}

		}

	}

	/**
	 * Stores each thread's utime+stime as a baseline; -1 marks a thread id of -1 or an unreadable
	 * stat so that computeThreadDeltas can skip it. threadIds stays null when the task directory
	 * cannot be listed.
	 */
	private void readThreadStats(ProcessSample paramProcessSample) {
		String[] statCols = new String[6];
		long[] statData = new long[6];

		int pid = paramProcessSample.pid;
		String path = "/proc/" + pid + "/task";
		paramProcessSample.threadIds = Process.getPids(path, null);
		if (paramProcessSample.threadIds == null) {
			return;
		} else {
			paramProcessSample.threadTimes = new long[paramProcessSample.threadIds.length];
			for (int i = 0; i < paramProcessSample.threadIds.length; i++) {
				if (paramProcessSample.threadIds[i] == -1) {
					paramProcessSample.threadTimes[i] = -1L;
				} else {
					if (!Process.readProcFile(
							path + "/" + paramProcessSample.threadIds[i]
									+ "/stat", CpuStatReader.statFormat,
							statCols, statData, null)) {
						paramProcessSample.threadTimes[i] = -1L;
					} else {
						paramProcessSample.threadTimes[i] = (statData[3] + statData[4]);
					}
				}
			}
		}

	}

	/**
	 * Replaces each baseline in place with the time used since readThreadStats, so a baseline of
	 * 120 and a current value of 180 give 60. Threads marked -1, or no longer readable, get 0.
	 */
	private void computeThreadDeltas(ProcessSample paramProcessSample) {
		if (paramProcessSample.threadIds == null) {
			return;
		}
		String[] statCols = new String[6];
		long[] statData = new long[6];
		int pid = paramProcessSample.pid;

		String path = "/proc/" + pid + "/task";
		for (int i = 0; i < paramProcessSample.threadIds.length; ++i) {
			if (paramProcessSample.threadIds[i] == -1) {
				paramProcessSample.threadTimes[i] = 0L;
			} else if (!Process.readProcFile(
					path + "/" + paramProcessSample.threadIds[i] + "/stat",
					CpuStatReader.statFormat, statCols, statData, null)) {
				paramProcessSample.threadTimes[i] = 0L;
			} else if (paramProcessSample.threadTimes[i] != -1L) {
				paramProcessSample.threadTimes[i] = statData[3] + statData[4]
						- paramProcessSample.threadTimes[i];
			} else {
				paramProcessSample.threadTimes[i] = 0L;
			}
		}
	}

	/**
	 * Returns null for an empty package name, this app's own packages, and whitelisted or excluded
	 * packages. It also returns null while music plays, during a call, or when the app was opened
	 * after lastCheckTime. cpuUsage rounds the ratio to a percentage, so 0.237 becomes 24.
	 */
	private AbnormalCpuApp buildAbnormalApp(ProcessSample paramProcessSample) {
		long openTime = 0L;
		String str = AppUtils.getPackageNameByPid(this.context, paramProcessSample.pid);
		if (this.appInfoMap != null) {
			AppInfo localAppInfo = (AppInfo) this.appInfoMap.get(str);
			if (localAppInfo != null) {
				openTime = localAppInfo.getLastOpenTime();
			}
		}
		if ((TextUtils.isEmpty(str)) || (str.contains(this.context.getPackageName()))
				|| (this.screenFilter.isWhitelisted(str))
				|| (this.boostChecker.isExcluded(str)) || (isMusicActive())
				|| (isInCall())) {
			return null;
		} else if (openTime > this.lastCheckTime) {
			return null;
		} else {
			AbnormalCpuApp localAbnormalCpuApp = new AbnormalCpuApp();
			localAbnormalCpuApp.packageName = str;
			localAbnormalCpuApp.cpuUsage = Math.round(100.0f
					* paramProcessSample.cpuRatio);
			localAbnormalCpuApp.priority = paramProcessSample.priority;
			localAbnormalCpuApp.pid = paramProcessSample.pid;
			localAbnormalCpuApp.lastOpenTime = openTime;
			localAbnormalCpuApp.flagged = this.flagged;
			localAbnormalCpuApp.actionId = this.currentRecord.id;

			PackageManager localPackageManager = this.context.getPackageManager();
			try {
				PackageInfo localPackageInfo = localPackageManager
						.getPackageInfo(str, 0);
				// Version fields keep their defaults when the lookup throws or finds no
				// versionName.
				if ((localPackageInfo != null) && (localPackageInfo.versionName != null)) {
					localAbnormalCpuApp.versionName = localPackageInfo.versionName;
					localAbnormalCpuApp.versionCode = localPackageInfo.versionCode;
				}
			} catch (Exception localException) {
			}
			int cpuTime = localAbnormalCpuApp.cpuUsage;
			return localAbnormalCpuApp;
		}
	}

	private boolean isMusicActive() {
		return ((AudioManager) this.context.getSystemService("audio"))
				.isMusicActive();
	}

	private boolean isInCall() {
		TelephonyManager localTelephonyManager = (TelephonyManager) this.context
				.getSystemService("phone");
		// Call state 0 is idle, so any other state counts as being in a call.
		return (localTelephonyManager != null)
				&& (localTelephonyManager.getCallState() != 0);
	}

	/**
	 * Tells each listener the monitor is not active; message 2 calls this when a check found no
	 * abnormal apps.
	 */
	private void notifyListenersIdle() {
		synchronized (lock) {
			Collection<IProcessCPUEventListener> listeners = this.listeners
					.values();
			if (listeners == null) {
				return;
			}

			IProcessCPUEventListener localIProcessCPUEventListener = null;
			Iterator<IProcessCPUEventListener> localIterator = listeners
					.iterator();
			while (localIterator.hasNext()) {
				localIProcessCPUEventListener = (IProcessCPUEventListener) localIterator
						.next();
				try {
					localIProcessCPUEventListener.onMonitorStateChanged(false);
				} catch (RemoteException localRemoteException) {
				}

			}
		}

	}

	/**
	 * Looks up the package of every sample above 20% by matching its pid in the running-process
	 * list, and counts how often each package was seen. Counters are dropped when the last report
	 * is more than 21600000 ms (6 hours) old. Returns true when any sample was marked isSelf,
	 * which sends the handler on to thread timing.
	 */
	private boolean filterAndRecordApps() {
		long lastReportTime = CmConfigPrefs.getInstance(this.context)
				.getLastReportAppCpuTime();
		long currentTime = System.currentTimeMillis();
		if ((lastReportTime != 0L) && (currentTime - lastReportTime > 21600000L)) {
			this.packageCounters.clear();
		}
		CmConfigPrefs.getInstance(this.context).setLastReportAppCpuTime(
				currentTime);
		PackageManager packageManager = this.context.getPackageManager();
		float cpuRatio = this.lastCpuRatio;
		Iterator<ProcessSample> localIterator = this.processSamples.iterator();
		while (localIterator.hasNext()) {
			ProcessSample localProcessSample = (ProcessSample) localIterator
					.next();
			// Rounds to whole percent: 0.204 gives 20 and does not pass, while 0.206 gives 21.
			int usageCpuRatio = (int) (localProcessSample.cpuRatio * 100.0F + 0.5F);

			if (usageCpuRatio > 20) {

				boolean overload = true;
				ActivityManager activityManager = (ActivityManager) this.context
						.getSystemService("activity");
				if (activityManager != null) {
					RunningProcessCollector pc = new RunningProcessCollector();
					pc.setRtStub(RootCheckBridge.getInstance());
					List<RunningAppProcessInfo> infos = pc
							.getRunningProcesses(context);
					if (infos != null) {
						for (RunningAppProcessInfo info : infos) {
							if (info.pid == localProcessSample.pid) {
								localProcessSample.processName = info.processName;
								if (info.pkgList != null) {
									// Takes the first pkgList entry as the package; a process
									// without a match keeps packageName null and is skipped below.
									localProcessSample.packageName = info.pkgList[0];
								}
							}
						}
					}

				}

				if (TextUtils.isEmpty(localProcessSample.packageName))
					continue;
				PackageCounter packageCounter = new PackageCounter(
						localProcessSample.packageName);
				// A new counter starts at 1, so from the seventh sighting in the same window the
				// package is no longer handled.
				int indexOf = this.packageCounters.indexOf(packageCounter);
				if (indexOf != -1) {
					PackageCounter existCounter = (PackageCounter) this.packageCounters
							.get(indexOf);
					existCounter.count += 1;
					if (existCounter.count > 6)
						overload = false;
				} else {
					this.packageCounters.add(packageCounter);
				}
				if (!overload)
					continue;

				AppUtils.handleHighCpuPackage(this.context, localProcessSample.packageName);
				if (!this.screenFilter
						.isWhitelisted(localProcessSample.packageName)) {
					this.boostChecker.isExcluded(localProcessSample.packageName);
				}

				localProcessSample.versionName = "";
				try {
					PackageInfo packageInfo = packageManager.getPackageInfo(
							localProcessSample.packageName, 0);
					if ((packageInfo != null) && (packageInfo.versionCode != 0)) {
						localProcessSample.versionName = packageInfo.versionName;
						localProcessSample.versionCode = packageInfo.versionCode;
					}
				} catch (Exception localException) {
				}
				// isSelf is set only when the sample's package equals the application's own
				// package.
				if (MoSecurityApplication.getInstance().getPackageName()
						.equals(localProcessSample.packageName))
					localProcessSample.isSelf = true;
			}

		}

		Iterator<ProcessSample> sampleIterator = this.processSamples.iterator();
		while (sampleIterator.hasNext()) {
			ProcessSample processSample = (ProcessSample) sampleIterator.next();
			if (processSample.isSelf)
				return true;
		}
		return false;

	}

	/**
	 * Per-process snapshot shared by the handler steps; equality compares pid alone.
	 */
	public static class ProcessSample {
		public int pid;
		public String processName;
		public String packageName;
		public String versionName;
		public int versionCode;
		public float cpuRatio;
		public long totalTime;
		public long prevTotalTime;
		/**
		 * Starting value; updateProcessStats only ever lowers it.
		 */
		public int priority = 20;
		public int[] threadIds;
		public long[] threadTimes;
		public int sourceFlag;
		public boolean isSelf = false;

		@Override
		public boolean equals(Object obj) {
			return this.pid == ((ProcessSample) obj).pid;
		}
	}

	/**
	 * Counts how often a package crossed 20% in the current 6-hour window; equality by packageName
	 * lets ArrayList.indexOf find an existing counter.
	 */
	private static class PackageCounter {
		String packageName;
		int count;
		int hits;

		public PackageCounter(String paramString) {
			this.count = 1;

			this.hits = 0;
			this.packageName = paramString;
		}

		@Override
		public boolean equals(Object obj) {
			return ((PackageCounter) obj).packageName.equals(this.packageName);
		}
	}

	// Message 0 takes the CPU baseline, 1 samples total CPU usage, 2 inspects
	// the scanned processes and 3 measures the thread times of this app.
	class WatcherHandler extends Handler {
		public WatcherHandler(Looper looper, CpuUsageWatcher Watcher) {
			super(looper);
		}

		@Override
		public void handleMessage(Message paramMessage) {
			// Takes the baseline counters; the first real check follows after checkIntervalMs
			// times intervalMultiplier.
			if (paramMessage.what == 0) {
				CpuUsageWatcher.this.lastCpuTimes = CpuUsageWatcher.this.cpuStatReader
						.readCpuTimes();

				sendEmptyMessageDelayed(1, checkIntervalMs
						* CpuUsageWatcher.intervalMultiplier);
			} else if (paramMessage.what == 1) {
				if (intervalMultiplier == 2L) {
					CpuUsageWatcher.this.flagged = true;
				}
				// Threshold from cloud config with 15 as the fallback, so 15 means 0.15; a value
				// of 100 or more turns the measurement off.
				float thresh = CloudConfigManager.ProcessConfig
						.getProcessCpuHigh(15) / 100.0F;
				boolean bGo = thresh < 1.0F;
				long[] cpuTimes = CpuUsageWatcher.this.cpuStatReader.readCpuTimes();
				if ((cpuTimes == null) || (CpuUsageWatcher.this.lastCpuTimes == null)) {
					bGo = false;
				}

				if (bGo) {
					for (int k = 0; k < 7; ++k) {
						if (cpuTimes[k] < CpuUsageWatcher.this.lastCpuTimes[k]) {
							bGo = false;
							break;
						}
					}
				}

				// Default plan is to check again in 600000 ms; a scan switches it to message 2.
				checkIntervalMs = 600000L;
				int nextMessage = 1;
				if (bGo) {
					float cpuRatio0;
					long allCpuTime = cpuTimes[0] + cpuTimes[1] + cpuTimes[2]
							+ cpuTimes[3] + cpuTimes[4] + cpuTimes[5]
							+ cpuTimes[6];
					long lastAllCpuTime = CpuUsageWatcher.this.lastCpuTimes[0]
							+ CpuUsageWatcher.this.lastCpuTimes[1]
							+ CpuUsageWatcher.this.lastCpuTimes[2]
							+ CpuUsageWatcher.this.lastCpuTimes[3]
							+ CpuUsageWatcher.this.lastCpuTimes[4]
							+ CpuUsageWatcher.this.lastCpuTimes[5]
							+ CpuUsageWatcher.this.lastCpuTimes[6];
					cpuRatio0 = (float) (allCpuTime - cpuTimes[3] - (lastAllCpuTime - CpuUsageWatcher.this.lastCpuTimes[3]))
							/ (float) (allCpuTime - lastAllCpuTime);
					CpuUsageWatcher.this.notifyListeners(Float.valueOf(cpuRatio0));
					CpuUsageWatcher.this.lastCheckTime = System.currentTimeMillis();
					CpuUsageWatcher.this.processSamples.clear();
					// A posted config scans unconditionally and waits its own intervalSeconds; the
					// default record scans only when the busy ratio reaches the threshold, then
					// waits 60000 ms.
					if (!isUsingDefaultRecord()) {

						scanProcesses();

						checkIntervalMs = currentRecord.intervalSeconds * 1000;
						nextMessage = 2;
					} else {
						if (cpuRatio0 >= thresh) {
							scanProcesses();

							checkIntervalMs = 60000L;
							nextMessage = 2;
						}
					}
					CpuUsageWatcher.this.lastCpuRatio = cpuRatio0;
				}
				// Counters are replaced even when the measurement was skipped, so the next check
				// measures only from this point.
				CpuUsageWatcher.this.lastCpuTimes = cpuTimes;

				// Non-default records ignore intervalMultiplier.
				long k = intervalMultiplier;
				if (isUsingDefaultRecord() == true)
					;
				else
					k = 1L;
				sendEmptyMessageDelayed(nextMessage, checkIntervalMs * k);
			} else if (paramMessage.what == 2) {
				CpuUsageWatcher.this.appInfoMap = CpuUsageWatcher.this.appInfoProvider
						.getAppInfoMap();
				ArrayList<AbnormalCpuApp> abnormalApps = collectAbnormalApps();

				boolean mayEnter = false;
				if (isUsingDefaultRecord() == true) {
					// Package bookkeeping and the thread follow-up happen only under the default
					// record.
					mayEnter = filterAndRecordApps();
				}

				checkIntervalMs = 600000L;
				int nextMessage = 1;
				if (mayEnter) {
					checkIntervalMs = 60000L;
					Iterator<ProcessSample> localIterator = CpuUsageWatcher.this.processSamples
							.iterator();
					while (localIterator.hasNext()) {
						ProcessSample localProcessSample = (ProcessSample) localIterator
								.next();
						// Thread baselines are taken now, and message 3 compares them after 60000
						// ms times intervalMultiplier.
						if (localProcessSample.isSelf)
							readThreadStats(localProcessSample);
					}

					nextMessage = 3;
				} else {
					CpuUsageWatcher.this.processSamples.clear();
				}

				if (CpuUsageWatcher.this.appInfoMap != null) {
					CpuUsageWatcher.this.appInfoMap.clear();
					CpuUsageWatcher.this.appInfoMap = null;
				}

				if ((abnormalApps == null) || (abnormalApps.size() <= 0)) {
					notifyListenersIdle();
				} else {
					// Returning here when the cloud value is 100 or more skips the monitor time,
					// the record reset and the next message, so no further check is scheduled
					// until another message is sent, as WatcherTask does.
					int pidHigh = CloudConfigManager.ProcessConfig
							.getProcessPidHigh(20);
					CloudConfigManager.ProcessConfig.getProcessPidAvg(10);

					if (pidHigh >= 100)
						return;
				}

				long currentTime = System.currentTimeMillis();
				// Stores the end of a non-default run; postConfig measures its 5-minute gap from
				// this time.
				if (!isUsingDefaultRecord() == true) {
					CmConfigPrefs.getInstance(CpuUsageWatcher.this.context)
							.setCpuEventMonitorTime(currentTime);
				}
				// Every finished scan returns to the default record.
				CpuUsageWatcher.this.currentRecord = CpuUsageWatcher.this.defaultRecord;
				sendEmptyMessageDelayed(nextMessage, checkIntervalMs
						* intervalMultiplier);
			} else if (paramMessage.what == 3) {
				// Turns the own process's thread baselines into deltas, then clears the samples
				// and resumes the 10-minute cycle with message 1.
				float cpuRatio = CpuUsageWatcher.this.lastCpuRatio;
				Iterator<ProcessSample> localIterator = CpuUsageWatcher.this.processSamples
						.iterator();
				while (localIterator.hasNext()) {
					ProcessSample localProcessSample = (ProcessSample) localIterator
							.next();
					if (localProcessSample.isSelf) {
						computeThreadDeltas(localProcessSample);
					}
				}

				CpuUsageWatcher.this.processSamples.clear();
				checkIntervalMs = 600000L;

				sendEmptyMessageDelayed(1, checkIntervalMs
						* intervalMultiplier);
			}
		}
	}

	private BroadcastReceiver screenReceiver;
}
