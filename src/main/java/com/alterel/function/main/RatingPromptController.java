/*
 * Decides off the main thread whether a rating prompt is due after a clean, boost, standby or
 * security event, then shows it on the UI thread. startRatingCheck starts a thread that runs
 * tryShowRatingDialog. When the global rating flags, the event's stored result and its eligibility
 * rule all pass, the title and text are built and passed through runOnUiThread to
 * showRatingDialog. That method posts the dialog 500 ms later on a main-looper handler. Clean,
 * boost and standby results are reset once used.
 */
package com.alterel.function.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alterel.base.rating.RatingPrefs;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.function.power.acc.ui.AppStandbyUiHelper;
import com.alterel.prefs.BoostRecordStore;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.DebugLog;
import com.alterel.util.DurationAccumulator;
import com.alterel.util.HtmlUtil;
import com.alterel.util.OpLog;
import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;

import java.util.concurrent.TimeUnit;

/**
 * Controller for rating prompt dialogs on the main screen.
 */
public class RatingPromptController {

    Activity activity;
    /**
     * Bound to the main looper, so the delayed dialog runs on the UI thread whichever thread calls
     * showRatingDialog.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    Context context;
    private Runnable pendingRunnable;

    public RatingPromptController(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    // --- Start async check ---

    public void startRatingCheck(int eventType) {
        new RatingCheckThread(this, eventType).start();
    }

    /**
     * Returns true only when a dialog was queued for the UI thread; an unknown event type leaves
     * title null and returns false.
     */
    final boolean tryShowRatingDialog(int eventType) {
        if (!RatingPrefs.isRateAllowed()) {
            return false;
        }

        if (!RatingPrefs.isRateStateEnabled()) {
            return false;
        }

        String title = null;
        String content = null;

        switch (eventType) {
            case 1: // Junk cleaning
                // The cleaned flag is cleared only when the prompt is actually prepared, so a
                // failed eligibility check keeps it for a later attempt.
                if (CmConfigPrefs.getInstance(context).isCleanedJunk() && isRateEligibleBySize()) {
                    CmConfigPrefs.getInstance(context).setCleanedJunk(false);
                    long cleanedSize = DurationAccumulator.getInstance().getTotal();
                    title = context.getString(R.string.gp_rate_dialog_title);
                    String sizeStr = SizeFormatter.formatSize(cleanedSize, 1);
                    content = HtmlUtil.fromHtml(context.getString(R.string.gp_rate_dialog_content, sizeStr)).toString();
                }
                break;
            case 2: // Performance boosting
                long boostSize = BoostRecordStore.getInstance(context).getBoostedSize();
                // A boost size of 0 means nothing to report, and resetting it to 0 after use stops
                // the same boost from prompting again.
                if (boostSize > 0 && isRateEligibleByBoost()) {
                    BoostRecordStore.getInstance(context).setBoostedSize(0L);
                    title = context.getString(R.string.gp_rate_dialog_title);
                    String boostStr = SizeFormatter.formatSize(boostSize, 1);
                    content = HtmlUtil.fromHtml(context.getString(R.string.gp_rate_dialog_boost_content, boostStr)).toString();
                }
                break;
            case 3: // AppStandBy mode
                int runningTime = BoostRecordStore.getInstance(context).getStandbyTime();
                if (runningTime > 0 && isRateEligibleByBattery()) {
                    BoostRecordStore.getInstance(context).setStandbyTime(0);
                    title = context.getString(R.string.gp_rate_dialog_title);
                    String timeStr = AppStandbyUiHelper.getTimeString(runningTime);
                    content = HtmlUtil.fromHtml(context.getString(R.string.gp_rate_dialog_battery_saver_content, timeStr)).toString();
                }
                break;
            case 4: // Security scan
                // Nothing is reset here, so the security prompt can repeat on later checks while
                // the stored click flag stays true.
                if (isRateEligibleBySecurity()) {
                    title = context.getString(R.string.gp_rate_dialog_title);
                    content = HtmlUtil.fromHtml(context.getString(R.string.gp_rate_dialog_security_content)).toString();
                }
                break;
        }

        if (title != null && content != null) {
            activity.runOnUiThread(new RatingDialogTask(this, eventType, title, content));
            return true;
        }
        return false;
    }

    /**
     * Requires rating not hidden by cloud config, more than the interval since first entry, and
     * over 300 MB in total; for example 300 MB fails and 300.5 MB passes.
     */
    private boolean isRateEligibleBySize() {
        if (CloudConfigManager.MainActivityConfig.isInvisibleRating()) {
            return false;
        } else if (isOverHoursSince(24)) {
            long total = DurationAccumulator.getInstance().getTotal();
            float totalMb = SizeFormatter.toMegabytes(total);
            return totalMb > 300.0f;
        }
        return false;
    }

    private boolean isRateEligibleByBoost() {
        if (CloudConfigManager.MainActivityConfig.isInvisibleRating()) {
            return false;
        } else if (isOverHoursSince(24)) {
            return true;
        }
        return false;
    }

    private boolean isRateEligibleByBattery() {
        if (CloudConfigManager.MainActivityConfig.isInvisibleRating()) {
            return false;
        } else if (isOverHoursSince(24)) {
            return true;
        }
        return false;
    }

    private boolean isRateEligibleBySecurity() {
        if (CloudConfigManager.MainActivityConfig.isInvisibleRating()) {
            return false;
        }
        // Eligibility follows only the stored uninstall-click flag, with no time interval; the
        // value is written to both the debug and the operation log.
        boolean clicked = CmConfigPrefs.getInstance(context).isSecurityIsUninstallClicked();
        String tag = "isShowRateBySecurity:" + clicked;
        DebugLog.logInfo(tag);
        OpLog.write(tag);
        return clicked;
    }

    /**
     * The argument is only the fallback passed to cloud config, which supplies the hour count
     * actually used.
     */
    private boolean isOverHoursSince(int defaultHours) {
        long firstEnterTime = CmConfigPrefs.getInstance(context).getFirstEnterMiniTime();
        long now = System.currentTimeMillis();
        int hours = CloudConfigManager.MainActivityConfig.getRattingIntervalTime(defaultHours);
        DebugLog.logInfo("Rating in Hours:" + hours);
        long diff = now - firstEnterTime;
        // toHours truncates and the test is strict: with 24 hours, 24.9 hours elapsed becomes 24
        // and fails, while 25 hours passes.
        boolean overHours = TimeUnit.MILLISECONDS.toHours(diff) > hours;
        OpLog.write("Rating in Hours:" + hours + " isOverHours:" + overHours);
        return overHours;
    }

    final void showRatingDialog(int eventType, String title, String content) {
        if (title == null) {
            return;
        }
        pendingRunnable = new RatingDialogShower(this, eventType, title, content);
        // During the 500 ms delay the activity may close, so the shower checks isFinishing when it
        // runs.
        mainHandler.postDelayed(pendingRunnable, 500L);
    }
}
