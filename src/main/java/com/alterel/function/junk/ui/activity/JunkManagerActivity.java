/*
 * Hosts the junk scan and clean screens. onCreate records use of the feature, handles a launch
 * from the junk notification, maps the launch source to a scan type and adds the scan fragment to
 * a stub-inflated container. showCleanFragment swaps the clean fragment into the same container.
 * The standardShown and cleanShown flags, with the fragment references, decide where back, home,
 * key and activity-result events go. Public fields collect clean counts and sizes set elsewhere;
 * onDestroy reports them, together with JunkCounters, to two statistics sinks.
 */
package com.alterel.function.junk.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alterel.basecomponent.GATrackedBaseFragmentActivity;
import com.alterel.function.junk.adapter.JunkEngineWrapper;
import com.alterel.function.junk.stats.JunkCounters;
import com.alterel.function.junk.ui.fragment.JunkCleanFragment;
import com.alterel.function.junk.ui.fragment.JunkScanFragment;
import com.alterel.function.main.MainActivity;
import com.alterel.function.main.report.InterfaceStatusReport;
import com.alterel.function.reporting.PushTapStat;
import com.alterel.function.resultpage.ResultPageManager;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.notification.NotificationCenter;
import com.alterel.pegasi.AdFacade;
import com.alterel.pegasi.PlacementIds;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.junk.files.CloudSettings;
import com.alterel.ui.helper.LegacyUiHelper;
import com.alterel.util.LanguageHelper;
import com.alterel.util.LogUtil;
import com.cmcm.lite.R;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;
import com.ixvatra.security.core.MoSecurityApplication;

public class JunkManagerActivity extends GATrackedBaseFragmentActivity {
    public static final String EXTRA_FROM_TYPE = "fromtype";
    public static final String EXTRA_SHOW_JUNK = "show_standard_junk";

    private static final int EXTRA_FROM_TYPE_NOTIFICATION = 1;

    public static int delayMillis = 1500;
    public static int viewLayerType = 16;
    public static int defaultRequestCode = 17;

    public static volatile long lastResumeTime;
    private byte fromType;

    private ViewStub standardViewStub;

    private boolean standardShown = false;
    private boolean cleanShown = false;
    /**
     * 0 means unset; setScanType keeps the first positive value, and initStandardView passes it to
     * the scan fragment.
     */
    private int scanType = 0;

    private JunkCounters counters;


    public volatile int pageState = -1;

    private boolean backEnabled = false;

    public boolean systemInsufficient = false;

    private RelativeLayout standardLayout = null;
    JunkScanFragment scanFragment = null;
    JunkCleanFragment cleanFragment = null;

    /**
     * A single result-page manager, created with argument 1, is shared by the scan and the clean
     * fragment.
     */
    private ResultPageManager preloadAd = new ResultPageManager(1);

    /**
     * Shared engine singleton; exitPage cancels it and reportPressHome reads its status.
     */
    JunkEngineWrapper junkManager = JunkEngineWrapper.getInstance();
    private int currentStep = 0;
    public int scanStatus = 0;

    private boolean resumed = false;

    /**
     * Uptime in milliseconds, set at the end of onCreate.
     */
    public long startTime = 0;
    /**
     * These counts and byte sizes are filled in from outside this class; onDestroy narrows the
     * counts to int and turns the sizes into KB.
     */
    public long cleanCount = 0;
    public long cacheCount = 0;
    public long advCount = 0;
    public long cleanSize = 0;
    public long advSize = 0;


    /**
     * In the status report, each flag becomes result 1 when true and 2 when false.
     */
    public boolean junkCleanedOk = false;
    public boolean cacheCleanedOk = false;


    /**
     * Together with the two clean flags, decides whether onDestroy sends the status report.
     */
    public boolean fromNotification = false;

    // Filled by the clean page when its result shows: the clean and total durations.
    public boolean needTimeReport = true;
    public long totalDuration = 0;
    public boolean timeReported = false;

    // Non-zero: the clean list pins its group headers.
    public int displayMode = 1;

    // Whether the clean takes the system caches too (the clean list and the engine read it).
    public boolean sysCacheOption = true;

    /**
     * The same listener instance is given to both fragments as their finish button handler.
     */
    private View.OnClickListener finishClickListener = new BackPressClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final int sdk = Build.VERSION.SDK_INT;
        // Sdk 16 and below get the extra legacy UI setup.
        if (sdk <= 16) {
            LegacyUiHelper.apply(this);
        }

        counters = new JunkCounters();
        // Type 2 marks the very first entry and clears the pref flag, so every later entry reports
        // type 1.
        if (CmConfigPrefs.getInstance(this).isFirstTimeEnterJunkActivity()) {
            counters.setType((byte) 2);
            CmConfigPrefs.getInstance(this).setFirstTimeEnterJunkActivity(false);
        } else {
            counters.setType((byte) 1);
        }

        // Opening the screen removes the junk push notification (id 4) if it is still showing.
        NotificationCenter.getInstance().cancelNotification(4);

        Intent intent = this.getIntent();
        // Reads -1 when the extra is missing.
        fromType = intent.getByteExtra(EXTRA_FROM_TYPE, (byte) -1);
        if (fromType == EXTRA_FROM_TYPE_NOTIFICATION) {
            LogUtil.logNotification("junk notification clicked");
            // A tap on the push reports a click stat and adjusts the show interval with 2, where a
            // dismissal adjusts it with 1.
            PushTapStat.forClickType((byte) 2).report();
            CmConfigPrefs.getInstance(this)
                    .adjustJunkCacheNotifyShowInterval(2);
        }

        // Stamps the JUNK used time that the push gates in JunkPushNotifier compare against.
        CmConfigPrefs.getInstance(this).recordFeatureUsedTime("JUNK");
        if (intent.getBooleanExtra("isSystemInsufficient", false)) {
            systemInsufficient = true;
        }
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setLastUseJunkTime(System.currentTimeMillis());

        // map the launch source to a scan type
        if (!intent
                .getBooleanExtra(JunkManagerActivity.EXTRA_SHOW_JUNK, true)) {

            // Reached only when the show-standard-junk extra is false (it defaults to true).
            // Example: from type 3 gives scan type 4. Any unlisted type, including -1 from a
            // missing extra, passes through unchanged.
            if (fromType == 8) {
                setScanType(2);
            } else {
                switch (fromType) {
                    case 3:
                        setScanType(4);
                        break;

                    case 4:
                        setScanType(5);
                        break;

                    case 11:
                        setScanType(6);
                        break;

                    case 12:
                        setScanType(7);
                        break;

                    case 13:
                        setScanType(8);
                        break;

                    case 14:
                        setScanType(9);
                        break;

                    default:
                        setScanType(fromType);
                        break;
                }
            }
        }
        // The layout must be set before the view stub can be found.
        setContentView(R.layout.junk_tag_activity_junk_clean);
        standardViewStub = ((ViewStub) findViewById(R.id.standard_viewStub));
        if (preloadAd != null) {
            AdFacade.logDebug("try preload ad in "
                    + getClass().getSimpleName());
            preloadAd.release();
        }

        // The scan fragment is created and added here, so scanType must already be settled by this
        // point.
        initStandardView();

        startTime = SystemClock.uptimeMillis();

        // OK is set from the start, so a caller waiting on this activity gets OK unless something
        // later replaces it.
        setResult(android.app.Activity.RESULT_OK);

    }

    /**
     * Both the cloud switch (true when the setting is absent) and the local memory switch must be
     * on.
     */
    public boolean canUseStandardScan() {
        boolean cloudCheck = CloudSettings.getBoolean("junk_scan_eng_switch",
                "junk_standard_scan_process", true);
        boolean localCheck = CmConfigPrefs.getInstance(this)
                .isJunkScanMemorySwitchOn();

        return cloudCheck && localCheck;
    }

    /**
     * Only SDK 12 to 15 switch the view to a software layer; other versions are left untouched.
     */
    @SuppressLint("NewApi")
    public static void setHardWareAccess(View view) {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 16)
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Inflating the stub creates the standard_layout container that the fragment joins. A view
     * stub inflates only once, so this must run only once per activity.
     */
    private void initStandardView() {
        standardViewStub.inflate();
        standardLayout = (RelativeLayout) findViewById(R.id.standard_layout);
        scanFragment = new JunkScanFragment();
        scanFragment.setResultPage(preloadAd);
        standardShown = true;
        scanFragment.setJunkListener(counters);
        scanFragment.setScanMode(scanType);
        scanFragment.setOnFinishBtnClick(finishClickListener);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.standard_layout, scanFragment);
        ft.commit();

    }

    /**
     * Ignores null, otherwise casts to JunkCleanFragment, which throws for any other type. It
     * drops the scan fragment reference and flips the shown flags. The replace joins the back
     * stack and commits allowing state loss, so it also works after the state has been saved.
     */
    public void showCleanFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        cleanFragment = (JunkCleanFragment) fragment;
        cleanFragment.setResultPageManager(preloadAd);
        scanFragment = null;
        standardShown = false;
        cleanShown = true;

        cleanFragment
                .setOnFinishBtnClick(finishClickListener);
        cleanFragment.setJunkCallback(counters);
        cleanFragment.setFromType(scanType);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.standard_layout, cleanFragment);
        ft.addToBackStack((String)null);
        ft.commitAllowingStateLoss();

    }

    // only the first scan type set is kept
    public void setScanType(int mode) {
        // Example: setScanType(4) then setScanType(2) keeps 4; a negative first value does not
        // lock the field, since only values above 0 block later calls.
        if (scanType > 0) {
            return;
        }
        scanType = mode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each fragment gets the result only while its flag is set and the shared container is
        // visible.
        if (standardShown && standardLayout.getVisibility() == View.VISIBLE) {
            scanFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (cleanShown && standardLayout.getVisibility() == View.VISIBLE) {
            cleanFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the engine's debug flag and the primary placement's ad loading flag before the
        // base teardown.
        JunkEngineWrapper.sDebug = false;
        AdFacade.resetLoadingFlag(PlacementIds.primaryPlacementId);
        super.onDestroy();

        // Example row with untouched counters on a later visit:
        // isfirst=1&cleanjunk=2&cachenum=0&advcachesize=0.
        StringBuffer buf = new StringBuffer();
        buf.append("isfirst=").append(counters.getType()).append("&")
                .append("cleanjunk=").append(counters.getMode()).append("&")
                .append("cachenum=").append(counters.getCount()).append("&")
                .append("advcachesize=").append(counters.getSize());
        KInfocReporter.getInstance().report("cleanmasterlite_junk_action",
                buf.toString());

        // Skipped only when the launch came from the notification and neither clean succeeded.
        if ((junkCleanedOk || cacheCleanedOk || !fromNotification)) {
            InterfaceStatusReport report = new InterfaceStatusReport();
            report.setPtype((byte)1);
            report.setCleanCount((int)cleanCount);
            // Bytes become KB by integer division; example: 2048000 bytes reports 2000.
            report.setCleanSize(cleanSize / 1024);
            report.setAdvSizeKb(advSize / 1024);
            report.setCacheCount((int)cacheCount);
            report.setAdvCount((int) advCount);

            int junk, cache;
            junk = junkCleanedOk ? 1 : 2;
            cache = cacheCleanedOk ? 1 : 2;
            report.setJunkResult((byte)junk);
            report.setCacheResult((byte)cache);
            report.report();
        }
    }

    public boolean isScanFragmentShown() {
        return standardShown && scanFragment != null;
    }

    public boolean isCleanFragmentShown() {
        return cleanShown && cleanFragment != null;
    }

    /**
     * The from type is stored as a byte, which matches the getByteExtra reads in onCreate and
     * onStart.
     */
    public static Intent createIntent(Context context, boolean showStandardCLean,
                                      byte fromType) {
        Intent intent = new Intent(context, JunkManagerActivity.class);
        intent.putExtra(EXTRA_SHOW_JUNK, showStandardCLean);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        return intent;
    }

    @Override
    public void onStart() {

        // Reporting runs before super.onStart; pagefrom is -1 when no from type was given.
        manualReport(true);
        CmLiteAnalyticHelper.a().a(this, "JunkManager", "showPage", "");
        byte from = getIntent().getByteExtra(EXTRA_FROM_TYPE, (byte) -1);
        Bundle bundle = new Bundle();
        bundle.putByte("s", (byte) 1);
        bundle.putByte("pagefrom", from);
        reportActive(bundle);

        super.onStart();
        LanguageHelper.getInstance().applyTo(this);
        // resumed stays true from onStart to onStop and gates the home-press analytics.
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // On resume, only the scan fragment restarts its progress ticker.
        if (standardShown && standardLayout.getVisibility() == View.VISIBLE) {
            scanFragment.resumeProgressTicker();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageHelper.getInstance().applyTo(this);
    }

    /**
     * The scan page always proceeds to finish. On the clean page the engine is cancelled and the
     * exit reported, but while cleaning is running it returns early and the activity stays open.
     */
    public void exitPage() {
        if (isScanFragmentShown()) {
            junkManager.cancelEngine();
            scanFragment.cancelScanMessages();
            scanFragment.stopAnimation();
            scanFragment.reportMainClick(1);
        } else if (isCleanFragmentShown()) {
            junkManager.cancelEngine();
            cleanFragment.removeScanMessage();
            cleanFragment.stopAnimation();
            cleanFragment.reportExit(1);

            if (cleanFragment.cleaning) {
                return;
            }
        }
        // Launches from the notification (1), 42 or 30 reopen the main screen on tab 3 before
        // finishing; other sources just finish.
        if (fromType == EXTRA_FROM_TYPE_NOTIFICATION
                || fromType == 42
                || fromType == 30) {
            MainActivity.startWithTab(this, 3);
        }
        finish();
    }

    public void setBackEnabled(boolean canBack) {
        backEnabled = canBack;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public JunkEngineWrapper getJunkManager() {
        return junkManager;
    }

    /**
     * Back goes through exitPage instead of the default finish, so a running clean keeps the page
     * open.
     */
    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment on screen sees the key first; keys it does not handle go to the base
        // activity.
        boolean handled = false;
        if (isScanFragmentShown()) {
            handled = scanFragment.onKeyDown(keyCode, event);
        } else if (isCleanFragmentShown()) {
            handled = cleanFragment.handleKeyDown(keyCode, event);
        }

        if (handled) {
            return handled;
        }

        return super.onKeyDown(keyCode, event);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setOverscrollColor(ListView lv, int color) {
        if (null == lv) {
            return;
        }

        // setOverscrollHeader exists only from API 9.
        if (Build.VERSION.SDK_INT > 8) {
            lv.setOverscrollHeader(new ColorDrawable(color));
        }
    }

    private void reportPressHome() {
        // An engine status outside 1 to 4 sends an empty action string.
        if (resumed) {
            String act = "";
            switch (getJunkManager().getEngineStatus()) {
                case 1:
                    act = "pressHomeWhileJunkScan";
                    break;

                case 2:
                    act = "pressHomeAfterFinishJunkScan";
                    break;

                case 3:
                    act = "pressHomeWhileJunkClean";
                    break;

                case 4:
                    act = "pressHomeAfterFinishJunkClean";
                    break;
            }

            CmLiteAnalyticHelper.a().a(this, "JunkManager", "pressHome", act);
        }
    }

    @Override
    public void onHomePressed() {
        super.onHomePressed();

        reportPressHome();

        if (isScanFragmentShown()) {
            scanFragment.onHomePressed();
        } else if (isCleanFragmentShown()) {
            // During cleaning, the exit time is recorded before the fragment handles home.
            if (cleanFragment.cleaning) {
                cleanFragment.recordExitTime();
            }

            cleanFragment.onHomePressed();
        }
    }

    public void notifyCleanFinished() {
        if (isCleanFragmentShown()) {
            cleanFragment.onCleanFinished();
        }
    }

    /** Whether the clean page (with its clean effect) has been shown. */
    public boolean isShowedJunkEffect() {
        return cleanShown;
    }

    public boolean isSysCacheCleanEnabled() {
        return sysCacheOption;
    }

    public boolean canShowResult() {
        return true;
    }
}
