/*
 * Main screen showing storage and memory usage arcs, with entry cards for junk cleaning, memory
 * boost, security, power saving and settings. onCreate wires the views, posts background work,
 * hides cards whose cloud feature switch is off and, on first entry, may send the user straight to
 * the junk or process screen based on the last hex digit of the device id. Card clicks start
 * sub-screens for a result, and onActivityResult turns the request code back into a rating-prompt
 * task keyed by feature. Lifecycle callbacks refresh the video-compress entry, icons and usage
 * figures, and track page, home and back events.
 */
package com.alterel.function.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alterel.base.rating.RatingPrefs;
import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.data.DataManager;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.config.AppConfig;
import com.alterel.function.boost.MemoryInfoProvider;
import com.alterel.function.boost.ProcessManagerActivity;
import com.alterel.function.boost.util.MemoryInfoUtil;
import com.alterel.function.compress.data.CompressExcludeList;
import com.alterel.function.compress.task.CompressTask;
import com.alterel.function.junk.ui.activity.JunkManagerActivity;
import com.alterel.function.main.report.MainClickTracker;
import com.alterel.function.power.acc.ui.AppStandbyMainActivity;
import com.alterel.function.power.acc.ui.AppStandbyUiHelper;
import com.alterel.function.security.SecurityMainActivity;
import com.alterel.function.security.scan.SecurityScanner;
import com.alterel.function.security.utils.SecurityUtils;
import com.alterel.function.setting.NewSettingActivity;
import com.alterel.function.c.DiskUsage;
import com.alterel.function.c.StorageStats;
import com.alterel.function.style.NewIconSwitch;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.ui.widget.PercentArcView;
import com.alterel.util.ActivityUtil;
import com.alterel.util.AppFlags;
import com.alterel.util.CompatUtil;
import com.alterel.util.DebugLog;
import com.alterel.util.HtmlUtil;
import com.alterel.util.SizeFormatter;
import com.alterel.util.DurationAccumulator;
import com.alterel.prefs.BoostRecordStore;
import com.alterel.util.SystemUtil;
import com.alterel.util.ViewUtil;
import com.alterel.commons.BackgroundThread;
import com.cmcm.video.compressor.VideoFormatChecker;
import com.facebook.appevents.AppEventsLogger;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.env.EnvChecker;

import java.util.concurrent.TimeUnit;
import com.cmcm.lite.R;

public class MiniMainActivity extends GATrackedBaseActivity implements
		View.OnClickListener {

	Context mContext;
	
	private PercentArcView junkArcView;
	private PercentArcView processArcView;
	private Button videoCompressButton;
	private View videoCompressView;

	private ImageView headerIcon, junkIcon, memoryIcon, securityIcon, batteryIcon;
	private Handler handler = new Handler();
	/**
	 * Last prompt runnable posted on handler by postDelayedPrompt; kept so onStop can cancel it
	 * before it fires on a stopped screen.
	 */
	private Runnable delayedRunnable;

	/**
	 * Entry source from the "extras_where" extra set by launch; stays 1 when the extra is absent.
	 */
	private int where = 1;
	/**
	 * True between onStart/onRestart and onStop; onHomePressed only tracks the event while this is
	 * set.
	 */
	private boolean inForeground = false;
	/**
	 * Time of the last back press that showed the exit hint; 0 at start, so the first press always
	 * shows the hint.
	 */
	private long lastBackPressTime = 0;
	private boolean isFirstRun = false;
	/**
	 * Set by the first-entry A/B test when it jumps to another screen, so the next onStart skips
	 * one "showPage" event and then clears it.
	 */
	private boolean skipShowPageTrack = false;

	// ---------------------life cycle----------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		// Read once here; only this value decides whether the first-entry A/B test runs below.
		isFirstRun = AppConfig.getInstance(mContext).isFirstEnter();

		setContentView(R.layout.activity_mini_main);

		readIntentExtras();
		setTrackingEnabled(true);
		startBackgroundWork();
		
		updateFeatureVisibility();
		// Must run before initVideoCompressButton, which writes to junkArcView and would otherwise
		// see a null field.
		initArcViews();
		
		// Ab Test
		if (isFirstRun) {
			// Runs after the layout and listeners it may leave behind are set up; the jump itself
			// is posted to handler, so onCreate finishes first.
			runFirstEnterAbTest();
		}
		
		// 屏蔽图标
		findViewById(R.id.mini_icon).setVisibility(View.GONE);
		findViewById(R.id.mini_icon_logo).setVisibility(View.VISIBLE);
		
		findViewById(R.id.vw_acc_main_junk_layout).setOnClickListener(this);
		findViewById(R.id.vw_acc_main_menory_layout).setOnClickListener(this);
		findViewById(R.id.vw_acc_main_sercuity_layout).setOnClickListener(this);
		findViewById(R.id.vw_acc_main_power_layout).setOnClickListener(this);
		findViewById(R.id.vw_acc_main_setting).setOnClickListener(this);
		
		initVideoCompressButton();
	}

	/**
	 * 后台操作
	 */
	private void startBackgroundWork() {
		// Posted to the shared background handler so the work runs off the UI thread.
		BackgroundThread.getHandler().post(new BackgroundWorkTask(this));
	};

	private void updateFeatureVisibility() {
		// 安全功能开关
		if(!CloudConfigManager.FeatureSwitchConfig.isSecurityFeature()) {
			Log.d("checkFeature", "Disable security feature");
			findViewById(R.id.vw_acc_main_sercuity_layout).setVisibility(View.GONE);
		}
		
		if(!CloudConfigManager.FeatureSwitchConfig.isPowerFeature()) {
			Log.d("checkFeature", "Disable power feature");
			findViewById(R.id.vw_acc_main_power_layout).setVisibility(View.GONE);
		}
		
		// 如果没有安全跟省电，隐藏这一行
		if (findViewById(R.id.vw_acc_main_sercuity_layout).getVisibility() == View.GONE
		    && findViewById(R.id.vw_acc_main_power_layout).getVisibility() == View.GONE) {
			// Reached only when both the security and power cards are hidden, either by these
			// switches or already in the layout.
			findViewById(R.id.vw_acc_main_second_layout).setVisibility(View.GONE);
			
			View cardContainer = findViewById(R.id.vw_acc_main_card_container);
			// Height 0 with weight 3.5 makes the card container take its height from the weight
			// share of the parent LinearLayout, filling the space of the removed row.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 3.5f);
			
			cardContainer.setLayoutParams(params);
		}
	}

	private void showPromptForView(int viewId, int visibility) {
		// Only these two view ids are acted on; any other id is ignored. The change is marshalled
		// to the UI thread, so callers may be on any thread.
		if (viewId == R.id.vw_pro_prompt_root || viewId == R.id.vw_shortcut) {
			runOnUiThread(new ShowPromptForViewTask(this, viewId, visibility));
		}
	}

	private boolean readIntentExtras() {
		boolean ret = true;
		final Intent intent = getIntent();
		if (intent != null && intent.hasExtra("extras_where")) {
			where = intent.getIntExtra("extras_where", 1);
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes match those passed in onClick: 1 junk, 2 memory, 4 security, 3 power. Each
		// starts a prompt task for that feature; other codes, such as settings which is not
		// started for a result, do nothing.
		switch (requestCode) {
			case 4: {
				runPromptTask(4);
				break;
			}
			case 3:
			{
				runPromptTask(3);
				break;
			}
			case 1:
			{
				runPromptTask(1);
				break;
			}
			case 2:
			{
				runPromptTask(2);
				break;
			}
		}
	}

	private void initArcViews() {
		junkArcView = (PercentArcView) findViewById(R.id.vw_main_junk_percent);
		processArcView = (PercentArcView) findViewById(R.id.vw_main_memory_percent);
		processArcView.setForProcess();
		
		// The junk label is cleared when video compression is available, so the video-compress
		// entry can sit in its place.
		if(VideoFormatChecker.isSupported() && CompressExcludeList.isVideoFileExist(mContext) && CompressTask.isEnabled()) {
			junkArcView.setItemText("");
		} else {
			junkArcView.setItemText(getString(R.string.accessibility_junk));
		}
		processArcView.setItemText(getString(R.string.accessibility_memory));
		
		if (CompatUtil.isArcClickSupported(this)) {
			// 内存圆圈点击
			processArcView.setOnPercentArcClickListener(new ProcessArcClickListener(this));

			// 垃圾圆圈点击
			junkArcView.setOnPercentArcClickListener(new JunkArcClickListener(this));
		}

		// Finishes arc setup 500 ms later on the main thread, after the first layout pass.
		new Handler().postDelayed(new ArcDelayedInit(this), 500);
	}
	
	/**
	 * Called from every onStart, so icons and the header logo are reapplied each time the screen
	 * becomes visible.
	 */
	private void initIconViews() {
		// 新图标
		if (NewIconSwitch.isEnabled()) {
			// 屏蔽图标
			findViewById(R.id.mini_icon_logo).setVisibility(View.GONE);
			
			// header icon
			headerIcon = (ImageView) findViewById(R.id.mini_icon);
			headerIcon.setImageResource(R.drawable.acc_mini_main_icon_new);
			headerIcon.setVisibility(View.VISIBLE);
			
			junkIcon = (ImageView) findViewById(R.id.vw_acc_main_junk_icon);
			junkIcon.setImageResource(R.drawable.acc_ic_mini_main_junk);
			
			memoryIcon = (ImageView) findViewById(R.id.vw_acc_main_menory_icon);
			memoryIcon.setImageResource(R.drawable.acc_ic_mini_main_menory);
			
			securityIcon = (ImageView) findViewById(R.id.vw_acc_main_sercuity_icon);
			securityIcon.setImageResource(R.drawable.acc_ic_mini_main_security);
			
			batteryIcon = (ImageView) findViewById(R.id.vw_acc_main_power_icon);
			batteryIcon.setImageResource(R.drawable.acc_ic_mini_main_power);
		}
	}
	
	private void initVideoCompressButton() {
		DebugLog.log("initVideoCompressBtn() - VideoCompressor.isSupported():" + 
								VideoFormatChecker.isSupported() + 
								",FileScanner.isVideoFileExist(mContext):" + 
								CompressExcludeList.isVideoFileExist(mContext));
		
		// Unlike initArcViews, this check ignores CompressTask.isEnabled, so the label set here
		// can override the one set there.
		if (VideoFormatChecker.isSupported() && CompressExcludeList.isVideoFileExist(mContext) ) {
            new MainClickTracker().report((byte) 8);
            
            junkArcView.setItemText("");
            
            videoCompressButton = (Button) findViewById(R.id.video_compress_done);
            videoCompressButton.setBackgroundResource(R.drawable.acc_mini_main_video_compress_done);
            videoCompressButton.setTextColor(getResources().getColor(R.color.white));
            videoCompressView = findViewById(R.id.video_compress_done_container);
            ViewUtil.setVisibility(videoCompressView, View.VISIBLE);
            VideoCompressClickListener videoCompressClickListener = new VideoCompressClickListener(this);
            videoCompressView.setOnClickListener(videoCompressClickListener);
            videoCompressButton.setOnClickListener(videoCompressClickListener);
		} else {
		    ViewUtil.setVisibility(videoCompressView, View.GONE);
		    junkArcView.setItemText(getString(R.string.accessibility_junk));
		}
	}
	
	private void refreshVideoCompress() {
		if (VideoFormatChecker.isSupported() && CompressExcludeList.isVideoFileExist(mContext)) {
		    // The view is looked up lazily: if the entry was not shown at creation but videos now
		    // exist, build it once instead of toggling a null view.
		    if (videoCompressView == null) {
		        initVideoCompressButton();
		        return;
		    }
		    ViewUtil.setVisibility(videoCompressView, View.VISIBLE);
		    junkArcView.setItemText("");
		} else {
		    ViewUtil.setVisibility(videoCompressView, View.GONE);
		    junkArcView.setItemText(getString(R.string.accessibility_junk));
		}
	}

	private int getMemoryUsagePercent() {
		int percent;
		// Prefers the memory budget cached by the power engine; falls back to querying system
		// memory when nothing is cached under that key.
		ProcessCollection processInfo = (ProcessCollection) DataManager.getInstance().getCollection(PowerEngineConsts.key);
		if (processInfo != null) {
			percent = MemoryInfoProvider.fromBudget(processInfo.budget).getUsedPercent();
		} else {
			percent = MemoryInfoUtil.getMemoryInfo().getUsedPercent();
		}
		return percent;
	}

	/**
	 * 刷新存储卡使用情况
	 */
	final void refreshStorageStats() {
		// Sums used and total bytes over the data partition, internal storage and, unless disabled
		// by flag, external storage; parts that are null or report 0 total are skipped.
		DiskUsage pkg2 = StorageStats.getDataPartitionStats();
		DiskUsage pkg3 = SystemUtil.getInternalStorage();
		DiskUsage pkg4 = null;
		if (!AppFlags.noExternalStorage) {
			pkg4 = SystemUtil.getExternalStorage();
		}
		

		long l2 = 0;
		long l1 = 0;
		if (pkg2 != null && 0 != pkg2.totalBytes) {
			// The system low-memory threshold is treated as used space, capped at the free space
			// so freeBytes never goes negative. Example: 32 GB total, 10 GB free, 500 MB threshold
			// gives 9.5 GB free and 22.5 GB used.
			long sognaw = SystemProperties.getLong("sys.memory.threshold.low", 0);
			sognaw = Math.min(pkg2.freeBytes, sognaw);
			pkg2.freeBytes -= sognaw;
			
			l1 += pkg2.totalBytes;
			l2 += pkg2.totalBytes - pkg2.freeBytes;
		}
		if (pkg3 != null && 0 != pkg3.totalBytes) {
			l1 += pkg3.totalBytes;
			l2 += pkg3.totalBytes - pkg3.freeBytes;
		}
		if (pkg4 != null && 0 != pkg4.totalBytes) {
			l1 += pkg4.totalBytes;
			l2 += pkg4.totalBytes - pkg4.freeBytes;
		}
		// Integer percent truncates: 22.5 GB used of 32 GB total gives 70, not 70.3.
		int percentJunk = (int) (l2 * 100 / l1);

		String extraSpaceUsedStr = SizeFormatter.formatShort(l2);
		String space2sdcard = SizeFormatter.formatShort(l1);
		junkArcView.setExtraText(extraSpaceUsedStr + "/" + space2sdcard);

		// The text is updated in every case, but the arc goals only while the activity is not
		// finishing.
		if (!ActivityUtil.isActivityFinishing(this)) {
			processArcView.setGoal(getMemoryUsagePercent());
			junkArcView.setGoal(percentJunk);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	
            long now = System.currentTimeMillis();
            // Double-back exit: a second press within 2000 ms of the hint finishes the screen;
            // after a longer gap the hint shows again and the timer restarts.
            if ( now - lastBackPressTime > 2000) {
                Toast.makeText(this, getString(R.string.double_back_hint), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
            	CmLiteAnalyticHelper.a().a(this, "MiniMain", "pressBack", "exitCMLite");
                finish();
            }
        } else {
        	handled = super.onKeyDown(keyCode, event);
        }
    	return handled;
    }

    @Override
    public void onHomePressed() {
    	super.onHomePressed();
    	// Tracks home presses only while the screen is in the foreground.
    	if (inForeground) {
    		CmLiteAnalyticHelper.a().a(this, "MiniMain", "pressHome", "");
    	}
    }

	// --------------- EVENT LISTENER-----------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 垃圾清理
			case R.id.vw_acc_main_junk_layout: {
				new MainClickTracker().report((byte)4);
				// The result code 1 brings control back through onActivityResult into the junk
				// rating prompt; the other cards use 2, 4 and 3 the same way.
				ActivityUtil.startActivityForResultSafely(this, JunkManagerActivity.createIntent(mContext, true, (byte) 13), 1);
				KInfocReporter.getInstance().report("click_main_junk");
				CmLiteAnalyticHelper.a().a(this, "MiniMain", "click", "jumpToJunkManager");
				break;
			}
			// 手机加速
			case R.id.vw_acc_main_menory_layout: {
				new MainClickTracker().report((byte)3);
				ActivityUtil.startActivityForResultSafely(this, ProcessManagerActivity.createIntent(mContext, 1), 2);
				KInfocReporter.getInstance().report("click_main_memory");
				CmLiteAnalyticHelper.a().a(this, "MiniMain", "click", "jumpToProcessManager");
				break;
			}
			// 安全
			case R.id.vw_acc_main_sercuity_layout: {
				new MainClickTracker().report((byte)5);
				ActivityUtil.startActivityForResultSafely(this, SecurityMainActivity.createIntent(this, 1), 4);
				KInfocReporter.getInstance().report("click_main_security");
				CmLiteAnalyticHelper.a().a(this, "MiniMain", "click", "jumpToSecurityMain");
				break;
			}
			// 电池医生
			case R.id.vw_acc_main_power_layout: {
				new MainClickTracker().report((byte)6);
				ActivityUtil.startActivityForResultSafely(this, AppStandbyMainActivity.getLaunchIntent(mContext, 1), 3);
				KInfocReporter.getInstance().report("click_main_battery");
				CmLiteAnalyticHelper.a().a(this, "MiniMain", "click", "jumpToAppStandbyMain");
				break;
			}
			// 设置
			case R.id.vw_acc_main_setting: {
				new MainClickTracker().report((byte)1);
				startActivity(new Intent(this, NewSettingActivity.class));
				KInfocReporter.getInstance().report("click_main_setting");
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Consumes the one-time skip set by the A/B test, so exactly one showPage event is
		// dropped.
		if (skipShowPageTrack) {
			skipShowPageTrack = false;
		} else {
			CmLiteAnalyticHelper.a().a(this, "MiniMain", "showPage", "");
		}
		
		// 首次进入后延迟触发检测
		if(!(AppConfig.getInstance(MoSecurityApplication.getInstance())).isFirstCheckDone()) {
			(AppConfig.getInstance(MoSecurityApplication.getInstance())).setFirstCheckDone(true);
			// The flag is set before the task is posted, so the delayed setup is scheduled at most
			// once while the stored flag stays true.
			BackgroundThread.getHandler().postDelayed(new DelayedSetupTask(this), 1000);
		}
		inForeground = true;
		refreshVideoCompress();
		initIconViews();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		if (delayedRunnable != null) {
			// Cancels a pending prompt so it cannot show while the screen is stopped.
			handler.removeCallbacks(delayedRunnable);
		}
		inForeground = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs only when coming back from stopped, so usage figures and the prompt view
		// are refreshed after returning from a sub-screen.
		showRatingIfNeeded();
		refreshStorageStats();
		inForeground = true;
	}

	@Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        refreshVideoCompress();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

	/**
	 * 启动防护服务
	 */
	final void runSecurityCheck() {
		// The started flag is recorded even when protection is off and the scanner is not started.
		AppConfig.getInstance(MoSecurityApplication.getInstance()).setProtectionStarted(true);
		if (SecurityUtils.isProtectionEnabled()) {
			SecurityScanner.start();
		}
	}

	final void showRatingIfNeeded() {
        if (EnvChecker.isPromptEnabled()) {
        	String imei = SystemUtil.getDeviceId();
        	boolean shouldShowAsUser = false;
    		if (!TextUtils.isEmpty(imei)) {
		        try {
		        	// Takes the last character of the device id as a hex digit; ids ending in 8 to
		        	// f (8 to 15) qualify. Example: "…c" gives 12, so the prompt view is handled.
		        	// A non-hex last character throws and leaves the flag false.
		        	String lastDigit = imei.substring(imei.length() - 1);
		        	int digit = 0;
		        	if (!TextUtils.isEmpty(lastDigit)) {
		        		digit = Integer.parseInt(lastDigit, 16);
		        	}
		        	shouldShowAsUser = (digit >= 8);
		        } catch(Exception e) {
		        	
		        }
    		}
        	if (shouldShowAsUser) {
        		// When the prompt view is disabled in config it is set GONE, otherwise VISIBLE.
        		boolean shouldShow = !AppConfig.getInstance(this).isPromptViewEnabled();
        		showPromptForView(R.id.vw_pro_prompt_root, shouldShow ? View.GONE : View.VISIBLE);
        	}
        }
	}

	public static void launch(Activity activity, int from) {
		final Intent intent = createIntent(activity);
		intent.putExtra("extras_where", from);
		activity.startActivity(intent);
	}

	private static Intent createIntent(Activity activity) {
		final Intent intent = new Intent();
		intent.setClass(activity, MiniMainActivity.class);
		// CLEAR_TOP removes activities above an existing instance of this screen in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	private void runPromptTask(int where) {
		new PromptTask(this, where).start();
	}
 
	/**
	 * Builds a title and content for the feature in where and posts the dialog to the UI thread,
	 * returning true only when both strings were built. Junk, boost and battery reset their stored
	 * value before showing, so the same result is not prompted twice.
	 */
	private boolean showPromptDialog(int where) {
		String title = null, content = null;
		
		if (RatingPrefs.isRateAllowed() && RatingPrefs.isRateStateEnabled()) {
			
			switch (where) {
				// 垃圾
				case 1:
				{
					// Requires both the pending flag and the large-junk rule; the flag is cleared
					// only when the prompt will show.
					boolean showLargeJunkGarbage = AppConfig.getInstance(mContext).isJunkRatingPending() && shouldPromptLargeJunk();
					if (showLargeJunkGarbage) {
						AppConfig.getInstance(mContext).setJunkRatingPending(false);
						long junkSize = DurationAccumulator.getInstance().getTotal();
						title = mContext.getString(R.string.prompt_title);
						content = HtmlUtil.fromHtml(mContext.getString(R.string.prompt_content_junk, SizeFormatter.format(junkSize, 1))).toString();
					}
					break;
				}
				// 加速
				case 2:
				{
					long aveMemSize = BoostRecordStore.getInstance(mContext).getBoostedSize();
					// A stored size of 0 means nothing was boosted since the last prompt, which
					// the reset below relies on.
					if (aveMemSize > 0 && shouldPromptBoost()) {
						BoostRecordStore.getInstance(mContext).setBoostedSize(0L);
						title = mContext.getString(R.string.prompt_title);
						content = HtmlUtil.fromHtml(mContext.getString(R.string.prompt_content_boost, SizeFormatter.format(aveMemSize, 1))).toString();
					}
					break;
				}
				// 安全
				case 4:
				{
					if (shouldPromptSecurity()) {
						title = mContext.getString(R.string.prompt_title);
						content = HtmlUtil.fromHtml(mContext.getString(R.string.prompt_content_security)).toString();
					}
					break;
				}
				//省电
				case 3:
				{
					int reduceMinutes = BoostRecordStore.getInstance(mContext).getStandbyTime();
					// Minutes saved by standby; 0 skips the prompt, and it is reset to 0 once
					// shown.
					if (reduceMinutes > 0 && shouldPromptBattery()) {
						BoostRecordStore.getInstance(mContext).setStandbyTime(0);
						title = mContext.getString(R.string.prompt_title);
						String timeDesc = AppStandbyUiHelper.getTimeString(reduceMinutes);
						content = HtmlUtil.fromHtml(mContext.getString(R.string.prompt_content_battery, timeDesc)).toString();
					}
					break;
				}
				default:
					break;
			}
			
			// Each of the four cases sets title and content together or not at all; an unknown
			// where leaves both null.
			if (title != null && content != null) {
				runOnUiThread(new PromptDialogTask(this, where, title, content));
				return true;
			}
		}
		return false;
	}

	/**
	 * 提示打分的默认间隔（小时）
	 */
	private static final int CLOSE_ROUNTINE_RATING_DAY_INTERVAL = 24;

	/**
	 * 是否应该为垃圾提示打分
	 */
	private boolean shouldPromptLargeJunk() {
		// 云端关闭时不展示
		if(!CloudConfigManager.MainActivityConfig.isInvisibleRating()) {
			// 判断是否超过间隔
			boolean isHoursElapsed = isRatingIntervalElapsed(CLOSE_ROUNTINE_RATING_DAY_INTERVAL);
			// Both the interval and a junk total above 300 MB must hold; a total of exactly 300 MB
			// does not prompt.
			if (isHoursElapsed) {
				long junkSize = DurationAccumulator.getInstance().getTotal();
				float junkInMb = SizeFormatter.toMegabytes(junkSize);
				// 垃圾是否超过 300M
				boolean shouldShowAsJunkSize = (junkInMb > 300);
				if (shouldShowAsJunkSize) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 是否应该为加速提示打分
	 */
	private boolean shouldPromptBoost() {
		// 云端关闭时不提示
		if(!CloudConfigManager.MainActivityConfig.isInvisibleRating()) {
			// 判断是否超过间隔
			return isRatingIntervalElapsed(CLOSE_ROUNTINE_RATING_DAY_INTERVAL);
		}
		return false;
	}

	private boolean shouldPromptBattery() {
		// 云端关闭时不提示
		if (!CloudConfigManager.MainActivityConfig.isInvisibleRating()) {
			// 判断是否超过间隔
			return isRatingIntervalElapsed(CLOSE_ROUNTINE_RATING_DAY_INTERVAL);
		}
		return false;
	}

	/**
	 * 是否应该为安全提示打分
	 */
	private boolean shouldPromptSecurity() {
		// 云端关闭时不提示
		boolean isShowRateBySecurity = false;
		if(!CloudConfigManager.MainActivityConfig.isInvisibleRating()) {
			isShowRateBySecurity = AppConfig.getInstance(mContext).isShowRateBySecurity();
			DebugLog.log("isShowRateBySecurity:" + isShowRateBySecurity );
		}
		return isShowRateBySecurity;
	}

	
	/**
	 * 检查是否超过了提示打分的间隔
	 */
	private boolean isRatingIntervalElapsed(int defaultLimitInHours) {
		long lastShownStamp = AppConfig.getInstance(mContext).getLastRatingTime();
		long now = System.currentTimeMillis();
		// The cloud value overrides the 24-hour default passed in.
		int intervalInHours = CloudConfigManager.MainActivityConfig.getRattingIntervalTime(defaultLimitInHours);
		DebugLog.log("Rating in Hours:" + intervalInHours );
		long diff = now - lastShownStamp;
		long diffInHours = TimeUnit.MILLISECONDS.toHours(diff);
		// Strict comparison after truncating to whole hours: with a 24-hour interval, 24 h 59 min
		// gives 24 and returns false, while 25 h returns true.
		return diffInHours > intervalInHours;
	}

	private void postDelayedPrompt(int where, String title, String content) {
		// A null title posts nothing; the runnable is kept so onStop can cancel it.
		if (title != null) {
			delayedRunnable = new PromptRunnable(this, where, title, content);
			handler.postDelayed(delayedRunnable, 500);
		}
	}


	private void runFirstEnterAbTest() {
		boolean shouldSkip = false;
		boolean enterJunk = false;
		boolean enterBoost = false;
		String imei = SystemUtil.getDeviceId();
		int digit = 0;
		if (!TextUtils.isEmpty(imei)) {
			try {
				// Same last-hex-digit bucketing as showRatingIfNeeded; a missing or non-hex id
				// leaves digit 0, which falls in the junk bucket.
				String lastDigit = imei.substring(imei.length() - 1);
				if (!TextUtils.isEmpty(lastDigit)) {
					digit = Integer.parseInt(lastDigit, 16);
				} else {
					digit = 0;
				}
			} catch(Exception e) {
				
			}
		}
		boolean isFirstRunFlagEnabled = CloudConfigManager.MainActivityConfig.isJunkAbTestEnabled();
		boolean isBootFlagEnabled = CloudConfigManager.MainActivityConfig.isProcessAbTestEnabled();
		// Digits 0 to 3 go to junk and 4 to 7 to boost, each only when its cloud flag is on; 8 to
		// f stay here. Example: digit 5 with the process flag on jumps to the process manager.
		enterJunk = digit >= 0 && digit <= 3 && isFirstRunFlagEnabled;
		enterBoost = digit > 3 && digit <= 7 && isBootFlagEnabled;
		shouldSkip = (enterJunk || enterBoost);
		
		// When the user is sent elsewhere, the page view of this screen is not tracked on the next
		// onStart.
		skipShowPageTrack = (shouldSkip);
		if (enterJunk) {
			
			CmLiteAnalyticHelper.a().a(this, "MiniMain", "FirstEnterABTest", "jumpToJunkManager");
			
			handler.post(new JunkAbTask(this));
		} else if (enterBoost) {
			CmLiteAnalyticHelper.a().a(this, "MiniMain", "FirstEnterABTest", "jumpToProcessManager");
			
			handler.post(new ProcessAbTask(this));
		} else {
			CmLiteAnalyticHelper.a().a(this, "MiniMain", "FirstEnterABTest", "enterMiniMain");
		}
	}
	
	
}// end clazz
