/*
 * Runs the screen that lists apps for standby power saving. initData starts a power scan through a
 * BoostTaskConfigurator, and handleScanData splits the returned process models into an enabled
 * group and a kept group. The groups then go into an expandable list, with a top summary of
 * saveable time and a bottom action button. When mIsNeedScanAnim is set, a scanning layout is
 * inflated first and the main content later; otherwise the content is inflated at once. UI steps
 * run through a weakly referenced Handler, which also receives the "power_saver" events that lead
 * to the result page, and onDestroy fills a behaviour report that is sent on a background thread.
 */
package com.alterel.function.power.acc.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.core.EventManager;
import client.core.model.Event;
import client.core.model.EventListener;

import com.alterel.basecomponent.BaseTitleActivity;
import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.scan.ScanRequest;
import com.alterel.boost.powerengine.process.ProcessConfig;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.boost.callbacks.BoostTaskConfigurator;
import com.alterel.function.boost.util.BoostTimeHelper;
import com.alterel.function.power.PowerProfileManager;
import com.alterel.function.power.acc.support.BatteryStats;
import com.alterel.function.power.acc.support.DialogUtil;
import com.alterel.function.power.acc.ui.widget.BatteryScanningLayout;
import com.alterel.function.reporting.PushTapStat;
import com.alterel.function.resultpage.ResultPageManager;
import com.alterel.notification.NotificationCenter;
import com.alterel.pegasi.AdFacade;
import com.alterel.pegasi.PlacementIds;
import com.alterel.prefs.BoostRecordStore;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.ui.helper.LegacyUiHelper;
import com.alterel.ui.widget.CommonTitleLayout;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.ActivityUtil;
import com.alterel.util.HtmlUtil;
import com.alterel.util.LocaleUtil;
import com.alterel.util.UsageAccessUtil;
import com.alterel.commons.BackgroundThread;
import com.cmcm.lite.R;
import com.cmcm.rtstub.RootCheckBridge;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;
import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 耗电管理/待机优化 - 首页
 */
public class AppStandbyMainActivity extends BaseTitleActivity
        implements View.OnClickListener,EventListener {

    /** 一键待机事件 */
    public static final String POWER_SAVE_EVENT_GROUP_URI = "power_saver";
    /**
     * Source tag that onEventInUiThread compares with Event.getFrom(); events from any other
     * source are ignored.
     */
    public static final String POWER_SAVE_EVENT_FROM = "onetap_standby";

    /**
     * Entry-point codes carried in the EXTRAS_FROM extra. FROM_NOTIFY updates the low-battery
     * prefs and changes the top text, and FROM_MAIN_TOOLS sets RESULT_OK for the caller.
     */
    public static final int FROM_MAIN_TOOLS = 1;
    public static final int FROM_NOTIFY = 2;
    public static final int FROM_RESULT_PAGE_SECURITY = 3;
    public static final int FROM_RESULT_PAGE_JUNK = 4;
    public static final int FROM_RESULT_PAGE_BOOST = 5;

    private static final String EXTRAS_FROM = "from_where";

    /**
     * Used as the scanning view's duration and as the full wait in handleScanData when no scanning
     * start was recorded.
     */
    private static final long MIN_SCANNING_ANIMATION_TIME = 3000; // ms
    /**
     * handleScanData treats a value of 0 or less as "start not recorded".
     */
    long mScanningStartTime = 0; // ms

    CommonTitleLayout mTitleContainer; // title bar container

    private View mMainContentView;
    StandbyTopImageView mTopImageView;
    private TextView mTopDescTv;
    private ExpandableListView mListView;
    AppStandbyMainAdapter mAdapter;

    Button mBottomBtn;
    TextView mFooterViewEmpty;

    View mScanningContainerView;
    BatteryScanningLayout mScanningView;
    /**
     * Package names handed to the scanning view; created empty in initData. If this list is null
     * or empty, showScanningAnimation skips straight to the main content.
     */
    List<String> mScanningPkgList = null;
    /**
     * Set in onCreate to the negation of BoostTimeHelper.isCleanAllowed. When true, the scanning
     * stub is inflated first and the main content slides in afterwards.
     */
    boolean mIsNeedScanAnim = true;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    AppStandbyHandler mHandler = new AppStandbyHandler(this);
    // 加载布局
    private RelativeLayout mEmptyContainer = null;
    private LinearLayout mLoadingLayout = null;
    private ImageView mLoadingImg = null;
    // 空文件视图
    private LinearLayout mEmptyLayout = null;

    int mFromWhere = 0;
    AppStandbyPowerCalculator mPowerCalculator = null;
    /**
     * Total from the power calculator for the enabled group; it stays 0 when that group is empty.
     * It drives the top text and is recorded when the result view is shown.
     */
    int mCurrPowerSize = 0;
    /**
     * Set together with mHasUnckeckData in handleScanData; reportData uses both to know which
     * index of mAppGroups holds which group.
     */
    boolean mHasCheckedData = false;
    private boolean mHasUnckeckData = false;
    boolean mIsClickToStandby = false;
    /**
     * Stays false until hideLoading runs, so bottom-button clicks before loading ends are logged
     * but do nothing else.
     */
    private boolean mEnableClickBtn = false;
    /**
     * Holds the enabled group first when it is non-empty, then the kept group; null when the scan
     * returned nothing.
     */
    private List<AppStandbyMainAdapter.AppStandbyGroup> mAppGroups = null;
    CmConfigPrefs mServiceConfigMgr;
    /** 第一次进入耗电列表 */
    private boolean mIsFirstEnter = true;
    /** 应用使用权提示框“不再提示”选取项 */
    boolean mIsOpenUsageDlgNoNeed = false;
    private MyAlertDialog mOpenUsageDialog;
    StandbyOpenUsageGuide mOpenUsageDlgControl = null;
    boolean mIsOpenUsageSuccess = false;

    /**
     * Cache flag for initRootStatus; once set, later calls with false return the stored result.
     */
    private boolean mInitRootStatus = false;
    private boolean mIsRoot = false;
    private boolean mIsSkey = false;

    /** 一键待机运行状态 */
    private int mState;

    /** 复选框是否选中过 */
    boolean mIsClickChecked = false;
    /** 复选框是否取消过 */
    boolean mIsClickUnCheck = false;
    /** 一键待机页面行为统计 */
    BatteryStats.Report mOpReporter = BatteryStats.Report.create();
    // 在该容器上面加上一键省电结果;
    private View mAccResultContainerView;

    private ResultPageManager mResultView=new ResultPageManager(2);

    /**
     * Returns false for a null context, otherwise the result of startActivitySafely. NEW_TASK is
     * added for non-Activity contexts because Android requires it when starting an activity from
     * them.
     */
    public static boolean gotoAppStandbyMainAct(Context context, int from) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(context, AppStandbyMainActivity.class);
        intent.putExtra(EXTRAS_FROM, from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return ActivityUtil.startActivitySafely(context, intent);
    }

    /**
     * Builds the same intent as gotoAppStandbyMainAct without starting it; returns null for a null
     * context.
     */
    public static Intent getLaunchIntent(Context context, int from) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, AppStandbyMainActivity.class);
        intent.putExtra(EXTRAS_FROM, from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_tag_activity_app_standby_main);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            LegacyUiHelper.apply(this);
        }

        mState = PowerProfileManager.getInstance().getState();
        // Clears notification 260 on every entry; parseIntent clears it again for FROM_NOTIFY.
        NotificationCenter.getInstance().cancelNotification(260);
        mServiceConfigMgr = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()
                .getApplicationContext());
        // parseIntent fails only when there is no intent; the activity then finishes before the
        // event listener is registered.
        if (!parseIntent()) {
            finish();
            return;
        }
        // Registration is paired with removeListener in onDestroy.
        EventManager.getInstance()
                .addListener(POWER_SAVE_EVENT_GROUP_URI, this);
        //一键动画数据准备
        mIsNeedScanAnim = !BoostTimeHelper.isCleanAllowed(PowerEngineConsts.POWER_SCAN_TYPE);

        // initViews must run before initData, because it creates mPowerCalculator, which
        // handleScanData writes into.
        initViews();
        initData();
        if(mResultView!=null) {
            AdFacade.logDebug("try preload ad in " + getClass().getSimpleName());
            mResultView.release();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        CmLiteAnalyticHelper.a().a(this, "AppStandbyMain", "showPage", "");
    }

    /**
     * Stores the entry code and reports it, then applies source-specific prefs. The first-enter
     * pref is read and then cleared, so only the first visit sees true; that visit suppresses the
     * usage dialog and is marked in the report.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if(intent == null) {
            return false;
        }
        int startFrom = intent.getIntExtra(EXTRAS_FROM,0);
        mFromWhere = startFrom;
        manualReport(true);
        Bundle bundle = new Bundle();
        bundle.putInt("fromwhere",startFrom);
        reportActive(bundle);
        if (startFrom == FROM_NOTIFY) {
            // Records when and how the low-battery prompt was acted on (way 1) for FROM_NOTIFY
            // entries.
            mServiceConfigMgr.setPrefsLowBatteryDeleteTimeLast(
                    System.currentTimeMillis());
            mServiceConfigMgr.setPrefsLowBatteryDeleteWay(1);
            NotificationCenter.getInstance().cancelNotification(260);
            // pushtap
            PushTapStat.forClickType((byte) 3).report();
        } else if (startFrom == FROM_MAIN_TOOLS) {
            setResult(Activity.RESULT_OK);
        }
        mIsFirstEnter = mServiceConfigMgr.isAppStandbyMainFirstEnter();
        if (mIsFirstEnter) {
            mServiceConfigMgr.setAppStandbyMainFirstEnter(false);
        }

        return true;
    }

    /** 配置title bar */
    private void initTitleViews() {
        mTitleContainer = (CommonTitleLayout) findViewById(R.id.app_standby_title_layout);
        mTitleContainer.setTitle(getString(R.string.boost_tag_acc_main_title));
        mTitleContainer.setOnTitleClickListener(new StandbyTitleClickListener(this));
    }

    private void initBottomViews() {
        // Text size is 17 for a Chinese locale and 18 otherwise. The click listener goes on the
        // surrounding layout, whose id is the one onClick checks.
        mBottomBtn = (Button) findViewById(R.id.data_clean_click_button);
        if (LocaleUtil.isChineseLocale()) {
            mBottomBtn.setTextSize(17f);
        } else {
            mBottomBtn.setTextSize(18f);
        }
        mBottomBtn.setText(HtmlUtil.fromHtml(
                HtmlUtil.toHtml((CharSequence) getString(R.string.boost_tag_acc_main_bottom_btn))));
        findViewById(R.id.data_bottom_btn_layout).setOnClickListener(this);
    }

    private void initViews() {
        initTitleViews();


        // Created before the branch so it exists in both modes, for handleScanData and for
        // showMainContentView's battery percent.
        mPowerCalculator = new AppStandbyPowerCalculator();
        if (mIsNeedScanAnim) {
            // 显示扫描动画
            if (mScanningContainerView == null) {
                mScanningContainerView = ((ViewStub) findViewById(
                        R.id.app_standby_scanning_view_stub)).inflate();
                // mScanningView is set only when the inflated root is a BatteryScanningLayout;
                // otherwise it stays null and showScanningAnimation falls through to the main
                // content.
                if (mScanningContainerView instanceof BatteryScanningLayout) {
                    mScanningView = (BatteryScanningLayout) mScanningContainerView;
                }
                // 动态改变背景色 toolbar 样式
                mTitleContainer.setBackgroundColor(getResources().getColor(
                        R.color.main_white_bg_color));
                mTitleContainer.useGrayTitleStyle();
                getWindow().getDecorView().setBackgroundResource(R.color.main_white_bg_color);

            }
        } else {
            // 直接绘制主界面
            showMainContentView();
        }
    }

    /** Show and init main list view with content data. */
    @TargetApi(17)
    private void showMainContentView() {
        // Reached either directly from initViews or through MSG_SHOW_MAIN_CONTENT_VIEW; the null
        // check inflates the stub only once.
        if (mMainContentView == null) {
            mMainContentView = ((ViewStub) findViewById(
                    R.id.app_standby_main_content_view_container)).inflate();
        }
        // top view
        mTopImageView = (StandbyTopImageView) findViewById(R.id.app_standby_top_image);
        mTopDescTv = (TextView) findViewById(R.id.app_standby_top_title);
        // setTextAlignment exists only from API 17, which the @TargetApi annotation also marks.
        if (Build.VERSION.SDK_INT >= 17) {
            mTopDescTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        // list view
        mListView = (ExpandableListView) findViewById(R.id.app_standby_listview);
        // top battery power percent
        if (mPowerCalculator != null) {
            // The second argument is true only when the screen was opened from the notification.
            mTopImageView.setBatteryPercent(mPowerCalculator.getBatteryPower(),
                    mFromWhere == FROM_NOTIFY);
        }
        // init bottom button view
        initBottomViews();
        // The blank footer is added before any adapter is set; on older Android versions
        // addFooterView must be called before setAdapter.
        mFooterViewEmpty = new TextView(MoSecurityApplication.getInstance()
                .getApplicationContext());
        mFooterViewEmpty.setBackgroundColor(getResources().getColor(R.color.gray_list_bg));
        mBottomBtn.getViewTreeObserver().addOnGlobalLayoutListener(new FooterHeightLayoutListener(this));
        mListView.addFooterView(mFooterViewEmpty);
        // empty view
        mEmptyContainer = (RelativeLayout) findViewById(R.id.app_standby_empty_content_container);
        mLoadingLayout = (LinearLayout) findViewById(R.id.app_standby_loadingLayout);
        mLoadingImg = (ImageView) findViewById(R.id.app_standby_load_img);
        // The loading animation keeps running until hideLoading is called from
        // updateMainContentData or showEmptyView.
        showLoading();
        mEmptyLayout = (LinearLayout) findViewById(R.id.app_standby_empty_layout);
        TextView tv = (TextView) findViewById(R.id.app_standby_emptyTv);
        tv.setText(R.string.boost_tag_acc_main_empty_text);
        // set adapter
        mAdapter = new AppStandbyMainAdapter(this);
        mAdapter.setOnItemClickListener(new StandbyItemClickListener(this));
        // In scan-animation mode the groups are pushed here once the content is inflated. In the
        // other mode, handleScanData posts MainContentDataRunnable itself.
        if (mIsNeedScanAnim) {
            setMainContentData();
        }
    }

    /**
     * 显示加载界面
     */
    private void showLoading() {
        // The cast requires the loading image's drawable to be an AnimationDrawable, or a
        // ClassCastException is thrown.
        mEmptyContainer.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        ((AnimationDrawable) mLoadingImg.getDrawable()).start();
    }

    /**
     * Returns the cached answer unless this is the first call or hasOpenAccService is true. In
     * either of those cases it re-reads isSkeyRoot from RootCheckBridge.
     */
    private boolean initRootStatus(boolean hasOpenAccService) {
        if (mInitRootStatus && !hasOpenAccService) {
            return mIsRoot || mIsSkey;
        }
        mInitRootStatus = true;
        mIsRoot = false;
        mIsSkey = RootCheckBridge.getInstance().isSkeyRoot();
        return mIsRoot || mIsSkey;
    }

    /**
     * 隐藏加载界面
     */
    private void hideLoading(boolean hasContent) {
        // Enables the bottom button. With content, the whole empty container is hidden and the
        // list is shown; without content, the container stays visible and its empty layout is
        // revealed.
        mEnableClickBtn = true;
        mLoadingLayout.setVisibility(View.GONE);
        ((AnimationDrawable) mLoadingImg.getDrawable()).stop();
        if (hasContent) {
            mEmptyContainer.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures a scan at POWER_SCAN_TYPE with saving enabled, and takes maxKillCount from the
     * configurator's process level. cmd is the start timestamp passed to the scan callback.
     */
    private void initData() {
        mScanningPkgList = new ArrayList<>();
        long cmd = System.currentTimeMillis();
        ScanRequest req = new ScanRequest();
        req.defaultLevel = PowerEngineConsts.POWER_SCAN_TYPE;
        ProcessConfig config = new ProcessConfig();
        config.saveEnabled = true;
        config.defaultLevel = PowerEngineConsts.POWER_SCAN_TYPE;
        config.debugMode = true;
        BoostTaskConfigurator configurator = new BoostTaskConfigurator(1, this);
        config.maxKillCount = configurator.getProcessLevel(true);
        req.configMap.put(req.defaultLevel, config);
        configurator.execute(config, new StandbyScanCallback(this, cmd));
    }

    /**
     * Enabled models go to the warning group (type 1). Models that are neither enabled nor
     * selected go to the keep group (type 2). Models that are disabled but selected land in
     * neither group. Example: 3 enabled models and 1 unselected disabled one give groups [warn(3),
     * keep(1)], plural text for warn, singular text for keep, and both data flags set. A null or
     * empty list leaves mAppGroups null.
     */
    final void handleScanData(List<ProcessModel> list) {
        if (list != null && !list.isEmpty()) {
            // 初始化数据
            mAppGroups = new ArrayList<>();
            AppStandbyMainAdapter.AppStandbyGroup advGroup =
                    new AppStandbyMainAdapter.AppStandbyGroup();
            advGroup.type = 1;
            advGroup.childData = new ArrayList<>();
            advGroup.title = getString(R.string.boost_tag_acc_main_list_warn_title);
            advGroup.groupIconResId = R.drawable.boost_tag_app_standby_list_warn_icon;

            AppStandbyMainAdapter.AppStandbyGroup keepGroup =
                    new AppStandbyMainAdapter.AppStandbyGroup();
            keepGroup.type = 2;
            keepGroup.childData = new ArrayList<>();
            keepGroup.title = getString(R.string.boost_tag_acc_main_list_keep_title);
            keepGroup.groupIconResId = R.drawable.boost_tag_app_standby_list_normal_icon;
            for (ProcessModel model : list) {
                if (model.isEnabled()) {
                    advGroup.childData.add(model);
                    // Each package is registered with the calculator under its group, so
                    // getTotalPowerSize(true) below sums only the enabled apps.
                    mPowerCalculator.initSaveBatteryPower(model.getPackageName(), true);
                } else {
                    if (!model.selected && !model.isEnabled()) {
                        keepGroup.childData.add(model);
                        mPowerCalculator.initSaveBatteryPower(model.getPackageName(), false);
                    }
                }
            }
            if (!advGroup.childData.isEmpty()) {
                int advNum = advGroup.childData.size();
                // Picks the plural subtitle for two or more apps and the single subtitle for
                // exactly one; the count is passed as a string.
                if (advNum > 1) {
                    advGroup.desc = getString(R.string.boost_tag_acc_main_list_warn_subtitle,
                            advNum + "");
                } else {
                    advGroup.desc = getString(R.string.boost_tag_acc_main_list_warn_single_subtitle,
                            advNum + "");
                }
                sortBySystemApp(advGroup.childData);
                mAppGroups.add(advGroup);
                // 记录是否有开启状态的数据
                mHasCheckedData = true;
                // Only computed when the enabled group is non-empty; otherwise mCurrPowerSize
                // keeps its previous value, 0 on first load.
                mCurrPowerSize = mPowerCalculator.getTotalPowerSize(true);
            }
            if (!keepGroup.childData.isEmpty()) {
                int keepNum = keepGroup.childData.size();
                if (keepNum > 1) {
                    keepGroup.desc = getString(R.string.boost_tag_acc_main_list_keep_subtitle,
                            keepNum + "");
                } else {
                    keepGroup.desc = getString(
                            R.string.boost_tag_acc_main_list_keep_single_subtitle, keepNum + "");
                }
                sortBySystemApp(keepGroup.childData);
                mAppGroups.add(keepGroup);
                // 记录是否有关闭状态的数据
                mHasUnckeckData = true;
            }
        }

        // Without the scanning stage the content is refreshed right away on the handler; otherwise
        // FinishSweepRunnable is scheduled after a delay.
        if (!mIsNeedScanAnim) { // 刷新数据
            mHandler.post(new MainContentDataRunnable(this));
        } else {
            // 扫描动画最短时长为3s
            long curTime = System.currentTimeMillis();
            long delay = 0;
            if (Math.abs(curTime - mScanningStartTime) >= MIN_SCANNING_ANIMATION_TIME &&
                    mScanningStartTime > 0) {
                delay = 0;
            } else if (mScanningStartTime > 0) {
                delay = Math.abs(curTime - mScanningStartTime);
            } else {
                // With no recorded start, the full 3000 ms is waited.
                delay = MIN_SCANNING_ANIMATION_TIME;
            }
            mHandler.postDelayed(new FinishSweepRunnable(this), delay);
        }
    }

    /**
     * 对List按是否系统应用排序
     */
    private void sortBySystemApp(List<ProcessModel> list) {
        // Lists that are null, empty or have one item are left as they are; longer lists are
        // ordered by ProcessStateComparator.
        if (list == null || list.size() == 1 || list.isEmpty()) {
            return;
        }
        Collections.sort(list, new ProcessStateComparator(this));
    }

    /**
     * Updates the top text at once, but leaves the list or empty view to a handler message, so it
     * runs on a later pass of the looper.
     */
    final void setMainContentData() {
        if (mHandler != null) {
            if (mAppGroups != null && !mAppGroups.isEmpty()) {
                // ui up
                updateTopDesc(true, mHasCheckedData);
                mHandler.sendEmptyMessage(AppStandbyHandler.MSG_PREPARED_DATA);
            } else {
                mHandler.sendEmptyMessage(AppStandbyHandler.MSG_NO_DATA);
            }
        }
    }

    /**
     * Uses the empty-state button text and top text, and still runs the slide-in in scan-animation
     * mode.
     */
    private void showEmptyView() {
        hideLoading(false);
        mBottomBtn.setText(HtmlUtil.fromHtml(
                HtmlUtil.toHtml((CharSequence) getString(R.string.boost_tag_acc_main_bottom_empty_btn))));
        updateTopDesc(false, false);
        startSlideInAnimation();
    }

    /**
     * Sets the adapter before giving it data, then expands group 0. Group 0 is the warning group
     * when there are enabled apps, and the keep group otherwise.
     */
    private void updateMainContentData() {
        if (mAppGroups != null && !mAppGroups.isEmpty()) {
            hideLoading(true);
            updateBottomBtnText();
            // 设置数据
            mListView.setAdapter(mAdapter);
            mAdapter.setData(mAppGroups);
            // 展开第一个分组
            mListView.expandGroup(0);
            // The warn animation and the usage-access check run here only without the scanning
            // stage; with it, the content slides in instead.
            if (!mIsNeedScanAnim) {
                // 开启警告动画
                if (mTopImageView != null && mHasCheckedData) {
                    mTopImageView.startWarnAnimation();
                }
                mHandler.sendEmptyMessage(AppStandbyHandler.MSG_SHOW_OPEN_USAGE_DIALOG);
            }
            startSlideInAnimation();
        } else {
            showEmptyView();
        }
    }

    /**
     * The slide-in only accompanies the scanning stage; without it this does nothing.
     */
    private void startSlideInAnimation() {
        if (!mIsNeedScanAnim) {
            return;
        }
        if (mMainContentView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
            animation.setAnimationListener(new SlideInAnimListener(this));
            mMainContentView.startAnimation(animation);
        }
    }

    /**
     * With packages and a scanning view, the view animates those apps for 3000 ms and its end
     * listener takes over. Otherwise the main content is requested at once.
     */
    private void showScanningAnimation() {
        if (mScanningPkgList != null && !mScanningPkgList.isEmpty() && mScanningView != null) {
            mScanningView.setDuration(MIN_SCANNING_ANIMATION_TIME);
            mScanningView.addApps(mScanningPkgList);
            mScanningView.setListener(new StandbyScanEndListener(this));
        } else {
            mHandler.sendEmptyMessage(AppStandbyHandler.MSG_SHOW_MAIN_CONTENT_VIEW);
        }
    }

    /**
     * Checks are applied in order, and any failing one returns silently. It is not shown on a
     * first visit. It needs skey root or an open accessibility service, no "don't show again"
     * choice, and no dismissal within 24 hours. The device must offer usage-access settings and
     * the app must not yet hold the permission.
     */
    private void showOpenUsageDialog() {
        if (mIsFirstEnter) {
            // 首次进入不弹窗提示
            return;
        }
        // 是否被root过 或者 是否开启了无障碍服务
        if (!(initRootStatus(false) || mServiceConfigMgr.isAccServiceSwitchOpened())) {
            return;
        }
        // 是否点过不在提示
        if (mServiceConfigMgr.isOpenUsageDlgNotShow()) {
            return;
        }
        // 24小时之内不再弹出
        long lastTime = mServiceConfigMgr.getOpenUsageDlgNoNeedClickTime();
        // lastTime 0 means never dismissed. Example: dismissed at T, now T+23h gives 82,800,000
        // ms, which is within 86,400,000, so it returns; at T+25h it goes on.
        if (lastTime != 0 && (System.currentTimeMillis() - lastTime)
                <= 24 * 60 * 60 * 1000L) {
            return;
        }
        // 判断手机是否支持
        if (!(UsageAccessUtil.hasUsageAccessSettings(
                MoSecurityApplication.getInstance().getApplicationContext())
                && !UsageAccessUtil.hasUsageStatsPermission())) {
            return;
        }
        // Cancels any dialog already showing, so at most one is referenced at a time.
        hideOpenUsageDialog();
        mOpenUsageDialog = DialogUtil.showDialog(this, "", "", "", "",
                new UsageGuideDialogListener(this), true, mIsOpenUsageDlgNoNeed, "");
    }

    private void hideOpenUsageDialog() {
        if (mOpenUsageDialog != null) {
            mOpenUsageDialog.cancel();
            mOpenUsageDialog = null;
        }
    }

    /**
     * The analytics click is logged even while the button is still disabled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_bottom_btn_layout:
                CmLiteAnalyticHelper.a().a(this, "AppStandbyMain", "click",
                        "savePower");
                if (!mEnableClickBtn) {
                    return;
                }
                // Posted to the handler rather than run inline, so it runs after the current click
                // dispatch.
                mHandler.post(new BottomBtnClickRunnable(this));
                break;
        }
    }

    final void updateBottomBtnText() {
        mHandler.post(new BottomBtnTextRunnable(this));
    }

    /**
     * Chooses the top text from three cases: no data, enabled apps present, or only kept apps.
     * With enabled apps and mCurrPowerSize above 0, outside the notification path, the saveable
     * time is shown with its digits highlighted in #ffe400. From the notification, the battery
     * percent is shown instead.
     */
    final void updateTopDesc(boolean exsitData, boolean hasCheckedData) {
        if (exsitData) {
            if (hasCheckedData) {
                // 可省电量
                if (mCurrPowerSize <= 0) {
                    String uncheckedTips = getString(R.string.boost_tag_acc_main_top_uncheck_tips);
                    if (mFromWhere != FROM_NOTIFY && mPowerCalculator != null) {
                        SpannableStringBuilder spanString = getTopDescStr(uncheckedTips + "1", 0);
                        mTopDescTv.setText(spanString);
                    } else {
                        mTopDescTv.setText(uncheckedTips);
                    }
                } else if (mFromWhere == FROM_NOTIFY && mPowerCalculator != null) {
                    mTopDescTv.setText(getString(R.string.boost_tag_acc_main_low_battery_text,
                            mPowerCalculator.getBatteryPower()));
                } else {
                    String tipStr = getString(R.string.boost_tag_acc_main_top_tips,
                            AppStandbyUiHelper.getTimeString(mCurrPowerSize));
                    SpannableStringBuilder spanString =
                            getTopDescStr(tipStr, Color.parseColor("#ffe400"));
                    mTopDescTv.setText(spanString);
                }
            } else {
                // With only kept apps, a positive size is still shown, in parentheses; otherwise a
                // default tip is used.
                if (mCurrPowerSize > 0) {
                    mTopDescTv.setText(getString(R.string.boost_tag_acc_main_top_nochecked_tips,
                            "( " + AppStandbyUiHelper.getTimeString(mCurrPowerSize) + " )"));
                } else {
                    mTopDescTv.setText(R.string.boost_tag_acc_main_top_default_nochecked_tips);
                }
            }
        } else {
            mTopDescTv.setText(R.string.boost_tag_acc_main_top_empty_tips);
        }
    }

    /**
     * Styles every run of digits in str as 24dip, bold and textColor. Example: "Save 2 h 30 min"
     * styles "2" and "30". EXCLUSIVE_EXCLUSIVE spans do not grow to cover text inserted at their
     * edges.
     */
    private SpannableStringBuilder getTopDescStr(String str, int textColor) {
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(str);
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        while (m.find()) {
            style.setSpan(new AbsoluteSizeSpan(24, true), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new StyleSpan(Typeface.BOLD), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(textColor), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When back in the foreground with a dialog still referenced and usage access not yet
        // marked successful, the check is queued again. showOpenUsageDialog re-applies every
        // condition and replaces the old dialog.
        if (!mIsOpenUsageSuccess && mOpenUsageDialog != null) {
            mHandler.sendEmptyMessage(AppStandbyHandler.MSG_SHOW_OPEN_USAGE_DIALOG);
        }
        if(mResultView!=null){
            mResultView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放二级面的广告
        AdFacade.resetLoadingFlag(PlacementIds.secondaryPlacementId);
        // Must match the registration in onCreate so the event manager stops calling back into
        // this activity.
        EventManager.getInstance()
                .removeListener(POWER_SAVE_EVENT_GROUP_URI, this);

        if (mTopImageView != null) {
            mTopImageView.stopWarningAnimation();
        }
        if (mPowerCalculator != null) {
            mPowerCalculator.clearData();
        }

        if(mResultView!=null){
            mResultView.resume();
        }
        hideOpenUsageDialog();
        if (mOpenUsageDlgControl != null) {
            mOpenUsageDlgControl.onDestroy();
        }

        // Maps the checkbox history to checkFlag: both checked and unchecked gives 4, only checked
        // gives 2, only unchecked gives 3. With neither, the reporter's default is left as it is.
        if (mIsClickUnCheck || mIsClickChecked) {
            if (mIsClickChecked && mIsClickUnCheck) {
                mOpReporter.checkFlag = 4;
            } else if (mIsClickChecked && !mIsClickUnCheck) {
                mOpReporter.checkFlag = 2;
            } else {
                mOpReporter.checkFlag = 3;
            }
        }

        // Reporting is posted to the background thread, away from the UI thread.
        BackgroundThread.getHandler().post(new ReportDataRunnable(this));
    }

    /**
     * Relies on the group order built in handleScanData. With both groups, index 0 is warn and
     * index 1 is keep. With only one group, index 0 is whichever group exists. Counts are narrowed
     * to short. userAppNum is the adapter's checked count only when standby was clicked, and 0
     * otherwise.
     */
    final void reportData() {
        mOpReporter.isFirst = mIsFirstEnter;
        // 上报有序列表中耗电子项和低耗电子项个数
        if (mHasCheckedData && mHasUnckeckData) {
            mOpReporter.advAppNum = (short) mAppGroups.get(0).childData.size();
            mOpReporter.keepAppNum = (short) mAppGroups.get(1).childData.size();
        } else if (mHasCheckedData && !mHasUnckeckData) {
            mOpReporter.advAppNum = (short) mAppGroups.get(0).childData.size();
        } else if (!mHasCheckedData && mHasUnckeckData) {
            mOpReporter.keepAppNum = (short) mAppGroups.get(0).childData.size();
        }
        // 上报最终点击待机个数
        if (mIsClickToStandby) {
            mOpReporter.userAppNum = (short) mAdapter.getCheckedData().size();
        } else {
            mOpReporter.userAppNum = 0;
        }
        mOpReporter.reportToServer();
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the activity alive.
     * Messages that arrive after it is collected or finishing are dropped.
     */
    static class AppStandbyHandler extends Handler {

        /**
         * Message codes, each routed in handleMessage to the activity method of the same purpose.
         */
        private static final int MSG_PREPARED_DATA = 1;
        private static final int MSG_NO_DATA = 2;
        private static final int MSG_SHOW_RESULT_VIEW = 3;
        private static final int MSG_SHOW_SCANNING_ANIMATION = 4;
        private static final int MSG_SHOW_MAIN_CONTENT_VIEW = 5;
        private static final int MSG_SHOW_OPEN_USAGE_DIALOG = 6;

        private WeakReference<AppStandbyMainActivity> mRef = null;

        public AppStandbyHandler(AppStandbyMainActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AppStandbyMainActivity act = mRef.get();
            if (act == null || act.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case MSG_PREPARED_DATA:
                    act.updateMainContentData();
                    break;
                case MSG_NO_DATA:
                    act.showEmptyView();
                    break;
                case MSG_SHOW_RESULT_VIEW:
                    act.showAccResultView();
                    break;
                case MSG_SHOW_SCANNING_ANIMATION:
                    act.showScanningAnimation();
                    break;
                case MSG_SHOW_MAIN_CONTENT_VIEW:
                    act.showMainContentView();
                    break;
                case MSG_SHOW_OPEN_USAGE_DIALOG:
                    act.showOpenUsageDialog();
                    break;
            }
        }
    }

    /**
     * Moves handling to the UI thread; runOnUiThread runs immediately when the caller is already
     * on it.
     */
    @Override
    public void onEvent(Event message) {
        runOnUiThread(new UiEventRunnable(this, message));
    }

    /**
     * Acts only on StandbyMainForceEvent instances from the one-tap standby source, and only after
     * the user clicked standby. It shows the result page or finishes, as the event requests.
     */
    protected void onEventInUiThread(Event message) {
        if (message != null && POWER_SAVE_EVENT_FROM.equals(message.getFrom()) &&
                mIsClickToStandby) {
            if (message instanceof StandbyMainForceEvent) {
                StandbyMainForceEvent forceEvent = (StandbyMainForceEvent) message;
                if (forceEvent != null && forceEvent.isShowResultView()) {
                    showAccResultView();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Hides the list, inflates the result stub once, and records mCurrPowerSize in the boost
     * record store. It then resets the stored standby save size to 0 and shows the result page
     * with that size.
     */
    private void showAccResultView() {
        if(mMainContentView != null) {
            mMainContentView.setVisibility(View.GONE);
        }

        if(mAccResultContainerView == null){
            mAccResultContainerView = ((ViewStub) findViewById(R.id.app_standby_acc_result_view_container)).inflate();
        }
        FrameLayout accResultContainer = (FrameLayout) mAccResultContainerView.findViewById(R.id.boost_tag_app_standby_acc_result_view_container);
        accResultContainer.setVisibility(View.VISIBLE);
        BoostRecordStore.getInstance(
                MoSecurityApplication.getInstance()).recordPowerSaveSize(
                    mCurrPowerSize);
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance())
                .setAppStandbyPowerSaveSize(0);
        accResultContainer.setBackgroundColor(getResources().getColor(R.color.white));

        mResultView.setListener(new StandbyResultTitleListener(this));
        mResultView.show(accResultContainer, mCurrPowerSize);
        CmLiteAnalyticHelper.a().a(this, "AppStandByMain",
                "showPublicResultView", "");
    }
}
