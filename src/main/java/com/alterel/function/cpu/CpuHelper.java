/*
 * Static helpers for the CPU cooler start a clean or a process scan, filter and deduplicate
 * scanned AbnormalCpuApp lists, and read base and current temperatures from the cache or the
 * process CPU service. They then judge those temperatures against cloud-configured margins.
 * getCpuStatus turns the last full-clean time, the temperature and which app lists exist into a
 * numeric status code. Cloud config values are read on each call. CmConfigPrefs holds the cached
 * temperature pair and the last full-clean time, which readCpuTemperatures and getCpuStatus both
 * use. Scan and clean results come back through callbacks, and temperature reports run on the
 * background thread.
 */
package com.alterel.function.cpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.bitloader.BitmapLoader;
import com.alterel.bitloader.collection.KeyValueMap;
import com.alterel.boost.powerengine.process.ProcessConfig;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.function.abnormal.cpu.GameBoxIconUtil;
import com.alterel.function.cpu.report.AdroUsageReport;
import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.function.boost.boostengine.clean.CleanEngine;
import com.alterel.function.boost.boostengine.clean.CleanRequest;
import com.alterel.function.boost.callbacks.BoostTaskConfigurator;
import com.alterel.function.abnormal.cpu.data.CpuOptionHistoryCache;
import com.alterel.function.watcher.AbnormalCpuApp;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.ServiceRegistry;
import com.alterel.util.OpLog;
import com.alterel.util.PermissionUtils;
import com.alterel.commons.BackgroundThread;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * CPU 管理相关帮助类。包括 扫描，杀进程，读取温度值，温度值上报，温度是否异常判断，
 * 以及其他 CPU 相关的业务处理。
 */
public class CpuHelper {
	/**
	 * Receives the process list when scanAbnormalCpu finishes; ScanCallbackAdapter passes null
	 * when the scan result is not a ProcessCollection.
	 */
	public static interface ResultCallback
	{
		/**
		 * 扫描结果回调
		 * @param models 扫描到的结果
		 */
		void onResult(List<ProcessModel> models);
	}
	
	private static int cachedState = -1;
	static int lastStatus = 0;
	
	private static long MILLIS_PER_MINUTE = 60 * 1L * 1000L;
	private static long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
	private static long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

	private static long MILLIS_PER_MONTH = 30 * MILLIS_PER_DAY;
	/**
	 * A month is counted as 30 days, so a year here is 360 days.
	 */
	private static long MILLIS_PER_YEAR = 12 * MILLIS_PER_MONTH;


	/**
	 * 开始杀进程
	 * @param context
	 */
	public static void startCpuBoost(final Context context)
	{
		// Cleans at the default power-engine level; CleanFinishListener refreshes the CPU watchers
		// once the clean ends.
		final CleanRequest request = new CleanRequest();
		request.key = PowerEngineConsts.DEFAULT_CONFIG;
		CleanEngine engine = new CleanEngine(context, request);
		engine.run(new CleanFinishListener());
	}

	/**
	 * 扫描异常CPU进程
	 * @param context context
	 * @param iDeal 扫描结果回调
	 */
	public static void scanAbnormalCpu(final Context context, final ResultCallback iDeal)
	{
		// Returns with no callback at all when either argument is null.
		if(context == null || iDeal == null)
			return;
		//扫描异常cpu
		ProcessConfig processConfig = new ProcessConfig();
		processConfig.useCache = true;
		processConfig.defaultLevel = PowerEngineConsts.DEFAULT_CONFIG;
		processConfig.debugMode = true;
		BoostTaskConfigurator task = new BoostTaskConfigurator(0,
				MoSecurityApplication.getInstance());
		// The adapter takes the ProcessCollection from the scan's finish event and forwards its
		// list to iDeal.
		task.execute(processConfig, new ScanCallbackAdapter(iDeal));
	}

	/**
	 *
	 * @param processList  扫描进来的原始数据
	 * @param includeNormal   是否是 「正常使用进程」 ， true = 正常进程，false = 非正常
	 */
	private static List<AbnormalCpuApp> filterIgnoredApps(List<AbnormalCpuApp> processList, boolean includeNormal)
	{
		if(processList == null || processList.size() <= 0)
			return null;
		List<AbnormalCpuApp> filteredList = new ArrayList<AbnormalCpuApp>();
		Map<String, Long> ignorePkg2Timestamp = null;
		// This 36-hour default stays in force when includeNormal is false or the history is empty.
		long ingoreTimeMs = 36 * 60 * 60 * 1000L; //default to 36 hours
		if(includeNormal){
			ignorePkg2Timestamp = CpuOptionHistoryCache.getInstance().getHistory();
			if(ignorePkg2Timestamp != null && ignorePkg2Timestamp.size() > 0){
				int mins = CloudConfigManager.getIntValue("cpu_setting", "cpu_ingore_time", 36);
				// The cloud value is multiplied as hours, so the default 36 gives 129,600,000 ms.
				ingoreTimeMs = mins * 60 * 60 * 1000L; //默认设置36小时
			}
		}
		for (AbnormalCpuApp app : processList)
		{
			if(app == null)
				continue;

			// Keeps only apps whose normalProcess flag matches includeNormal, so each call returns
			// one kind of app.
			if(app.normalProcess != includeNormal)
				continue;
			
			if(ignorePkg2Timestamp != null && includeNormal)
			{
				if (ignorePkg2Timestamp.containsKey(app.packageName))
				{
					long timeMilliSec = ignorePkg2Timestamp.get(app.packageName);
					// Worked example with a 36-hour window: a package recorded 10 hours ago is
					// dropped. One recorded 40 hours ago, or with a timestamp of zero or less,
					// gets a fresh record and is kept, so later calls drop it within the next
					// window.
					if (timeMilliSec > 0 && (System.currentTimeMillis() - timeMilliSec) < ingoreTimeMs) //时间小于最小过滤时间则过滤，否则又记录
					{
						try
						{
							IProcessCpuManager processCpuManager = (IProcessCpuManager) BinderServiceManager.getInstance().getService(ServiceRegistry.processCpuManagerName);
							if (processCpuManager != null) {
								processCpuManager.isWhitelisted(app.packageName);
							}
						} catch (RemoteException e) { }
						// The app is dropped whether or not the service lookup succeeds, and a
						// RemoteException is swallowed.
						continue;
					}
					else
					{
						CpuOptionHistoryCache.getInstance().record(app.packageName);
					}
				}
			}
			filteredList.add(app);
		}
		// Returns null for null or empty input, otherwise a new list, possibly empty, that holds
		// no null entries.
		return filteredList;
	}

	/***
	 * 先调用<code>filterIgnoredApps</code>，在此基础上再过滤掉启动超过 2 小时的进程
	 */
	public static List<AbnormalCpuApp> filterRecentApps(List<AbnormalCpuApp> processList)
	{
		// Starts from the apps that are not normal-use, with no history check.
		List<AbnormalCpuApp> list = filterIgnoredApps(processList, false);
		if(list != null && list.size() > 0)
		{
			List<AbnormalCpuApp> recentList = new ArrayList<AbnormalCpuApp>();
			for (AbnormalCpuApp app : list)
			{
				if(app == null)
					continue;
				
				// Collects apps started more than 2 hours ago; a startTime of zero or less is
				// never collected, so those apps stay in the result.
				if(app.startTime > 0 && System.currentTimeMillis() - app.startTime > 2 * 60 * 60 * 1000L )
					recentList.add(app);
			}
			if(recentList.size() > 0)
			{
				// Removes the older apps from the filtered copy; the caller's processList is not
				// changed.
				list.removeAll(recentList);
				recentList.clear();
			}
		}
		// Null when the input was null or empty.
		return list;
	}

	/**
	 * Edits sourceList in place so each package name appears once, keeping the entry with the
	 * smallest startTime. Example: three entries for one package with start times 300, 100 and 200
	 * sort to 100, 200, 300; the entry at 100 is kept and the other two are removed.
	 */
	public static void removeDuplicateApps(List<AbnormalCpuApp> sourceList)
	{
		if(sourceList == null || sourceList.size() < 1 )
			return;
		Map<String,Long> map = new KeyValueMap<String, Long>();
		List<String> duplicatePkgList = new ArrayList<String>();
		for (AbnormalCpuApp app : sourceList)
		{
			// The first sighting of a package fills the map, and each later sighting adds it to
			// duplicatePkgList. A package seen three times is listed twice; on its second pass
			// only one entry is left, so nothing more is removed.
			if(map.containsKey(app.packageName))
				duplicatePkgList.add(app.packageName);
			else
				map.put(app.packageName, app.extraValue);

		}
		if(duplicatePkgList.size() > 0)
		{
			for (String pkg : duplicatePkgList)
			{
				if(TextUtils.isEmpty(pkg)) continue;
				List<AbnormalCpuApp> list = new ArrayList<AbnormalCpuApp>();
				for (AbnormalCpuApp app : sourceList)
				{
					if(app == null || TextUtils.isEmpty(app.packageName)) continue;
					if(app.packageName.equals(pkg)) //说明包名一样
						list.add(app);
				}
				if(list.size() > 1 ) //找到多个一样的就只保留一个
				{
					Collections.sort(list, new AppStartTimeComparator());
					list.remove(0); //keep the earliest started process
					sourceList.removeAll(list);  //remove the other duplicates
				}
			}
		}
		map.clear();
		duplicatePkgList.clear();
	}


	/**
	 * 读取机子的温度值
	 * @param isUseCache
	 * @return
	 */
	public static float[] readCpuTemperatures(boolean isUseCache)
	{
		// Index 0 holds the base temperature and index 1 the current one; both stay 0 when neither
		// the cache nor the service supplies them.
		float[] temper = new float[2];
		try
		{
			//获取基础温度,其次是当前温度。
			int[] currentTemper = null;
			if (isUseCache)
			{
				currentTemper = CmConfigPrefs.getInstance(
						MoSecurityApplication.getAppContext()).getCpuTemperatureTemp();
			}
			// The cached pair is used only when it has exactly two values and both are positive;
			// otherwise the service is asked.
			if (currentTemper != null && currentTemper.length == 2
					&& currentTemper[0] > 0 && currentTemper[1] > 0)
			{
				temper[0] = currentTemper[0];
				temper[1] = currentTemper[1];
			}
			else
			{ //获取 当前温度 + 基础温度 （从服务那获得）
				IProcessCpuManager processCpuManager = (IProcessCpuManager) BinderServiceManager.getInstance().getService(ServiceRegistry.processCpuManagerName);
				if (processCpuManager != null)
				{
					// getCpuUsage(1) fills the base value and getCpuUsage(2) the current one, in
					// the same order that recordCpuTemperature and the log use.
					temper[0] = processCpuManager.getCpuUsage(1);
					temper[1] = processCpuManager.getCpuUsage(2);
					// Only callers that use the cache write the fresh pair back, so a later cached
					// read skips the service call.
					if (isUseCache)
					{
						CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).recordCpuTemperature((int) temper[0], (int) temper[1]);
						OpLog.log("ProcessMainTemp", "BaseTemp:" + temper[0] + ";CurrentTemp:" + temper[1]);
					}
				}
			}
			if (isUseCache)
			{
				long time = CmConfigPrefs.getInstance(
						MoSecurityApplication.getAppContext()).getCpuNormalLastAllCleanedTime();
				if (time > 0)
				{
					long minutes = 5 * 60 * 1000;
					// Within 5 minutes either side of the last full clean, the current temperature
					// is capped at the value saved at that clean; for example, a current 45 with a
					// saved 40 becomes 40.
					if (Math.abs(System.currentTimeMillis() - time) <= minutes)
					{
						// 取差值5分钟以内的保存温度值。
						int nlastTemp = CmConfigPrefs.getInstance(
								MoSecurityApplication.getAppContext()).getCpuNormalLastCleanTemp();
						if (nlastTemp > 0)
						{
							if (temper[1] > nlastTemp)
							{
								temper[1] = nlastTemp;
							}
						}
					}
				}
			}
		}
		catch (RemoteException exception)
		{
			// On a service failure the array is returned with whatever was filled before the
			// exception, which may be zeros.
			exception.printStackTrace();
		}

		return temper;
	}

	/**
	 * Abnormal means both values are positive and the current value exceeds the base by at least
	 * getBaseExtend(base). Example: a base of 35 gives a default margin of 8, so a current 43 is
	 * abnormal and 42 is not.
	 */
	public static boolean isTemperatureAbnormal(float[] temper)
	{
		boolean isTempOK = false;
		int baseExtend = 0;
		if(temper != null && temper.length == 2 && temper[0] > 0 && temper[1] > 0 )
		{
			float dif = temper[1] - temper[0];
			//读差值
			baseExtend = getBaseExtend(temper[0]);

			isTempOK = (temper[1] > temper[0] && dif >= baseExtend);
		}
		OpLog.log("ProcessMainTemp", "BaseTemp:" + temper[0]
				+ ";CurrentTemp:" + temper[1]
				+ ";baseExtend:" + baseExtend
				+ ";isAbnormal:" + isTempOK);
		return isTempOK;
	}

	/**
	 * Cooler bases need a larger rise. Default margins are 10 at or below 30, 8 up to 40, 6 up to
	 * 50, 4 up to 60 and 2 above 60, and each can be set by cloud config. Each band includes its
	 * top value, so 40.0 falls in the 30-to-40 band.
	 */
	public static int getBaseExtend(float temperature)
	{
		int baseExtend;
		if (temperature <= 30)
		{
			baseExtend = CloudConfigManager.getIntValue("cpu_temperature", "cpu_temp_abnormal_below_30", 10);
		} else if (temperature > 30 && temperature <= 40)
		{
			baseExtend = CloudConfigManager.getIntValue("cpu_temperature", "cpu_temp_abnormal_30_to_40", 8);
		} else if (temperature > 40 && temperature <= 50)
		{
			baseExtend = CloudConfigManager.getIntValue("cpu_temperature", "cpu_temp_abnormal_40_to_50", 6);
		} else if (temperature > 50 && temperature <= 60)
		{
			baseExtend = CloudConfigManager.getIntValue("cpu_temperature", "cpu_temp_abnormal_50_to_60", 4);
		} else
		{
			baseExtend = CloudConfigManager.getIntValue("cpu_temperature", "cpu_temp_abnormal_over_60", 2);
		}
		return baseExtend;
	}

	/**
	 * 记录温度值，在后台线程中去上报。
	 * @param basetTemp
	 * @param curTemp
	 */
	public static void postTempReport(int basetTemp, int curTemp)
	{
		// The report is built and sent on the background thread, with the base value as the report
		// source and the current value as its interface field.
		BackgroundThread.getHandler().post(new TempReportTask(basetTemp, curTemp));
	}


	public static boolean isNormalUseProcess(){
		// Defaults to true when the cloud config has no value.
		return CloudConfigManager.getBoolValue("cpu_setting", "cpu_normal_use_process", true);
	}


	/**
	 * @return [0]: down threshold; [1]: up threshold
	 */
	public static int[] getProcessTempThresholds()
	{
		// Index 0 is the middle threshold (default 47) and index 1 the high one (default 56);
		// getCpuStatus uses them only when the middle is below the high.
		int middleTemp = CloudConfigManager.getIntValue("cpu_setting", "cpu_normal_process_middle_temp", 47);
		int highTemp= CloudConfigManager.getIntValue("cpu_setting", "cpu_normal_process_high_temp", 56);
		return new int[]{middleTemp, highTemp};
	}

	/**
	 * Maps the inputs to a status code in this order. A full clean within the last 5 minutes
	 * returns 14 at once. With no app lists the code is 9, 11 or 13, chosen by temperature and
	 * isFoldSysProcess. With apps it is 7, 8, 10 or 12. When only the dangerous list is present,
	 * that code is replaced by one from 16 to 20.
	 */
	public static int getCpuStatus(int cpuTemperForPopup, boolean isFoldSysProcess,
										boolean hasNormalAppDataList,
								        boolean hasDangerousAppList,
								        boolean hasSysAppList)
	{
		int nStatus = 0;
		long lastAllCleanedTime = CmConfigPrefs.getInstance(
				MoSecurityApplication.getAppContext())
				.getCpuNormalLastAllCleanedTime();
		// 5 分钟内刚全部清理过
		if (0 != lastAllCleanedTime
				&& Math.abs(System.currentTimeMillis() - lastAllCleanedTime) <= 5 * 60 * 1000)
			return 14;
		boolean hasRecentProcess = hasNormalAppDataList;
		boolean hasIgnoredProcess = hasDangerousAppList;
		boolean hasSysProcess = hasSysAppList;
		boolean hasTemp 	= cpuTemperForPopup > 0;
		boolean hasAnyApp =  hasRecentProcess || hasIgnoredProcess || hasSysProcess;
		if (!hasAnyApp)
		{
			if (hasTemp)
			{
				// 无应用但是存在温度
				if (isFoldSysProcess) // 保留
					nStatus = 9;
				else   // 不保留
					nStatus = 11;
			}
			else
			{
				// 无应用没有温度
				nStatus = 13;
			}
		}
		else
		{
			if (hasTemp)
			{
				if (isFoldSysProcess) // 保留
				{
					if (hasRecentProcess)
					{ // 有近期应用
						nStatus = 7;
					}
					else
					{
						nStatus = 8;
					}
				}
				else // 不保留
				{
					nStatus = 10;
				}
			}
			else
			{
				nStatus = 12;
			}
			if(hasIgnoredProcess && (!hasRecentProcess&&!hasSysProcess)){ //如果只有重要进程

				if(hasTemp){
					if(isFoldSysProcess){ //保留 （即不保留等于强力清理）
						nStatus = 16;
					}
					else
					{
						//如果温度高的话 就要是下面三种情况
						int[] temperatures = CpuHelper.getProcessTempThresholds();  //[0] 是下限，[1] 是上限
						boolean carryAbnormal = false;
						int middle =  0, high = 0;
						if(temperatures != null && temperatures.length == 2 && temperatures[0]< temperatures[1])
						{
							middle = temperatures[0];
							high  = temperatures[1];
						}
						// Example with the defaults 47 and 56: a temperature of 60 gives 20, 50
						// gives 19 and 40 gives 17. Thresholds that fail the check above leave
						// both at 0, which also gives 17.
						if(middle > 0 && high > 0 )
						{
							if(cpuTemperForPopup >= high)
							{
								nStatus = 20;
								carryAbnormal = true;
							}
							else if(cpuTemperForPopup >= middle && cpuTemperForPopup < high)
							{
								nStatus = 19;
								carryAbnormal = true;
							}
						}
						if(!carryAbnormal) //其他情况
							nStatus = 17;
					}
				}else{
					nStatus = 18;
				}
			}
		}
		return nStatus;
	}

	/**
	 * Plan 1 forces false and plan 2 forces true; any other value falls back to the device serial.
	 */
	public static boolean isCoolTitlePlan(){
		int plan = CloudConfigManager.getIntValue("cpu_setting", "cpu_cool_title_plan", 0);
		if(plan == 1){
			return false;
		}else if(plan == 2){
			return true;
		}
		//else, 根据 serial 末位（十六进制）的奇偶决定
		String serial = PermissionUtils.getSerialKey(MoSecurityApplication.getAppContext());
		int digit = 0;
		if(!TextUtils.isEmpty(serial)){
			try {
				String tail = serial.substring(serial.length() - 1);
				// The last serial character is read as a hex digit, so a serial ending in 'b'
				// gives 11 and returns true. An empty serial or a non-hex last character leaves
				// digit at 0 and returns false.
				digit = Integer.parseInt(tail, 16);
			} catch (Exception e) { }
		}
		return digit % 2 == 1;
	};


	/***
	 * @param modelIconPaths  进程的 icon 路径
	 * @return    build 好后的 bitmap，最多显示 4 个 icon
	 */
	public static Bitmap buildIconBitmap(List<String> modelIconPaths)
	{
		final int MAX_ICON_COUNT = 4;
		if(modelIconPaths == null || modelIconPaths.isEmpty())
			return null;
		int count = modelIconPaths.size();
		// Only the first four paths are tried; later paths are ignored even when some of the first
		// four fail to load.
		count = count > MAX_ICON_COUNT ? MAX_ICON_COUNT : count;
		List<Bitmap> bitmapList = new ArrayList<Bitmap>();
		for (int i = 0; i < count; i ++)
		{
			String iconPath = modelIconPaths.get(i);
			Bitmap loadingBitmap = BitmapLoader.getInstance().getBitmap(iconPath);
			// Null or recycled bitmaps are skipped, so fewer than four icons may be drawn; if none
			// load, bitmaps stays null and makeIcon receives null.
			if (loadingBitmap != null && !loadingBitmap.isRecycled())
				bitmapList.add(loadingBitmap);
		}

		Bitmap[] bitmaps = null;
		if (!bitmapList.isEmpty())
		{
			bitmaps = new Bitmap[bitmapList.size()];
			try
			{
				bitmapList.toArray(bitmaps);
			}
			catch (Exception e)
			{
			}
		}

		// The background drawable is decoded on every call and passed to makeIcon together with
		// the loaded icons.
		Bitmap shadowRes = BitmapFactory.decodeResource(MoSecurityApplication.getAppContext().getResources(), R.drawable.recommend_game_boost_dialog_icon_bg);
		Bitmap newIcon = GameBoxIconUtil.getInstance().makeIcon(bitmaps, shadowRes, 1, false);
		bitmapList.clear();
		return newIcon;
	}


	/**
	 * Reports that a page of the CPU cooler was shown, and where it was opened from.
	 */
	public static void reportPage(int from, int page)
	{
		// Each value is narrowed to a byte, so only values from -128 to 127 pass unchanged; the
		// arguments go in the order page, from, 0.
		AdroUsageReport.report((byte) page, (byte) from, (byte) 0);
	}

	/**
	 * Runs a CpuScanTask with the recent and ignore filters on and system processes left out; its
	 * results reach scanListener.
	 */
	public static void startAbnormalScan(CpuScan.AccountMatcher scanListener)
	{
		CpuScanTask task = new CpuScanTask();
		CpuScanTask.ScanOptions options = new CpuScanTask.ScanOptions();
		options.recentFilter = true;
		options.ignoreFilter = true;
		options.systemIncluded = false;
		task.setOptions(options);
		task.setListener(scanListener);
		task.execute(false);
	}
}
