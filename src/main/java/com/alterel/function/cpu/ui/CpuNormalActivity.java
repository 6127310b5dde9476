/*
 * Runs the screen that scans apps for CPU load and offers to cool the device, switching between a
 * scanning animation, a usage-access guide, a list of apps to clean and a cool-down result.
 * onCreate reads the launch extras first, because fromType drives reporting, push handling and
 * exit routing. It then loads the permission flags before deciding whether to start the scan
 * thread or show the guide. A worker HandlerThread runs the scan start, and UiHandler messages on
 * the main thread switch views once the scan animation has progressed. The item list, temperature
 * readings and state flags are package-private fields shared with the helper callbacks and
 * runnables, which are each built with this activity.
 */
package com.alterel.function.cpu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.base.crash.CrashReporter;
import com.alterel.base.crash.util.system.ConflictCommons;
import com.alterel.basecomponent.EventBasedTitleActivity;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.boost.ui.LockAndDimissListTouchListener;
import com.alterel.function.boost.ui.ProcessDialogManager;
import com.alterel.function.cpu.CpuHelper;
import com.alterel.function.cpu.DurationTimer;
import com.alterel.function.cpu.report.AdroUsageReport;
import com.alterel.function.cpu.temperature.BuildUtil;
import com.alterel.util.UsageAccessUtil;
import com.alterel.function.cpu.temperature.WeatherUrls;
import com.alterel.function.main.MainActivity;
import com.alterel.function.power.acc.ui.StandbyOpenUsageGuide;
import com.alterel.function.resultpage.ResultPageManager;
import com.alterel.notification.NotificationCenter;
import com.alterel.pegasi.AdFacade;
import com.alterel.prefs.BoostRecordStore;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.ui.msgdistrub.b.PushTapStat;
import com.alterel.ui.widget.PercentShadowText;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.ui.widget.TouchListView;
import com.alterel.util.ColorTransition;
import com.alterel.util.HtmlUtil;
import com.alterel.util.UrlUtil;
import com.alterel.commons.BackgroundThread;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 无明显异常 降温页面
 */
public class CpuNormalActivity extends EventBasedTitleActivity
      implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Assigned only in showContentLayout when no temperature reading is shown, alongside the pulse
     * animation.
     */
    ImageView pulseIcon;

    /**
     * Message codes for UiHandler; each `what` value selects one branch in handleMessage.
     */
    private static final int MSG_BOOST_SHOW_ANIMATION = 4;
    private static final int MSG_SHOW_CONTENT = 5;
    private static final int MSG_SHOW_RESULT_PAGE = 6;
    private static final int MSG_ANIMATE_TEMPERATURE = 7;

    /**
     * Used as the fade length and fade-out offset of the pulse, so one pulse lasts 2000 ms, and as
     * the delay before the temperature count-up starts.
     */
    private static final int ANIM_DURATION = 1000;

    int scanIndex;

    Context appContext;

    TextView titleView;
    ImageView backButton;

    View titleLayout;
    PercentShadowText temperatureText;
    View contentView;

    private TextView subtitleView;
    private View noTemperatureView;

    private View headerContainer;
    private ImageView headerIcon;
    private TextView headerLabel;
    private TextView headerCount;
    private TouchListView listView;
    private PinnedHeaderExpandableListView expandableListView;
    private CpuNewNormalAdapter newAdapter;
    Button cleanButton;
    TextView footerView;
    ScanProgressAnimator scanAnimator;
    private HandlerThread workerThread;
    LockAndDimissListTouchListener lockTouchListener;

    private String pushPackage = null;

    private FrameLayout resultLayout;
    private ResultPageManager resultPageHelper;

    View cpuParentView = null;

    View scanningLayout = null;
    private TextView scanningText = null;
    private TextView findingText = null;
    ScanningCpuView scanningView = null;

    /**
     * Created during field initialization, so it binds to the thread that builds the activity,
     * which is the main thread.
     */
    CpuNormalActivity.UiHandler uiHandler = new CpuNormalActivity.UiHandler(this);

    /**
     * Set up in initCleanerTask and started by runCleanAnimation; its progress reaches this
     * activity through CpuNormalProgressCallback.
     */
    ColorTransition taskQueue = null;
    /**
     * Read from the "from_type" extra, defaulting to 1; it selects report sources, push
     * statistics, list headers, auto-clean and the exit route.
     */
    int fromType = 0;
    int fromType2 = 0;

    private ProcessDialogManager boostListHelper = null;
    private CpuNormalListAdapter listAdapter = null;
    /**
     * Copied under its own lock in showContentOrResult; onItemClick indexes it directly by list
     * position.
     */
    List<CpuNormalListAdapter.ItemData> cpuItems;
    List<ProcessModel> processModels = null;
    IProcessCpuManager cpuManager;
    int processCount;
    boolean isScanDone = false;
    int initialCount = 0;
    boolean isCleaning = false;
    boolean isReportedExit = false;
    AnimationSet pulseAnimation;
    boolean hasTemperature = false;
    boolean hasAutoStart = false;
    boolean hasRunningService = false;
    boolean isRecentApp = false;
    boolean isNewLayout = false;
    boolean isCulpritView = false;
    /**
     * Shown as the current reading when hasTemperature is set and the value is positive.
     */
    int temperatureValue = 0;
    int temperature = 0;
    /**
     * In cpuState 10 the page first shows temperatureValue minus this drop, then counts up; a
     * reading of 45 shows 42 and animates 42 to 45.
     */
    int temperatureDrop = 3;
    boolean useFahrenheit = false;
    /**
     * Subtracted from temperatureValue before the last clean temperature is stored in exitToMain.
     */
    int reportOffset = 0;
    /**
     * Default thresholds; startScan replaces both only when CpuHelper returns exactly two values
     * in ascending order.
     */
    private int lowTempThreshold = 47;
    private int highTempThreshold = 56;

    private boolean isNewTitle = CpuHelper.isCoolTitlePlan();

    private String faqUrl = null;

    private boolean shouldReturnToMain = false;

    int cpuStateCode = 0;
    boolean isCleanFinished = false;
    boolean isRotated = false;

    /**
     * Both timers are paused in onPause and resumed in onResume, and tempSensorA is also stopped
     * when cleaning begins.
     */
    DurationTimer tempSensorA = new DurationTimer();
    DurationTimer tempSensorB = new DurationTimer();
    /**
     * Starts at 13 and is recomputed by computeScanState; updateSubtitle maps its value to a
     * subtitle string.
     */
    int cpuState = 13;
    boolean isAbnormal = false;

    /**
     * Does nothing for a null context or a finishing activity. A context that is not an Activity
     * needs FLAG_ACTIVITY_NEW_TASK, because Android requires a new task when starting an activity
     * from outside one.
     */
    public static void launch(Context context, int from) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity)context).isFinishing()) {
                return;
            }
            Intent intent = new Intent(context, CpuNormalActivity.class);
            intent.putExtra("from_type", from);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, CpuNormalActivity.class);
            intent.putExtra("from_type", from);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Request code handed to the usage guide when it asks for the permission.
     */
    private static final int REQ_USAGE_PERMISSION = 810;
    private CoolDownResultPagerLayout coolDownLayout;
    ViewStub permissionStub;
    private Button permissionButton;
    private JunkCleanMaskView permissionMask;
    private boolean hasUsagePermission;
    private boolean isStandbySupported;

    private boolean showPermissionView;
    private StandbyOpenUsageGuide usageGuide;

    /**
     * The permission view is needed only on Oreo or later without usage access. It must run before
     * maybeStartScan and initViews, which both branch on showPermissionView.
     */
    final void loadPowerFlags() {
        hasUsagePermission = UsageAccessUtil.hasUsageAccessSettings(getApplicationContext());
        isStandbySupported = BuildUtil.isOreoOrLater();
        showPermissionView = isStandbySupported && !hasUsagePermission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.style.TitleBarStyle);
        setContentView(R.layout.boost_tag_activity_cpu_normal_layout_new);
        appContext = this;

        // Must come first: handlePushIntent, startScan paths and initViews all read fromType set
        // here, and initCleanerTask must exist before any clean can start.
        parseLaunchIntent();

        initCleanerTask();
        initTitleBar();

        handlePushIntent();
        loadPowerFlags();
        maybeStartScan();
        initViews();

        // Record when the cooling page was opened
        BoostRecordStore.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).recordTime(6, System.currentTimeMillis());
    }

    /**
     * Maps fromType to the report source "f": 1 gives 2; 3, 6 and 9 give 4; 7 gives 3; 8 gives 1;
     * any other value is passed through, so fromType 5 reports f=5.
     */
    private void parseLaunchIntent() {
        Intent intent = getIntent();
        fromType = intent.getIntExtra("from_type", 1);
        fromType2 = getIntent().getIntExtra("from_type2", 0);

        int reportFrom;
        if (fromType == 1) {
            reportFrom = 2;
        } else if (fromType == 6 || fromType == 9 || fromType == 3) {
            reportFrom = 4;
        } else if (fromType == 7) {
            reportFrom = 3;
        } else if (fromType == 8) {
            reportFrom = 1;
        } else {
            reportFrom = fromType;
        }

        manualReport(true);
        Bundle bundle = new Bundle();
        bundle.putInt("p", 1);
        bundle.putInt("f", reportFrom);
        bundle.putInt("notice_service", 0);
        bundle.putInt("resorce", 0);
        bundle.putInt("ad_type", 0);
        reportActive(bundle);

        // For fromType 12 the push-tap action depends on "on_screen_notification_type": 1 or 4
        // gives 25, 2 gives 26, and anything else, including the default 0, gives 27.
        if (fromType == 12) {
            PushTapStat stat = new PushTapStat();
            stat.reset();
            int pushType = getIntent().getIntExtra("on_screen_notification_type", 0);
            if (pushType == 4 || pushType == 1) {
                stat.setAction(25);
            } else if (pushType == 2) {
                stat.setAction(26);
            } else {
                stat.setAction(27);
            }
            stat.report();
        }
        NotificationCenter.getInstance().cancelNotification(517);
        // These launch sources make finishPage open MainActivity before the page closes.
        if (fromType == 7 || fromType == 10
                || fromType == 11
                || fromType == 12) {
            shouldReturnToMain = true;
        }
        // Only sources 14 and 15 carry a package to filter; isFilterPackage returns false for
        // every other source even if this field is set.
        if (fromType == 14
                || fromType == 15) {
            filterPackage = getIntent().getStringExtra("filter_pkg");
        }

        if (fromType == 14) {
            // The report type is 1 when "showToastSameTime" is true and 2 otherwise, including
            // when the extra is absent.
            final int reportSource = getIntent().getBooleanExtra("showToastSameTime", false) ? 1 : 2;
            new PushTapStat().
                    setAction(35).
                    setType(reportSource).
                    report();
        }
    }

    /**
     * Binds the title bar. The FAQ button is hidden but still gets the click listener, the FAQ
     * link is chosen by whether the locale is Chinese, and the title text depends on the
     * isNewTitle plan.
     */
    private void initTitleBar() {
        ImageButton faqBtn = (ImageButton) findViewById(R.id.btn_rotate_main);
        faqBtn.setImageResource(R.drawable.swipe_theme_faq_icon);
        faqBtn.setVisibility(View.GONE);
        faqBtn.setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.custom_title_txt);
        titleView.setAlpha(1.0f);
        backButton = (ImageView) findViewById(R.id.result_page_back_image);
        SwitchBtnView switchBtn = (SwitchBtnView) findViewById(R.id.layout_switch);
        switchBtn.setVisibility(View.GONE);

        if (ConflictCommons.isChinese()) {
            faqUrl = "https://help-cn.example/faq/faq.php" + UrlUtil.buildParams("cpu", true);
        } else {
            faqUrl = "http://help.example/faq/faq.php" + UrlUtil.buildParams("cpu", true);
        }

        if (isNewTitle) {
            titleView.setText(getString(R.string.boost_tag_cpu_cooldown_title_new));
        } else {
            titleView.setText(getString(R.string.boost_tag_cpu_cooldown_title));
        }
        titleView.setOnClickListener(this);
        backButton.setOnClickListener(this);

        titleLayout = findViewById(R.id.titleLayout);
        applyTitleTheme(true);
    }

    /**
     * Passing true gives a white bar with dark text and a plain back arrow, and false gives the
     * blue bar with white text. UiHandler switches to false before showing content, and
     * showCoolDownResult switches back to true.
     */
    private void applyTitleTheme(boolean isEnableFaq) {
        if (isEnableFaq) {
            titleLayout.setBackgroundResource(R.color.white);
            titleView.setTextColor(Color.parseColor("#595D6B"));
            backButton.setImageResource(R.drawable.ico_arrow_back);
        } else {
            titleLayout.setBackgroundResource(R.color.result_top_card_blue_bg_color);
            titleView.setTextColor(Color.parseColor("#ffffff"));
            backButton.setImageResource(R.drawable.title_btn_left_selector);
        }
    }

    /**
     * For fromType 7, records the first notification click for the pushed package only when
     * "push_type" is 1, which is also the default. pushPackage is later passed to the list
     * adapters for their pinned header.
     */
    private void handlePushIntent() {
        NotificationCenter.getInstance().cancelNotification(517);
        if (fromType == 7 && getIntent() != null ) {
            int pushType = getIntent().getIntExtra("push_type", 1);
            pushPackage = getIntent().getStringExtra("push_pkg");

            if (pushType == 1) {
                CmConfigPrefs.getInstance(appContext).setPkgFirstNotifyClicked(pushPackage, true);
            }
        }

        // Within 24 hours of the recorded open time
        long firstOpenTime = CmConfigPrefs.getInstance(appContext).getPkgFirstOpenTime();
        // 86400000 ms is 24 hours. An unset open time (0 or less) never marks the temperature as
        // checked.
        if (firstOpenTime > 0 && System.currentTimeMillis() - firstOpenTime < 86400000L) {
            CmConfigPrefs.getInstance(appContext).setDuCpuTempChecked(true);
        }

    }

    /**
     * While the permission guide is shown no worker thread is created here, so workerThread stays
     * null and onDestroy skips quitting it.
     */
    private void maybeStartScan() {
        if (!showPermissionView) {
            startScanThread();
        }
    }

    /**
     * The start runnable runs on the CPUNormalThread looper, off the UI thread; onDestroy quits
     * this thread.
     */
    final void startScanThread() {
        workerThread = new HandlerThread("CPUNormalThread");
        workerThread.start();
        new Handler(workerThread.getLooper()).post(new CpuNormalStartRunnable(this));
    }

    /**
     * Scales a uniform float over the span and truncates toward zero, so for from < to the result
     * lies in [from, to); from 40 and to 45 with a float of 0.5 gives 42.5, returned as 42. On SDK
     * 25 and later, from >= to returns from directly, while earlier versions always apply the
     * formula.
     */
    public static int randomBetween(int from, int to) {
        Random rand = new Random();
        if (Build.VERSION.SDK_INT >= 25) {
            if (from >= to)
                return from;
            return (int)(rand.nextFloat() * (to - from) + from);
        } else {
            return (int)(rand.nextFloat() * (to - from) + from);
        }
    }

    /**
     * True only for sources 14 and 15 when both names are non-empty and equal.
     */
    boolean isFilterPackage(final String pkg) {
        if (!(fromType == 14
                || fromType == 15)) {
            return false;
        }
        return !TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(filterPackage)
                && pkg.equals(filterPackage);
    }

    private boolean isNotStandby() {
        return !BuildUtil.isOreoOrLater();
    }

    private String filterPackage;

    /**
     * cpuItems must already be non-null. The process scan runs only when the list is empty,
     * CpuHelper reports normal process use and the device is below Oreo. Otherwise the current
     * list size is kept as initialCount and the page is marked abnormal.
     */
    void startScan() {
        if (cpuItems.isEmpty() && CpuHelper.isNormalUseProcess() && isNotStandby()) {
            Log.d("jdoe", "正常");
            final int[] temps = CpuHelper.getProcessTempThresholds();
            // A pair such as {45, 55} replaces the 47/56 defaults, while null, a wrong length or
            // {60, 50} leaves them unchanged.
            if (temps != null && temps.length == 2 && temps[0] < temps[1] ) {
                lowTempThreshold = temps[0];
                highTempThreshold = temps[1];
            }
            CpuHelper.scanAbnormalCpu(this, new CpuNormalProcessListCallback(this));
        } else {
            Log.d("jdoe", "不正常");
            initialCount = cpuItems.size();
            isAbnormal = true;
        }
    }

    /**
     * Starts the scanning view and attaches the progress listener before the first UiHandler
     * message can arrive. resultPageHelper is created last, and onResume and onDestroy both depend
     * on it.
     */
    private void initViews() {
        cpuParentView = findViewById(R.id.cpu_parent);
        onInitComplete();
        scanningLayout = findViewById(R.id.scanningLayout);

        findingText = (TextView) findViewById(R.id.finding_text);
        findingText.setVisibility(View.GONE);

        scanningView = (ScanningCpuView) findViewById(R.id.scanning_view);
        scanningText = (TextView) findViewById(R.id.scanning_text);
        if (isNewTitle) {
            scanningText.setText(getResources().getString(R.string.boost_tag_cpu_scanning_new));
        } else {
            scanningText.setText(getResources().getString(R.string.boost_tag_cpu_scanning));
        }
        scanningView.setPreAnimFinishCallBack(new CpuNormalScanningCallback(this));
        scanningView.startScanning();

        scanAnimator = new ScanProgressAnimator(scanningView);
        scanAnimator.setListener(new CpuNormalProgressListener(this));

        // Either the scan animation is queued after 500 ms or the usage-access guide is shown
        // instead, matching the choice made in maybeStartScan.
        if (!showPermissionView) {
            scheduleScanDelayed();
        } else {
            showUsageGuideView();
        }

        CpuHelper.reportPage(fromType, 4);

        resultLayout = (FrameLayout) findViewById(R.id.result_page_layout);
        resultPageHelper = new ResultPageManager(7);
        resultPageHelper.release();
    }

    final void scheduleScanDelayed() {
        uiHandler.sendEmptyMessageDelayed(MSG_BOOST_SHOW_ANIMATION, 500);
    }

    /**
     * A non-empty list with the scan not yet done shows the app list. For sources 23, 24 and 25
     * the bottom bar is hidden and cleaning starts at once. Otherwise the list is snapshotted
     * under its lock and passed to the result page, with null when the list is null or empty.
     */
    void showContentOrResult() {
        if (!isScanDone) {
            computeScanState();
        }
        if (cpuItems != null && !cpuItems.isEmpty() && !isScanDone) {
            showContentLayout();
            if (fromType == 23
                    || fromType == 24
                    || fromType == 25) {
                View bottomBar = findViewById(R.id.data_bottom_bar_linear);
                if (bottomBar != null) {
                    bottomBar.setVisibility(View.GONE);
                }
                startCleanFlow();
            }
        } else {
            ArrayList<CpuNormalListAdapter.ItemData> tempItems = null;
            if (cpuItems != null && !cpuItems.isEmpty()) {
                synchronized (cpuItems) {
                    tempItems = new ArrayList<CpuNormalListAdapter.ItemData>(cpuItems);
                }
            }
            showCoolDownResult(tempItems);
        }
    }

    /**
     * Derives cpuState from the temperature and the autostart, service, layout and recent-app
     * flags.
     */
    private void computeScanState() {
        if (cpuItems != null) {
            cpuItems.isEmpty();
        }
        cpuState = CpuHelper.getCpuStatus(temperatureValue, hasAutoStart, hasRunningService, isNewLayout, isRecentApp);
    }

    /**
     * ViewStub.inflate works only once, so the inflated view is kept in contentView and reused on
     * later calls.
     */
    private void showContentLayout() {
        if (contentView == null) {
            ViewStub contentStub = (ViewStub) findViewById(R.id.cpu_normal_content_stub);
            contentView = contentStub.inflate();
        }
        if (contentView != null) {
            BoostRecordStore.getInstance(this).setCpuChecked(true);
            subtitleView = (TextView) findViewById(R.id.cpu_normal_top_title);
            if (hasTemperature && temperatureValue > 0) {
                noTemperatureView = findViewById(R.id.cpu_normal_top_no_temperature);
                noTemperatureView.setVisibility(View.GONE);
                temperatureText = (PercentShadowText) findViewById(R.id.cpu_normal_top_temperature);
                temperatureText.setVisibility(View.VISIBLE);
                temperatureText.setScaleSize(0.68f);
                temperatureText.setNoShadowNumber(true);
                temperatureText.setNoShadowUnit(true);

                final String unit;
                String tempString;

                // Fahrenheit is converted from the Celsius reading only for display;
                // temperatureValue stays in Celsius.
                if (!useFahrenheit) {
                    unit = "℃";
                    tempString = String.valueOf(temperatureValue);
                } else {
                    unit = "℉";
                    tempString = String.valueOf(WeatherUrls.toFahrenheit(temperatureValue));
                }
                temperatureText.setUnit(unit);

                // In state 10 the lower starting number is shown now, and MSG_ANIMATE_TEMPERATURE
                // after 1000 ms counts it up to the real reading.
                if (cpuState == 10) {
                    try {
                        String beforeTempStr = String.valueOf(temperatureValue - temperatureDrop);
                        temperatureText.setNumber(beforeTempStr);
                        uiHandler.sendEmptyMessageDelayed(MSG_ANIMATE_TEMPERATURE, ANIM_DURATION);
                    } catch (NumberFormatException e) {
                        temperatureText.setNumber(tempString);
                    }
                } else {
                    temperatureText.setNumber(tempString);
                }
            } else {
                // Without a reading, a layout listener is attached to the top block and the pulse
                // animation is built; onResume restarts that animation.
                RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.cpu_content_top);
                topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new CpuNormalTopLayoutListener(this, topLayout));

                pulseIcon = (ImageView) findViewById(R.id.cpu_normal_top_anim_icon);
                pulseAnimation = createPulseAnimation();
            }

            updateSubtitle();
            // Runs after updateSubtitle so that source 7 overrides whatever subtitle the state
            // chose.
            if (fromType == 7) {
                subtitleView.setText(appContext.getResources().getString(R.string.boost_tag_du_temp_page_content));
            }

            headerContainer = findViewById(R.id.cpu_content_top_header);
            headerIcon = (ImageView) findViewById(R.id.cpu_normal_header_icon);
            headerLabel = (TextView) findViewById(R.id.cpu_normal_header_label_tv);
            headerCount = (TextView) findViewById(R.id.cpu_normal_header_count_tv);
            headerCount.setText(String.valueOf(cpuItems.size()));

            cleanButton = (Button) findViewById(R.id.data_clean_click_button);
            cleanButton.setOnClickListener(this);
            setCleanButtonText();

            listView = (TouchListView) findViewById(R.id.cpu_normal_lv);
            expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.cpu_normal_expand_lv);
            // Picks one of four list modes. The new layout uses the expandable list with
            // CpuNewNormalAdapter and hides the plain list and header. Recent apps use a compact
            // list, and culprits show CPU usage. Only the default mode sets the item click
            // listener and creates boostListHelper, which onItemClick needs.
            if (isRecentApp || isNewLayout) {
                headerIcon.setImageResource(R.drawable.boost_tag_task_icon);
                if (cpuItems.size() > 1) {
                    headerLabel.setText(R.string.boost_tag_cpu_normal_recent_header_text);
                } else {
                    headerLabel.setText(R.string.boost_tag_cpu_normal_single_recent_header_text);
                }

                if (!isNewLayout) {
                    listAdapter = new CpuNormalListAdapter(this);
                    listAdapter.setPinnedHeader(fromType == 7, pushPackage);
                    listAdapter.setCompactMode(true);
                } else {
                    newAdapter = new CpuNewNormalAdapter(this) ;
                    newAdapter.setPinnedHeader(fromType == 7, pushPackage);
                    expandableListView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    headerContainer.setVisibility(View.GONE);
                }
            } else {
                if (isCulpritView) {
                    headerIcon.setImageResource(R.drawable.boost_tag_task_icon);
                    if (cpuItems.size() > 1) {
                        headerLabel.setText(R.string.boost_tag_cpu_normal_culprit_header_text);
                    } else {
                        headerLabel.setText(R.string.boost_tag_cpu_normal_single_culprit_header_text);
                    }
                    listAdapter = new CpuNormalListAdapter(this);
                    listAdapter.setPinnedHeader(fromType == 7, pushPackage);
                    listAdapter.setShowCpuUsage(true);
                } else {
                    if (cpuItems.size() > 1) {
                        headerLabel.setText(R.string.boost_tag_cpu_normal_header_text);
                    } else {
                        headerLabel.setText(R.string.boost_tag_cpu_normal_single_header_text);
                    }
                    listView.setOnItemClickListener(this);
                    boostListHelper = new ProcessDialogManager(appContext);
                    listAdapter = new CpuNormalListAdapter(this);
                    listAdapter.setPinnedHeader(fromType == 7, pushPackage);
                    listAdapter.setCompactMode(false);
                }
            }

            // A 1-pixel footer row in the list background colour.
            footerView = new TextView(appContext);
            footerView.setHeight(1);
            footerView.setBackgroundColor(getResources().getColor(R.color.gray_list_bg));

            cleanButton.getViewTreeObserver().addOnPreDrawListener(new CpuNormalListPreDrawListener(this));
            ListView targetList;
            // Each footer is added before setAdapter, which older ListView versions require. Group
            // 0 is expanded so the new layout's items are visible at once.
            if (isNewLayout) {
                targetList = expandableListView;
                expandableListView.addFooterView(footerView);
                expandableListView.setAdapter(newAdapter);
                newAdapter.addGroup(cpuItems);
                expandableListView.expandGroup(0);
            } else {
                targetList = listView;
                listView.addFooterView(footerView);
                listView.setAdapter(listAdapter);
                listAdapter.sortItems(cpuItems);
                listAdapter.addItems(cpuItems);
            }

            // The swipe-to-dismiss touch listener is attached to whichever list is visible.
            lockTouchListener = new LockAndDimissListTouchListener(targetList, new CpuNormalSwipeListener(this));
            targetList.setOnTouchListener(lockTouchListener);

            Animation inAnim = AnimationUtils.loadAnimation(appContext, R.anim.cpu_normal_slide_in_top);
            inAnim.setAnimationListener(new CpuNormalAnimationListener(this));
            contentView.startAnimation(inAnim);
        }
    }

    /**
     * Fades in over 0–1000 ms and out over 1000–2000 ms. fillAfter keeps the final transparent
     * frame, and a listener that holds the set is attached to the fade-out step.
     */
    private static AnimationSet createPulseAnimation() {
        AlphaAnimation alphaIn = new AlphaAnimation(0.0f, 1.0f);
        alphaIn.setDuration(ANIM_DURATION);

        AlphaAnimation alphaOut = new AlphaAnimation(1.0f, 0.0f);
        alphaOut.setDuration(ANIM_DURATION);
        alphaOut.setStartOffset(ANIM_DURATION);

        AnimationSet pulseAnimation = new AnimationSet(true);
        pulseAnimation.addAnimation(alphaIn);
        pulseAnimation.addAnimation(alphaOut);
        pulseAnimation.setFillAfter(true);

        alphaOut.setAnimationListener(new AnimationSetLoopListener(pulseAnimation));
        return pulseAnimation;
    }

    /**
     * Groups state codes into subtitles. Codes 9, 13, 17 and 18 also depend on hasTemperature and
     * the title plan, and any unlisted code leaves the layout's default text.
     */
    private void updateSubtitle() {
        switch (cpuState) {
            case 7:
            case 8:
            case 16:
            case 20:
                subtitleView.setText(R.string.boost_tag_cpu_normal_process_high_subtitle);
                break;
            case 9:
            case 13:
            case 17:
            case 18:
                if (hasTemperature) {
                    subtitleView.setText(R.string.boost_tag_cpu_normal_process_normal_subtitle);
                } else {
                    if (isNewTitle) {
                        subtitleView.setText(R.string.boost_tag_cpu_normal_no_temp_subtitle_normal_new);
                    } else {
                        subtitleView.setText(R.string.boost_tag_cpu_normal_no_temp_subtitle_normal);
                    }
                }
                break;
            case 10:
            case 12:
                subtitleView.setText(R.string.boost_tag_cpu_normal_normal_temp_subtitle);
                break;
            case 19:
                subtitleView.setText(R.string.boost_tag_cpu_normal_high_temp_subtitle);
                break;
            default:
                break;
        }
    }

    private void setCleanButtonText() {
        // -1 is 0xFFFFFFFF, opaque white. The label is round-tripped through HTML so markup in the
        // string resource is rendered.
        cleanButton.setTextColor(-1);
        cleanButton.setText(HtmlUtil.fromHtml(HtmlUtil.toHtmlString((CharSequence) getString(R.string.boost_tag_cpu_normal_clean_btn_text))));
    }

    /**
     * Taps are ignored during cleaning and outside the item range, so the footer row, whose
     * position equals cpuItems.size(), does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isCleaning) {
            return;
        }
        if (position < 0 || position >= cpuItems.size()) {
            return;
        }
        CpuNormalListAdapter.ItemData item = cpuItems.get(position);
        if (item == null) {
            return;
        }
        item.selected = true;
        boostListHelper.showCpuDetailDialog(item, position);
    }

    /** Marks the clean as finished for the report sent when the page closes. */
    final void recordReportOnExit() {
        isCleanFinished = true;
    }

    /**
     * The result page is told the device cooled down only when at least one item was passed in.
     */
    void showCoolDownResult(List<CpuNormalListAdapter.ItemData> availableItems) {
        boolean isCouldDown = (availableItems != null && availableItems.size() > 0);
        applyTitleTheme(true);

        coolDownLayout = (CoolDownResultPagerLayout) findViewById(R.id.cool_down_layout);
        coolDownLayout.showResult(new CpuNormalCoolDownCallback(this), isCouldDown);
    }

    private void initCleanerTask() {
        taskQueue = new ColorTransition();
        taskQueue.setListener(new CpuNormalProgressCallback(this));
        taskQueue.setColorScheme(1);
    }

    /**
     * Stores the time of the full clean, and the last clean temperature only when a positive
     * reading exists, so 50 with an offset of 0 stores 50. The new layout records the
     * clean-process flag, while other layouts mark the CPU as checked.
     */
    void exitToMain() {
        CmConfigPrefs.getInstance(appContext).setCpuNormalLastAllCleanedTime(System.currentTimeMillis());
        if (temperatureValue > 0) {
            CmConfigPrefs.getInstance(appContext).setCpuNormalLastCleanTemp(temperatureValue - reportOffset);
        }
        if (isNewLayout) {
            CmConfigPrefs.getInstance(appContext).setCpuNormalIsCleanProcess(true);
        } else {
            BoostRecordStore.getInstance(this).setCpuChecked(true);
        }
    }

    /**
     * Sources 23 and 24 wait 1000 ms and run CpuNormalRefreshRunnable instead of starting the
     * clean animation directly.
     */
    private void startCleanFlow() {
        if (fromType != 23 && fromType != 24) {
            runCleanAnimation();
        } else {
            uiHandler.postDelayed(new CpuNormalRefreshRunnable(this), 1000L);
        }
    }

    /**
     * The isCleaning guard makes repeated clean taps no-ops and also blocks onItemClick. The kill
     * runnable is posted 50 ms after the colour transition starts.
     */
    final void runCleanAnimation() {
        if (isCleaning) {
            return;
        }
        isCleaning = true;
        isCleanFinished = true;
        taskQueue.startTransition(1, 20);
        uiHandler.postDelayed(new CpuNormalKillRunnable(this), 50);
        tempSensorA.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tempSensorA.resumeSegment();
        tempSensorB.resumeSegment();
        if (pulseAnimation != null) {
            pulseAnimation.reset();
            pulseAnimation.start();
        }
        resultPageHelper.pause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * super.onBackPressed finishes the page first, then canExit may still open MainActivity. Any
     * exception is reported and the page is finished directly.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            canExit();
            onNavigateBack();
        } catch (Exception e) {
            CrashReporter.getInstance().report(e, false);
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        tempSensorA.pauseSegment();
        tempSensorB.pauseSegment();
        if (pulseAnimation != null) {
            pulseAnimation.reset();
        }
    }

    /**
     * scanAnimator and scanningView are both set in initViews, so checking one covers both. The
     * exit report is posted to BackgroundThread, away from the destroying UI thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdFacade.resetLoadingFlag("1740116");
        if (scanningView != null) {
            scanAnimator.stop();
            scanningView.recycleBitmaps();
        }
        resultPageHelper.resume();
        if (coolDownLayout != null) {
            coolDownLayout.cancelAnimation();
        }
        if (pulseAnimation != null) {
            pulseAnimation.cancel();
            pulseAnimation = null;
        }
        if (workerThread != null) {
            workerThread.quit();
        }
        BackgroundThread.post(new CpuNormalReportRunnable(this));
    }

    /**
     * Holding the activity weakly keeps pending delayed messages from keeping it alive. Messages
     * that arrive after it is collected or finishing are dropped.
     */
    class UiHandler extends Handler {
        private final WeakReference<CpuNormalActivity> activityRef;

        public UiHandler(CpuNormalActivity activity) {
            activityRef = new WeakReference<CpuNormalActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CpuNormalActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case MSG_BOOST_SHOW_ANIMATION:
                    activity.scanningView.startScanAnimation();
                    break;
                case MSG_SHOW_CONTENT:
                    applyTitleTheme(false);
                    activity.showContentOrResult();
                    break;
                case MSG_SHOW_RESULT_PAGE:
                    applyTitleTheme(false);
                    resultPageHelper.show(resultLayout, 0L);
                    resultLayout.setVisibility(View.VISIBLE);
                    break;
                case MSG_ANIMATE_TEMPERATURE:
                    // Counts from the reduced value up to the reading, for example from 42 to 45
                    // with a drop of 3.
                    activity.temperatureText.animateNumber(temperatureValue - temperatureDrop, temperatureValue);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    /**
     * The title text and the back image both close the page through finishPage. The hidden FAQ
     * button only sets isRotated.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_rotate_main) {
            if (!isRotated) {
                isRotated = true;
            }
        } else if (id == R.id.data_clean_click_button) {
            startCleanFlow();
        } else if (id == R.id.custom_title_txt || id == R.id.result_page_back_image) {
            finishPage();
            onNavigateBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * MainActivity opens with 9 only when the source asks to return to main and canExit allows it;
     * the page finishes in every case.
     */
    private void finishPage() {
        if (canExit() && shouldReturnToMain) {
            MainActivity.start(this, 9);
        }
        finish();
    }

    private void onNavigateBack() {
    }

    /**
     * Only sources 12 and 7 are checked. When needsConfirm is true, MainActivity opens with 88 and
     * false is returned, which blocks the return-to-main step in finishPage.
     */
    private boolean canExit() {
        if (fromType == 12 || fromType == 7) {
            if (needsConfirm()) {
                MainActivity.start(this, 88);
                return false;
            }
        }
        return true;
    }

    private boolean needsConfirm() {
        return false;
    }

    /**
     * The stub is inflated only the first time, with a null permissionButton marking that. Each
     * call then reports the guide view, makes it visible and starts the mask animation.
     */
    private void showUsageGuideView() {
        if (showPermissionView) {
            if (permissionButton == null) {
                permissionStub = (ViewStub) findViewById(R.id.cpu_normal_usage_permission_stub);
                permissionStub.inflate();

                findViewById(R.id.usage_permission_header_container).setOnClickListener(new CpuNormalEmptyClickListener(this));
                permissionButton = (Button) findViewById(R.id.usage_permission_btn);
                permissionMask = (JunkCleanMaskView) findViewById(R.id.usage_permission_rp);
                permissionButton.setOnClickListener(new CpuNormalOptimizeClickListener(this));
            }
            AdroUsageReport.report((byte) 3, (byte) 5, (byte) 1);
            permissionStub.setVisibility(View.VISIBLE);
            if (permissionMask != null) {
                permissionMask.startDelayed();
            }
        }
    }

    /**
     * The guide and its callback are created once and reused on later calls.
     */
    final void showUsageGuideDialog() {
        if (usageGuide == null) {
            usageGuide = new StandbyOpenUsageGuide(this);
            usageGuide.setOpenUsageCallback(new CpuNormalUsageGuideCallback(this));
        }
        usageGuide.showUsageGuideViaOreo(getApplicationContext(), (byte) 11,
                REQ_USAGE_PERMISSION, R.string.msg_recommended_permission_request_content);
    }

    private void onInitComplete() {

    }
}
