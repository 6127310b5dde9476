/*
 * Runs the scanning stage of the security scan. It builds the shield panel and the progress
 * animator, takes the engine from the host activity, and turns engine callbacks and animator
 * progress into status text, color scheme changes and finally a result page. Engine callbacks
 * arrive through ScanCallback, which holds the fragment weakly and calls into it directly. Delayed
 * UI work goes through ScanHandler messages, which are dropped once the fragment is removed or
 * inactive. Findings are stored in the activity's ScanResultHolder under lock, and onScanComplete
 * picks the safe or threat page from whether that holder is empty. F stops the engine scan, wakes
 * threads waiting on scanLock and clears pending messages.
 */
package com.alterel.function.security;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.basecomponent.BaseFragment;
import com.alterel.base.crash.CrashReporter;
import com.alterel.function.security.data.IApkResult;
import com.alterel.function.security.model.ScanMalApkModel;
import com.alterel.function.security.model.ScanResultModel;
import com.alterel.function.security.privacy.PrivacyActionReport;
import com.alterel.function.security.scan.engine.ISecurityScanCallback;
import com.alterel.function.security.scan.engine.ISecurityScanEngine;
import com.alterel.function.security.threat.ThreatNoticeResolver;
import com.alterel.function.security.utils.ScanFlags;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.AppFilter;
import com.alterel.util.AppUtils;
import com.alterel.util.ColorTransition;
import com.alterel.util.HtmlUtil;
import com.alterel.util.PackageCheckUtil;
import com.alterel.util.PackageListManager;
import com.cmcm.lite.R;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;
import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.ref.WeakReference;
import java.util.List;

public class SecurityScanMainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in a, which casts the host to SecurityMainActivity. Methods that need the activity
     * check this field for null and skip their work without it.
     */
    SecurityMainActivity mainActivity;

    private TextView sortLabel;

    private View rootView;

    /**
     * Cancel button at the bottom.
     */
    private Button cleanButton;
    private View bottomButtonLayout;
    private ColorTransition loader;

    private PackageManager packageManager;
    List<PackageInfo> packages;

    /** Engine that runs the scan. */
    ISecurityScanEngine scanEngine;

    private final Object lock = new Object();

    /** Scan state. */
    boolean finishRequested = false;
    /**
     * Handed to the engine in startEngineScan. It keeps only a weak reference back, so the engine
     * holding the callback does not keep this fragment alive.
     */
    private ScanCallback callback = new ScanCallback(this);
    private boolean scanFinished = false;
    boolean scanStarted = false;

    /** Handles UI messages. */
    ScanHandler handler = new ScanHandler(this);
    /**
     * Set true only by loadConfig, once both the engine and the package manager are available.
     * While it is false, each call to d repeats the view lookup, loader start, panel creation and
     * config loading.
     */
    private boolean initialized = false;

    /** Number of installed packages. */
    int totalPackages = 0;

    /** The scan panel. */
    private SecurityScanPanel scanController;

    /** Heuristic scanning is enabled; the finish message then waits for the engine. */
    private boolean waitForCleaner = false;

    ScanProgressAnimator scanManager;
    boolean scanDone = false;
    /** Set when the fragment goes away, so a thread waiting on scanLock gives up. */
    volatile boolean cancelRequested = false;
    /**
     * Zero-length array used only as a monitor for scanDone and cancelRequested. Both
     * notifyScanDone and F call notifyAll on it while holding it.
     */
    byte[] scanLock = new byte[0];
    private boolean ignoreProgress = false;

    private static final int SCAN_MODE_RUN = 1;
    /**
     * Only SCAN_MODE_RUN exists and nothing in this class changes scanMode, so E resumes the
     * animator whenever one exists.
     */
    private int scanMode = SCAN_MODE_RUN;

    private boolean paused = false;
    private Object pauseLock = new Object();

    /** Scan text properties. */
    private static final int TXT_SCANNING_BELOW_NORMAL = 2;
    private static final int TXT_SCANNING_ABOVE_NORMAL = 3;
    private static final int TXT_SCANNING_LINKING = 4;
    /**
     * Starts at 1, a value none of the TXT_ constants use, so the first setStatusText call always
     * updates the label.
     */
    private int currentStatus = 1;

    /**
     * {@inheritDoc}
     */
    @Override
    public View a (LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Keep main activity's reference.
        mainActivity = (SecurityMainActivity) this.n();

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_security_scanning,
                container, false);

        return rootView;
	}

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // findViews, startLoader and initScan run before loadConfig, so the label, loader, panel
        // and animator all exist before the engine is looked up.
        if (!initialized) {
            findViews();
            startLoader();

            initScan();
            loadConfig();
        }
    }

    private void resetScanFlag () {
        scanStarted = false;
    }

	/**
	 * Marks the scan as started and finishes it.
	 */
    private void onScanStarted() {
        // Called from the engine's onStop callback. It marks the scan as started so that
        // finishScan, which requires scanStarted, can move the animator from state 4 to state 5.
        scanStarted = true;
        if (scanManager != null) {
            String percentText = "Remote2 " + scanManager.getPercentText();
        }
        if (scanManager != null) {
            scanManager.setState(4);
        }

        finishScan();
    }

    private void scheduleScan(int delay) {
        if (scanManager != null) {
            String percentText = "ApkScan1 " + scanManager.getPercentText();
        }
        // The engine's progress value becomes a delay: progress times ScanFlags.DELAY_UNIT, raised
        // to at least ScanFlags.MIN_DELAY, before StartScanTask is posted.
        delay *= ScanFlags.DELAY_UNIT;
        delay = delay < ScanFlags.MIN_DELAY ? ScanFlags.MIN_DELAY : delay;
        handler.postDelayed(new StartScanTask(this), delay);
    }

    private void sendFinishMessage () {
        // Acts only when heuristic scanning is on; otherwise updateScanProgress posts the finish
        // message itself at 100 percent. Removing the old message first leaves a single pending
        // MSG_SCAN_DONE, pushed 100 ms later on each call.
        if (waitForCleaner) {
            // Restart the delayed finish message.
            handler.removeMessages(SecurityScanMainFragment.ScanHandler.MSG_SCAN_DONE);
            handler.sendEmptyMessageDelayed(SecurityScanMainFragment.ScanHandler.MSG_SCAN_DONE, 100L);
        }
    }

    private void handleApkResults(List<IApkResult> results) {
        for (IApkResult result : results) {
            if (result == null) {
                continue;
            }

            try {
                // Skips a result unless it is adware-risky or has a virus without being marked
                // risky. For example, hasVirus true with isRisky false goes on, hasVirus false
                // with isAdwareRisky false is skipped, and any adware-risky result goes on.
                if ((!result.hasVirus() || result.isRisky()) && !result.isAdwareRisky()) {
                    continue;
                }

                boolean trustStatus = true;
                String packageName = result.getPackageName();
                final PackageInfo pkgInfo = AppUtils.getPackageInfo(packageName, 0);

                // Packages with no info or filtered out by AppFilter are reported with both flags
                // false. Installed packages follow the system or user rules below. Packages with
                // info that are not installed are dropped. trustStatus ends true only when
                // addOrUpdate accepted the model.
                if (pkgInfo == null || !AppFilter.isValidApp(pkgInfo.applicationInfo)) {
                    // No usable package info.
                    trustStatus = reportResult(new ScanMalApkModel(result, false, false));
                } else if (PackageCheckUtil.isPackageInstalled(packageManager, packageName)) {
                    // installedApp is true when the package is not on the ignore list, and
                    // backupApp when its status differs from STATUS_DEFAULT. A system app is
                    // reported only when it is ignored; a user app is left out only when both
                    // flags hold.
                    boolean installedApp = !PackageCheckUtil.isPackageIgnored(mainActivity, packageName);
                    boolean backupApp = AppUtils.getAppStatus(MoSecurityApplication.getInstance(), packageName) != AppUtils.STATUS_DEFAULT;
                    if (AppUtils.isSystemApp(pkgInfo.applicationInfo)) {
                        // System app.
                        if (!installedApp) {
                            trustStatus = reportResult(new ScanMalApkModel(result, true, true));
                        } else {
                            trustStatus = false;
                        }

                    } else {
                        // User app.
                        if (installedApp && backupApp) {
                            // No need to show in the result.
                            trustStatus = false;
                        } else {
                            trustStatus = reportResult(new ScanMalApkModel(result, true, false));
                        }
                    }

                } else {
                    trustStatus = false;
                }

                // For an accepted finding, the panel's shield moves to state 1 and the color
                // loader animates to scheme 4, unless the panel is missing or the result is
                // adware-risky.
                if (trustStatus) {
                    result.getVirusData();
                    result.hasVirus();
                    if (scanController == null) {
                        continue;
                    }

                    if (result.isAdwareRisky()) {
                        continue;
                    }

                    if (ThreatNoticeResolver.isMonitoredThreat(result.getVirusData().getVirusName())) {
                        scanController.setShieldState(1);
                        updateProgress(4);
                    } else {
                        scanController.setShieldState(1);
                        updateProgress(4);
                    }
                }
            } catch (Exception e) {
                // An exception from one result is reported without stopping the loop, so the
                // remaining results are still handled.
                CrashReporter.getInstance().report(e, false);
            }
        }
    }

    private void setPaused (boolean pause) {
        synchronized (pauseLock) {
            paused = pause;
        }
    }

    private void updateProgress (int type) {
        // Shares pauseLock with setPaused, so a scheme change cannot start once F has marked the
        // fragment paused.
        synchronized (pauseLock) {
            if (paused) {
                return;
            }
            if (loader != null) {
                loader.animateToScheme(type);
            }
        }
    }

    /**
     * Report result to activity.
     */
    private boolean reportResult(ScanResultModel model) {
        // The lock serializes additions coming from overlapping callback calls. The method returns
        // false when the activity reference is missing, which handleApkResults treats as not
        // reported.
        synchronized (lock) {
            if (mainActivity != null) {
                return mainActivity.getResultData().addOrUpdate(model);
            } else {
                return false;
            }
        }
    }

    private static class ScanCallback extends ISecurityScanCallback.Stub {
        private WeakReference<SecurityScanMainFragment> fragmentRef;

        public ScanCallback (SecurityScanMainFragment fragment) {
            this.fragmentRef = new WeakReference<SecurityScanMainFragment>(fragment);
        }

        private SecurityScanMainFragment getFragment () {
            // Returns null once the fragment has been collected, and every callback then does
            // nothing.
            if (fragmentRef != null && fragmentRef.get() != null) {
                return fragmentRef.get();
            }
            return null;
        }

        @Override
        public void onStart() throws RemoteException {
            if (getFragment() != null) {
                getFragment().resetScanFlag();
            }
        }

        @Override
        public void onStop() throws RemoteException {
            if (getFragment() != null) {
                getFragment().onScanStarted();
            }
        }

        @Override
        public void onProgress(int progress) throws RemoteException {
            if (getFragment() != null) {
                getFragment().scheduleScan(progress);
            }
        }

        @Override
        public void onComplete() throws RemoteException {
            if (getFragment() != null) {
                getFragment().sendFinishMessage();
            }
        }

        @Override
        public void onApkResults(List<IApkResult> results, float progress) throws RemoteException {
            // A null list is ignored before the fragment lookup. onApkResult and onPathResult take
            // no action, so only batched results are processed.
            if (results == null) {
                return;
            }
            if (getFragment() != null) {
                getFragment().handleApkResults(results);
            }
        }

        @Override
        public void onApkResult(IApkResult arg0, float arg1) throws RemoteException {
        }
        @Override
        public void onPathResult(String arg0, float arg1) throws RemoteException {
        }

    }

	/**
     * Marks the scan finished once it has started.
	 */
    final void finishScan() {
        // Runs at most once: scanFinished blocks repeats, and nothing happens until scanStarted is
        // true.
        if (!scanFinished && scanStarted) {
            scanFinished = true;

            if (scanManager != null) {
                scanManager.setState(5);
            }
        }
    }

    static class ScanHandler extends Handler {

        private static final int MSG_SCAN_MALWARE = 1;
        private static final int MSG_SCAN_PROGRESS = 2;
        private static final int MSG_SCAN_START = 3;
        private static final int MSG_SCAN_DONE = 4;

        private WeakReference<SecurityScanMainFragment> fragmentRef = null;

        public ScanHandler(SecurityScanMainFragment fragment) {
            fragmentRef = new WeakReference<SecurityScanMainFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            final SecurityScanMainFragment fragment = fragmentRef.get();
            // Messages are ignored once the fragment is collected, is being removed, or has lost
            // its activity or been detached, so delayed messages cannot touch a torn-down view.
            if (fragment == null || fragment.isRemoving()) {
                return;
            }

            if (!fragment.isActive()) {
                return;
            }

            switch (msg.what) {
            case MSG_SCAN_PROGRESS:
                // ignoreProgress is never set true in this class, so progress messages always
                // reach updateScanProgress.
                if (fragment.ignoreProgress) {
                    return;
                }

               fragment.updateScanProgress((ScanProgress) msg.obj);
                break;
            case MSG_SCAN_MALWARE:
                fragment.onStatusChanged(msg.arg1);
                break;
            // MSG_SCAN_START is posted 500 ms after D and pauses the progress animator.
            case MSG_SCAN_START:
                if (fragment.scanManager != null) {
                    fragment.scanManager.pause();
                }
                break;
            case MSG_SCAN_DONE:
                fragment.onScanComplete();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void D() {
        super.D();
        setPaused(false);
        // Clears the paused flag so color scheme changes can run again, then queues MSG_SCAN_START
        // for half a second later.
        handler.sendEmptyMessageDelayed(ScanHandler.MSG_SCAN_START, 500);
    }

    @Override
    public void E() {
        super.E();
        if (scanManager != null && scanMode == SCAN_MODE_RUN) {
            scanManager.resume();
        }
    }

    @Override
    public void F() {
        super.F();

        // The order is: mark paused first so no color change starts, reset the panel, and stop the
        // engine scan. Then cancelRequested is set under scanLock with notifyAll, so a waiting
        // thread wakes and sees it. Last, every pending handler message and posted task is
        // dropped.
        setPaused(true);

        if (scanController != null) {
            scanController.reset();
        }

        if (mainActivity != null) {
            mainActivity.stopScan();
        }

        synchronized (scanLock) {
            cancelRequested = true;
            scanLock.notifyAll();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initScan () {
        packageManager = MoSecurityApplication.getInstance().getPackageManager();

        packages = PackageListManager.getInstance().getInstalledPackages();
        // A null package list counts as zero packages.
        totalPackages = (packages == null) ? 0 : packages.size();

        scanController = new SecurityScanPanel(mainActivity,
                this.rootView, new ScanPanelStopImpl(this));

        // Add twinkle callback.
        scanController.setTwinkleCallback(new ShieldTwinkleListener(this));

        // The animator drives the panel's shield view, and ScanProgressReporter receives its
        // progress updates.
        scanManager = new ScanProgressAnimator(scanController.getShieldView());
        scanManager.setProgressListener(new ScanProgressReporter(this));

        refreshScanner();
    }

    final void loadConfig() {
        // The heuristic setting is read on every loadConfig call, even after initialization, so
        // waitForCleaner follows the current preference.
        waitForCleaner = CmConfigPrefs.getInstance(mainActivity).isCmSecurityScanHeuristicEnable();

        if (mainActivity != null && !initialized) {
            packageManager = mainActivity.getPackageManager();

            scanEngine = mainActivity.getScanEngine();
            if (scanEngine != null && packageManager != null) {
                initialized = true;
            }
            
        } else {
            return;
        }

    }

    private void findViews() {
        if (rootView != null) {
            cleanButton = (Button) rootView.findViewById(R.id.data_clean_click_button);
            cleanButton.setTextColor(o().getColor(R.color.security_bottom_text));
            cleanButton.setBackgroundColor(o().getColor(R.color.button_background_gray));
            // The button text is the cancel string passed through HtmlUtil and Html.fromHtml. The
            // click listener sits on the surrounding layout, not on the button itself.
            cleanButton.setText(Html.fromHtml(HtmlUtil.toHtml((CharSequence) a(R.string.btn_cancel))));
            bottomButtonLayout = rootView.findViewById(R.id.data_bottom_btn_layout);
            bottomButtonLayout.setOnClickListener(this);
            bottomButtonLayout.setBackgroundColor(o().getColor(R.color.button_background_gray));

            sortLabel = (TextView) rootView.findViewById(R.id.security_sort_label);
        }
    }

    private void startLoader () {
        loader = new ColorTransition();
        setPaused(false);
		loader.setListener(new ProgressMessenger(this));
        loader.notifyColor();
    }

	/**
     * Starts the scan panel's scan thread once the host activity is known.
	 */
    private void refreshScanner() {
        // Starts the panel's scan thread with false. Without both the panel and the activity,
        // nothing starts.
        if (scanController != null && mainActivity != null) {
            scanController.startScanThread(false);
        } else {
            return;
        }
    }

    /**
     * Wakes threads waiting on the scan lock and stops the progress animator.
     */
    final void notifyScanDone () {
        // Sets scanDone and wakes waiters while holding scanLock, as wait and notify require, then
        // stops the animator inside the same block.
        synchronized (scanLock) {
            scanDone = true;
            scanLock.notifyAll();
            cancelScan();
        }
    }

    private void cancelScan () {
        if (scanManager != null) {
            scanManager.stop();
        }
    }

	/**
     * Checks if the current fragment is active.
	 */
    private boolean isActive() {
        return (mainActivity != null) && this.isAdded();
    }

    /**
     * Updates the scan panel and the status text from a progress item.
	 */
    private void updateScanProgress (ScanProgress progressItem) {
        if (progressItem == null) return;
        if (!isActive()) return;

        if (scanController != null) {
            // percent is on a 0 to 100 scale while the panel takes a fraction, so 45 becomes 0.45.
            scanController.setProgress(progressItem.percent / 100.0F);
            // Below 80 percent the plain scanning text shows. From 80 percent on, the text depends
            // on the heuristic setting, and with waitForCleaner the panel is held at 0.8; for
            // example, percent 95 still shows as 0.8.
            if (progressItem.percent < 80.0F) {
                setStatusText(TXT_SCANNING_BELOW_NORMAL);
            } else {
                if (CmConfigPrefs.getInstance(mainActivity).isCmSecurityScanHeuristicEnable()) {
                    setStatusText(TXT_SCANNING_ABOVE_NORMAL);
                } else {
                    setStatusText(TXT_SCANNING_LINKING);
                }

                if (waitForCleaner) {
                    scanController.setProgress(0.8F);
                }
            }
        }

        // Without heuristic scanning, reaching 100 posts MSG_SCAN_DONE after 100 ms and removes
        // any earlier one, so repeated 100 percent updates leave only one pending message.
        if (progressItem.percent >= 100 && !waitForCleaner) {
            // Finish message, with delay.
            handler.removeMessages(ScanHandler.MSG_SCAN_DONE);
            handler.sendEmptyMessageDelayed(ScanHandler.MSG_SCAN_DONE, 100);
        }
    }

    private void setStatusText (int type) {
        // Passing the same type as last time does nothing, so the label is not rewritten on every
        // progress tick. Unknown types fall back to the below-80 text, and sortLabel must already
        // have been found by findViews.
        if (type == currentStatus) return;
        currentStatus = type;

        String text;
        switch (currentStatus) {
        case TXT_SCANNING_BELOW_NORMAL:
            text = mainActivity.getString(R.string.security_timewall_scanning_txt_below_percent80);
            break;
        case TXT_SCANNING_ABOVE_NORMAL:
            text = mainActivity.getString(R.string.security_timewall_heuristic_scanning_txt_above_percent80);
            break;
        case TXT_SCANNING_LINKING:
            text = mainActivity.getString(R.string.security_timewall_scanning_txt_above_percent80);
            break;
        default:
            text = mainActivity.getString(R.string.security_timewall_scanning_txt_below_percent80);
        }

        sortLabel.setText(text);
    }

    private Thread scanThread;

    /**
     * Starts the progress animation; the engine's progress callback schedules it.
     */
    final void startScan() {
        if (scanManager != null) {
            scanManager.start();
        }
    }

    /**
     * Synchronized so two callers cannot both see no live thread and start two. A new
     * ScanWaitThread starts only when none exists or the last one has ended.
     */
    public synchronized void startScanWithWait () {
        if (scanThread == null || !scanThread.isAlive()) {
            scanThread = new ScanWaitThread(this, "SecurityTimeWallFragment_startScanWithWait");
            scanThread.start();
        }
    }

	/**
     * Hands the scan callback to the engine.
	 */
    final void startEngineScan() {
        if (scanEngine != null) {
            try {
                // Only registers the callback, passing 3. Results and state changes then arrive
                // through ScanCallback, and a RemoteException is printed and swallowed.
                scanEngine.registerCallback(callback, 3);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scan complete.
     */
    private void onScanComplete() {
        if (this.mainActivity == null || mainActivity.isFinishing()) {
            return;
        }

        // An empty holder means reportResult accepted nothing, which selects the safe page. Only
        // in that case is a PrivacyActionReport sent, with an empty package name, show type true
        // and click 0.
        final boolean isClean = mainActivity.getResultData().isEmpty();
        if (isClean) {
            // Report for complete message.
            PrivacyActionReport report = new PrivacyActionReport();
            report.reportPackageName("");
            report.reportShowType(isClean);
            report.reportClick((byte) 0);
            report.report();
        }

        mainActivity.showResultFragment(isClean);
    }

    private void onStatusChanged(int status) {

    }

    @Override
    public void onClick(View v) {
        // btn_rotate_main does nothing and the title text only finishes the activity. The bottom
        // layout also stops the engine scan before finishing.
        final int id = v.getId();
        switch (id) {
        case R.id.btn_rotate_main:
            break;
        case R.id.custom_title_txt:
            if (mainActivity != null) {
                mainActivity.finish();
            }
            break;
        case R.id.data_bottom_btn_layout:
            CmLiteAnalyticHelper.a().a(n(), "SecurityMain", "click", "cancelSecurityScan");
            if (mainActivity != null) {
                mainActivity.stopScan();
                mainActivity.finish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Carries percent on a 0 to 100 scale, as updateScanProgress divides it by 100. The message
     * field is not read in this class.
     */
    class ScanProgress {
        public String message;
        public float percent;
    }
}
