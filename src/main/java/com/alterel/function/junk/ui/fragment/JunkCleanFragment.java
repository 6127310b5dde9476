/*
 * Drives the standard junk screen: it shows scan results as an expandable list under a shrinking
 * header, lets the user check and uncheck groups, runs the clean through the JunkEngineWrapper,
 * and then replaces the list with a result page. On API level 23 and up the clean can add an
 * accessibility step, tracked as bits in pendingAccSteps and guarded by several java.util.Timer
 * timeouts. Engine callbacks, timer tasks and posted runnables all go through one Handler, so list
 * and size changes happen on its thread. HeaderAnimator links the phases: mode 1 collapses the
 * header and installs the adapter after a scan, and mode 2 grows it again and then calls doClean.
 * JunkListAdapter owns the group list that the engine later receives, and flags such as cleaning,
 * switchedToResult and cleanStopRequested decide which later steps may still run.
 */
package com.alterel.function.junk.ui.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.basecomponent.BaseFragment;
import com.alterel.bitloader.BitmapLoader;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.grants.ui.PermissionGuideView;
import com.alterel.function.junk.accessibility.permission.AccessibilityGuard;
import com.alterel.function.junk.adapter.JunkEngineWrapper;
import com.alterel.function.junk.stats.JunkAccCleanReport;
import com.alterel.function.junk.stats.JunkCleanReport;
import com.alterel.function.junk.ui.activity.CoverWindowManager;
import com.alterel.function.junk.stats.JunkCounters;
import com.alterel.function.junk.ui.activity.JunkManagerActivity;
import com.alterel.function.junk.ui.widget.AnimatedNumberController;
import com.alterel.function.junk.ui.widget.JunkListViewListener;
import com.alterel.function.junk.ui.widget.JunkWrapLayout;
import com.alterel.function.main.report.JunkBoostActionReport;
import com.alterel.function.resultpage.ResultPageManager;
import com.alterel.junk.bean.APKModel;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.engine.IJunkEngine;
import com.alterel.junk.scan.SysCacheScanTask;
import com.alterel.ui.widget.CommonNumView;
import com.alterel.ui.widget.CommonTitleLayout;
import com.alterel.ui.widget.CustomCropImageView;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.ui.widget.ScanPathAndTipsShowLayout;
import com.alterel.util.DurationAccumulator;
import com.alterel.util.DebugLog;
import com.alterel.util.DeviceInfo;
import com.alterel.util.HtmlUtil;
import com.alterel.util.LocaleUtil;
import com.alterel.util.LogHelper;
import com.alterel.util.LogUtil;
import com.alterel.util.OpLog;
import com.alterel.util.PrivacyCleanRecorder;
import com.alterel.util.ScreenUtils;
import com.alterel.util.SizeFormatter;
import com.alterel.util.ToastUtil;
import com.alterel.util.ViewUtils;
import com.cmcm.lite.R;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.event.CleanEvents;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Also serves as the list's group click listener, registered in initViews and removed in the
 * non-accessibility branch of startClean so that rows cannot be toggled during a clean.
 */
public class JunkCleanFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener {
    PackageManager packageManager;
    JunkManagerActivity activity;
    private PermissionGuideView permissionGuide;
    int lastState;
    private JunkCleanReport cleanReport;
    ImageView headBgView;
    RelativeLayout headerView;
    CommonNumView sizeView;
    private AnimatedNumberController sizeCounter;
    ProgressBar scanProgress;
    PinnedHeaderExpandableListView listView;
    ScanPathAndTipsShowLayout scanPathLayout;
    View.OnClickListener onFinishClickListener;
    CommonTitleLayout titleLayout;
    JunkFragmentContainer containerView;
    JunkListViewListener listViewListener;
    private ValueAnimator titleColorAnimator;
    CustomCropImageView cropImageView;
    private HeaderAnimator headerAnimator;
    /**
     * Shown over the screen when an accessibility clean starts, and hidden by dismissCoverWindow
     * only once the page has switched to the result or the fragment is destroyed.
     */
    CoverWindowManager coverWindowManager;
    /**
     * The four timers below each run their task on the Timer's own background thread, so their
     * tasks post back to the handler or read the AtomicBoolean. Each timer is cancelled on the
     * first result switch, or on destroy if the page never switched.
     */
    Timer cleanTotalityTimer;
    Timer accTimeoutTimer;
    Timer finishTimer;
    AccessibilityGuard accessibilityHelper;
    AccessibilityGuard.AccessibilityCleanCallback accessibilityCallback;
    Timer accCancelTimer;
    private Runnable accCleanRunnable;
    private final long maxCleanSize;
    private final int valueOff;
    private final int valueOn;
    BTN_STATE buttonState;
    Button cleanButton;
    private View bottomBtnLayout;
    ResultPageManager resultPageManager;
    private ViewStub resultStub;
    private boolean stubInflated;
    RelativeLayout stickyContainer;
    private boolean headerPinned;
    JunkListAdapter adapter;
    JunkEngineWrapper cleanEngine;
    private PopupWindow popupWindow;
    boolean skipAccessibility;
    /**
     * 0 means the device-based cap has not been computed yet; capByDeviceTotal fills it on first
     * use and never recomputes a non-zero value.
     */
    private long memorySizeCap;
    /**
     * Value the header counter shows. refreshSize, showScanResult and startCleanAnimation cap or
     * replace it before it reaches sizeCounter.
     */
    long displayedSize;
    long lastSize;
    private int lastHeaderBottom;
    boolean destroyed;
    public boolean cleanFinished;
    public boolean cleaning;
    int pinnedHeaderHeight;
    private boolean backPressed;
    boolean cleanSysCache;
    /**
     * true keeps the fixed 12 GB ceiling in capSize, and false switches to 95% of the device
     * total. Set from activity.canShowResult() each time the view is built.
     */
    private boolean fixedSizeCap;
    private boolean groupClickEnabled;
    /**
     * -1 means no group index is pending; restoreGroupState puts it back to -1 on each resume.
     */
    private int pendingGroupIndex;
    /**
     * Capped selected size frozen when a clean starts. It is checked against zero with the
     * selected count, so a clean with nothing selected is refused with a toast.
     */
    long cleanSize;
    int headerMaxHeight;
    int headerMinHeight;
    boolean ignoreResumeResult;
    boolean showFullSize;
    boolean cleanStopped;
    boolean firstShow;
    boolean partialClean;
    /**
     * Group and child position of a partial clean; CleanEndRunnable sends them as the end
     * message's arguments instead of the default 0 and -1.
     */
    private int partialGroup;
    private int partialChild;
    boolean useStickyHeader;
    boolean uncheckToastShown;
    /**
     * Package whose size is queried again on the next resume, together with its child's list
     * position. The query runs only when the package is set and both positions are 0 or more, and
     * all three are cleared after the call succeeds.
     */
    private String pendingPackage;
    private int pendingGroup;
    private int pendingChild;
    boolean switchedToResult;
    /**
     * Set by CleanEndRunnable so that the clean-end message goes out once per clean; doClean
     * clears it for the next run.
     */
    boolean cleanEndPosted;
    /**
     * Makes a full stop send its message at most once per clean; doClean clears it again.
     */
    private boolean cleanStopRequested;
    /**
     * Total size of category 9 groups, read in prepareForClean before headers and unchecked groups
     * are removed, and later used as the size of the merged memory group.
     */
    private long memoryJunkSize;
    long cleanedSize;
    long resultSize;
    /**
     * Bitmask of accessibility-clean steps still open. doClean sets bit 1, and bit 2 marks the
     * accessibility step. For example 3 means both are open: ending step 2 leaves 1 and tells the
     * engine, and ending step 1 then leaves 0 and shows the result.
     */
    int pendingAccSteps;
    /** 1 when the accessibility clean ended well, else 0. */
    int stateFlag;
    boolean accFinished;
    private boolean needsAccessibility;
    /**
     * Atomic because timer threads and the main thread both touch it. Once it is true,
     * onAccCleanCanceled no longer starts its 2 s end counter.
     */
    public AtomicBoolean timeoutFired;
    /**
     * Starts at -1. On API level 23 and up, the resume logic clears the stored clean time only
     * when this is 0.
     */
    int permissionState;
    public int guideState;
    boolean userChangedSelection;
    private final String logTag;
    private boolean blockResultSwitch;
    private int fromType;
    private JunkCounters junkCounters;
    /**
     * true while a DeferredActionRunnable is queued; runOnUiRefresh skips posting while it holds,
     * and updateCleanProgress or cancelPendingRefresh clears it.
     */
    boolean refreshPosted;
    boolean pendingHeaderUpdate;
    private Runnable refreshRunnable;
    /**
     * SystemClock.uptimeMillis() base for the clean duration written to the activity. When it is 0
     * the duration is reported as 0 instead of the whole uptime.
     */
    long cleanStartUptime;
    /**
     * Reset to 0 in a() and raised on each D(). A recent clean only switches to the result page on
     * the first resume after the view was built.
     */
    private int resumeCount;
    private JunkFragmentContainer.DispatchDrawListener dispatchDrawListener;
    /**
     * -1 until a result is chosen; showScanResult sets 43 when the scan leaves no groups.
     */
    int resultType;
    private AnimatedNumberController.ProgressListener sizeListener;
    Handler handler;
    private IJunkEngine.JunkEngineCallback engineListener;
    private CleanEndRunnable cleanEndRunnable;
    boolean finishRequested;
    /**
     * Base delay for two timers: the overall accessibility timeout fires after timeoutMillis +
     * 40000 ms (45 s by default) and the finish guard after timeoutMillis + 2000 ms (7 s by
     * default).
     */
    private long timeoutMillis;

    /**
     * Builds the handler and every listener with this fragment, so they exist before any view
     * does. Each flag starts in its pre-scan state: buttonState CANCEL, firstShow true, positions
     * -1 and sizes 0.
     */
    public JunkCleanFragment() {
        maxCleanSize = 12884901888L;
        valueOff = 0;
        valueOn = 1;
        buttonState = BTN_STATE.CANCEL;
        cleanButton = null;
        bottomBtnLayout = null;
        resultPageManager = null;
        resultStub = null;
        stubInflated = false;
        stickyContainer = null;
        headerPinned = false;
        adapter = null;
        cleanEngine = null;
        popupWindow = null;
        skipAccessibility = false;
        memorySizeCap = 0L;
        displayedSize = 0L;
        lastSize = 0L;
        lastHeaderBottom = 0;
        destroyed = false;
        cleanFinished = false;
        cleaning = false;
        pinnedHeaderHeight = 0;
        backPressed = false;
        cleanSysCache = true;
        fixedSizeCap = true;
        groupClickEnabled = true;
        pendingGroupIndex = -1;
        cleanSize = 0L;
        headerMaxHeight = 0;
        headerMinHeight = 0;
        ignoreResumeResult = false;
        showFullSize = false;
        cleanStopped = false;
        firstShow = true;
        partialClean = false;
        partialGroup = 0;
        partialChild = -1;
        useStickyHeader = false;
        uncheckToastShown = false;
        pendingPackage = null;
        pendingGroup = -1;
        pendingChild = -1;
        switchedToResult = false;
        cleanEndPosted = false;
        cleanStopRequested = false;
        memoryJunkSize = 0L;
        cleanedSize = 0L;
        resultSize = 0L;
        pendingAccSteps = 0;
        accFinished = false;
        needsAccessibility = false;
        timeoutFired = new AtomicBoolean(false);
        permissionState = -1;
        guideState = 0;
        userChangedSelection = false;
        logTag = "JunkCleanFragment";
        blockResultSwitch = false;
        fromType = 0;
        cleanStartUptime = 0L;
        resumeCount = 0;
        dispatchDrawListener = new JunkCleanDispatchListener(this);
        resultType = -1;
        sizeListener = new JunkProgressUpdater(this);
        handler = new JunkCleanHandler(this);
        engineListener = new JunkEngineListener(this);
        cleanEndRunnable = new CleanEndRunnable();
        finishRequested = false;
        timeoutMillis = 5000L;
    }

    /**
     * Handles only a back key press (KEYCODE_BACK with ACTION_DOWN). An open permission guide may
     * consume it; otherwise handleBack stops any clean and returns false, so the caller still runs
     * its default back action.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4 && event.getAction() == 0) {
            if (permissionGuide != null && permissionGuide.onBackPressed()) {
                return true;
            }
            return handleBack();
        }
        return false;
    }

    public void setResultPageManager(ResultPageManager resultPageManager) {
        this.resultPageManager = resultPageManager;
    }

    public void setJunkCallback(JunkCounters counters) {
        this.junkCounters = counters;
    }

    public void stopAnimation() {
        if (sizeCounter != null) {
            sizeCounter.cancel();
        }
        cancelTitleAnimation();
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Picks the page code from the current state: 4 once switched to the result, 3 when isClean()
     * holds, else 2. Type 1 reports click type 2 and type 2 reports click type 1; any other type
     * reports nothing.
     */
    public void reportExit(int type) {
        int page;
        if (switchedToResult) {
            page = 4;
        } else if (isClean()) {
            page = 3;
        } else {
            page = 2;
        }
        if (type == 1) {
            JunkBoostActionReport report = new JunkBoostActionReport();
            report.setPtype((byte) 1);
            report.setTargetType((byte) page);
            report.setClickType((byte) 2);
            report.report();
        } else if (type == 2) {
            JunkBoostActionReport report = new JunkBoostActionReport();
            report.setPtype((byte) 1);
            report.setTargetType((byte) page);
            report.setClickType((byte) 1);
            report.report();
        }
    }

    /**
     * Uses the same page-code choice as reportExit, with click type 8.
     */
    public void reportFinishClick() {
        int page = switchedToResult ? 4 : isClean() ? 3 : 2;
        JunkBoostActionReport report = new JunkBoostActionReport();
        report.setPtype((byte) 1);
        report.setTargetType((byte) page);
        report.setClickType((byte) 8);
        report.report();
    }

    public void setCleanReport(JunkCleanReport report) {
        cleanReport = report;
    }

    /**
     * Builds the view tree, links the engine and accessibility helper, and reports click type 9
     * for the page being shown. It must run before d(Bundle), whose initViews looks up views in
     * containerView and hands accessibilityHelper to the permission guide.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Restarting the count makes the next D() the first resume, so a recent clean can still
        // jump straight to the result page.
        resumeCount = 0;
        activity = (JunkManagerActivity) n();
        // View.setBackground exists only from API level 16, so older devices keep the window
        // background.
        if (Build.VERSION.SDK_INT >= 16) {
            activity.getWindow().getDecorView().setBackground(null);
        }
        containerView = (JunkFragmentContainer) inflater.inflate(R.layout.junk_tag_fragment_junk_clean, group, false);
        containerView.registerOnDispathDrawListener(dispatchDrawListener);
        // The header is inflated without a parent and added to the list as a non-selectable header
        // view, so it scrolls with the rows and the scroll listener can read its bottom edge.
        headerView = (RelativeLayout) inflater.inflate(R.layout.junk_tag_fragment_junk_header, null);
        headBgView = (ImageView) containerView.findViewById(R.id.junk_head_bg_container);
        listView = (PinnedHeaderExpandableListView) containerView.findViewById(R.id.junk_listview);
        listView.setVerticalScrollBarEnabled(false);
        listView.setEnableHeaderClick(false);
        titleLayout = (CommonTitleLayout) containerView.findViewById(R.id.junk_standard_title);
        sizeView = (CommonNumView) headerView.findViewById(R.id.shadow_size_viewflipper);
        sizeCounter = new AnimatedNumberController(sizeView);
        scanProgress = (ProgressBar) headerView.findViewById(R.id.junk_standard_scan_progress);
        scanPathLayout = (ScanPathAndTipsShowLayout) headerView.findViewById(R.id.junk_standard_scanning_path);
        stickyContainer = new RelativeLayout(activity);
        stickyContainer.setVisibility(8);
        cropImageView = new CustomCropImageView(activity);
        listView.addHeaderView(headerView, null, false);
        cleanSysCache = activity.isSysCacheCleanEnabled();
        fixedSizeCap = activity.canShowResult();
        // The engine comes from the activity; the listener attached here is detached in F(), which
        // also lets the engine record its report.
        cleanEngine = activity.getJunkManager();
        cleanEngine.setCleanSysCache(cleanSysCache);
        cleanEngine.attachListener(engineListener);
        JunkManagerActivity.setHardWareAccess(sizeView);
        listView.setAdapter(adapter);
        coverWindowManager = new CoverWindowManager();
        permissionGuide = (PermissionGuideView) containerView.findViewById(R.id.junk_permission_guide);
        if (resultStub != null && !stubInflated) {
            stubInflated = true;
        }
        // Creates accessibilityHelper now because initViews, called from d(Bundle), passes it to
        // permissionGuide.init.
        initAccessibility();
        JunkBoostActionReport report = new JunkBoostActionReport();
        report.setPtype((byte) 1);
        report.setTargetType((byte) 2);
        report.setClickType((byte) 9);
        report.report();
        return containerView;
    }

    @Override
    public void d(Bundle bundle) {
        super.d(bundle);
        // initViews relies on containerView, titleLayout, sizeView and scanPathLayout found in
        // a(), so it cannot run before that method.
        initViews();
        initBottomButton();
        // packageManager is needed by the size query in D() and by the app-label lookups in the
        // adapter's views.
        packageManager = MoSecurityApplication.getInstance().getApplicationContext().getPackageManager();
    }

    public void setOnFinishBtnClick(View.OnClickListener onFinishClickListener) {
        this.onFinishClickListener = onFinishClickListener;
    }

    private void initViews() {
        cleanButton = (Button) containerView.findViewById(R.id.data_clean_click_button);
        // Languages with long text get a 17 sp button label instead of 18 sp so that the label
        // fits.
        if (LocaleUtil.isLongTextLanguage()) {
            cleanButton.setTextSize(17.0F);
        } else {
            cleanButton.setTextSize(18.0F);
        }
        // The button starts empty; updateButtonState and updateSelectedSize write its text later.
        cleanButton.setText("");
        bottomBtnLayout = containerView.findViewById(R.id.data_bottom_btn_layout);
        titleLayout.setTransparentStyle();
        titleLayout.setTitle(loadString(R.string.junk_tag_junk_suggest_size, new Object[0]));
        titleLayout.setOnTitleClickListener(new TitleBackListener(this));
        // Header numbers and scan-path text start white (-1) over the header background;
        // switchTitleStyle turns them gray once the header pins.
        sizeView.setColor(-1, -1, -1);
        scanPathLayout.setTextColor(-1);
        scanPathLayout.setTextAlpha(1.0F);
        containerView.getViewTreeObserver().addOnPreDrawListener(new PreDrawLayoutListener(this));
        listViewListener = new JunkListViewListener(listView);
        listViewListener.setCallback(new JunkListCallback(this));
        listView.setOnTouchListener(listViewListener);
        listView.setOnScrollListener(new ListScrollListener());
        scanProgress.setProgress(0);
        // Shows the current displayed size (0 on a fresh fragment) with sizeListener attached, so
        // counter progress reaches JunkProgressUpdater.
        showSize(displayedSize, true);
        listView.setOnGroupClickListener(this);
        // Clicks on the cover window are forwarded through ButtonClickForwarder while an
        // accessibility clean covers the screen.
        coverWindowManager.setListener(new ButtonClickForwarder(this));
        permissionGuide.init(activity, 1, accessibilityHelper, new PermissionGuideCallback(this));
    }

    /**
     * Pushes the header background up by the hidden share of the header and shrinks the size
     * number to match. For example, ratio 0.25 with a 400 px header gives topMargin -100 and a
     * scale of 0.75.
     */
    private void updateHeaderScale(float ratio) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headBgView.getLayoutParams();
        layoutParams.topMargin = -(int) (headerView.getHeight() * ratio);
        headBgView.setLayoutParams(layoutParams);
        // setScaleX and setScaleY exist only from API level 11, so older devices get just the
        // background shift.
        if (Build.VERSION.SDK_INT >= 11) {
            CommonNumView sizeView = this.sizeView;
            float scale = 1.0F - ratio;
            sizeView.setScaleX(scale);
            this.sizeView.setScaleY(scale);
        }
    }

    /**
     * true gives the pinned look (white title bar, gray path text) and false the see-through look.
     * Either way a 300 ms 0-to-1 animator then drives AlphaAnimatorListener.
     */
    private void switchTitleStyle(boolean white) {
        if (white) {
            containerView.findViewById(R.id.junk_standard_title).setBackgroundColor(am().getColor(R.color.main_white_bg_color));
            titleLayout.useWhiteTitleStyle();
            scanPathLayout.setTextColor(am().getColor(R.color.main_text_gray));
            scanPathLayout.setBackgroundColor(am().getColor(R.color.main_white_bg_color));
        } else {
            containerView.findViewById(R.id.junk_standard_title).setBackgroundColor(0);
            titleLayout.setTransparentStyle();
            scanPathLayout.setTextColor(-1);
            scanPathLayout.setBackgroundColor(0);
        }
        // A new animator replaces the field each time; callers run cancelTitleAnimation first so
        // that an older run stops.
        titleColorAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(300L);
        titleColorAnimator.addUpdateListener(new AlphaAnimatorListener(this));
        titleColorAnimator.start();
    }

    /**
     * ValueAnimator exists only from API level 11, so below that there is nothing to cancel.
     */
    private void cancelTitleAnimation() {
        if (Build.VERSION.SDK_INT >= 11 && titleColorAnimator != null && titleColorAnimator.isRunning()) {
            titleColorAnimator.cancel();
        }
    }

    private void initBottomButton() {
        bottomBtnLayout.setOnClickListener(new CleanActionClickListener(this));
    }

    /**
     * Drops any queued message 51; F() does the same while the fragment is torn down.
     */
    public void removeScanMessage() {
        handler.removeMessages(51);
    }

    /**
     * Pauses the engine each time this runs; the log line tags it as the stop step.
     */
    @Override
    public void d() {
        super.d();
        OpLog.log("junk_std", "fragment onStop");
        cleanEngine.pauseEngine();
    }

    @Override
    public void E() {
        super.E();
        OpLog.log("junk_std", "fragment onPause");
    }

    /**
     * On each run it retries any pending package size query, then decides from the stored clean
     * time whether to jump to the result page, and finally lets the result page manager pause.
     */
    @Override
    public void D() {
        resumeCount++;
        OpLog.log("junk_std", "fragment onResume");
        // All three pending values must be set; a negative position means there is no child to
        // update.
        if (pendingPackage != null && pendingGroup >= 0 && pendingChild >= 0) {
            try {
                // getPackageSizeInfo is not part of the public PackageManager API, so it is looked
                // up and called by reflection. The answer arrives on PackageStatsObserver.
                Method method = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                PackageStatsObserver observer = new PackageStatsObserver(pendingGroup, pendingChild);
                method.invoke(packageManager, pendingPackage, observer);
                // Cleared only after invoke returns; if the lookup or call throws, the pending
                // values stay set and the next resume tries again.
                pendingPackage = null;
                pendingGroup = -1;
                pendingChild = -1;
            } catch (Exception ex) {}
        }
        restoreGroupState();
        // For example, 120000 ms since the last clean with sDebug false gives true, so a not-clean
        // page switches to the result. With sDebug true the limit drops to 60000 ms and the else
        // branch runs instead.
        long lastCleanTime = JunkManagerActivity.lastResumeTime;
        long timeDiff = System.currentTimeMillis() - lastCleanTime;
        if (!isClean() && timeDiff < 300000L && (!JunkEngineWrapper.sDebug || timeDiff < 60000L)) {
            DebugLog.log("JunkCleanFragment",
                    "on resume-smquited:" + JunkEngineWrapper.sDebug + ", timeDiff:" + timeDiff + ", mbclean:"
                    + isClean() + ", newView:" + resumeCount, new Object[0]);
            // Only the first resume after the view was built switches pages; later resumes keep
            // the current state.
            if (resumeCount <= 1) {
                switchToResultPage();
            }
        } else {
            // Any stored clean time that has expired turns debug mode off. The time itself is
            // cleared at once below API level 23, but on 23 and up only when permissionState is 0.
            if (0L != lastCleanTime) {
                JunkEngineWrapper.sDebug = false;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                if (permissionState == 0) {
                    JunkManagerActivity.lastResumeTime = 0L;
                }
            } else {
                JunkManagerActivity.lastResumeTime = 0L;
            }
        }
        super.D();
        // The result page manager is paused after the fragment's own resume work, whichever branch
        // ran.
        if (resultPageManager != null) {
            resultPageManager.pause();
        }
    }

    /**
     * Resets pendingGroupIndex to -1 whenever one was set; adapter presence does not change that
     * outcome.
     */
    private void restoreGroupState() {
        if (-1 == this.pendingGroupIndex) {
            return;
        }
        if (adapter != null) {
            int pendingGroupIndex = this.pendingGroupIndex;
        }
        this.pendingGroupIndex = -1;
    }

    @Override
    public void c() {
        super.c();
    }

    /**
     * Freezes the selected size, handles the accessibility choice, hands the groups to the engine
     * and starts the header's mode 2 animation, whose end calls doClean. If nothing is selected,
     * or only system cache is selected while accessibility is skipped, it returns without any
     * change.
     */
    final void startClean() {
        OpLog.log("Fragm_std", "Start Clean Botton");
        // Both the frozen size and the selected count must be zero to refuse; a selection of
        // zero-byte items still counts and may proceed.
        if (cleanSize == 0L && adapter.getSelectedCount() == 0) {
            Toast.makeText(MoSecurityApplication.getInstance().getApplicationContext(),
                    loadString(R.string.junk_tag_unlock_the_items_to_be_cleaned, new Object[0]), 1).show();
            return;
        }
        listView.setSelection(0);
        // True when any system cache group has a checked item; that alone decides whether an
        // accessibility clean is wanted.
        needsAccessibility = adapter.hasSysCacheChecked();
        // Without the needed accessibility permission the guide is shown and guideState becomes 1.
        // retryCleanWithAccessibility can later re-enter this method with skipAccessibility false.
        if (Build.VERSION.SDK_INT >= 23 && needsAccessibility && !skipAccessibility && accessibilityHelper != null
                && accessibilityHelper.getPermissionState() != 3) {
            LogUtil.logAccMode("JunkCleanFragment no acc permission");
            if (permissionGuide != null) {
                permissionGuide.show();
            }
            guideState = 1;
            return;
        }
        // With accessibility skipped, system cache cannot be cleaned. If it is all that is checked
        // the user is told so; otherwise it is unchecked so that the size and the engine's items
        // leave it out.
        if (Build.VERSION.SDK_INT >= 23 && skipAccessibility) {
            if (adapter.isOnlySysCacheChecked()) {
                LogHelper.debug("JunkCleanFragmentonly syscache");
                ToastUtil.show(activity, loadString(R.string.toast_only_system_cache_junk));
                return;
            }
            userChangedSelection = true;
            adapter.uncheckSysCache();
        }
        // Setting cleaning first makes getChildrenCount return 0, so the list shows no child rows
        // while groups are trimmed.
        cleaning = true;
        // Drops header rows and unchecked groups from adapter.groups, so the list and the engine
        // see only what will be cleaned.
        adapter.prepareForClean();
        if (cleanReport != null) {
            cleanReport.setCleanAction((byte) 1);
        }
        scanPathLayout.clearTitle();
        dismissPopup();
        // Capped for display: with the fixed cap, 13 GB selected shows as 12 GB, while
        // activity.cleanSize below keeps the uncapped value.
        cleanSize = adapter.getSelectedSize();
        cleanSize = capSize(cleanSize);
        cleanButton.setBackgroundColor(am().getColor(R.color.button_background_gray));
        cleanButton.setTextColor(am().getColor(R.color.button_text_black));
        scanPathLayout.setText("", "");
        updateButtonState(BTN_STATE.CANCEL);
        cleanFinished = false;
        if (headerAnimator == null) {
            headerAnimator = new HeaderAnimator();
        }
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.collapseGroup(i);
        }
        // The timestamp lets D() recognise a recent clean on a later resume; it is zeroed again
        // when the user changed the selection or resume results are to be ignored.
        JunkManagerActivity.lastResumeTime = System.currentTimeMillis();
        activity.cleanSize = adapter.getSelectedSize();
        if (ignoreResumeResult || userChangedSelection) {
            JunkManagerActivity.lastResumeTime = 0L;
        }
        // The engine receives a new list holding the current groups, so later list edits in the
        // adapter do not change its membership.
        List list = new ArrayList<>();
        list.addAll(adapter.groups);
        cleanEngine.setCleanItems(list);
        // Deferred mode is used exactly when an accessibility clean runs without skipping; mode 1
        // is set for every clean.
        cleanEngine.setDeferred(isAccessibilityClean() && !skipAccessibility);
        cleanEngine.setCleanMode(1);
        // An accessibility clean covers the screen. Otherwise the process groups are merged into
        // one memory row and every list listener is removed, so that the list stays fixed while
        // cleaning.
        if (isAccessibilityClean()) {
            if (coverWindowManager != null) {
                coverWindowManager.show();
            }
        } else {
            adapter.mergeProcessGroups();
            listView.setOnItemLongClickListener(null);
            listView.setOnChildClickListener(null);
            listView.setOnGroupClickListener(null);
            listView.setItemsEnabled(false);
        }
        // Checks the system cache boxes again after the engine has the item list, so the user's
        // earlier choice shows on screen.
        if (Build.VERSION.SDK_INT >= 23 && skipAccessibility) {
            adapter.checkSysCache();
        }
        // Runs on a later pass of the list's message queue, after the collapse and selection
        // changes above have been applied.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCleanAnimation();
            }
        }, 0L);
    }

    /**
     * When the frozen size differs from the shown one, the counter jumps to it without a listener
     * before mode 2 starts; either way the header animation then leads to doClean.
     */
    final void startCleanAnimation() {
        if (cleanSize == displayedSize) {
            headerAnimator.start(2);
        } else {
            displayedSize = cleanSize;
            showSize(cleanSize, false);
            headerAnimator.start(2);
        }
    }

    // Caps a size at 12 GB, or at 95% of the device total when the fixed cap is off.
    long capSize(long size) {
        if (!fixedSizeCap) {
            return capByDeviceTotal(size);
        }
        return size > 12884901888L ? 12884901888L : size;
    }

    /**
     * The cap is 95% of DeviceInfo's total, computed once. For example a total of 4,000,000,000
     * gives 3,800,000,000. A non-positive cap leaves sizes unbounded and is recomputed on the next
     * call.
     */
    private long capByDeviceTotal(long size) {
        if (memorySizeCap == 0L) {
            double total = DeviceInfo.getInstance().totalMemory;
            memorySizeCap = (long) (total * 0.95);
        }
        return memorySizeCap > 0L && size > memorySizeCap ? memorySizeCap : size;
    }

    /**
     * Every size shown in rows and on the button goes through capSize first, so none exceeds the
     * cap that the header uses.
     */
    private String formatSize(long size) {
        return SizeFormatter.format(capSize(size));
    }

    /**
     * True once the size no longer animates: refreshSize then sets the value directly instead of
     * moving toward a target.
     */
    private boolean isSizeFinal() {
        return buttonState == BTN_STATE.CLEAN || buttonState == BTN_STATE.FINISH || showFullSize;
    }

    /**
     * Nothing happens when n() returns null. Every state leaves the button layout clickable except
     * CLEANING; CLEAN also calls updateSelectedSize, which may replace the plain label with one
     * that includes the selected size.
     */
    void updateButtonState(BTN_STATE state) {
        if (n() == null) {
            return;
        }
        bottomBtnLayout.setClickable(true);
        switch (state) {
            case CANCEL:
                buttonState = state;
                cleanButton.setText(Html.fromHtml(HtmlUtil.wrapText((CharSequence) loadString(R.string.junk_tag_stop_scan, new Object[0]))));
                break;
            case CLEAN:
                buttonState = state;
                cleanButton.setText(Html.fromHtml(HtmlUtil.wrapText((CharSequence) loadString(R.string.junk_tag_btn_junk_clean, new Object[0]))));
                updateSelectedSize();
                break;
            case FINISH:
                buttonState = state;
                cleanButton.setText(Html.fromHtml(HtmlUtil.wrapText((CharSequence) loadString(R.string.junk_tag_btn_done, new Object[0]))));
                break;
            case CLEANING:
                buttonState = state;
                cleanButton.setText(Html.fromHtml(HtmlUtil.wrapText((CharSequence) loadString(R.string.junk_tag_btn_cleaning, new Object[0]))));
                bottomBtnLayout.setClickable(false);
                break;
            default:
                break;
        }
    }

    /**
     * The first call hides the list and button, cancels all timers and shows the result. Later
     * calls only hide the views again, unless blockResultSwitch is set, in which case they return
     * at once.
     */
    final void switchToResultPage() {
        int alreadySwitched;
        if (switchedToResult) {
            if (blockResultSwitch) {
                DebugLog.log("JunkCleanFragment", "not switchToResultPage", new Object[0]);
                return;
            }
            DebugLog.log("JunkCleanFragment", "switchToResultPage_fw", new Object[0]);
            alreadySwitched = 1;
        } else {
            DebugLog.log("JunkCleanFragment", "switchToResultPage " + Thread.currentThread().getName(),
                    new Object[0]);
            alreadySwitched = 0;
        }
        // Creates an adapter when none exists yet, for example when the page switches before any
        // scan result was shown.
        if (adapter == null) {
            adapter = new JunkListAdapter();
        }
        OpLog.log("resultpage", "junk switchToResultPage");
        switchedToResult = true;
        cleaning = false;
        cleanButton.setVisibility(8);
        bottomBtnLayout.setVisibility(8);
        listView.setVisibility(8);
        headBgView.setVisibility(8);
        // A repeat call stops here, so timers are not cancelled again and the result view is not
        // shown twice.
        if (alreadySwitched != 0) {
            return;
        }
        // The result page replaces the clean, so every pending timeout and finish timer is stopped
        // and finishTimer is dropped.
        if (cleanTotalityTimer != null) {
            cleanTotalityTimer.cancel();
        }
        if (accTimeoutTimer != null) {
            accTimeoutTimer.cancel();
        }
        if (finishTimer != null) {
            finishTimer.cancel();
            finishTimer.purge();
            finishTimer = null;
        }
        if (accCancelTimer != null) {
            accCancelTimer.cancel();
        }
        // resultSize is reset to 0 in doClean, so the result reflects this clean's count.
        showCoverView(resultSize);
    }

    /**
     * Marks the activity with fromNotification = true, which later stops recordExitTime from
     * overwriting the values written here. It also hands the result container to resultPageManager
     * with the given size.
     */
    private void showCoverView(long size) {
        if (activity != null) {
            activity.fromNotification = true;
        }
        // When timing is wanted, the clean duration is measured from cleanStartUptime (0 if no
        // clean started), and the total from the activity's start time only if the clean was not
        // stopped.
        if (activity != null && activity.needTimeReport) {
            long uptimeMillis = SystemClock.uptimeMillis();
            activity.cacheCount = cleanStartUptime != 0L ? uptimeMillis - cleanStartUptime : 0L;
            activity.cleanSize = size;
            if (!cleanStopped) {
                activity.totalDuration = uptimeMillis - activity.startTime;
                activity.timeReported = true;
            }
        }
        DebugLog.log("JunkCleanFragment", "showCoverView :" + size, new Object[0]);
        FrameLayout layout = (FrameLayout) containerView.findViewById(R.id.junk_standard_result_container);
        // The result container gets a white background only when t() returns true.
        if (t()) {
            layout.setBackgroundColor(am().getColor(R.color.white));
        }
        if (resultPageManager != null) {
            resultPageManager.setListener(new ResultTitleListener(this));
            DebugLog.log("JunkCleanFragment", "startShowResultView", new Object[0]);
            resultPageManager.show(layout, size);
        }
        CmLiteAnalyticHelper.a().a(n(), "JunkManager", "showPublicResultView", "");
    }

    /**
     * Marks the clean as stopped and stops it. During an accessibility clean on API level 23 and
     * up it cancels that step as a user action and returns without resuming the result page
     * manager.
     */
    public void exitPage() {
        cleanStopped = true;
        stopClean();
        if (Build.VERSION.SDK_INT >= 23 && isAccCleaning()) {
            onAccCleanCanceled(true);
            return;
        }
        if (resultPageManager != null) {
            resultPageManager.resume();
        }
    }

    /**
     * Writes duration and size only once: a prior stop or a prior showCoverView blocks it, and the
     * method then marks the clean stopped itself.
     */
    public void recordExitTime() {
        if (!cleanStopped && activity != null && !activity.fromNotification) {
            activity.cacheCount = cleanStartUptime != 0L ? SystemClock.uptimeMillis() - cleanStartUptime : 0L;
            activity.cleanSize = resultSize;
        }
        cleanStopped = true;
    }

    /**
     * Formats through the application context, so it works with any format arguments the string
     * resource expects.
     */
    String loadString(int resId, Object... args) {
        return MoSecurityApplication.getInstance().getApplicationContext().getString(resId, args);
    }

    /**
     * The listener is attached only when asked for; startCleanAnimation passes false so that its
     * jump to the frozen size does not reach the progress updater.
     */
    void showSize(long size, boolean withListener) {
        if (withListener) {
            sizeCounter.setProgressListener(sizeListener);
        } else {
            sizeCounter.setProgressListener((AnimatedNumberController.ProgressListener) null);
        }
        sizeCounter.setValue(size);
    }

    /**
     * While the size is not final the counter animates toward the capped value; once the button
     * shows CLEAN or FINISH, or showFullSize is set, it jumps there directly.
     */
    final void refreshSize() {
        displayedSize = capSize(displayedSize);
        if (!isSizeFinal()) {
            sizeCounter.setTarget(displayedSize);
        } else {
            showSize(displayedSize, true);
        }
    }

    /**
     * Runs when the scan result is ready. It skips after a back press or once the list is gone,
     * switches straight to the result when there are no groups, and otherwise locks the controls
     * and runs header mode 1 before posting a refresh.
     */
    final void showScanResult() {
        if (backPressed) {
            return;
        }
        if (listView.getVisibility() == 8) {
            return;
        }
        cleanButton.setTextColor(-1);
        if (sizeCounter != null) {
            displayedSize = capSize(displayedSize);
            showSize(displayedSize, true);
        }
        if (adapter == null) {
            adapter = new JunkListAdapter();
        }
        if (cleanReport != null) {
            // The report counts one group fewer when there are any: 5 groups are reported as 4,
            // and 0 stays 0. The size is sent in whole KB.
            int groupCount = (short) adapter.getGroupCount();
            if (groupCount != 0) {
                groupCount--;
                groupCount = (short) groupCount;
            }
            cleanReport.setGroupCount((short) groupCount);
            cleanReport.setJunkSizeKb((int) (adapter.getSelectedSize() / 1024L));
        }
        // An empty scan goes straight to the result page with result type 43.
        if (adapter.getGroupCount() == 0) {
            resultType = 43;
            activity.getIntent().getByteExtra("fromtype", (byte) -1);
            switchToResultPage();
            return;
        }
        scanPathLayout.dismissTips();
        headerView.findViewById(R.id.junk_standard_scan_progress).setVisibility(8);
        // Controls stay locked until onCleanFinished enables them again.
        disableControls();
        if (headerAnimator == null) {
            headerAnimator = new HeaderAnimator();
        }
        headerAnimator.start(1);
        handler.post(new RefreshRunnable(this));
    }

    /**
     * Dismissed only while the popup shows, the activity is not finishing and t() returns true;
     * the field is cleared only when that dismiss happens.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing() && t()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void setClean(boolean clean) {
        if (activity != null) {
            activity.setBackEnabled(clean);
        }
    }

    /**
     * Reads the activity's back-enabled flag, which setClean(true) in doClean turns on; without an
     * activity it returns false.
     */
    public boolean isClean() {
        if (activity != null) {
            return activity.isBackEnabled();
        }
        return false;
    }

    /**
     * Does nothing unless a clean runs. A full clean sends message 18 at most once per clean and
     * cancels the engine first if it is still cleaning. A partial clean sends message 18 with arg1
     * = 1 each time, without touching the engine.
     */
    final void stopClean() {
        if (!cleaning) {
            return;
        }
        if (!partialClean) {
            if (cleanStopRequested) {
                return;
            }
            cleanStopRequested = true;
            if (cleanEngine.isCleaning()) {
                cleanEngine.cancelEngine();
            }
            handler.sendEmptyMessage(18);
        } else {
            handler.sendMessage(handler.obtainMessage(18, 1, 0, null));
        }
    }

    /**
     * Passes the cleaned size back with RESULT_OK (-1). The two extra keys are added only when the
     * host is a JunkManagerActivity.
     */
    public void setCleanResult() {
        if (cleanedSize >= 0L) {
            Intent intent = new Intent();
            intent.putExtra("junk_clean_result", cleanedSize);
            Activity host = n();
            if (host != null && host instanceof JunkManagerActivity) {
                intent.putExtra(":is_showed_junk_effect", ((JunkManagerActivity) host).isShowedJunkEffect());
                intent.putExtra(":standard_junk_size", cleanedSize);
            }
            if (host != null) {
                host.setResult(-1, intent);
            }
        }
    }

    /**
     * May be called from any thread: the runnable runs on the activity's UI thread, and its
     * cleanEndPosted guard keeps a second end from sending another message.
     */
    final void onCleanEnd() {
        CleanEvents.onCleanDone();
        activity.runOnUiThread(cleanEndRunnable);
    }

    /**
     * destroyed is set before super so that a pending CleanAnimationRunnable will not start
     * doClean. Timers are cancelled here only if the page never switched, because the switch
     * already cancelled them.
     */
    @Override
    public void F() {
        OpLog.log("junk_std", "fragment onDestroy");
        destroyed = true;
        super.F();
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        if (cleanEngine != null) {
            cleanEngine.registerReport();
            cleanEngine.removeListener(engineListener);
        }
        if (sizeCounter != null) {
            sizeCounter.cancel();
        }
        if (scanPathLayout != null) {
            scanPathLayout.dismissTips();
        }
        if (handler != null) {
            handler.removeMessages(51);
        }
        if (!switchedToResult) {
            if (cleanTotalityTimer != null) {
                cleanTotalityTimer.cancel();
            }
            if (accTimeoutTimer != null) {
                accTimeoutTimer.cancel();
            }
            if (finishTimer != null) {
                finishTimer.cancel();
                finishTimer.purge();
                finishTimer = null;
            }
            if (accCancelTimer != null) {
                accCancelTimer.cancel();
            }
        }
    }

    /**
     * Ignored while cleaning or while group clicks are disabled. Header rows show or hide their
     * category, and system cache rows (types 1, 17, 18) expand or collapse by hand. Type 2 returns
     * false so the list applies its default expand; other rows consume the click.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        DebugLog.log("JunkCleanFragment", "ON GROUP CLICK", new Object[0]);
        if (adapter != null && !cleaning && groupClickEnabled) {
            JunkItem group = (JunkItem) adapter.getGroup(groupPosition);
            if (group == null) {
                return false;
            }
            if (group.getItemType() == 0) {
                DebugLog.log("JunkCleanFragment", "HEADER", new Object[0]);
                if (group.isCollapsed()) {
                    adapter.showCategory(group.getCategory());
                    // Expanding category 7 scrolls to the last group so that the newly shown rows
                    // come into view.
                    if (group.getCategory() == 7) {
                        listView.setSelectedGroup(adapter.getGroupCount() - 1);
                    }
                } else {
                    adapter.hideCategory(group.getCategory());
                }
                // The collapsed flag flips only after the category's visibility changed, so the
                // arrow shown by the next bind matches the new state.
                group.setCollapsed(!group.isCollapsed());
            } else {
                if (group.getItemType() == 1 || group.getItemType() == 17 || group.getItemType() == 18) {
                    DebugLog.log("JunkCleanFragment", "SYSTEM CACHE", new Object[0]);
                    if (listView.isGroupExpanded(groupPosition)) {
                        listView.collapseGroup(groupPosition);
                    } else {
                        listView.expandGroup(groupPosition);
                    }
                    return true;
                }
                if (group.getItemType() == 2) {
                    return false;
                }
                if (group.getAppInfo() == null && group.getApkModel() == null) {
                    group.getProcessModel();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Releases the screen-on flag set by doClean. When only system cache remains, the group at
     * position 1 opens if it is type 1, and the controls locked in showScanResult are enabled
     * again.
     */
    public void onCleanFinished() {
        if (listView.getKeepScreenOn()) {
            listView.setKeepScreenOn(false);
        }
        if (adapter.isOnlySysCache()) {
            JunkItem group = (JunkItem) adapter.getGroup(1);
            if (group != null && group.getItemType() == 1) {
                listView.expandGroup(1);
            }
        }
        cleanFinished = true;
        enableControls();
    }

    /**
     * Besides the views, groupClickEnabled makes onGroupClick ignore clicks even if the list still
     * passes them on.
     */
    private void disableControls() {
        titleLayout.setEnabled(false);
        cleanButton.setEnabled(false);
        listView.setItemsEnabled(false);
        groupClickEnabled = false;
    }

    private void enableControls() {
        titleLayout.setEnabled(true);
        cleanButton.setEnabled(true);
        listView.setItemsEnabled(true);
        groupClickEnabled = true;
    }

    /**
     * childIndex -1 means the whole group. Category 24 flips its checked flag, type 12 flips
     * selection through setSelected(isUnselected()), and other types use toggleCheck. A missing
     * child returns without refreshing; otherwise the size text and list are refreshed.
     */
    protected void toggleGroupCheck(JunkItem group, int childIndex) {
        if (adapter != null && group != null) {
            if (group.getCategory() == 24) {
                group.setChecked(!group.isChecked());
            } else if (childIndex == -1) {
                if (group.getItemType() == 12) {
                    group.setSelected(group.isUnselected());
                } else {
                    group.toggleCheck();
                    if (group.getApkModel() != null) {
                        OpLog.logDetail("std_check_apk",
                                " path=" + group.getApkModel().getPath() + " filename=" + group.getApkModel().getFileName() + " checked="
                                + group.getApkModel().isCheck());
                    } else if (group.getCacheInfo() != null && group.getCacheInfo().getCacheType() == 0) {
                        OpLog.logDetail("std_check_systemcache", " systemCache all  checked=" + !group.isUnselected());
                    }
                }
            } else {
                CacheJunkInfo info = (CacheJunkInfo) group.getChild(childIndex);
                if (info == null) {
                    return;
                }
                info.setCheck(!info.isCheck());
                if (info.getCacheType() == 1) {
                    OpLog.logDetail("std_check_systemcache", " packageName=" + info.getPackageName() + " checked=" + info.isCheck());
                }
            }
            scanPathLayout.clearTitle();
            updateSelectedSize();
            adapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * Same refresh as toggleGroupCheck but addressed by list position: -1 toggles the whole group,
     * while any other index flips one child and, for hidden children, records the change.
     */
    protected void toggleChildCheck(int groupPosition, int childPosition) {
        if (adapter == null) {
            return;
        }
        if (childPosition == -1) {
            Object groupObject = adapter.getGroup(groupPosition);
            if (groupObject != null && groupObject instanceof JunkItem) {
                JunkItem group = (JunkItem) groupObject;
                group.toggleCheck();
                if (group.getCacheInfo() != null && group.getCacheInfo().getCacheType() == 0) {
                    OpLog.logDetail("std_check_systemcache", " systemCache all  checked=" + !group.isUnselected());
                }
            }
        } else {
            CacheJunkInfo child = (CacheJunkInfo) adapter.getChild(groupPosition, childPosition);
            if (child == null) {
                return;
            }
            child.setCheck(!child.isCheck());
            // Privacy (hidden) children record the change, passing true when unchecked.
            if (child.isHidden()) {
                PrivacyCleanRecorder.getInstance().record(child, !child.isCheck());
            }
            if (child.getCacheType() == 1) {
                OpLog.logDetail("std_check_systemcache", " packageName=" + child.getPackageName() + " checked=" + child.isCheck());
            }
        }
        scanPathLayout.clearTitle();
        updateSelectedSize();
        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the list and the selected size once on a later pass; calls until then are merged.
     */
    void runOnUiRefresh() {
        if (refreshPosted) {
            return;
        }
        refreshPosted = true;
        refreshRunnable = new DeferredActionRunnable(this);
        handler.post(refreshRunnable);
    }

    /**
     * Removes a queued refresh and clears the flag so that the next runOnUiRefresh posts a new
     * one.
     */
    void cancelPendingRefresh() {
        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        refreshPosted = false;
    }

    /**
     * Runs from the deferred refresh. Clearing refreshPosted first lets updates that arrive during
     * this run schedule another pass.
     */
    void updateCleanProgress() {
        refreshPosted = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateSelectedSize();
        // The engine has finished the clean (status 4): the clean ends and the result follows,
        // or, while the accessibility step runs, comes with that step's end.
        if (cleaning && cleanEngine.getEngineStatus() == 4 && !isAccStepRunning()) {
            stopClean();
        }
    }

    /**
     * Updates text only when the engine is not scanning, the list is visible, and either a partial
     * clean runs or isClean() is false. The path line shows the raw selected size, while the
     * button shows the upper-case clean label followed by the capped size in white.
     */
    public void updateSelectedSize() {
        if (n() != null && adapter != null) {
            if (cleanEngine.isNotScanning() && (partialClean || !isClean())) {
                if (listView.getVisibility() == 0) {
                    long selectedSize = adapter.getSelectedSize();
                    scanPathLayout.setText(null, loadString(R.string.junk_tag_junk_total_selected_size, new Object[]{SizeFormatter.format(selectedSize)}));
                    cleanButton.setText(Html.fromHtml(HtmlUtil.wrapText((CharSequence) (loadString(R.string.junk_tag_btn_junk_clean,
                            new Object[0]).toUpperCase() + HtmlUtil.colorText("  " + formatSize(selectedSize) + " ", HtmlUtil.Color.White)))));
                }
                return;
            }
            return;
        }
    }

    /**
     * Category 15 never shows the toast. Other categories set uncheckToastShown, which
     * onGroupCheckClicked checks so that the toast appears once per fragment.
     */
    public void showUncheckToast(int category) {
        if (category != 15) {
            uncheckToastShown = true;
            Toast.makeText(activity, R.string.junk_tag_stdJunkUncheckToast, 1).show();
        }
    }

    /**
     * The state listener is attached before anything can ask for the helper's permission state.
     */
    private void initAccessibility() {
        accessibilityHelper = new AccessibilityGuard();
        accessibilityHelper.setStateListener(new AccessibilityStateListener(this));
    }

    /**
     * All three must hold: a helper exists, its permission state is 3, and startClean found
     * checked system cache.
     */
    final boolean isAccessibilityClean() {
        return accessibilityHelper != null && accessibilityHelper.getPermissionState() == 3 && needsAccessibility;
    }

    /**
     * Resets the per-clean flags, then either starts the accessibility path or has the engine
     * clean right away. On the accessibility path the engine part is started later by
     * StartCleanRunnable, after 3 s or earlier when onAccCleanEnd sees only bit 1 left.
     */
    final void doClean() {
        setClean(true);
        cleanEndPosted = false;
        cleanStopRequested = false;
        partialClean = false;
        if (!cleanStopRequested) {
            resultSize = 0L;
            // Keeps the screen on during the clean; onCleanFinished clears it.
            if (!listView.getKeepScreenOn()) {
                listView.setKeepScreenOn(true);
            }
            if (isAccessibilityClean() && !skipAccessibility) {
                // Arms the 40 s accessibility timeout and the overall timeout before the helper
                // starts, so that a stalled step still ends.
                startCleanTotalityTimer();
                accFinished = false;
                accessibilityHelper.startClean();
                // Bit 1 stands for the engine part and is set only when there are groups to clean.
                if (adapter != null && adapter.groups != null && !adapter.groups.isEmpty()) {
                    pendingAccSteps = 1 | pendingAccSteps;
                    LogUtil.logAccMode("JunkCleanFragment acc&junk startClean:" + isAccessibilityClean());
                    accCleanRunnable = new StartCleanRunnable(this);
                    handler.postDelayed(accCleanRunnable, 3000L);
                }
            } else {
                LogUtil.logAccMode("JunkCleanFragment junk startClean");
                cleanEngine.startClean(false, false);
            }
        }
    }

    /**
     * Ignores steps that are not open. The mask is cleared bit by bit: when only bit 1 is left,
     * the engine is told the accessibility part is done, with StartCleanRunnable run at once if it
     * had not run yet. At 0 the result page shows and the cover goes 500 ms later.
     */
    void onAccCleanEnd(int step) {
        OpLog.log("JunkCleanFragment", "on acc clean end:" + isAccessibilityClean() + " " + step);
        if (!isAccessibilityClean()) {
            return;
        }
        if ((pendingAccSteps & step) == 0) {
            return;
        }
        pendingAccSteps = ~step & pendingAccSteps;
        if (pendingAccSteps == 1) {
            if (accFinished) {
                cleanEngine.notifyAccCleanDone();
            } else {
                handler.removeCallbacks(accCleanRunnable);
                handler.post(accCleanRunnable);
                cleanEngine.notifyAccCleanDone();
            }
        }
        if (pendingAccSteps == 0) {
            new JunkAccCleanReport().setFinished().report();
            switchToResultPage();
            handler.postDelayed(new AccCleanEndRunnable(this), 500L);
            accessibilityHelper.backTo(activity);
        }
    }

    /**
     * Only acts during an accessibility clean whose step (bit 2) is still open. A button press
     * counts as a user cancel, anything else as a stop, and unless the timeout already fired an
     * EndCounterTask ends the clean 2 s later.
     */
    void onAccCleanCanceled(boolean byButton) {
        if (isAccessibilityClean() && (pendingAccSteps & 2) != 0) {
            LogUtil.logAccMode("JunkCleanFragment cleaning && acc not finish:isButtonCancel?" + byButton + " && start 2s counter");
            if (byButton) {
                accessibilityHelper.cancelByUser();
            } else {
                accessibilityHelper.stop();
            }
            if (!timeoutFired.get()) {
                accCancelTimer = new Timer();
                // The timer is created either way, but the task is scheduled only while the
                // activity is alive.
                if (activity != null && !activity.isFinishing()) {
                    accCancelTimer.schedule(new EndCounterTask(this, byButton), 2000L);
                }
            }
        }
    }

    /**
     * Always false below API level 23. Otherwise it is true when an accessibility clean runs
     * without skipping and at least one step bit is still set.
     */
    public boolean isAccCleaning() {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean result = false;
        if (sdkInt < 23) {
            return false;
        }
        return isAccessibilityClean() && !skipAccessibility && pendingAccSteps != 0 ? true : result;
    }

    /** The accessibility step (bit 2) of an accessibility clean has not reported its end. */
    boolean isAccStepRunning() {
        return isAccCleaning() && (pendingAccSteps & 2) != 0;
    }

    /**
     * Two timers for the accessibility path: AccTimeoutTask after 40 s and CancelTimeoutTask after
     * timeoutMillis + 40 s (45 s by default). The second is scheduled even when the activity is
     * finishing.
     */
    private void startCleanTotalityTimer() {
        OpLog.log("JunkCleanFragment", "startCleanTotalityTimer");
        cleanTotalityTimer = new Timer();
        cleanTotalityTimer.schedule(new CancelTimeoutTask(this), timeoutMillis + 40000L);
        accTimeoutTimer = new Timer();
        if (activity != null && !activity.isFinishing()) {
            accTimeoutTimer.schedule(new AccTimeoutTask(this), 40000L);
        }
    }

    /**
     * Stops the clean and the accessibility helper, then switches to the result after 2 s through
     * FinishTimerTask. FinishAnrTask follows after timeoutMillis + 2 s as a last guard. Both
     * timers are cancelled by the result switch.
     */
    final void finishCleanTask() {
        OpLog.log("JunkCleanFragment", "finishCleanTask");
        cleanTotalityTimer = new Timer();
        cleanTotalityTimer.schedule(new FinishAnrTask(this), timeoutMillis + 2000L);
        cleanStopped = true;
        stopClean();
        if (accessibilityHelper != null) {
            accessibilityHelper.stop();
        }
        finishTimer = new Timer();
        if (activity != null && !activity.isFinishing() && finishTimer != null) {
            try {
                finishTimer.schedule(new FinishTimerTask(), 2000L);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reports the exit first, even when no engine exists. It then marks the clean stopped, stops
     * it, and cancels an accessibility step as a user action. It always returns false, so the back
     * press is never consumed here.
     */
    private boolean handleBack() {
        reportExit(2);
        if (cleanEngine == null) {
            return false;
        }
        backPressed = true;
        CmLiteAnalyticHelper.a().a(n(), "JunkManager", "pressBack", "cancelAfterFinishJunkScan");
        cleanStopped = true;
        stopClean();
        if (Build.VERSION.SDK_INT >= 23 && isAccCleaning()) {
            onAccCleanCanceled(true);
        }
        return false;
    }

    /**
     * Entry point after the permission guide: clears the skip flag so that startClean checks the
     * permission again.
     */
    public void retryCleanWithAccessibility() {
        skipAccessibility = false;
        startClean();
    }

    /**
     * The cover stays while the clean page is still active; it is hidden only after the result
     * switch or once destroyed.
     */
    public void dismissCoverWindow() {
        if (coverWindowManager != null && (switchedToResult || destroyed)) {
            coverWindowManager.hide();
        }
    }

    void onSizeCleaned(long size) {}

    /** The header's clean animation has ended: the clean itself starts. */
    class CleanAnimationRunnable implements Runnable {
        CleanAnimationRunnable(HeaderAnimator animator) {
        }

        @Override
        public void run() {
            // The fragment may have been destroyed while the zero-delay post was queued; doClean
            // would then start a clean with no screen.
            if (!destroyed) {
                doClean();
            }
        }
    }

    /** Clears the animator's flag when the list's entry animation ends. */
    class ListAnimationListener implements android.view.animation.Animation.AnimationListener {
        final HeaderAnimator animator;

        ListAnimationListener(HeaderAnimator animator) {
            this.animator = animator;
        }

        @Override
        public void onAnimationStart(android.view.animation.Animation animation) {
        }

        @Override
        public void onAnimationEnd(android.view.animation.Animation animation) {
            animator.layoutAnimating = false;
        }

        @Override
        public void onAnimationRepeat(android.view.animation.Animation animation) {
        }
    }

    /** Once the page has switched to the result, the cover window over it goes. */
    class AccCleanEndRunnable implements Runnable {
        AccCleanEndRunnable(JunkCleanFragment fragment) {
        }

        @Override
        public void run() {
            dismissCoverWindow();
        }
    }

    /** The finish timer ran out: the clean is finished on the handler's thread. */
    class FinishCleanRunnable implements Runnable {
        FinishCleanRunnable(FinishTimerTask task) {
        }

        @Override
        public void run() {
            switchToResultPage();
            dismissCoverWindow();
        }
    }

    /**
     * Runs on the Timer's background thread, so it posts the result switch and cover removal to
     * the handler.
     */
    class FinishTimerTask extends TimerTask {
        @Override
        public void run() {
            JunkCleanFragment.this.handler.post(new FinishCleanRunnable(this));
        }
    }

    /**
     * Animates the list header's height: mode 1 shrinks it from headerMaxHeight to headerMinHeight
     * after a scan, and mode 2 grows it back before a clean. start applies the mode's setup and
     * end step at once; run is the frame path, which reposts itself until 200 ms have passed.
     */
    class HeaderAnimator implements Runnable {
        private long startTime;
        boolean layoutAnimating;
        /**
         * Defaults until prepare or applyProgress load the real heights from the fragment;
         * duration is in milliseconds.
         */
        private float duration = 200.0F;
        private int endHeight = 150;
        private int startHeight = 400;
        private int mode = 1;
        private Interpolator interpolator = new DecelerateInterpolator();

        private HeaderAnimator() {}

        /**
         * Records the start time, loads the heights for the mode, then runs the mode's end step
         * directly.
         */
        public void start(int mode) {
            startTime = SystemClock.uptimeMillis();
            this.mode = mode;
            prepare();
            onAnimationEnd();
        }

        /**
         * Mode 1 takes the heights for shrinking and refreshes the size text. Mode 2 takes them
         * for growing, shows the cleaning title with no bottom tip, and re-shows the displayed
         * size with the listener.
         */
        public void prepare() {
            if (mode == 1) {
                endHeight = JunkCleanFragment.this.headerMinHeight;
                startHeight = JunkCleanFragment.this.headerMaxHeight;
                JunkCleanFragment.this.updateSelectedSize();
            } else if (mode == 2) {
                endHeight = JunkCleanFragment.this.headerMaxHeight;
                startHeight = JunkCleanFragment.this.headerMinHeight;
                JunkCleanFragment.this.scanPathLayout.setCommonTextGravity(16);
                JunkCleanFragment.this.scanPathLayout.setText(JunkCleanFragment.this.activity.getString(R.string.junk_tag_junk_cleaning_title),
                        "");
                JunkCleanFragment.this.sizeCounter.setBottomTips((String) null);
                JunkCleanFragment.this.showSize(JunkCleanFragment.this.displayedSize, true);
            }
        }

        /**
         * A zero end height means prepare has not loaded the heights yet, so they are taken here
         * from the mode.
         */
        public void applyProgress(float progress) {
            if (endHeight == 0) {
                if (mode == 1) {
                    endHeight = JunkCleanFragment.this.headerMinHeight;
                    startHeight = JunkCleanFragment.this.headerMaxHeight;
                    JunkCleanFragment.this.updateSelectedSize();
                } else if (mode == 2) {
                    endHeight = JunkCleanFragment.this.headerMaxHeight;
                    startHeight = JunkCleanFragment.this.headerMinHeight;
                }
            }
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) JunkCleanFragment.this.headerView.getLayoutParams();
            // Linear between the two heights by progress. For example, 400 to 150 at progress 0.5
            // gives 400 - 125 = 275 px.
            layoutParams.height = startHeight - (int) ((startHeight - endHeight) * progress);
            JunkCleanFragment.this.headerView.setLayoutParams(layoutParams);
            if (JunkCleanFragment.this.useStickyHeader) {
                int percent = (layoutParams.height - JunkCleanFragment.this.pinnedHeaderHeight) * 120
                        / (JunkCleanFragment.this.headerMaxHeight - JunkCleanFragment.this.pinnedHeaderHeight);
            } else {
                int percent = layoutParams.height * 120 / JunkCleanFragment.this.headerMaxHeight;
            }
        }

        /**
         * Each row fades in over 150 ms while sliding in from half the parent's width (type 2 is
         * RELATIVE_TO_PARENT). The 0.3 delay starts each row 45 ms after the one before.
         */
        private LayoutAnimationController createLayoutAnimation() {
            AnimationSet set = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(150L);
            set.addAnimation(alphaAnimation);
            TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.5F, 2, 0.0F, 2, 0.0F, 2, 0.0F);
            translateAnimation.setDuration(150L);
            set.addAnimation(translateAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            return new LayoutAnimationController(set, 0.3F);
        }

        /**
         * Mode 1 installs the adapter (creating it if needed), adds a pinned header when
         * displayMode is not 0, and animates the rows in with the button set to CLEAN. Mode 2
         * resets the progress bar to 0 of 1000 and posts the runnable that calls doClean.
         */
        public void onAnimationEnd() {
            if (mode == 1) {
                if (JunkCleanFragment.this.adapter == null) {
                    JunkCleanFragment.this.adapter = new JunkListAdapter();
                }
                if (JunkCleanFragment.this.activity.displayMode != 0) {
                    View view = LayoutInflater.from(JunkCleanFragment.this.activity)
                            .inflate(R.layout.junk_tag_junk_item_group_header, JunkCleanFragment.this.listView, false);
                    JunkCleanFragment.this.listView.setPinnedHeaderView(view);
                }
                JunkCleanFragment.this.listView.setAdapter(JunkCleanFragment.this.adapter);
                JunkCleanFragment.this.listView.setLayoutAnimation(createLayoutAnimation());
                layoutAnimating = true;
                JunkCleanFragment.this.listView.setLayoutAnimationListener(new ListAnimationListener(this));
                JunkCleanFragment.this.listView.startLayoutAnimation();
                JunkCleanFragment.this.updateButtonState(BTN_STATE.CLEAN);
                JunkCleanFragment.this.scanPathLayout.refreshTips();
                JunkCleanFragment.this.sizeCounter.setBottomTips(JunkCleanFragment.this.loadString(
                        R.string.junk_tag_junk_suggest_size, new Object[0]));
                JunkCleanFragment.this.updateSelectedSize();
            } else if (mode == 2) {
                JunkCleanFragment.this.scanProgress.setMax(1000);
                JunkCleanFragment.this.scanProgress.setProgress(0);
                JunkCleanFragment.this.listView.postDelayed(new CleanAnimationRunnable(this), 0L);
            }
        }

        @Override
        public void run() {
            // Progress is elapsed milliseconds over the 200 ms duration; it reaches 1 once 200 ms
            // have passed, and the last frame runs the end step.
            float progress = ((float) SystemClock.uptimeMillis() - startTime) / duration;
            if (progress >= 1.0F) {
                applyProgress(1.0F);
                onAnimationEnd();
            } else {
                applyProgress(interpolator.getInterpolation(progress));
                JunkCleanFragment.this.headerView.post(this);
            }
        }

        /**
         * Removes a queued frame so that no callback runs after destroy.
         */
        public void cancel() {
            if (JunkCleanFragment.this.headerView != null) {
                JunkCleanFragment.this.headerView.removeCallbacks(this);
            }
        }
    }

    /**
     * Serves the engine's scan groups as list rows. Groups, category headers (item type 0) and
     * system cache groups share one list, and a hidden flag takes a row out of every position
     * count. Group positions therefore count only visible items, and the same list is what
     * startClean hands to the engine.
     */
    class JunkListAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.PinnedHeaderAdapter {
        private JunkItem pinnedGroup;
        private List<CacheJunkInfo> childList;
        private long totalSize = 0L;
        private boolean headerDirty = false;
        private int groupPaddingTop = 0;
        /**
         * Row heights converted from 40 dp and 70 dp to pixels for the current screen.
         */
        private int groupHeight = ScreenUtils.dp2px(MoSecurityApplication.getInstance().getApplicationContext(), 40.0F);
        private int itemHeight = ScreenUtils.dp2px(MoSecurityApplication.getInstance().getApplicationContext(), 70.0F);
        private String cleanAdvice = JunkCleanFragment.this.loadString(R.string.junk_tag_junk_clean_advice,
                new Object[0]);
        private String cachePostfix = JunkCleanFragment.this.loadString(R.string.junk_tag_junk_cahce_postfix,
                new Object[0]);
        /**
         * Each system cache group mapped to a copy of its children taken at construction, so
         * checkSysCache still reaches those children if the group's own list changes.
         */
        private HashMap<JunkItem, List<CacheJunkInfo>> sysCacheGroups = new HashMap<>();
        View.OnClickListener checkClickListener = new CheckBoxClickListener(this);
        private List<JunkItem> groups;

        /**
         * Applies the activity's system cache option to the engine before asking for the results,
         * so that option applies to the groups returned.
         */
        public JunkListAdapter() {
            JunkCleanFragment.this.cleanEngine.setCleanSysCache(JunkCleanFragment.this.activity.sysCacheOption);
            groups = JunkCleanFragment.this.cleanEngine.getScanResults(true, JunkCleanFragment.this.activity.displayMode, true);
            for (JunkItem group : groups) {
                if (group.getItemType() == 1) {
                    List<CacheJunkInfo> list = new ArrayList<>();
                    list.addAll(group.getChildren());
                    sysCacheGroups.put(group, list);
                }
            }
        }

        /**
         * Header rows get their own view type (1) and are drawn by getHeaderView. Categories 12
         * and 24 get types 3 and 4; everything else, including a missing group, is 0.
         */
        @Override
        public int getGroupType(int groupPosition) {
            JunkItem group = (JunkItem) getGroup(groupPosition);
            if (group == null) {
                return 0;
            }
            if (group.getCategory() == 12) {
                return 3;
            }
            if (group.getCategory() == 24) {
                return 4;
            }
            if (group.getItemType() == 0) {
                return 1;
            }
            return 0;
        }

        /**
         * Position 0 reads the first visible group; higher positions read childList at position -
         * 1.
         */
        public boolean isItemUnchecked(int groupPosition, int childPosition) {
            if (groupPosition < 1) {
                JunkItem group = (JunkItem) getGroup(groupPosition);
                if (group != null) {
                    return group.isUnchecked();
                }
            } else {
                CacheJunkInfo info = childList.get(groupPosition - 1);
                if (info != null) {
                    return !info.isCheck();
                }
            }
            return false;
        }

        /**
         * Counts visible items only, so hiding a category shortens the list without removing its
         * groups.
         */
        @Override
        public int getGroupCount() {
            int count = 0;
            for (JunkItem group : groups) {
                if (!group.isHidden()) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Returns 0 during a clean, so expanded groups show no children while items are removed.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            if (JunkCleanFragment.this.cleaning) {
                return 0;
            }
            JunkItem group = (JunkItem) getGroup(groupPosition);
            if (group.getChildren() != null) {
                return group.getChildren().size();
            }
            return 0;
        }

        public int getChildCount(JunkItem group) {
            if (!JunkCleanFragment.this.cleaning && group != null) {
                if (group.getChildren() != null) {
                    return group.getChildren().size();
                }
                return 0;
            }
            return 0;
        }

        /**
         * True when no group outside headers and type 1 system cache has anything checked. An
         * empty list, or one with only headers, also gives true.
         */
        public boolean isOnlySysCacheChecked() {
            for (JunkItem group : groups) {
                if (group.getItemType() == 0 || group.getItemType() == 1 || !group.hasCheckedItem()) {
                    continue;
                }
                return false;
            }
            return true;
        }

        /**
         * Looks only at groups that were system cache when the adapter was built.
         */
        public boolean hasSysCacheChecked() {
            for (JunkItem group : sysCacheGroups.keySet()) {
                if (group.hasCheckedItem()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Each system cache group gets setChecked(false) followed by toggleCheck, and the list is
         * refreshed once at the end.
         */
        public void uncheckSysCache() {
            for (JunkItem group : sysCacheGroups.keySet()) {
                group.setChecked(false);
                group.toggleCheck();
            }
            notifyDataSetChanged();
        }

        /**
         * Checks each system cache group and every child copied at construction, then refreshes
         * the list once.
         */
        public void checkSysCache() {
            for (Map.Entry<JunkItem, List<CacheJunkInfo>> entry : sysCacheGroups.entrySet()) {
                entry.getKey().setChecked(true);
                entry.getKey().toggleCheck();
                for (CacheJunkInfo info : entry.getValue()) {
                    info.setCheck(true);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Header rows are always dropped. A group is dropped when trimUnchecked returns true, and
         * an item-count change in a kept group also counts as a change. Kept groups become
         * visible. Returns true only when nothing was dropped or trimmed.
         */
        public boolean prepareForClean() {
            Iterator<JunkItem> iterator = groups.iterator();
            JunkCleanFragment.this.memoryJunkSize = JunkCleanFragment.this.adapter.getCategorySize(9);
            boolean unchanged = true;
            while (iterator.hasNext()) {
                JunkItem group = iterator.next();
                if (group.getItemType() == 0) {
                    iterator.remove();
                    continue;
                }
                int itemCount = group.getItemCount();
                if (group.trimUnchecked()) {
                    iterator.remove();
                    unchanged = false;
                    continue;
                }
                if (itemCount != group.getItemCount()) {
                    unchanged = false;
                }
                group.setHidden(false);
            }
            return unchanged;
        }

        // Replaces all process groups with one memory group at the place of the first.
        public void mergeProcessGroups() {
            Iterator<JunkItem> iterator = groups.iterator();
            int found = 0;
            int firstIndex = 0;
            int index = 0;
            while (iterator.hasNext()) {
                if (iterator.next().getProcessModel() != null) {
                    if (found == 0) {
                        found = 1;
                        firstIndex = index;
                    } else {
                        iterator.remove();
                    }
                }
                index++;
            }
            // For example [cache, procA, procB, apk] becomes [cache, memory, apk]. The new group
            // takes category 12, the memory label as both label and package name, and
            // memoryJunkSize as its size.
            if (found != 0) {
                JunkItem group = new JunkItem();
                group.setCategory(12);
                ProcessModel model = new ProcessModel();
                String title = JunkCleanFragment.this.loadString(
                        R.string.junk_tag_group_name_onekey_memory, new Object[0]);
                model.setLabel(title);
                model.setPackageName(title);
                model.setMemorySize(JunkCleanFragment.this.memoryJunkSize);
                group.setProcessModel(model);
                group.setHidden(false);
                groups.set(firstIndex, group);
            }
            notifyDataSetChanged();
        }

        /**
         * Removes one item from the visible group at this position; when the group is left empty,
         * removeGroup also takes it out, and its header too if its category is left with no items.
         */
        public void removeGroupItem(int groupPosition, int itemIndex) {
            JunkItem group = (JunkItem) getGroup(groupPosition);
            if (group != null) {
                group.removeItem(itemIndex);
                if (group.getItemCount() == 0) {
                    removeGroup(groupPosition);
                }
            }
        }

        /**
         * True when every non-header group in the category is fully checked; a category with no
         * such groups counts as checked.
         */
        public boolean isCategoryChecked(int category) {
            for (JunkItem group : groups) {
                if (group.getItemType() != 0 && group.getCategory() == category && !group.isAllChecked()) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Category 9 groups change their selection, since their checked state is held that way;
         * other categories set the unchecked flag. The size text and list refresh once at the end.
         */
        protected void setCategoryUnchecked(boolean unchecked, int category) {
            for (JunkItem group : groups) {
                if (group.getItemType() != 0 && group.getCategory() == category) {
                    if (category == 9) {
                        group.setSelected(!unchecked);
                        continue;
                    }
                    group.setUnchecked(unchecked);
                }
            }
            JunkCleanFragment.this.scanPathLayout.clearTitle();
            JunkCleanFragment.this.updateSelectedSize();
            notifyDataSetChanged();
        }

        public long getGroupSize(int groupPosition) {
            JunkItem group = (JunkItem) getGroup(groupPosition);
            if (group != null) {
                return group.getSize();
            }
            return 0L;
        }

        /**
         * Sums every group, hidden ones included; the int cast truncates the running total at each
         * step.
         */
        public int getSelectedCount() {
            Iterator<JunkItem> iterator = groups.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                count = (int) (count + iterator.next().getSelectedCount(false));
            }
            return count;
        }

        /**
         * A checked category 24 group counts its whole size; any other group, including an
         * unchecked category 24 group, counts only its selected size.
         */
        public long getSelectedSize() {
            long size = 0L;
            for (JunkItem group : groups) {
                if (group.getCategory() == 24 && group.isChecked()) {
                    size += group.getSize();
                    continue;
                }
                size += group.getSelectedSize(false);
            }
            return size;
        }

        /**
         * Position counts visible groups only. For example, with [A hidden, B, C], position 1
         * returns C, and a position past the end returns null.
         */
        @Override
        public Object getGroup(int groupPosition) {
            int index = 0;
            for (JunkItem group : groups) {
                if (!group.isHidden()) {
                    int next = index + 1;
                    if (index == groupPosition) {
                        return group;
                    }
                    index = next;
                }
            }
            return null;
        }

        /**
         * A group without children, or with an empty child list, counts as one item; this keeps a
         * childless group from counting as an empty category.
         */
        private int getCategoryItemCount(int category) {
            int count = 0;
            for (JunkItem group : groups) {
                if (group.getItemType() != 0 && group.getCategory() == category) {
                    if (group.getChildren() != null) {
                        count += group.getChildren().size() > 0 ? group.getChildren().size() : 1;
                        continue;
                    }
                    count++;
                }
            }
            return count;
        }

        private String getCategorySizeText(int category) {
            long size = 0L;
            for (JunkItem group : groups) {
                if (group.getItemType() != 0 && group.getCategory() == category) {
                    size += group.getSize();
                }
            }
            return JunkCleanFragment.this.formatSize(size);
        }

        private long getCategorySize(int category) {
            long size = 0L;
            for (JunkItem group : groups) {
                if (group.getItemType() != 0 && group.getCategory() == category) {
                    size += group.getSize();
                }
            }
            return size;
        }

        /**
         * Finds the visible group at the position the same way getGroup does and removes it. If
         * its category then has no items, the category's header goes too.
         */
        public void removeGroup(int groupPosition) {
            Iterator<JunkItem> iterator = groups.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                JunkItem group = iterator.next();
                if (!group.isHidden()) {
                    int next = index + 1;
                    if (index == groupPosition) {
                        iterator.remove();
                        if (getCategoryItemCount(group.getCategory()) == 0) {
                            removeCategoryHeader(group.getCategory());
                        }
                        return;
                    }
                    index = next;
                }
            }
        }

        /**
         * Removes every visible item, header rows included, and leaves hidden ones.
         */
        public void removeVisibleGroups() {
            Iterator<JunkItem> iterator = groups.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().isHidden()) {
                    iterator.remove();
                }
            }
        }

        /**
         * Removes only the first header row of that category.
         */
        public void removeCategoryHeader(int category) {
            Iterator<JunkItem> iterator = groups.iterator();
            while (iterator.hasNext()) {
                JunkItem group = iterator.next();
                if (group.getItemType() == 0 && group.getCategory() == category) {
                    iterator.remove();
                    return;
                }
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            JunkItem group = (JunkItem) getGroup(groupPosition);
            if (group == null) {
                return null;
            }
            return group.getChild(childPosition);
        }

        /**
         * Reuses a view only when it carries a header holder; otherwise it inflates a new one. Any
         * row but the first gets the top padding.
         */
        private View getHeaderView(View view, JunkItem group, int groupPosition) {
            HeaderHolder holder;
            if (view != null && view.getTag(R.id.junk_group_header_id) != null) {
                holder = (HeaderHolder) view.getTag(R.id.junk_group_header_id);
            } else {
                view = LayoutInflater.from(JunkCleanFragment.this.activity)
                        .inflate(R.layout.junk_tag_junk_item_group_header, null);
                holder = new HeaderHolder();
                holder.name = (TextView) view.findViewById(R.id.header_name);
                holder.arrow = (ImageView) view.findViewById(R.id.arrow_iocn);
                holder.count = (TextView) view.findViewById(R.id.header_count);
                holder.checkBox = (CheckBox) view.findViewById(R.id.header_check);
                holder.fileIcon = (ImageView) view.findViewById(R.id.header_file_icon);
                holder.checkIcon = (ImageView) view.findViewById(R.id.header_check_icon);
                view.setTag(R.id.junk_group_header_id, holder);
            }
            if (groupPosition != 0) {
                view.setPadding(0, groupPaddingTop, 0, 0);
            } else {
                view.setPadding(0, 0, 0, 0);
            }
            // When the item has no title yet, categories 1, 2, 3, 7, 9, 15 and 23 get one from
            // their resources; other categories keep null. The title and the category's capped
            // size text are stored on the item.
            String title = group.getTitle();
            if (title == null) {
                if (group.getCategory() == 1) {
                    title = JunkCleanFragment.this.loadString(R.string.junk_tag_group_name_cache_stand,
                            new Object[0]);
                } else if (group.getCategory() == 2) {
                    title = JunkCleanFragment.this.loadString(
                            R.string.junk_tag_group_name_residual_file_stand, new Object[0]);
                } else if (group.getCategory() == 3) {
                    title = JunkCleanFragment.this.loadString(R.string.junk_tag_group_item_apk_name,
                            new Object[0]);
                } else if (group.getCategory() == 9) {
                    title = JunkCleanFragment.this.loadString(
                            R.string.junk_tag_group_name_onekey_memory, new Object[0]);
                } else if (group.getCategory() == 7) {
                    title = JunkCleanFragment.this.loadString(R.string.junk_tag_group_name_clean_more,
                            new Object[0]);
                } else if (group.getCategory() == 15) {
                    title = JunkCleanFragment.this.loadString(R.string.junk_tag_clean_personal_title,
                            new Object[0]);
                } else if (group.getCategory() == 23) {
                    title = JunkCleanFragment.this.loadString(R.string.junk_tag_group_name_cache_ad,
                            new Object[0]);
                }
            }
            group.setTitle(title);
            group.setSizeText(getCategorySizeText(group.getCategory()));
            holder.count.setText(group.getSizeText());
            holder.name.setText(title);
            if (group.isCollapsed()) {
                holder.arrow.setBackgroundResource(R.drawable.junk_tag_junk_group_arrow_down);
            } else {
                holder.arrow.setBackgroundResource(R.drawable.junk_tag_junk_group_arrow_up);
            }
            // Category 7 hides the size, check box and check icon. The others show a full, partial
            // or empty icon, and write the category's checked state back onto the header item.
            if (group.getCategory() != 7) {
                holder.count.setVisibility(0);
                holder.checkBox.setVisibility(0);
                holder.checkIcon.setVisibility(0);
                boolean checked = isCategoryChecked(group.getCategory());
                int checkState = getCategoryCheckState(checked, group.getCategory());
                if (checkState == 1) {
                    holder.checkIcon.setImageResource(R.drawable.whatsapp_media_select_ico);
                } else if (checkState == 0) {
                    holder.checkIcon.setImageResource(R.drawable.whatsapp_media_half_select_ico);
                } else {
                    holder.checkIcon.setImageResource(R.drawable.whatsapp_media_unselect_ico);
                }
                holder.checkBox.setChecked(checked);
                group.setChecked(checked);
                holder.checkBox.setTag(group);
                holder.checkBox.setOnClickListener(checkClickListener);
            } else {
                holder.checkIcon.setVisibility(4);
                holder.count.setVisibility(4);
                holder.checkBox.setVisibility(4);
            }
            return view;
        }

        // 1 = all checked, 0 = partly checked, -1 = none checked.
        public int getCategoryCheckState(boolean allChecked, int category) {
            if (allChecked) {
                return 1;
            }
            for (JunkItem group : groups) {
                if (group.getItemType() != 0 && group.getCategory() == category && group.hasCheckedItem()) {
                    return 0;
                }
            }
            return -1;
        }

        /**
         * A fully checked group gives 1. Type 1 and 2 groups with at least one checked child give
         * 0, and everything else gives -1.
         */
        public int getGroupCheckState(boolean allChecked, JunkItem group) {
            if (allChecked) {
                return 1;
            }
            if ((group.getItemType() == 2 || group.getItemType() == 1) && group.getChildren() != null && group.getChildren().size() > 0) {
                for (CacheJunkInfo info : group.getChildren()) {
                    if (info.isCheck()) {
                        return 0;
                    }
                }
            }
            return -1;
        }

        void onChildCheckClicked(int groupPosition, int childPosition) {
            JunkCleanFragment.this.toggleChildCheck(groupPosition, childPosition);
        }

        /**
         * Unchecking marks the selection as user-changed, which makes startClean clear the stored
         * clean time, and reports click type 5. Headers apply the change to their whole category;
         * other groups toggle as a whole through toggleGroupCheck.
         */
        void onGroupCheckClicked(JunkItem group, boolean unchecked) {
            if (unchecked) {
                JunkCleanFragment.this.userChangedSelection = true;
                JunkBoostActionReport report = new JunkBoostActionReport();
                report.setPtype((byte) 1);
                report.setTargetType((byte) 2);
                report.setClickType((byte) 5);
                report.report();
            }
            if (group.getItemType() == 0) {
                JunkCleanFragment.this.adapter.setCategoryUnchecked(unchecked, group.getCategory());
                if (group.getCategory() == 1) {
                    OpLog.logDetail("std_check_systemcache", " systemCache all  checked=" + !unchecked);
                } else if (group.getCategory() == 3) {
                    OpLog.logDetail("std_check_apk", " apk all  checked=" + !unchecked);
                }
            } else {
                JunkCleanFragment.this.toggleGroupCheck(group, -1);
            }
            // Shows the uncheck toast once, only for an uncheck and not for type 12 groups.
            if (group.getItemType() != 12 && !JunkCleanFragment.this.uncheckToastShown && unchecked) {
                JunkCleanFragment.this.showUncheckToast(group.getCategory());
            }
        }

        /**
         * Header rows are drawn by getHeaderView. Other rows reuse the keyed holder, reset shared
         * parts, then fill by content: cache info first, then APK model, residual folder and
         * process, in that order. Each branch also sets an ItemTag with child position -1 as the
         * view's plain tag.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = convertView;
            int groupType = getGroupType(groupPosition);
            JunkItem group = (JunkItem) getGroup(groupPosition);
            if (groupType != 1) {
                GroupHolder holder;
                if (convertView == null) {
                    view = LayoutInflater.from(MoSecurityApplication.getInstance().getApplicationContext())
                            .inflate(R.layout.junk_tag_junk_standard_item_group, null);
                    JunkWrapLayout layout = (JunkWrapLayout) view;
                    holder = new GroupHolder();
                    holder.icon = (ImageView) layout.findViewById(R.id.junk_icon);
                    holder.label = (TextView) layout.findViewById(R.id.junk_label);
                    holder.advice = (TextView) layout.findViewById(R.id.junk_size);
                    holder.attr = (TextView) layout.findViewById(R.id.junk_attr);
                    holder.size = (TextView) layout.findViewById(R.id.file_size);
                    holder.checkBox = (CheckBox) view.findViewById(R.id.image_sdcard_check);
                    holder.frontLayout = layout.findViewById(R.id.front_layout);
                    holder.groupIcon = (ImageView) layout.findViewById(R.id.junk_group_icon);
                    holder.checkIcon = (ImageView) layout.findViewById(R.id.card_check_icon);
                    view.setTag(R.id.junk_standard_id, holder);
                } else {
                    holder = (GroupHolder) convertView.getTag(R.id.junk_standard_id);
                }
                if (view instanceof JunkWrapLayout && holder != null && group != null) {
                    // Padding is added only when the recycled view has none, so it is not applied
                    // twice.
                    if (view.getPaddingTop() == 0) {
                        view.setPadding(0, groupPaddingTop, 0, 0);
                    }
                    JunkWrapLayout layout = (JunkWrapLayout) view;
                    layout.setMoveable(false);
                    holder.attr.setTextColor(-10066330);
                    holder.attr.setVisibility(8);
                    holder.icon.setTag(null);
                    holder.groupIcon.setVisibility(8);
                    // The expanded background is used only when the group has children and is
                    // expanded; getChildCount returns 0 during a clean, so cleaning rows always
                    // get the plain background.
                    if (getChildCount(group) != 0 && isExpanded) {
                        holder.frontLayout.setBackgroundResource(R.drawable.list_expand_group_bg);
                    } else {
                        holder.frontLayout.setBackgroundResource(R.drawable.list_group_bg);
                    }
                    // Check controls stay visible (0) only before the clean and before the result
                    // switch; otherwise they are hidden but keep their space (4).
                    if (!JunkCleanFragment.this.cleaning && !JunkCleanFragment.this.switchedToResult) {
                        holder.checkBox.setVisibility(0);
                        holder.checkIcon.setVisibility(0);
                    } else {
                        holder.checkBox.setVisibility(4);
                        holder.checkIcon.setVisibility(4);
                    }
                    int checkState = getGroupCheckState(!group.isUnchecked(), group);
                    if (checkState == 1) {
                        holder.checkIcon.setImageResource(R.drawable.whatsapp_media_select_ico);
                    } else if (checkState == 0) {
                        holder.checkIcon.setImageResource(R.drawable.whatsapp_media_half_select_ico);
                    } else {
                        holder.checkIcon.setImageResource(R.drawable.whatsapp_media_unselect_ico);
                    }
                    holder.checkBox.setChecked(!group.isUnchecked());
                    holder.checkBox.setTag(group);
                    holder.checkBox.setOnClickListener(checkClickListener);
                    CacheJunkInfo cacheInfo = group.getCacheInfo();
                    AppJunkInfo residual = group.getAppInfo();
                    APKModel model = group.getApkModel();
                    ProcessModel process = group.getProcessModel();
                    // System cache (cache type 0) rows use the fixed icon and item name. App
                    // caches load the icon by package and a cached app label plus the cache
                    // postfix, and an empty advice falls back to the shared clean advice.
                    if (cacheInfo != null) {
                        ItemTag tag = new ItemTag();
                        tag.groupPosition = groupPosition;
                        tag.childPosition = -1;
                        tag.data = group;
                        view.setTag(tag);
                        if (getChildCount(group) != 0 && isExpanded) {
                            holder.frontLayout.setBackgroundResource(R.drawable.list_expand_group_selector);
                        } else {
                            holder.frontLayout.setBackgroundResource(R.drawable.list_group_selector);
                        }
                        ApplicationInfo info = cacheInfo.getApplicationInfo();
                        if (info != null) {
                            BitmapLoader.getInstance()
                                    .loadIcon(holder.icon, info.packageName, BitmapLoader.TaskType.INSTALLED_APK, Integer.valueOf(groupPosition));
                        } else if (cacheInfo.getCacheType() == 0) {
                            holder.icon.setImageResource(R.drawable.junk_tag_system_cache_icon);
                        }
                        if (cacheInfo.getCacheType() == 0) {
                            holder.label.setText(cacheInfo.getItemName());
                        } else {
                            String label = group.getLabel();
                            if (label == null) {
                                label = String.valueOf(cacheInfo.getApplicationInfo().loadLabel(JunkCleanFragment.this.packageManager));
                                group.setLabel(label);
                            }
                            holder.label.setText(label + cachePostfix);
                        }
                        String sizeText = JunkCleanFragment.this.formatSize(group.getSize());
                        holder.size.setVisibility(0);
                        holder.size.setText(sizeText);
                        String advice = group.getAdvice();
                        String adviceText = TextUtils.isEmpty(advice) ? cleanAdvice : advice;
                        holder.advice.setText(adviceText);
                        holder.advice.setVisibility(0);
                    } else if (model != null) {
                        ItemTag tag = new ItemTag();
                        tag.groupPosition = groupPosition;
                        tag.childPosition = -1;
                        tag.data = model;
                        view.setTag(tag);
                        if (model.isBroken()) {
                            holder.icon.setImageResource(R.drawable.broken_file_icon);
                        } else if (model.getType() == 4) {
                            BitmapLoader.getInstance()
                                    .loadIcon(holder.icon, model.getPath(), BitmapLoader.TaskType.UNINSTLLED_APK, Integer.valueOf(groupPosition));
                        } else {
                            BitmapLoader.getInstance()
                                    .loadIcon(holder.icon, model.getPackageName(), BitmapLoader.TaskType.INSTALLED_APK,
                                    Integer.valueOf(groupPosition));
                        }
                        // Display types 1 to 8 have fixed labels, and type 1 also colors the label
                        // blue. Otherwise the label comes from the APK type: type 4 gives new
                        // download or not installed, type 2 gives new version (install status 2)
                        // or installed, and anything else gives no label.
                        int typeTextId;
                        switch (model.getDisplayType()) {
                            case 1:
                                typeTextId = R.string.junk_tag_fm_list_apk_type_backup;
                                holder.attr.setTextColor(Color.rgb(53, 154, 255));
                                break;
                            case 2:
                                typeTextId = R.string.junk_tag_junk_apk_plugin;
                                break;
                            case 3:
                                typeTextId = R.string.junk_tag_junk_apk_theme;
                                break;
                            case 4:
                                typeTextId = R.string.junk_tag_junk_apk_fonts;
                                break;
                            case 5:
                                typeTextId = R.string.junk_tag_junk_apk_user_create;
                                break;
                            case 6:
                                typeTextId = R.string.junk_tag_junk_apk_recycle_bin;
                                break;
                            case 7:
                                typeTextId = R.string.junk_tag_junk_apk_update_package;
                                break;
                            case 8:
                                typeTextId = R.string.junk_tag_junk_apk_emotions;
                                break;
                            default:
                                if (model.getType() == 4) {
                                    if (model.isUninstalledNewDL()) {
                                        typeTextId = R.string.junk_tag_junk_apk_new_download;
                                    } else {
                                        typeTextId = R.string.junk_tag_fm_list_apk_type_not_installed;
                                    }
                                } else {
                                    typeTextId = 0;
                                }
                                if (2 == model.getType()) {
                                    if (model.getApkInstallStatus() == 2) {
                                        typeTextId = R.string.junk_tag_fm_list_apk_type_new_version;
                                        break;
                                    }
                                    typeTextId = R.string.junk_tag_fm_list_apk_type_installed;
                                }
                                break;
                        }
                        // The label is shown in brackets only when a string was chosen; otherwise
                        // the attr field stays hidden from the reset above.
                        if (typeTextId != 0) {
                            holder.attr.setText("[" + JunkCleanFragment.this.n().getString(typeTextId) + "]");
                            holder.attr.setVisibility(0);
                        }
                        holder.size.setVisibility(0);
                        holder.size.setText(JunkCleanFragment.this.formatSize(model.getSize()));
                        holder.advice.setVisibility(0);
                        holder.advice.setText(model.getVersion());
                        holder.label.setText(model.getTitle());
                    } else if (residual != null) {
                        ItemTag tag = new ItemTag();
                        tag.groupPosition = groupPosition;
                        tag.childPosition = -1;
                        tag.data = residual;
                        view.setTag(tag);
                        holder.icon.setImageResource(R.drawable.junk_tag_big_file_folder);
                        holder.label.setText(residual.getName());
                        holder.size.setVisibility(0);
                        holder.size.setText(JunkCleanFragment.this.formatSize(residual.getSize()));
                        if (isThumbnailFolder(residual)) {
                            holder.advice.setVisibility(8);
                            holder.advice.setText("");
                        } else {
                            holder.advice.setVisibility(0);
                            holder.advice.setText(cleanAdvice);
                        }
                    } else if (process != null) {
                        ItemTag tag = new ItemTag();
                        tag.groupPosition = groupPosition;
                        tag.childPosition = -1;
                        tag.data = process;
                        view.setTag(tag);
                        if (JunkCleanFragment.this.cleaning) {
                            holder.icon.setImageResource(R.drawable.junk_tag_junk_clean_mem_boost);
                        } else {
                            BitmapLoader.getInstance()
                                    .loadIcon(holder.icon, process.getPackageName(), BitmapLoader.TaskType.INSTALLED_APK, Integer.valueOf(groupPosition));
                        }
                        holder.label.setText(process.getLabel());
                        holder.size.setVisibility(0);
                        holder.size.setText(JunkCleanFragment.this.formatSize(process.getMemorySize()));
                        holder.advice.setVisibility(0);
                        if (process.isEnabled()) {
                            holder.advice.setText(R.string.junk_tag_junk_process_clean_advice);
                        } else {
                            holder.advice.setText(R.string.boost_tag_cache_keep_advice);
                        }
                    }
                    // The wrap layout gets the label text and positions so that its handlers can
                    // find the group; child position -1 marks a group row.
                    layout.setItemName(String.valueOf(holder.label.getText()));
                    layout.setGroupPosition(groupPosition);
                    layout.setChildPosition(-1);
                    layout.setEnableDelete(true);
                    return layout;
                }
                return view;
            }
            return getHeaderView(convertView, group, groupPosition);
        }

        /**
         * Compares the folder name, ignoring case, with the localized thumbnail folder name; such
         * folders show no advice line.
         */
        private boolean isThumbnailFolder(AppJunkInfo residual) {
            if (JunkCleanFragment.this.loadString(R.string.junk_tag_RF_ImageThumbnails,
                    new Object[0]).equalsIgnoreCase(residual.getName())) {
                return true;
            }
            return false;
        }

        /**
         * True when every item is a header or a type 1 group; an empty list also gives true.
         */
        public boolean isOnlySysCache() {
            for (JunkItem group : groups) {
                if (group.getItemType() != 0 && group.getItemType() != 1) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Reuses the holder from a recycled view. The first child gets the sort divider, the
         * others the repeating divider, and the last child gets the closing background.
         */
        private ChildHolder getChildHolder(View convertView, int groupPosition, int childPosition, boolean isFirst, boolean isLast) {
            View view;
            ChildHolder holder;
            if (convertView != null) {
                holder = (ChildHolder) convertView.getTag(R.id.junk_child_id);
                view = convertView;
            } else {
                holder = new ChildHolder();
                view = LayoutInflater.from(MoSecurityApplication.getInstance().getApplicationContext())
                        .inflate(R.layout.junk_tag_junk_standard_item_child, null);
                holder.icon = (ImageView) view.findViewById(R.id.cache_type_icon);
                holder.label = (TextView) view.findViewById(R.id.cache_type_label);
                holder.size = (TextView) view.findViewById(R.id.cache_type_size);
                holder.frontLayout = view.findViewById(R.id.front_layout);
                holder.checkBox = (CheckBox) view.findViewById(R.id.image_sdcard_check);
                holder.divider = (ImageView) view.findViewById(R.id.junk_item_child_divider);
                view.setTag(R.id.junk_child_id, holder);
            }
            holder.root = view;
            if (isLast) {
                holder.frontLayout.setBackgroundResource(R.drawable.list_last_item_bg);
            } else {
                holder.frontLayout.setBackgroundResource(R.drawable.list_item_bg);
            }
            if (isFirst) {
                holder.divider.setBackgroundResource(R.drawable.junk_sort_divider);
            } else {
                holder.divider.setBackgroundResource(R.drawable.junk_item_child_divider);
                ViewUtils.fixBackgroundRepeat(holder.divider);
            }
            return holder;
        }

        /**
         * Non-cache children get the bare view. Type 1 children hide the check box and carry no
         * tag; other children show the generic cache icon and carry an ItemTag with their own
         * position.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder = getChildHolder(convertView, groupPosition, childPosition, childPosition == 0, isLastChild);
            View root = holder.root;
            Object child = getChild(groupPosition, childPosition);
            if (child == null) {
                return root;
            }
            CacheJunkInfo info;
            if (child instanceof CacheJunkInfo) {
                info = (CacheJunkInfo) child;
            } else {
                info = null;
            }
            if (info == null) {
                return root;
            }
            root.getTag();
            holder.checkBox.setVisibility(0);
            holder.checkBox.setChecked(info.isCheck());
            Boolean checked = holder.checkBox.isChecked();
            // The click listener receives category 15 for hidden children and 0 for others,
            // together with the check state just set, so that it can tell privacy items apart.
            int category = info.isHidden() ? 15 : 0;
            holder.checkBox.setOnClickListener(new ChildCheckClickListener(this, checked, category, groupPosition, childPosition));
            if (info.getCacheType() == 1) {
                holder.checkBox.setVisibility(4);
                ApplicationInfo appInfo = info.getApplicationInfo();
                if (appInfo != null) {
                    BitmapLoader.getInstance().loadIcon(holder.icon, appInfo.packageName, BitmapLoader.TaskType.INSTALLED_APK, Integer.valueOf(groupPosition));
                } else {
                    holder.icon.setImageDrawable(JunkCleanFragment.this.am().getDrawable(R.drawable.junk_tag_system_cache_icon));
                }
                root.setTag(null);
                // Type 1 children read the app label, or the item name when there is no app info.
                String label = appInfo != null ? appInfo.loadLabel(JunkCleanFragment.this.packageManager).toString() : info.getItemName();
                holder.label.setText(label + JunkCleanFragment.this.loadString(
                        R.string.junk_tag_junk_cahce_postfix, new Object[0]));
            } else {
                holder.icon.setImageDrawable(JunkCleanFragment.this.am()
                        .getDrawable(R.drawable.junk_tag_junk_standard_app_logo_cache));
                ItemTag tag = new ItemTag();
                tag.groupPosition = groupPosition;
                tag.childPosition = childPosition;
                tag.data = info;
                root.setTag(tag);
                holder.label.setText(info.getItemName());
            }
            holder.size.setText(JunkCleanFragment.this.formatSize(info.getSize()));
            JunkWrapLayout layout = (JunkWrapLayout) root;
            layout.setItemName(String.valueOf(holder.label.getText()));
            layout.setMoveable(false);
            layout.setGroupPosition(groupPosition);
            layout.setChildPosition(childPosition);
            return layout;
        }

        /**
         * Returns 0 when there is no group, or when this group or the one before is in category 24
         * or 12. Otherwise, a header whose first on-screen child has scrolled under the pinned
         * height gives 1 (2 when the group before is also a header); other headers give 2 and
         * non-header groups give 1.
         */
        @Override
        public int getHeaderState(int groupPosition, int childPosition) {
            JunkItem group = (JunkItem) getGroup(groupPosition);
            int state = 1;
            JunkItem previous = (JunkItem) getGroup(groupPosition - 1);
            if (group != null) {
                if ((previous == null || previous.getCategory() != 24) && group.getCategory() != 24 && (previous == null || previous.getCategory() != 12)
                        && group.getCategory() != 12) {
                    if (group.getItemType() == 0
                            && JunkCleanFragment.this.listView.getChildAt(0).getBottom() <= JunkCleanFragment.this.pinnedHeaderHeight) {
                        if (previous == null || previous.getItemType() != 0) {
                            return state;
                        }
                        return 2;
                    }
                    if (JunkCleanFragment.this.adapter.getGroupCount() != 0) {
                        if (group.getItemType() != 0) {
                            return state;
                        }
                        return 2;
                    }
                }
                state = 0;
            }
            return state;
        }

        /**
         * Finds the header for the group (the group itself if it is one), creates the holder on
         * first use, and rebinds only when notifyDataSetChanged marked the data as changed or a
         * different header is now pinned.
         */
        @Override
        public void bindHeader(View view, int groupPosition) {
            if (view == null) {
                return;
            }
            JunkItem group = (JunkItem) getGroup(groupPosition);
            JunkItem header = null;
            if (group != null) {
                if (group.getItemType() == 0) {
                    header = group;
                } else {
                    header = group.getHeader();
                }
            }
            if (header == null) {
                return;
            }
            HeaderHolder holder = (HeaderHolder) view.getTag();
            if (holder == null) {
                holder = new HeaderHolder();
                holder.arrow = (ImageView) view.findViewById(R.id.arrow_iocn);
                holder.name = (TextView) view.findViewById(R.id.header_name);
                holder.count = (TextView) view.findViewById(R.id.header_count);
                holder.checkBox = (CheckBox) view.findViewById(R.id.header_check);
                holder.checkIcon = (ImageView) view.findViewById(R.id.header_check_icon);
                holder.fileIcon = (ImageView) view.findViewById(R.id.header_file_icon);
                view.setTag(holder);
            }
            // After a data change the header's checked flag and size text are recomputed from its
            // category before drawing; otherwise binding the same header again just passes false
            // to setRefreshHeader.
            if (headerDirty) {
                header.setChecked(isCategoryChecked(header.getCategory()));
                header.setSizeText(getCategorySizeText(header.getCategory()));
                headerDirty = false;
            } else if (holder.group == header) {
                JunkCleanFragment.this.listView.setRefreshHeader(false);
                return;
            }
            JunkCleanFragment.this.listView.setRefreshHeader(true);
            holder.group = header;
            pinnedGroup = header;
            // The arrow and the fallback title follow the row at this position, while the text and
            // check state come from the bound header.
            if (group.isCollapsed()) {
                holder.arrow.setBackgroundResource(R.drawable.junk_tag_junk_group_arrow_down);
            } else {
                holder.arrow.setBackgroundResource(R.drawable.junk_tag_junk_group_arrow_up);
            }
            String title = holder.group.getTitle();
            if (title == null) {
                if (group.getCategory() == 1) {
                    title = JunkCleanFragment.this.loadString(R.string.junk_tag_group_name_cache_stand,
                            new Object[0]);
                } else if (group.getCategory() == 2) {
                    title = JunkCleanFragment.this.loadString(
                            R.string.junk_tag_group_name_residual_file_stand, new Object[0]);
                } else if (group.getCategory() == 3) {
                    title = JunkCleanFragment.this.loadString(R.string.junk_tag_group_item_apk_name,
                            new Object[0]);
                } else if (group.getCategory() == 9) {
                    title = JunkCleanFragment.this.loadString(
                            R.string.junk_tag_group_name_onekey_memory, new Object[0]);
                } else if (group.getCategory() == 7) {
                    title = JunkCleanFragment.this.loadString(R.string.junk_tag_group_name_clean_more,
                            new Object[0]);
                } else if (group.getCategory() == 15) {
                    title = JunkCleanFragment.this.loadString(R.string.junk_tag_clean_personal_title,
                            new Object[0]);
                } else if (group.getCategory() == 23) {
                    title = JunkCleanFragment.this.loadString(R.string.junk_tag_group_name_cache_ad,
                            new Object[0]);
                }
            }
            holder.arrow.setVisibility(0);
            holder.fileIcon.setVisibility(8);
            header.setTitle(title);
            holder.name.setText(title);
            holder.name.setText(holder.group.getTitle());
            holder.count.setVisibility(0);
            holder.count.setText(holder.group.getSizeText());
            holder.checkIcon.setVisibility(0);
            int checkState = getCategoryCheckState(holder.group.isChecked(), group.getCategory());
            if (checkState == 1) {
                holder.checkIcon.setImageResource(R.drawable.whatsapp_media_select_ico);
            } else if (checkState == 0) {
                holder.checkIcon.setImageResource(R.drawable.whatsapp_media_half_select_ico);
            } else {
                holder.checkIcon.setImageResource(R.drawable.whatsapp_media_unselect_ico);
            }
            holder.checkBox.setVisibility(0);
            holder.checkBox.setChecked(holder.group.isChecked());
        }

        /**
         * Every data change marks the pinned header for a full rebind on the next bindHeader.
         */
        @Override
        public void notifyDataSetChanged() {
            headerDirty = true;
            super.notifyDataSetChanged();
        }

        /**
         * A tap on the header's check box toggles the whole category; any other tap on a header
         * row shows or hides its category's rows.
         */
        @Override
        public void onHeaderClick(View view, float x, float y) {
            JunkItem header = pinnedGroup;
            CheckBox box = (CheckBox) view.findViewById(R.id.header_check);
            Rect rect = new Rect();
            box.getHitRect(rect);
            // The tap's y is shifted up by the pinned header height before the test. The box is
            // flipped first, so the new unchecked state is the opposite of its checked value.
            if (rect.contains((int) x, (int) (y - JunkCleanFragment.this.pinnedHeaderHeight))) {
                box.setChecked(!box.isChecked());
                onGroupCheckClicked(header, !box.isChecked());
            } else {
                if (header == null || header.getItemType() != 0) {
                    return;
                }
                if (header.isCollapsed()) {
                    JunkCleanFragment.this.adapter.showCategory(header.getCategory());
                } else {
                    JunkCleanFragment.this.adapter.hideCategory(header.getCategory());
                }
                header.setCollapsed(!header.isCollapsed());
            }
        }

        /**
         * Shows every item of the category, header included; hideCategory below hides only
         * non-header groups, so the header stays as the handle to open it again.
         */
        public void showCategory(int category) {
            for (JunkItem group : groups) {
                if (group.getCategory() == category) {
                    group.setHidden(false);
                }
            }
            notifyDataSetChanged();
        }

        public void hideCategory(int category) {
            for (JunkItem group : groups) {
                if (group.getItemType() != 0 && group.getCategory() == category) {
                    group.setHidden(true);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Child ids are all 0 and group ids are positions, matching hasStableIds returning false.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0L;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupTypeCount() {
            return 7;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Holders keep the looked-up views on recycled rows so that binding does not search the
         * layout again.
         */
        class ChildHolder {
            ImageView icon;
            TextView label;
            TextView size;
            View frontLayout;
            CheckBox checkBox;
            ImageView divider;
            View root;
        }

        class GroupHolder {
            ImageView icon;
            TextView label;
            TextView advice;
            TextView attr;
            TextView size;
            CheckBox checkBox;
            View frontLayout;
            ImageView checkIcon;
            ImageView groupIcon;
        }

        class HeaderHolder {
            ImageView arrow;
            ImageView fileIcon;
            ImageView checkIcon;
            TextView name;
            TextView count;
            CheckBox checkBox;
            JunkItem group;
        }
    }

    /**
     * Plain view tag used to find the clicked row's position and data; childPosition -1 marks a
     * group row.
     */
    private class ItemTag {
        int groupPosition;
        int childPosition;
        Object data;
        boolean selected = false;
        boolean removed = false;
    }

    /**
     * Sends the clean-end message 49 at most once per clean. A partial clean sends its own group
     * and child; a full clean sends 0 and -1.
     */
    private class CleanEndRunnable implements Runnable {
        @Override
        public void run() {
            if (JunkCleanFragment.this.cleanEndPosted) {
                return;
            }
            JunkCleanFragment.this.cleanEndPosted = true;
            if (JunkCleanFragment.this.partialClean) {
                JunkCleanFragment.this.handler.sendMessage(JunkCleanFragment.this.handler.obtainMessage(49,
                        JunkCleanFragment.this.partialGroup, JunkCleanFragment.this.partialChild));
            } else {
                JunkCleanFragment.this.handler.sendMessage(JunkCleanFragment.this.handler.obtainMessage(49, 0, -1));
            }
        }
    }

    /**
     * Receives the package size answer requested in D() for one child row. It arrives through a
     * binder stub, so the results reach the list as handler messages.
     */
    private class PackageStatsObserver extends IPackageStatsObserver.Stub {
        private int groupPosition = -1;
        private int childPosition = -1;

        public PackageStatsObserver(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
            // Both positions must be 0 or more; otherwise the answer is ignored.
            if (groupPosition >= 0 && childPosition >= 0) {
                CacheJunkInfo child = (CacheJunkInfo) JunkCleanFragment.this.adapter.getChild(groupPosition,
                        childPosition);
                long cacheSize = SysCacheScanTask.cacheSizeOf(stats);
                long typedCacheSize;
                if (child != null) {
                    typedCacheSize = SysCacheScanTask.getCacheSizeByType(child.getCacheType(), stats);
                } else {
                    typedCacheSize = 0L;
                }
                // No cache left: message 17 carries the child's old size, which is also added to
                // DurationAccumulator, and the child is removed from the engine.
                if (cacheSize <= 0L && typedCacheSize <= 0L) {
                    if (child != null) {
                        JunkCleanFragment.this.handler.sendMessage(JunkCleanFragment.this.handler.obtainMessage(17, groupPosition, childPosition,
                                Long.valueOf(child.getSize())));
                        DurationAccumulator.getInstance().addDuration(Long.valueOf(child.getSize()).longValue());
                        JunkCleanFragment.this.cleanEngine.removeCacheItem(child);
                    }
                } else if ((cacheSize > 0L || typedCacheSize > 0L) && child != null) {
                    // Some cache left: the typed size wins when non-zero. For example, a 10 MB
                    // child with a typed size of 0 and 4 MB of cache becomes 4 MB, and message 57
                    // reports 6 MB cleaned.
                    long cleaned;
                    if (0L == typedCacheSize) {
                        cleaned = child.getSize() - cacheSize;
                        child.setSize(cacheSize);
                    } else {
                        cleaned = child.getSize() - typedCacheSize;
                        child.setSize(typedCacheSize);
                    }
                    JunkCleanFragment.this.handler.sendMessage(JunkCleanFragment.this.handler.obtainMessage(57, groupPosition, childPosition,
                            Long.valueOf(cleaned)));
                }
                return;
            }
        }
    }

    /**
     * Tracks scrolling to shrink the header, to move the scan path line between the header and the
     * sticky bar, and to keep the pinned group header current.
     */
    class ListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // At rest (state 0) it reports the scroll, and while a pinned header exists it resets
            // the sticky bar to the list width and pinned height if the bar sits above the top.
            if (scrollState == 0) {
                JunkBoostActionReport report = new JunkBoostActionReport();
                report.setPtype((byte) 1);
                report.setTargetType((byte) 2);
                report.setClickType((byte) 6);
                report.report();
                if (JunkCleanFragment.this.listView.getPinnedHeaderView() != null && JunkCleanFragment.this.stickyContainer.getTop() < 0) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(JunkCleanFragment.this.listView.getWidth(),
                            JunkCleanFragment.this.pinnedHeaderHeight);
                    JunkCleanFragment.this.stickyContainer.setLayoutParams(params);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (view instanceof PinnedHeaderExpandableListView) {
                int bottom = JunkCleanFragment.this.headerView.getBottom();
                // Rescales only when the header bottom moved and the header is not pinned. For
                // example, a bottom of 300 on a 400 px header gives a visible ratio of 0.75 and a
                // scale ratio of 0.25.
                if (bottom != JunkCleanFragment.this.lastHeaderBottom && !JunkCleanFragment.this.headerPinned) {
                    float visibleRatio = bottom * 1.0F / JunkCleanFragment.this.headerView.getHeight();
                    JunkCleanFragment.this.updateHeaderScale(1.0F - visibleRatio);
                    JunkCleanFragment.this.lastHeaderBottom = bottom;
                }
                // Pins once the header bottom is above the pinned height or the first row has
                // scrolled away. The header is scaled to the pinned size, the scan path moves into
                // the sticky bar, and a pinned header view with clicks and a scroll bar is added
                // before the title turns white.
                if (JunkCleanFragment.this.stickyContainer.getVisibility() == 8 && (bottom < JunkCleanFragment.this.pinnedHeaderHeight || firstVisibleItem != 0)) {
                    JunkCleanFragment.this.headerPinned = true;
                    float visibleRatio = JunkCleanFragment.this.pinnedHeaderHeight * 1.0F / JunkCleanFragment.this.headerView.getHeight();
                    JunkCleanFragment.this.updateHeaderScale(1.0F - visibleRatio);
                    JunkCleanFragment.this.stickyContainer.setVisibility(0);
                    ((RelativeLayout) JunkCleanFragment.this.headerView.findViewById(R.id.junk_progress_container))
                            .removeView(JunkCleanFragment.this.scanPathLayout);
                    JunkCleanFragment.this.stickyContainer.addView(JunkCleanFragment.this.scanPathLayout);
                    JunkCleanFragment.this.scanPathLayout.requestLayout();
                    View pinnedView = LayoutInflater.from(JunkCleanFragment.this.activity)
                            .inflate(R.layout.junk_tag_junk_item_group_header, JunkCleanFragment.this.listView, false);
                    JunkCleanFragment.this.listView.setEnableHeaderClick(true);
                    JunkCleanFragment.this.listView.setPinnedHeaderView(pinnedView);
                    JunkCleanFragment.this.listView.setVerticalScrollBarEnabled(true);
                    JunkCleanFragment.this.cancelTitleAnimation();
                    JunkCleanFragment.this.switchTitleStyle(true);
                } else if (JunkCleanFragment.this.stickyContainer.getVisibility() == 0 && bottom > JunkCleanFragment.this.pinnedHeaderHeight
                        && firstVisibleItem == 0) {
                    JunkCleanFragment.this.headerPinned = false;
                    JunkCleanFragment.this.stickyContainer.removeView(JunkCleanFragment.this.scanPathLayout);
                    ((RelativeLayout) JunkCleanFragment.this.headerView.findViewById(R.id.junk_progress_container))
                            .addView(JunkCleanFragment.this.scanPathLayout);
                    JunkCleanFragment.this.stickyContainer.setVisibility(8);
                    JunkCleanFragment.this.listView.setEnableHeaderClick(false);
                    JunkCleanFragment.this.listView.setPinnedHeaderView(null);
                    JunkCleanFragment.this.listView.setVerticalScrollBarEnabled(false);
                    JunkCleanFragment.this.cancelTitleAnimation();
                    JunkCleanFragment.this.switchTitleStyle(false);
                }
                // When the first child sits under the pinned height, the pinned header follows the
                // next item, if one exists; otherwise it follows the first visible item.
                if (JunkCleanFragment.this.listView.getChildAt(0) != null) {
                    if (JunkCleanFragment.this.listView.getChildAt(0).getBottom() <= JunkCleanFragment.this.pinnedHeaderHeight) {
                        int nextPosition = firstVisibleItem + 1;
                        if (nextPosition < totalItemCount) {
                            JunkCleanFragment.this.listView.updatePinnedHeader(nextPosition);
                            return;
                        }
                    }
                    JunkCleanFragment.this.listView.updatePinnedHeader(firstVisibleItem);
                } else {
                    JunkCleanFragment.this.listView.updatePinnedHeader(firstVisibleItem);
                }
            }
        }
    }

    /**
     * CANCEL is the start state, CLEAN is set when results show, CLEANING makes the button
     * unclickable, and FINISH appears once the clean is done.
     */
    enum BTN_STATE {
        CANCEL,
        CLEAN,
        FINISH,
        CLEANING
    }
}
