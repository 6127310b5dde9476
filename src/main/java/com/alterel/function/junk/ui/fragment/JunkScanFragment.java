/*
 * Drives the junk scan screen. It attaches a callback to the activity's engine wrapper, starts the
 * scan, and runs ScanProgressTicker on uiHandler to creep the progress bar toward a target raised
 * through addProgress, while AnimatedNumberController animates the found size. When both
 * mScanFinished and the ticker's mProgressFinished are set, checkScanFinished stores timing and
 * size on the activity and swaps in JunkCleanFragment. The back key pauses the engine and ticker
 * behind a confirmation dialog, and a recent resume can switch the view to a result page instead.
 * d(Bundle) uses the views that a() looks up, and F() tears down handlers, animations and the
 * engine callback.
 */
package com.alterel.function.junk.ui.fragment;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alterel.basecomponent.BaseFragment;
import com.alterel.function.junk.adapter.JunkEngineWrapper;
import com.alterel.function.junk.stats.JunkCounters;
import com.alterel.function.junk.ui.activity.JunkManagerActivity;
import com.alterel.function.junk.ui.widget.AnimatedNumberController;
import com.alterel.function.junk.ui.widget.ProgressTextView;
import com.alterel.function.main.CircleAnimView;
import com.alterel.function.main.report.JunkBoostActionReport;
import com.alterel.function.resultpage.ResultPageManager;
import com.alterel.junk.engine.IJunkEngine;
import com.alterel.ui.widget.CommonNumView;
import com.alterel.ui.widget.CommonTitleLayout;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.ui.widget.ScanPathAndTipsShowLayout;
import com.alterel.util.ColorTransition;
import com.alterel.util.LocaleUtil;
import com.alterel.util.LogUtil;
import com.alterel.util.OpLog;
import com.alterel.util.StorageInfo;
import com.cmcm.lite.R;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;
import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.reflect.Method;

public class JunkScanFragment extends BaseFragment {
    View.OnClickListener mFinishClickListener;
    ScanPathAndTipsShowLayout mTitleLayout;
    CircleAnimView mCircleAnimView;
    private ProgressTextView mProgressText;
    CommonTitleLayout mCommonTitleLayout;
    private RelativeLayout mScanAndCleanLayoutId;
    private RelativeLayout mCircleLayout;
    private PackageManager mPackageManager;
    JunkManagerActivity mActivity;
    private JunkCounters mJunkListener;
    ProgressBar mProgressBar;
    JunkFragmentContainer mContainer;
    CommonNumView mSizeNumView;
    AnimatedNumberController mNumberController;
    /**
     * 12884901888 bytes is 12 × 1024³; capScanSize clamps the shown size to it when mShowResult is
     * true.
     */
    private final long maxJunkSize = 12884901888L;
    private BTN_STATE mBtnState = BTN_STATE.CANCEL;
    private ResultPageManager mResultPage = null;
    JunkEngineWrapper mJunkManager = null;
    private final int[] mProgressMarks = new int[]{50, 97, 180};
    /**
     * Set lazily to 95% of total storage by capSizeByRatio; 0 means it has not been computed yet.
     */
    private long mSizeLimit = 0L;
    /**
     * Running size shown by the counter; refreshSize caps it and reduceScannedSize keeps it
     * clamped at 0.
     */
    long mScannedSize = 0L;
    long mRecordedSize = 0L;
    boolean mDestroyed = false;
    boolean mViewCreated = false;
    boolean mScanActive = false;
    private boolean mStandardScan = true;
    private boolean mShowResult = true;
    /**
     * Put back to -1 on each call of D() through resetPendingState.
     */
    private int mPendingState = -1;
    long mPrepareTime = 0L;
    long mScanStartTime = 0L;
    private long mPausedDuration = 0L;
    boolean mStopped = false;
    private boolean mResultShown = false;
    boolean mFirstShow = true;
    boolean mCleanRequested = false;
    /**
     * Pending package size request: D() sends it only when the name is non-null and both numbers
     * are non-negative, then resets all three.
     */
    private String mPendingPackage = null;
    private int mStatsIndex = -1;
    private int mStatsFlags = -1;
    boolean mSwitchedToResult = false;
    private long mCoverSize = 0L;
    boolean mScanStarted = false;
    private final String mTag = "JunkScanFragment";
    /**
     * When set, a repeat call of switchToResultPage returns without touching the views.
     */
    private boolean mBlockResultSwitch = false;
    private int mScanMode = 0;
    /**
     * Reset to 0 in a() and raised in D(); the result page switch in D() happens only while it is
     * at most 1.
     */
    private int mResumeCount = 0;
    private JunkFragmentContainer.DispatchDrawListener mDispatchDrawListener = new ScanDispatchDrawListener(this);
    int mLastProgress = -1;
    private AnimatedNumberController.ProgressListener mProgressListener = new ScanSizeProgressListener(this);
    Handler mMsgHandler = new ScanMessageHandler(this);
    /**
     * Attached to the engine wrapper in a() and removed in F().
     */
    private IJunkEngine.JunkEngineCallback mEngineCallback = new ScanEngineCallback(this);
    int mCleanedCount = 0;
    int mTotalCount = 0;
    boolean mScanFinished = false;
    private boolean mProgressFinished = false;
    /**
     * Created with the constructing thread's Looper; it carries the ticker and the start runnable
     * and is emptied in F().
     */
    Handler uiHandler = new Handler();
    ScanProgressTicker mProgressTicker = new ScanProgressTicker();

    /**
     * Does nothing until both the scan flag and the ticker's mProgressFinished are set. cacheCount
     * gets the milliseconds since mScanStartTime and cleanSize gets the wrapper's pending size.
     * junkCleanedOk is set so that saveScanState will not overwrite these values later.
     */
    final void checkScanFinished() {
        if (this.mScanFinished && this.mProgressFinished) {
            this.mActivity.cacheCount = SystemClock.uptimeMillis() - this.mScanStartTime;
            this.mActivity.cleanSize = this.mJunkManager.getPendingSize(true);
            this.mActivity.junkCleanedOk = true;
            this.mCircleAnimView.stop();
            this.mActivity.showCleanFragment(new JunkCleanFragment());
        }
    }

    /**
     * Handles only the back key on its down action (codes 4 and 0). While the engine is scanning,
     * it records the elapsed time and pauses both the engine and the ticker before the dialog
     * shows, then returns true to consume the key; the dialog listeners decide what follows.
     * Otherwise it logs a back-after-scan event, cancels the engine and returns false so the key
     * is handled further. Any other key returns false with no effect.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == 4 && keyEvent.getAction() == 0) {
            reportMainClick(2);
            if (!this.mJunkManager.isNotScanning()) {
                this.mPausedDuration = SystemClock.uptimeMillis() - this.mScanStartTime;
                this.mJunkManager.pauseEngine();
                this.mProgressTicker.cancelTick();
                new MyAlertDialog.Builder(this.mActivity).setMessage(R.string.junk_tag_stop_scanning_dialog_content).setOnKeyListener(new StopScanDialogKeyListener(this))
                        .setNegativeButton(this.mActivity.getString(R.string.junk_tag_btn_cancel), new StopScanCancelListener(this))
                        .setPositiveButton(this.mActivity.getString(R.string.junk_tag_btn_ok), new StopScanConfirmListener(this)).show();
                return true;
            }
            CmLiteAnalyticHelper.a().a(n(), "JunkManager", "pressBack", "cancelAfterFinishJunkScan");
            this.mJunkManager.cancelEngine();
        }
        return false;
    }

    public void setResultPage(ResultPageManager resultPageManager) {
        this.mResultPage = resultPageManager;
    }

    public void setScanMode(int scanMode) {
        this.mScanMode = scanMode;
    }

    /**
     * Maps the caller's code to the reported click type in reverse: 1 reports click type 2 and 2
     * reports click type 1, and any other value reports nothing. The target type is 4 once the
     * result page has been shown, otherwise 1. For example, BackPressClickListener passes 1 and
     * onKeyDown passes 2.
     */
    public void reportMainClick(int clickType) {
        int source;
        if (this.mSwitchedToResult) {
            source = 4;
        } else {
            source = 1;
        }
        if (clickType == 1) {
            JunkBoostActionReport junkBoostActionReport = new JunkBoostActionReport();
            junkBoostActionReport.setPtype((byte) 1);
            junkBoostActionReport.setTargetType((byte) source);
            junkBoostActionReport.setClickType((byte) 2);
            junkBoostActionReport.report();
        } else if (clickType == 2) {
            JunkBoostActionReport junkBoostActionReport2 = new JunkBoostActionReport();
            junkBoostActionReport2.setPtype((byte) 1);
            junkBoostActionReport2.setTargetType((byte) source);
            junkBoostActionReport2.setClickType((byte) 1);
            junkBoostActionReport2.report();
        }
    }

    /**
     * Uses the same target type rule as reportMainClick, with click type 8.
     */
    public void reportCoverShown() {
        int source;
        if (this.mSwitchedToResult) {
            source = 4;
        } else {
            source = 1;
        }
        JunkBoostActionReport junkBoostActionReport = new JunkBoostActionReport();
        junkBoostActionReport.setPtype((byte) 1);
        junkBoostActionReport.setTargetType((byte) source);
        junkBoostActionReport.setClickType((byte) 8);
        junkBoostActionReport.report();
    }

    public void setJunkListener(JunkCounters junkListener) {
        this.mJunkListener = junkListener;
    }

    /**
     * The host must be a JunkManagerActivity, or the cast throws. The engine wrapper is taken from
     * the activity before process scanning is set and the callback attached, so both act on the
     * activity's shared wrapper. mViewCreated is set only after every view has been found, and
     * each call reports a view event with click type 9.
     */
    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.mResumeCount = 0;
        this.mActivity = (JunkManagerActivity) n();
        if (Build.VERSION.SDK_INT >= 16) {
            // setBackground exists from API 16, so older versions keep the window background.
            this.mActivity.getWindow().getDecorView().setBackground(null);
        }
        this.mContainer = (JunkFragmentContainer) layoutInflater.inflate(R.layout.junk_tag_fragment_junk_scan, viewGroup, false);
        // Lets the container call this fragment's listener after each draw and ask it for state
        // text when an overflow is reported.
        this.mContainer.registerOnDispathDrawListener(this.mDispatchDrawListener);
        this.mCommonTitleLayout = (CommonTitleLayout) this.mContainer.findViewById(R.id.junk_standard_title);
        this.mCommonTitleLayout.setOnTitleClickListener(new ScanTitleClickListener(this));
        this.mSizeNumView = (CommonNumView) this.mContainer.findViewById(R.id.junk_scanning_size);
        this.mNumberController = new AnimatedNumberController(this.mSizeNumView);
        this.mTitleLayout = (ScanPathAndTipsShowLayout) this.mContainer.findViewById(R.id.junk_scanning_path);
        this.mProgressBar = (ProgressBar) this.mContainer.findViewById(R.id.junk_scanning_progressbar);
        this.mProgressText = (ProgressTextView) this.mContainer.findViewById(R.id.junk_scanning_progress_text);
        this.mScanAndCleanLayoutId = (RelativeLayout) this.mContainer.findViewById(R.id.junk_scanning_progress);
        this.mStandardScan = this.mActivity.canUseStandardScan();
        this.mShowResult = this.mActivity.canShowResult();
        this.mJunkManager = this.mActivity.getJunkManager();
        this.mJunkManager.setProcessScanOn(this.mStandardScan);
        this.mJunkManager.attachListener(this.mEngineCallback);
        JunkManagerActivity.setHardWareAccess(this.mSizeNumView);
        this.mCircleAnimView = (CircleAnimView) this.mContainer.findViewById(R.id.junk_scanning_anim);
        this.mCircleLayout = (RelativeLayout) this.mContainer.findViewById(R.id.junk_scanning_circle);
        this.mViewCreated = true;
        JunkBoostActionReport junkBoostActionReport = new JunkBoostActionReport();
        junkBoostActionReport.setPtype((byte) 1);
        junkBoostActionReport.setTargetType((byte) 1);
        junkBoostActionReport.setClickType((byte) 9);
        junkBoostActionReport.report();
        return this.mContainer;
    }

    /**
     * Runs initViews, which needs the views from a(). The package manager fetched here is the one
     * D() uses for pending size requests.
     */
    @Override
    public void d(Bundle bundle) {
        super.d(bundle);
        initViews();
        startColorTransition();
        this.mPackageManager = MoSecurityApplication.getInstance().getApplicationContext().getPackageManager();
    }

    public void setOnFinishBtnClick(View.OnClickListener onClickListener) {
        this.mFinishClickListener = onClickListener;
    }

    /**
     * Makes the size number white (-1 is opaque white as an ARGB int) and the progress text bold
     * (style 1). It zeroes the bar and label, resets the button state, and shows the current
     * mScannedSize with animation. Chinese locales get text size 17, others 18.
     */
    private void initViews() {
        this.mCommonTitleLayout.useGrayTitleStyle();
        this.mCommonTitleLayout.setTitle(getFormattedString(R.string.junk_tag_junk_suggest_size, new Object[0]));
        this.mSizeNumView.setColor(-1, -1, -1);
        this.mSizeNumView.setSize(50, 16, 14);
        this.mProgressText.setTextTypeface(Typeface.create(Typeface.DEFAULT, 1), false);
        this.mProgressBar.setProgress(0);
        updateProgress(0);
        setButtonState(BTN_STATE.CANCEL);
        updateSize(this.mScannedSize, true);
        if (LocaleUtil.isChineseLocale()) {
            this.mProgressText.setTextSize(17, false);
        } else {
            this.mProgressText.setTextSize(18, false);
        }
    }

    /**
     * Updates from the transition go to ScanColorTransitionListener.
     */
    private void startColorTransition() {
        ColorTransition colorTransition = new ColorTransition();
        colorTransition.setListener(new ScanColorTransitionListener(this));
        colorTransition.setColors(new int[]{249, 249, 249}, 0);
    }

    /**
     * Both targets are null-checked, so this can run before a() has set them.
     */
    public void stopAnimation() {
        if (this.mNumberController != null) {
            this.mNumberController.cancel();
        }
        if (this.mCircleAnimView != null) {
            this.mCircleAnimView.stop();
        }
    }

    /**
     * Drops only queued messages with code 51 from mMsgHandler.
     */
    public void cancelScanMessages() {
        this.mMsgHandler.removeMessages(51);
    }

    /**
     * Pauses the engine and the ticker and sets mStopped, which makes isScanStopped true, so
     * refreshSize sets the counter directly instead of animating it. resumeProgressTicker undoes
     * all three.
     */
    @Override
    public void d() {
        super.d();
        OpLog.log("junk_std", "fragment onStop");
        this.mJunkManager.pauseEngine();
        this.mProgressTicker.cancelTick();
        this.mStopped = true;
    }

    /**
     * Reposts the ticker after its last chosen delay rather than at once.
     */
    public void resumeProgressTicker() {
        this.mJunkManager.resumeEngine();
        this.mProgressTicker.scheduleTick();
        this.mStopped = false;
    }

    @Override
    public void E() {
        super.E();
        OpLog.log("junk_std", "fragment onPause");
    }

    /**
     * Counts resumes, then retries any pending size request before it decides on the result page.
     * The switch needs no clean in progress and a lastResumeTime under 300000 ms (5 minutes) old,
     * or under 60000 ms when sDebug is set. It happens only while mResumeCount is at most 1.
     */
    @Override
    public void D() {
        this.mResumeCount++;
        if (this.mPendingPackage != null && this.mStatsIndex >= 0 && this.mStatsFlags >= 0) {
            // On success the three pending fields are cleared; any exception leaves them set, so
            // the next call retries.
            try {
                Method method = this.mPackageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                PackageStatsCallback callback = new PackageStatsCallback(this.mStatsIndex, this.mStatsFlags);
                method.invoke(this.mPackageManager, this.mPendingPackage, callback);
                this.mPendingPackage = null;
                this.mStatsIndex = -1;
                this.mStatsFlags = -1;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        resetPendingState();
        long lastResumeTime = JunkManagerActivity.lastResumeTime;
        long timeDiff = System.currentTimeMillis() - lastResumeTime;
        // With lastResumeTime 0, the difference is the full current epoch time, so the else branch
        // runs. Example: a time 120000 ms old with sDebug set fails the 60000 check, so sDebug is
        // cleared and the time is reset to 0.
        if (!isCleaning() && timeDiff < 300000 && (!JunkEngineWrapper.sDebug || timeDiff < 60000)) {
            LogUtil.logFormat("JunkScanFragment", "on resume:smquited:" + JunkEngineWrapper.sDebug + ":timeDiff:" + timeDiff + ":mbclean:" + isCleaning(), new Object[0]);
            if (this.mResumeCount <= 1) {
                switchToResultPage();
            }
        } else {
            if (0 != lastResumeTime) {
                JunkEngineWrapper.sDebug = false;
            }
            JunkManagerActivity.lastResumeTime = 0;
        }
        // The result page is paused after the base call on every call, whether or not a switch
        // happened.
        super.D();
        if (this.mResultPage != null) {
            this.mResultPage.pause();
        }
    }

    private void resetPendingState() {
        if (-1 == this.mPendingState) {
            return;
        }
        this.mPendingState = -1;
    }

    @Override
    public void c() {
        super.c();
    }

    /**
     * Starts the engine in mode 1 and posts the ticker first, so its first tick runs right away on
     * uiHandler, ahead of ScanStartRunnable.
     */
    public void startScan() {
        this.mScanStarted = true;
        this.mJunkManager.startScan(1, true, true);
        this.mTitleLayout.setAutoShow(true);
        this.uiHandler.post(this.mProgressTicker);
        this.uiHandler.post(new ScanStartRunnable(this));
    }

    /**
     * With mShowResult false the cap is 95% of storage; otherwise it is maxJunkSize, so a found
     * size of 20 GiB shows as 12 GiB.
     */
    private long capScanSize(long size) {
        if (!this.mShowResult) {
            return capSizeByRatio(size);
        }
        if (size > this.maxJunkSize) {
            return this.maxJunkSize;
        }
        return size;
    }

    // Limits the size to 95% of the storage size, computed once
    private long capSizeByRatio(long size) {
        // A computed limit of 0 is recomputed on each call, and a limit that is not positive
        // leaves the size uncapped. Example: 64000000000 bytes of storage gives a limit of
        // 60800000000, so a size of 70000000000 returns 60800000000.
        if (this.mSizeLimit == 0) {
            this.mSizeLimit = (long) (((double) StorageInfo.getInstance().totalSize) * 0.95d);
        }
        return (this.mSizeLimit <= 0 || size <= this.mSizeLimit) ? size : this.mSizeLimit;
    }

    /**
     * True once the button state is CLEAN or FINISH, or while mStopped is set.
     */
    private boolean isScanStopped() {
        return this.mBtnState == BTN_STATE.CLEAN || this.mBtnState == BTN_STATE.FINISH || this.mStopped;
    }

    /**
     * When n() returns null, the state is left unchanged.
     */
    private void setButtonState(BTN_STATE state) {
        if (n() == null) {
            return;
        }
        this.mBtnState = state;
    }

    /**
     * The first call marks the result page as shown, clears mScanActive and hides the progress,
     * circle and path views (8 is View.GONE), then shows the cover view with mCoverSize. Later
     * calls return early if mBlockResultSwitch is set; otherwise they hide the views again but
     * skip the cover view.
     */
    private void switchToResultPage() {
        int fromWelcome;
        if (this.mSwitchedToResult) {
            if (this.mBlockResultSwitch) {
                LogUtil.logFormat("JunkScanFragment", "not switchToResultPage", new Object[0]);
                return;
            }
            LogUtil.logFormat("JunkScanFragment", "switchToResultPage_fw", new Object[0]);
            fromWelcome = 1;
        } else {
            LogUtil.logFormat("JunkScanFragment", "switchToResultPage", new Object[0]);
            fromWelcome = 0;
        }
        OpLog.log("resultpage", "junk switchToResultPage");
        this.mSwitchedToResult = true;
        this.mScanActive = false;
        this.mScanAndCleanLayoutId.setVisibility(8);
        this.mCircleLayout.setVisibility(8);
        this.mTitleLayout.setVisibility(8);
        if (fromWelcome != 0) {
            return;
        }
        showCoverView(this.mCoverSize);
    }

    /**
     * Sets the activity's fromNotification flag and paints the result container white when t()
     * returns true. It then hands the result page a CoverViewListener and the size. The analytics
     * event is logged even when no result page is set.
     */
    private void showCoverView(long cacheSize) {
        if (this.mActivity != null) {
            this.mActivity.fromNotification = true;
        }
        LogUtil.logFormat("JunkScanFragment", "showCoverView :" + cacheSize, new Object[0]);
        FrameLayout frameLayout = (FrameLayout) this.mContainer.findViewById(R.id.junk_standard_result_container);
        if (t()) {
            frameLayout.setBackgroundColor(am().getColor(R.color.white));
        }
        if (this.mResultPage != null) {
            this.mResultPage.setListener(new CoverViewListener(this));
            this.mResultPage.show(frameLayout, cacheSize);
        }
        CmLiteAnalyticHelper.a().a(n(), "JunkManager", "showPublicResultView", "");
    }

    public void hideResultPage() {
        if (this.mResultPage != null) {
            this.mResultPage.resume();
        }
    }

    private String getFormattedString(int resId, Object... args) {
        return MoSecurityApplication.getInstance().getApplicationContext().getString(resId, args);
    }

    /**
     * Animated updates report their progress to mProgressListener; otherwise the listener is
     * cleared before the value is set.
     */
    private void updateSize(long size, boolean isAnimated) {
        if (isAnimated) {
            this.mNumberController.setProgressListener(this.mProgressListener);
        } else {
            this.mNumberController.setProgressListener((AnimatedNumberController.ProgressListener) null);
        }
        this.mNumberController.setValue(size);
    }

    /**
     * Caps the size first, so neither path shows more than capScanSize allows. While scanning, the
     * counter animates toward the new target; once stopped, the value is set directly.
     */
    final void refreshSize() {
        this.mScannedSize = capScanSize(this.mScannedSize);
        if (!isScanStopped()) {
            this.mNumberController.setTarget(this.mScannedSize);
        } else {
            updateSize(this.mScannedSize, true);
        }
    }

    /**
     * Returns the activity's isBackEnabled value, or false before a() has set the activity.
     */
    public boolean isCleaning() {
        if (this.mActivity != null) {
            return this.mActivity.isBackEnabled();
        }
        return false;
    }

    /**
     * Writes the same elapsed time and pending size as checkScanFinished, but only while
     * junkCleanedOk is false, so the values stored at scan completion are kept.
     */
    public void saveScanState() {
        if (this.mActivity != null && !this.mActivity.junkCleanedOk && this.mJunkManager != null) {
            this.mActivity.cacheCount = SystemClock.uptimeMillis() - this.mScanStartTime;
            this.mActivity.cleanSize = this.mJunkManager.getPendingSize(true);
        }
    }

    /**
     * mDestroyed is set first, so the ticker neither touches views nor reposts if it runs after
     * this point. removeCallbacksAndMessages(null) clears every runnable and message on uiHandler,
     * including ScanStartRunnable.
     */
    @Override
    public void F() {
        this.mDestroyed = true;
        super.F();
        if (this.mJunkManager != null) {
            this.mJunkManager.registerReport();
            this.mJunkManager.removeListener(this.mEngineCallback);
        }
        if (this.mNumberController != null) {
            this.mNumberController.cancel();
        }
        if (this.mCircleAnimView != null) {
            this.mCircleAnimView.stop();
        }
        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacks(this.mProgressTicker);
            this.uiHandler.removeCallbacksAndMessages(null);
        }
        if (this.mTitleLayout != null) {
            this.mTitleLayout.clearTitle();
        }
        if (this.mMsgHandler != null) {
            this.mMsgHandler.removeMessages(51);
        }
    }

    /**
     * Negative amounts are ignored and the result is clamped at 0: 100 minus 150 gives 0.
     */
    private void reduceScannedSize(long size) {
        if (size < 0) {
            return;
        }
        if (this.mScannedSize - size < 0) {
            this.mScannedSize = 0;
        } else {
            this.mScannedSize -= size;
        }
    }

    /**
     * Writes the percentage into the scanning label and the text's own progress, and does nothing
     * while the text view is unset.
     */
    private void updateProgress(int progress) {
        if (this.mProgressText != null) {
            this.mProgressText.setText(getFormattedString(R.string.junk_tag_btn_scanning, new Object[]{Integer.valueOf(progress)}), false);
            this.mProgressText.setProgress(progress, true);
        }
    }

    public void refresh() {
    }

    // Moves the progress bar toward the target progress, speeding up once the scan is finished
    class ScanProgressTicker implements Runnable {
        /**
         * Delays in milliseconds passed to postDelayed; run() picks among them by how far the bar
         * is from targetProgress.
         */
        private final int delayFast;
        private final int delayMid;
        private final int delayNormal;
        private final int delayLong;
        private final int delayLonger;
        private final int delaySlow;
        /**
         * Used as the 1 ms delay between ticks once the scan has finished.
         */
        private final int minStep;
        private final int delayMax;
        /**
         * Raised only through addProgress; currentProgress chases it.
         */
        private int targetProgress;
        private int step;
        private int currentProgress;
        private int delay;
        /**
         * Consecutive ticks spent ahead of the target, reset whenever the bar is not ahead.
         */
        private int slowTickCount;

        private ScanProgressTicker() {
            this.delayFast = 500;
            this.delayMid = 800;
            this.delayNormal = 1000;
            this.delayLong = 1500;
            this.delayLonger = 2000;
            this.delaySlow = 3000;
            this.minStep = 1;
            this.delayMax = 5000;
            this.targetProgress = 0;
            this.step = 0;
            this.currentProgress = 0;
            // The first scheduled delay is 1000 ms until run() picks another one.
            this.delay = this.delayNormal;
            this.slowTickCount = 0;
        }

        public void cancelTick() {
            JunkScanFragment.this.uiHandler.removeCallbacks(this);
        }

        /**
         * Posts this runnable after the current delay; cancelTick removes every queued copy of it.
         */
        public void scheduleTick() {
            JunkScanFragment.this.uiHandler.postDelayed(this, (long) this.delay);
        }

        public void addProgress(int i) {
            this.targetProgress += i;
        }

        @Override // java.lang.Runnable
        public void run() {
            // Once the scan has finished and the bar has reached or passed the target, the ticker
            // stops reposting and calls checkScanFinished.
            if (JunkScanFragment.this.mScanFinished && this.targetProgress - this.currentProgress <= 0) {
                JunkScanFragment.this.mProgressFinished = true;
                JunkScanFragment.this.checkScanFinished();
                return;
            }
            int i = this.targetProgress - this.currentProgress;
            // After the scan finishes, the bar closes a fifth of the remaining gap per tick
            // (integer division). Before that, it moves 1 per tick, even past the target.
            if (JunkScanFragment.this.mScanFinished) {
                this.step = i / 5;
            } else {
                this.step = 1;
            }
            this.currentProgress += this.step;
            // A gap under 5 gives step 0, so the bar jumps to the target. Example: a target of 100
            // from 80 goes 84, 87, 89, 91, 92, 93, 94, 95, 96, then 100, and the next tick
            // finishes.
            if (JunkScanFragment.this.mScanFinished && this.step == 0) {
                this.currentProgress = this.targetProgress;
            }
            // Before the scan finishes, a bar ahead of the target waits 1500 ms, 2000 ms after
            // more than 5 such ticks in a row and 3000 ms after more than 15. A bar behind it
            // waits 500 ms under a third of the target, 800 ms under half, and 1000 ms otherwise.
            // Example: with a target of 60, the bar waits 500 ms at 15, 800 ms at 25 and 1000 ms
            // at 40.
            if (JunkScanFragment.this.mScanFinished) {
                this.delay = this.minStep;
                this.slowTickCount = 0;
            } else if (this.currentProgress > this.targetProgress) {
                this.delay = this.delayLong;
                this.slowTickCount++;
                if (this.slowTickCount > 15) {
                    this.delay = this.delaySlow;
                } else if (this.slowTickCount > 5) {
                    this.delay = this.delayLonger;
                }
            } else if (this.currentProgress < this.targetProgress / 3) {
                this.delay = this.delayFast;
                this.slowTickCount = 0;
            } else if (this.currentProgress < this.targetProgress / 2) {
                this.delay = this.delayMid;
                this.slowTickCount = 0;
            } else {
                this.delay = this.delayNormal;
                this.slowTickCount = 0;
            }
            if (!JunkScanFragment.this.mScanFinished) {
                // Past 95 with engine status 1 the engine is cancelled, and past 90 every tick
                // waits 5000 ms, overriding the choice above. Neither applies after the scan has
                // finished.
                if (this.currentProgress > 95 && JunkScanFragment.this.mJunkManager != null && JunkScanFragment.this.mJunkManager.getEngineStatus() == 1) {
                    JunkScanFragment.this.mJunkManager.cancelEngine();
                }
                if (this.currentProgress > 90) {
                    this.delay = this.delayMax;
                }
            }
            // No view update or repost happens once F() has set mDestroyed.
            if (!JunkScanFragment.this.mDestroyed) {
                JunkScanFragment.this.mProgressBar.setProgress(this.currentProgress);
                JunkScanFragment.this.updateProgress(this.currentProgress);
                JunkScanFragment.this.uiHandler.postDelayed(this, (long) this.delay);
            }
        }
    }

    /**
     * Observer handed to getPackageSizeInfo in D(), carrying the pending index and flags.
     */
    private class PackageStatsCallback extends IPackageStatsObserver.Stub {
        private int index = -1;
        private int flags = -1;

        public PackageStatsCallback(int index, int flags) {
            this.index = index;
            this.flags = flags;
        }

        @Override // android.content.pm.IPackageStatsObserver
        public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
            if (this.index >= 0 && this.flags >= 0) {
                return;
            }
        }
    }

    /**
     * isScanStopped treats CLEAN and FINISH as stopped states.
     */
    private enum BTN_STATE {
        CANCEL,
        CLEAN,
        FINISH,
        CLEANING
    }
}
