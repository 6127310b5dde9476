/*
 * Static helpers for the abnormal-detection screen, grouped into nested classes. They supply a
 * package whitelist, sort start records by time, and decide from cloud config and the device MCC
 * whether the feature is on. Display text for frequent-start and CPU entries is built from counts,
 * time spans, cloud scan descriptions and a shared text cache, colored with HTML font tags.
 * HandleHelper carries out an action on an entry, either posting a package task to the background
 * handler or sending the user to the app's settings while a watcher reports back through
 * ActionCallback. NotifyIntents and NotifyLauncher build and start the Intent for
 * AbnormalNotifyActivity.
 */
package com.alterel.function.abnormal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alterel.boost.autostarts.core.FreqStartApp;
import com.alterel.cleancloud.CloudInfo;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.function.abnormal.AbnormalDataSource;
import com.alterel.function.abnormal.cpu.data.CpuOptionHistoryCache;
import com.alterel.function.abnormal.cpu.data.CpuOptionItem;
import com.alterel.function.abnormal.cpu.data.CpuOptionRecord;
import com.alterel.function.abnormal.notify.AbnormalNotificationManager;
import com.alterel.function.boost.util.ProcessKiller;
import com.alterel.function.power.acc.ui.widget.FloatGuideList;
import com.alterel.function.security.utils.SettingsWatcherManager;
import com.alterel.function.security.utils.SettingsWatcherThread;
import com.alterel.function.watcher.AbnormalCpuApp;
import com.alterel.util.AppUtils;
import com.alterel.util.NetworkUtil;
import com.alterel.commons.BackgroundThread;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import common.collection.LruMap;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public final class AbnormalDetectionUtils
{
	
	/**
	 * Builds a new set on each call from fixed package names, plus the running app's own package
	 * when the application instance is available, so callers may change the returned set.
	 */
	public static Set<String> getWhitelistedPackages()
	{
		Set<String> pkgs = new HashSet<String>();
		pkgs.add("com.alterel.mguard");
		pkgs.add("com.alterel.mguard_cn");
		
		pkgs.add("com.alterel.lite");
		pkgs.add("com.alterel.lite_cn");
		
		pkgs.add("com.alterel.boost");
		
		Context context = MoSecurityApplication.getInstance();
		if (null != context)
		{
			pkgs.add(context.getPackageName());
		}
		
		return pkgs;
	}
	
	/**
	 * Null or empty lists are left untouched. Otherwise the list is sorted in place, and the
	 * comparator gets one clock reading so every comparison in the sort uses the same current
	 * time.
	 */
	public static void sortByTime(List<FreqStartApp> dataNodes)
	{
		if (null == dataNodes || dataNodes.isEmpty())
		{
			return;
		}
		final long currentTime = System.currentTimeMillis();
		Collections.sort(dataNodes, new FreqStartComparator(currentTime));
	}
	
	/**
	 * Process-wide pair of LRU text maps keyed by an integer index and reached through
	 * getInstance; put fills only the secondary map.
	 */
	public static class AbnormalTextCache
	{

		private static AbnormalTextCache instance = null;

		private LruMap<Integer, String> primaryTexts = new LruMap<Integer, String>();
		private LruMap<Integer, String> secondaryTexts = new LruMap<Integer, String>();


		/**
		 * Creates the instance on the first call and returns that same one afterwards.
		 */
		public static AbnormalTextCache getInstance()
		{
			if (null == instance)
			{
				synchronized (AbnormalTextCache.class)
				{
					instance = new AbnormalTextCache();
				}
			}
			return instance;
		}

		/**
		 * Empty text is ignored, and an index that already has a text keeps it, so the first
		 * non-empty text stored for an index wins.
		 */
		public void put(int descIdx , String desc)
		{
			if (TextUtils.isEmpty(desc))
			{
				return;
			}
			if (secondaryTexts.containsKey(descIdx))
			{
				return;
			}
			secondaryTexts.put(descIdx, desc); 
		}

		public LruMap<Integer, String> copyPrimary()
		{
			return new LruMap<Integer, String>(primaryTexts);
		}

		public LruMap<Integer, String> copySecondary()
		{
			return new LruMap<Integer, String>(secondaryTexts);
		}

		public void clear()
		{
			primaryTexts.clear();
			secondaryTexts.clear();
		}


	}
	
	public static final class CloudConfigGate
	{
		/**
		 * The feature is off at API level 10 (GINGERBREAD_MR1) and below. Otherwise the cloud MCC
		 * list decides, and an empty list defaults to "ALL", which enables it everywhere.
		 */
		public static boolean isCloudEnabled()
		{
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			{
				return false;
			}
			String mccNew = CloudConfigManager.AbnormalDetectionConfig.getMccNew();
			return isListedFor(mccNew, "ALL");
		}

		/**
		 * Returns true when val, or defVal if val is empty, is "ALL" in any letter case, or is a
		 * comma-separated list containing the device MCC after trimming. For example, " 460, 310"
		 * with MCC "310" gives true, and a missing MCC gives false.
		 */
		public static boolean isListedFor(String val, String defVal)
		{
			if (TextUtils.isEmpty(val))
			{
				val = defVal;
			}
			if (TextUtils.isEmpty(val))
			{
				return false;
			}
			if ("ALL".equalsIgnoreCase(val))
			{
				return true;
			}

			String hitCode = NetworkUtil.getMccCode();
			if (!TextUtils.isEmpty(hitCode))
			{
				hitCode = hitCode.trim();
			}
			if (TextUtils.isEmpty(hitCode))
			{
				return false;
			}
			// Blank tokens are skipped, and a token that throws is dropped without stopping the
			// scan.
			StringTokenizer mccTokens = new StringTokenizer(val, ",");
			Set<String> mccSet = new HashSet<String>();
			while (mccTokens.hasMoreElements())
			{
				try
				{
					String mt = (String) mccTokens.nextElement();
					if (!TextUtils.isEmpty(mt))
					{
						mt = mt.trim();
					}
					if (TextUtils.isEmpty(mt))
					{
						continue;
					}
					mccSet.add(mt);
				}
				catch (Exception ignored)
				{
				}
			}
			return mccSet.contains(hitCode);
		}
	}

	public static final class NotifyIntents
	{
		/**
		 * Fields keep their defaults (0, false, null) unless set; build copies them into extras
		 * under the key_* names.
		 */
		public static class NotifyIntentBuilder
		{
			Context context;
			int source = 0;
			short scene = 0;
			short level = 0;
			boolean newTaskFlag = false;
			String foregroundPkg;
			int temperature;
			
			public NotifyIntentBuilder(Context ctx)
			{
				context = ctx;
			}
			
			public NotifyIntentBuilder setSource(int v)
			{
				source = v;
				return this;
			}
			/**
			 * A scene that the notification manager's validator rejects is ignored, and the
			 * previous value stays.
			 */
			public NotifyIntentBuilder setScene(short v)
			{
				if (AbnormalNotificationManager.NotifyTypeValidator.isValidType(v))
				{
					scene = v;
				}
				return this;
			}
			public NotifyIntentBuilder setLevel(short v)
			{
				level = v;
				return this;
			}
			/**
			 * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
			 * that is not an Activity.
			 */
			public NotifyIntentBuilder setNewTask(boolean flag)
			{
				newTaskFlag = flag;
				return this;
			}
			public NotifyIntentBuilder setForeground(String pkg)
			{
				foregroundPkg = pkg;
				return this;
			}
			
			/**
			 * The finally block drops the stored context even if building throws, so a builder
			 * keeps its context only until its first build.
			 */
			public Intent build()
			{
				Intent it = null;
				try
				{
					it = new Intent(context, AbnormalNotifyActivity.class);
					it.putExtra("key_source", source);
					it.putExtra("key_scene", scene);
					it.putExtra("key_level", level);
					if (newTaskFlag)
					{
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					// The foreground package is added only when non-empty, while temperature is
					// written every time.
					if (!TextUtils.isEmpty(foregroundPkg))
					{
						it.putExtra("key_foreground", foregroundPkg);
					}
					it.putExtra("key_temperature", temperature);
					
				}
				finally
				{
					context = null;
				}
				return it;
			}
		}
		
		/**
		 * True only for scene codes 2 and 3.
		 */
		public static boolean isNotifyScene(int scene)
		{
			return (2 == scene || 3 == scene);
		}
		
	}
	
	public static final class DetectionTextHelper
	{
		/**
		 * Returns null for a null context or a count of zero or less. Otherwise it returns HTML
		 * text with the count in red and the first interval rounded for display.
		 */
		public static CharSequence buildFreqStartDesc(Context ctx, int freqStarts,
                                                      final long firstPerIntervalTime)
		{
			if (null == ctx || freqStarts <= 0)
			{
				return null;
			}
			String redStarts = red(String.valueOf(freqStarts));
			// An unknown interval (zero or negative) and one under a minute both show 5 minutes.
			if (firstPerIntervalTime <= 0L)
			{
				return Html.fromHtml(ctx.getString(R.string.boost_tag_abnormal_detection_list_child_freqstart_ex_desc_min,
						redStarts, String.valueOf(5)));
			}
			final int allMin = (int) (firstPerIntervalTime / 1000L / 60L);
			if (0 == allMin)
			{
				return Html.fromHtml(ctx.getString(R.string.boost_tag_abnormal_detection_list_child_freqstart_ex_desc_min,
						redStarts, String.valueOf(5)));
			}
			if (allMin < 60)
			{
				// Above 10 minutes the value is rounded down to a multiple of 10: 37 minutes shows
				// 30, while 10 stays 10 and 7 stays 7.
				final int displayMin = (allMin > 10) ? (allMin - (allMin % 10)) : allMin;
				return Html.fromHtml(ctx.getString(R.string.boost_tag_abnormal_detection_list_child_freqstart_ex_desc_min
						, redStarts, String.valueOf(displayMin)));
			}
			// From one hour up, whole hours are shown, capped at 4: 150 minutes gives 2 and 6
			// hours gives 4.
			final int allHour = allMin / 60;
			final int displayHour = allHour > 4 ? 4 : allHour;
			return Html.fromHtml(ctx.getString(R.string.boost_tag_abnormal_detection_list_child_freqstart_ex_desc_hour,
					redStarts, String.valueOf(displayHour)));
		}

		/**
		 * The array order must match the action codes, so codes 0 to 19 map to the 20 entries, and
		 * any other code or a null context gives null.
		 */
		public static String getActionLabel(Context ctx, int action)
		{
			if (null == ctx)
			{
				return null;
			}

			// indexed by the action code
			int[] descIds = {
					R.string.boost_tag_abnormal_detection_action_boot_completed,
					R.string.boost_tag_abnormal_detection_action_connectivity_change,
					R.string.boost_tag_abnormal_detection_action_media_eject,
					R.string.boost_tag_abnormal_detection_action_media_mounted,
					R.string.boost_tag_abnormal_detection_action_package_changed,
					R.string.boost_tag_abnormal_detection_action_package_added,
					R.string.boost_tag_abnormal_detection_action_package_removed,
					R.string.boost_tag_abnormal_detection_action_package_replaced,
					R.string.boost_tag_abnormal_detection_action_any_data_state,
					R.string.boost_tag_abnormal_detection_action_new_outgoing_call,
					R.string.boost_tag_abnormal_detection_action_phone_state,
					R.string.boost_tag_abnormal_detection_action_user_present,
					R.string.boost_tag_abnormal_detection_action_wifi_connect_state_change,
					R.string.boost_tag_abnormal_detection_action_wifi_state_changed,
					R.string.boost_tag_abnormal_detection_action_time_set,
					R.string.boost_tag_abnormal_detection_action_bluetooth_state_changed,
					R.string.boost_tag_abnormal_detection_action_action_power_connected,
					R.string.boost_tag_abnormal_detection_action_action_power_disconnected,
					R.string.boost_tag_abnormal_detection_action_sec_home_resume,
					R.string.boost_tag_abnormal_detection_action_memo_verify_samsungaccount};
			if (action >= 0 && action < descIds.length)
			{
				return ctx.getString(descIds[action]);
			}
			return null;
		}

		/**
		 * Picks one of three texts for the CPU app's time and sets it on timeView. It returns
		 * false only for a null argument, and true otherwise even when no text is set.
		 */
		public static boolean bindCpuTime(Context ctx, TextView timeView, AbnormalCpuApp cpuApp)
		{
			if (null == ctx || null == timeView || null == cpuApp)
			{
				return false;
			}

			final long currentTime = System.currentTimeMillis();
			{
				final String pkgName = cpuApp.packageName;
				List<CpuOptionRecord> recordList = CpuOptionHistoryCache.getInstance().queryRecords(pkgName, 0);

				// dayCount counts history records from the last 24 hours, then adds one whenever
				// any record exists, so a single recent record already gives 2.
				int dayCount = 0;
				if (null != recordList && !recordList.isEmpty())
				{
					for (CpuOptionRecord record : recordList)
					{
						long recordTime = record.getOptTime();
						if ((currentTime - recordTime) <= 86400000L)
						{
							dayCount++;
						}
					}
					recordList.clear();
					dayCount += 1;
				}

				// Mode 2 (day count) applies when dayCount is at least 2. Otherwise mode 1 (live
				// clock) applies when lastTime is within 10 minutes, and mode 3 (hours and
				// minutes) covers the rest.
				int showMode = 3;
				if (dayCount >= 2)
				{
					showMode = 2;
				}
				else
				{
					long nearTimeInterval = currentTime - cpuApp.lastTime;
					if (nearTimeInterval <= 600000L)
					{
						showMode = 1;
					}
				}

				String cpuTimeDesc = null;
				int hour = 0;
				int min = 0;
				int sec = 0;

				CharSequence extDisplayStr = null;
				if (showMode != 2)
				{
					long cpuTimeInt = 0L;
					if (showMode == 3)
					{
						// Mode 3 uses the span from startTime to lastTime, raised to 10 minutes
						// when it is shorter or when startTime is unknown.
						cpuTimeInt = cpuApp.lastTime - cpuApp.startTime;
						if (cpuTimeInt < 600000L
								|| cpuApp.startTime <= 0L)
						{
							cpuTimeInt = 600000L;
						}
					}
					else
					{
						// Mode 1 measures from startTime to now, or from lastTime to now when
						// startTime is unknown.
						cpuTimeInt = System.currentTimeMillis() - cpuApp.startTime;
						if (cpuApp.startTime <= 0l)
						{
							cpuTimeInt = System.currentTimeMillis() - cpuApp.lastTime;
						}
					}
					// Splits the span into clock fields; for example, 3,725,000 ms gives hour 1,
					// min 2 and sec 5.
					hour = (int) (cpuTimeInt / 3600000L);
					min = (int) ((cpuTimeInt / 60000L) % 60);
					sec = (int) ((cpuTimeInt / 1000) % 60);
				}
				// Builds h:mm:ss and drops the hour when it is zero, so the example above becomes
				// "1:02:05" and 65,000 ms becomes "01:05".
				if (showMode == 1)
				{
					StringBuilder time = new StringBuilder();
					if (hour > 0)
					{
						time.append(String.format("%d:", hour));
					}

					if (min < 10)
					{
						time.append("0");
					}
					if (showMode == 1)
					{
						time.append(String.format("%d:", min));

						if (sec < 10)
						{
							time.append("0");
						}
						time.append(String.format("%d", sec));
					}
					else
					{
						time.append(String.format("%d", min));
					}
					cpuTimeDesc = time.toString();
					if (null != cpuTimeDesc)
					{
						cpuTimeDesc = cpuTimeDesc.trim();
					}
				}

				// Each mode fills a resource format string and renders it as HTML. Mode 3 uses
				// hours and minutes once the span reaches an hour and minutes alone below that, so
				// the 10-minute floor shows 10.
				if (showMode == 2)
				{
					extDisplayStr = Html.fromHtml(String.format(ctx.getResources().getString(R.string.boost_tag_cpu_app_time_count_day),
							String.valueOf(dayCount)));
				}
				else if (showMode == 1)
				{
					extDisplayStr = Html.fromHtml(String.format(ctx.getResources().getString(R.string.boost_tag_cpu_app_time_still),
							cpuTimeDesc));
				}
				else if (hour > 0)
				{
					extDisplayStr = Html.fromHtml(
							String.format(ctx.getResources().getString(R.string.boost_tag_cpu_app_time_r2),
									String.valueOf(hour), String.valueOf(min))
					);
				}
				else
				{
					extDisplayStr = Html.fromHtml(
							String.format(ctx.getResources().getString(R.string.boost_tag_cpu_app_time_min),
									String.valueOf(min))
					);
				}

				if (null != extDisplayStr)
				{
					if (!TextUtils.isEmpty(extDisplayStr))
					{
						timeView.setText(extDisplayStr);
					}
				}

			}


			return true;
		}

		/**
		 * Resolves a description and a times title for a CPU item and stores what it derives on
		 * the item's label, so later calls reuse it. It then shows or hides each of the two views.
		 */
		public static void bindCpuItemViews(Context context, TextView cpuTimesView, TextView cpuDescView, CpuOptionItem cpuItem, short action)
		{
			if (null == context || null == cpuItem)
			{
				return;
			}
			String cpuDesc = null;
			String cpuTimes = null;

			// A label that already has a non-empty summary skips the whole lookup below.
			CpuOptionItem.CpuOptionLabel showLabelTemp = cpuItem.getLabel();
			if (null != showLabelTemp)
			{
				cpuDesc = cpuItem.getLabel().summary;
				cpuTimes = cpuItem.getLabel().title;
			}
			if (TextUtils.isEmpty(cpuDesc))
			{
				showLabelTemp = cpuItem.getLabel();
				if (null == showLabelTemp)
				{
					showLabelTemp = cpuItem.new CpuOptionLabel();
					cpuItem.setLabel(showLabelTemp);
				}

				// Cloud text of the form times*#*description is split, so "3*#*Keeps waking" gives
				// title "3" and description "Keeps waking". When the marker comes first, no title
				// is taken.
				if (null != cpuItem.getScanResult())
				{
					CloudInfo.ShowInfo showInfo = cpuItem.getScanResult().showInfo;
					if (null != showInfo && !TextUtils.isEmpty(showInfo.exceptionDesc))
					{
						cpuDesc = showInfo.exceptionDesc;
					}
					if (!TextUtils.isEmpty(cpuDesc)
							&& cpuDesc.contains("*#*"))
					{
						int timesIdx = cpuDesc.indexOf("*#*");
						if (timesIdx > 0 && timesIdx < cpuDesc.length())
						{
							cpuTimes = cpuDesc.substring(0, timesIdx);
							if (!TextUtils.isEmpty(cpuTimes))
							{
								showLabelTemp.title = cpuTimes;
							}
						}

						int descIdx = timesIdx + "*#*".length();
						if (descIdx < cpuDesc.length())
						{
							cpuDesc = cpuDesc.substring(descIdx);
						}
					}
				}

				// A cloud description has its URL tag stripped and is saved as the label summary.
				// Without one, the primary cache is tried under the app's actionId when that id is
				// positive.
				if (!TextUtils.isEmpty(cpuDesc))
				{
					cpuDesc = stripCloudUrl(showLabelTemp, cpuDesc);
					showLabelTemp.summary = cpuDesc;
				}
				else if (null != cpuItem.getAbnormalApp() && cpuItem.getAbnormalApp().actionId > 0)
				{
					LruMap<Integer, String> pightDescs = AbnormalTextCache.getInstance().copyPrimary();
					int descIdx = cpuItem.getAbnormalApp().actionId;
					cpuDesc = !pightDescs.containsKey(descIdx) ? null : pightDescs.get(descIdx);
					pightDescs.clear();
				}
			}

			// The last fallback reads the secondary cache by the action argument. This text is not
			// saved as the label summary, though stripCloudUrl may still set the label's detail.
			if (TextUtils.isEmpty(cpuDesc))
			{
				LruMap<Integer, String> descCache = AbnormalTextCache.getInstance().copySecondary();
				if (!descCache.containsKey((int) action))
				{
					AbnormalTextCache.getInstance().put(action, null);
				}
				else
				{
					cpuDesc = descCache.get((int) action);
				}
				descCache.clear();

				showLabelTemp = cpuItem.getLabel();
				if (null == showLabelTemp)
				{
					showLabelTemp = cpuItem.new CpuOptionLabel();
					cpuItem.setLabel(showLabelTemp);
				}
				cpuDesc = stripCloudUrl(showLabelTemp, cpuDesc);
			}

			// A null view is skipped. An empty description hides the view; otherwise it shows the
			// HTML text and, when the label has a detail link, gets a click listener built with
			// that link.
			if (null != cpuDescView)
			{
				if (!TextUtils.isEmpty(cpuDesc))
				{
					cpuDescView.setVisibility(View.VISIBLE);
					cpuDescView.setText(Html.fromHtml(cpuDesc));

					if (null != cpuItem.getLabel() && !TextUtils.isEmpty(cpuItem.getLabel().detail))
					{
						final String linkUrl = cpuItem.getLabel().detail;
						cpuDescView.setOnClickListener(new EmptyClickListener(linkUrl));
					}
				}
				else
				{
					cpuDescView.setVisibility(View.GONE);
				}
			}

			// The times view shows cpuTimes through a format string, or is hidden when there is
			// none.
			if (null != cpuTimesView)
			{
				if (!TextUtils.isEmpty(cpuTimes))
				{
					cpuTimesView.setVisibility(View.VISIBLE);
					cpuTimesView.setText(String.format(context.getResources().getString(R.string.boost_tag_cpu_item_info_num_title),
							cpuTimes));
				}
				else
				{
					cpuTimesView.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * When both <cm_cpu_url> and </cm_cpu_url> appear, stores the text between them as the
		 * label's detail and cuts the description at the opening tag, dropping everything after
		 * it. For example, "Drains battery<cm_cpu_url>X</cm_cpu_url>" gives "Drains battery" with
		 * detail "X".
		 */
		private static String stripCloudUrl(CpuOptionItem.CpuOptionLabel showLabelTemp,
                                            String cpuDesc)
		{
			if (null == showLabelTemp || TextUtils.isEmpty(cpuDesc))
			{
				return cpuDesc;
			}
			String resultDesc = cpuDesc;
			if (cpuDesc.contains("<cm_cpu_url>")
					&& cpuDesc.contains("</cm_cpu_url>"))
			{
				int leftIdx = cpuDesc.indexOf("<cm_cpu_url>");
				leftIdx += "<cm_cpu_url>".length();

				int rightIdx = cpuDesc.indexOf("</cm_cpu_url>");
				String linkUrl = null;
				// The detail is set only when the closing tag comes after the opening one, but the
				// cut happens in every case.
				if (leftIdx < rightIdx && rightIdx < cpuDesc.length())
				{
					String cpuUrl = cpuDesc.substring(leftIdx, rightIdx);
					if (!TextUtils.isEmpty(cpuUrl))
					{
						linkUrl = cpuUrl;
						showLabelTemp.detail = linkUrl;
					}
				}

				int descCut = leftIdx - "<cm_cpu_url>".length();
				if (descCut >= 0)
				{
					cpuDesc = cpuDesc.substring(0, descCut);
				}
				resultDesc = cpuDesc;
			}
			return resultDesc;
		}
		
		/**
		 * Returns null for empty input; otherwise the value is wrapped in a font tag for
		 * Html.fromHtml.
		 */
		public static String red(String value)
		{
			if (TextUtils.isEmpty(value))
			{
				return null;
			}
			return wrapWithColor("#dd2b2b", value);
		}
		
		public static String blue(String value)
		{
			if (TextUtils.isEmpty(value))
			{
				return null;
			}
			return wrapWithColor("#0000ff", value);
		}
		
		/**
		 * For example, wrapWithColor(c, "5") gives <font color=c>5</font>, and an empty color or
		 * value gives null.
		 */
		public static String wrapWithColor(String color, String value)
		{
			if (TextUtils.isEmpty(color) || TextUtils.isEmpty(value))
			{
				return null;
			}
			return new StringBuilder().append("<font color=").append(color).append(">").append(value).append("</font>").toString();
		}
		
	}

	public static final class HandleHelper
	{
		/**
		 * Calls AppUtils.showAppDetails for pkgName and starts a settings watcher for it that
		 * reports to wcallback. It then shows a floating guide: the update tip when isUpdateApp is
		 * true, otherwise the disable tips.
		 */
		public static void launchNotifyActivity(Context ctx, Class<?> cls, String pkgName, boolean isUpdateApp, SettingsWatcherThread.WatcherCallback wcallback)
		{
			AppUtils.showAppDetails(ctx, pkgName);
			SettingsWatcherManager.getInstance().startWatching(pkgName, cls, wcallback);
			if (isUpdateApp)
			{
				FloatGuideList.getInstance().showDisableUpdateTip();
			}
			else
			{
				FloatGuideList.getInstance().showDisableTips(true, false, 500);
			}

		}


		/**
		 * A null callback means nothing happens, and a null context, item or app is reported as
		 * EXCEPTION.
		 */
		public static void handleFreqStartItem(ActionCallback callback, Context context, FreqStartItem freqItem,
                                               boolean canNotify, boolean forceKill)
		{
			if (null == callback)
			{
				return;
			}
			if (null == context)
			{
				callback.onItemResult(freqItem, Result.EXCEPTION);
				return;
			}
			if (null == freqItem)
			{
				callback.onItemResult(freqItem, Result.EXCEPTION);
				return;
			}
			final FreqStartApp app = freqItem.app;
			if (null == app)
			{
				callback.onItemResult(freqItem, Result.EXCEPTION);
				return;
			}

			final String pkgName = app.pkgName;
			// When the package can be handled directly, or forceKill is set, a task is posted to
			// the background handler and SUCCESS is reported without waiting for that task.
			if (ProcessKiller.canKillDirectly(pkgName))
			{
				BackgroundThread.getHandler().post(new PackageTaskRunnable(pkgName));
				callback.onItemResult(freqItem, Result.SUCCESS);
			}
			else
			{
				if (forceKill)
				{
					BackgroundThread.getHandler().post(new SafePackageTaskRunnable(pkgName));
					callback.onItemResult(freqItem, Result.SUCCESS);
				}
				else
				{
					// No result is sent from this path. The adapter wrapping the callback and item
					// goes to the settings watcher, and freqItem.checked selects the update tip.
					HandleCallbackAdapter itemCallback = new HandleCallbackAdapter(callback, freqItem);
					HandleHelper.launchNotifyActivity(context, AbnormalNotifyActivity.class, pkgName, freqItem.checked, itemCallback);
				}
			}
		}
		
		/**
		 * Checks the context, the item, its CpuOptionItem, the abnormal app and its package name
		 * in that order, reporting EXCEPTION at the first one missing. It then posts the package
		 * task and reports SUCCESS without waiting for it.
		 */
		public static void handleCpuItem(ActionCallback callback, final Context context, final AbnormalItem item, final boolean canNotify)
		{
			if (null == callback)
			{
				return;
			}
			if (null == context)
			{
				callback.onItemResult(item, Result.EXCEPTION);
				return;
			}
			if (null == item)
			{
				callback.onItemResult(item, Result.EXCEPTION);
				return;
			}
			final CpuOptionItem cpuItem = item.data;
			if (null == cpuItem)
			{
				callback.onItemResult(item, Result.EXCEPTION);
				return;
			}

			final AbnormalCpuApp app = cpuItem.getAbnormalApp();
			if (null == app)
			{
				callback.onItemResult(item, Result.EXCEPTION);
				return;
			}
			final String pkgName = app.packageName;
			if (TextUtils.isEmpty(pkgName))
			{
				callback.onItemResult(item, Result.EXCEPTION);
				return;
			}

			BackgroundThread.getHandler().post(new SafeStringTaskRunnable(pkgName));
			callback.onItemResult(item, Result.SUCCESS);

		}

		/**
		 * Starts a new thread for each call that runs FreqStartAndCpuTask over both package lists.
		 * With a null context it reports EXCEPTION for both types instead and starts nothing.
		 */
		public static void handleAllAsync(ProcessingFlag taskFlag,
                                          ActionCallback callback,
                                          Context context,
                                          List<String> freqStartApps, List<String> cpuApps,
                                          boolean handleAll, boolean forceKill)
		{
			if (null == callback)
			{
				return;
			}
			if (null == context)
			{
				callback.onTypeResult(Type.FREQSTART, Result.EXCEPTION);
				callback.onTypeResult(Type.CPU, Result.EXCEPTION);
				return;
			}
			final Thread task = new Thread(new FreqStartAndCpuTask(
					freqStartApps,
					handleAll,
					taskFlag,
					forceKill,
					callback,
					cpuApps
			));
			task.start();
		}

		public enum Result
		{
			EXCEPTION,
			SUCCESS,
			FAILURE
		}
		
		/**
		 * This enum is separate from AbnormalBaseGroup.Type despite having the same constants, and
		 * onTypeResult takes this one.
		 */
		public enum Type
		{
			FREQSTART,
			CPU
		}

		public static final class ProcessingFlag
		{
			/**
			 * Set when the caller cancels. Volatile because it is read and written across the
			 * worker thread and the UI.
			 */
			volatile boolean cancelled;
		}
		
		/**
		 * onTypeResult reports a whole group and onItemResult a single entry, whose item is null
		 * when a null item was passed to a handler.
		 */
		public static interface ActionCallback
		{
			
			public void onTypeResult(Type type, Result result);
			public void onItemResult(Object item, Result result);
			public void onItemCancelled(Object item);
		}

		
		
	}

	public static final class NotifyLauncher
	{
		/**
		 * Starts AbnormalNotifyActivity with source 1. From an Activity it uses
		 * startActivityForResult so requestCode comes back; from any other context requestCode is
		 * not used.
		 */
		public static void startNotifyActivity(Context context, int requestCode)
		{
			if (null == context)
			{
				return;
			}
			NotifyIntents.NotifyIntentBuilder builder = new NotifyIntents.NotifyIntentBuilder(context);
			builder.setSource(1);
			Intent intent = builder.build();
			if (context instanceof Activity)
			{
				((Activity) context).startActivityForResult(intent, requestCode);
			}
			else
			{
				context.startActivity(intent);
			}
		}

		public static List<CpuOptionItem> getCpuItems()
		{
			return AbnormalDataSource.getCpuItems();
		}
	}
	
	
}
