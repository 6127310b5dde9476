/*
 * Polls memory on a Timer and decides which of three alerts to post: low battery with high memory,
 * high memory, or a boost reminder. All three use notification id 256, so a new alert replaces the
 * one already shown. Each push method passes its own thresholds, then checks that another app is
 * in the foreground, then checks the PushFrequency interval; once posted, it records the push
 * time. The skipNextPush flag is set by the delete receiver and lets the next replacement of a
 * still-visible alert skip one cooldown step.
 */
package com.alterel.function.boost.watcher;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.alterel.function.reporting.PushStat;
import com.alterel.function.boost.ProcessManagerActivity;
import com.alterel.notification.NotificationCenter;
import com.alterel.notification.normal.NotificationContent;
import com.alterel.notification.normal.NotificationSetting;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.DebugLog;
import com.alterel.util.ForegroundAppDetector;
import com.alterel.util.HtmlUtil;
import com.alterel.util.LogUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.Timer;

public class MemoryMonitor {
    /**
     * Created lazily by getInstance under the class lock, so every caller shares one monitor and
     * its timer.
     */
    private static MemoryMonitor instance = null;
    private ActivityManager activityManager = null;

    /**
     * Set by suppressNextPush. Only pushBoostAlert and pushMemoryAlert read it, and they clear it
     * the first time they replace an active notification.
     */
    private boolean skipNextPush = false;

    /**
     * Null while not watching. schedulePolling replaces it and stopWatching clears it.
     */
    private Timer timer = null;

    /**
     * Taken once when the singleton is built; startWatching checks it for null before fetching the
     * ActivityManager.
     */
    private Context context = MoSecurityApplication.getInstance();

    private MemoryMonitor() {
    }

    /**
     * Synchronized, so two threads making the first call still produce a single instance.
     */
    public static synchronized MemoryMonitor getInstance() {
        if (null == instance) {
            instance = new MemoryMonitor();
        }

        return instance;
    }

    /**
     * Calling this again restarts polling: schedulePolling cancels any existing timer first, so
     * repeated starts never leave two timers running. The ActivityManager is fetched only on the
     * first call that has a context.
     */
    public synchronized void startWatching() {
        DebugLog.logWarning("Start memory watcher");
        if (null != context && null == activityManager) {
            activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
        }

        schedulePolling();
    }

    /**
     * Shares the object lock with startWatching, so start and stop cannot interleave on the timer
     * field. Timer.cancel stops future runs but lets a check that is already running finish.
     */
    public synchronized void stopWatching() {
        DebugLog.logWarning("Stop memory watcher");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Only called from startWatching while it holds the lock. A new Timer is built each time
     * because a cancelled Timer throws IllegalStateException if it is scheduled again.
     */
    private void schedulePolling() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();

        MemoryCheckTask mt = new MemoryCheckTask(this);
        if (timer != null) {
            try {
                // first check after 3 seconds, then every minute
                timer.schedule(mt,
                        3000,
                        1000 * 60);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Stamps the last-push time as now without showing anything, so isPushIntervalElapsed returns
     * false until a full period has passed from this moment.
     */
    public void postponePush() {
        logDebug("postpone()");

        PushFrequency.recordPushTime();
    }

    ///
    /// advance the push frequency state
    ///
    public void toggleCooldown() {
        // Every second call lengthens the push period by one day, up to three days, and each call
        // resets the click count.
        PushFrequency.advanceState();
    }

    ///
    /// skip the cooldown update once when the next notification is shown
    ///
    public void suppressNextPush() {
        // pushLowBatteryAlert never reads this flag, so only the memory and boost alerts use it
        // up.
        skipNextPush = true;
    }

    ///
    /// TRUE if other app instead of CMLite is on the top layer
    ///
    private boolean isOtherAppForeground() {
        // get top process name
        String processInfoName = new ForegroundAppDetector()
                .getForegroundPackageName(context);

        // A null foreground package name does not equal this app's name, so it counts as another
        // app being on top.
        return (!context.getPackageName().equals(processInfoName));
    }

    ///
    /// build the intent to ProcessManagerActivity, used by most push
    /// notification, the details of parameters can be found from the
    /// ProcessManagerActivity implementation
    ///
    private Intent buildProcessIntent(int pushReason, int pushType) {
        // Every alert builds the same extras; only PushReason differs: 0 for boost, the memory
        // threshold for the memory alert, and 21 for battery.
        Intent intentCM = new Intent(context, ProcessManagerActivity.class);
        intentCM.putExtra("from_where", 2);
        intentCM.putExtra("PushReason", pushReason);
        intentCM.putExtra("pushver", pushType);
        return intentCM;
    }

    ///
    /// push a boost reminder when boost was never used but junk cleaning
    /// was, and not within the first day after install
    ///
    final boolean pushBoostAlert() {
        // Blocks the reminder in three cases: during the first 24 hours after install, once boost
        // has ever been used, or while junk cleaning has never been used.
        if (isRecentlyPushed()
                || (CmConfigPrefs.getInstance(context)
                .getFeatureUsedTime("BOOST") > 0)
                || (CmConfigPrefs.getInstance(context)
                .getFeatureUsedTime("JUNK") == 0)
                ) {

            return false;
        }

        // only push while another app is on top
        if (!isOtherAppForeground()) {
            LogUtil.logNotification("memory does not push on CMLite UI");
            return false;
        }

        // frequency check
        if (!PushFrequency.isPushIntervalElapsed()) {
            LogUtil.logNotification("memory push too frequently in 24 hours");
            return false;
        }

        String text = context
                .getString(R.string.boost_tag_notification_memory_normal2);

        Intent intentCM = buildProcessIntent(0, 0);
        Intent intentDelete = new Intent(context,
                UsedMemoryNotificationReceiver.class);

        // Request code 0 with the same receiver intent is shared by all three alerts.
        // FLAG_CANCEL_CURRENT therefore drops the previous delete PendingIntent and issues a fresh
        // one each time.
        PendingIntent contentIntentDelete = PendingIntent.getBroadcast(
                context, 0, intentDelete, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationSetting memoryUsedSetting = new NotificationSetting();
        // Id 256 is shared with the other two alerts and with the cancel in MemoryWatcherImpl, so
        // all of them act on one notification slot.
        memoryUsedSetting.notifyId = 256;
        memoryUsedSetting.layoutType = 7;

        memoryUsedSetting.priority = 1;
        memoryUsedSetting.forceShow = true; // force push

        NotificationContent notificationContent = new NotificationContent();
        notificationContent.centerIcon = R.drawable.notifications_ico_boost;
        notificationContent.buttonText = context
                .getString(R.string.boost_tag_abnormal_freqstart_notify_right_text);

        notificationContent.clickIntent = intentCM;
        notificationContent.deleteAction = contentIntentDelete;
        notificationContent.text = Html.fromHtml(text);
        // Title and text are the same parsed Spanned.
        notificationContent.title = notificationContent.text;

        // Read before showNotification, because afterwards the id would be active whether or not
        // an old alert was there.
        boolean isExist = NotificationCenter.getInstance()
                .isNotificationActive(256);

        boolean isPostedAlert = NotificationCenter.getInstance()
                .showNotification(memoryUsedSetting,
                        notificationContent);

        // If the alert replaced one that was still showing (neither dismissed nor cleared), that
        // counts toward the cooldown unless the skip flag is set, in which case the flag is used
        // up instead. Example with the flag clear: two such replacements move the unclick count
        // 0→1 and then 1→0, adding one day to the period.
        if (isPostedAlert) {
            PushFrequency.recordPushTime();

            if (isExist) {
                if (!skipNextPush) {
                    toggleCooldown();
                } else { // skip once
                    skipNextPush = false;
                }
            }

            // report that the notification was shown
            PushStat.forShowType((byte) 9).report();
        }


        // Returns true once all the gates pass, even if showNotification returned false, so the
        // tick ends here either way.
        return true;
    }

    ///
    /// send notification when memory consumption is high
    ///
    boolean pushMemoryAlert(int mempercent) {
        // is notification switched on?
        if (!(CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()))
                .isNotificationSwitchOn(256)) {
            return false;
        }

        // Threshold from prefs, inclusive: with a minimum of 80, a reading of 79 is skipped and 80
        // goes on.
        int notifyMinPercentage = CmConfigPrefs.getInstance(context)
                .getMemNotifyMinPercentage();

        if (mempercent < notifyMinPercentage) {
            return false;
        }

        // only push while another app is on top
        if (!isOtherAppForeground()) {
            LogUtil.logNotification("memory does not push on CMLite UI");
            return false;
        }

        // frequency check
        if (!PushFrequency.isPushIntervalElapsed()) {
            LogUtil.logNotification("memory push too frequently in 24 hours");
            return false;
        }

        // percentage >= 95%
        String text = null;
        // At 95% and above the high-memory string shows the percentage. Below that, text stays
        // null and the alternating texts are used.
        if (mempercent >= 95) {
            text = (context.getString(
                    R.string.boost_tag_notification_high_memory, mempercent));
        }

        // fall back to the normal text
        if (TextUtils.isEmpty(text)) {
            // Also used if the high-memory resource resolves to an empty string.
            text = buildAlertText(mempercent, context);
        }

        // PushReason carries the threshold that was crossed, not the measured percentage.
        Intent intentCM = buildProcessIntent(notifyMinPercentage, 0);
        Intent intentDelete = new Intent(context,
                UsedMemoryNotificationReceiver.class);

        PendingIntent contentIntentDelete = PendingIntent.getBroadcast(
                context, 0, intentDelete, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationSetting memoryUsedSetting = new NotificationSetting();
        memoryUsedSetting.notifyId = 256;
        memoryUsedSetting.layoutType = 7;

        memoryUsedSetting.priority = 1;
        memoryUsedSetting.forceShow = true; // force push

        NotificationContent notificationContent = new NotificationContent();
        notificationContent.centerIcon = R.drawable.notifications_ico_boost;
        notificationContent.buttonText = context
                .getString(R.string.boost_tag_notification_button_clean);

        notificationContent.clickIntent = intentCM;
        notificationContent.deleteAction = contentIntentDelete;
        notificationContent.text = Html.fromHtml(text);
        notificationContent.title = notificationContent.text;

        // whether the notification is already shown
        boolean isExist = NotificationCenter.getInstance()
                .isNotificationActive(256);

        boolean isPostedAlert = NotificationCenter.getInstance()
                .showNotification(memoryUsedSetting,
                        notificationContent);

        if (isPostedAlert) {
            PushFrequency.recordPushTime();

            if (isExist) {
                if (!skipNextPush) {
                    toggleCooldown();
                } else { // skip once
                    skipNextPush = false;
                }
            }

            // report that the notification was shown
            PushStat.forShowType((byte) 1).report();
        }

        // As in pushBoostAlert, true means the gates passed, not that the notification was shown.
        return true;
    }

    ///
    /// alert user the low levels of battery and high consumption of memory
    /// in the background
    ///     b30 m70
    ///
    final boolean pushLowBatteryAlert(final int battery, final int memory) {
        // battery low
        if (battery > 30 || memory <= 70) {
            return false;
        }

        // only push while another app is on top
        if (!isOtherAppForeground()) {
            LogUtil.logNotification("memory push on CMLite UI");
            return false;
        }

        // frequency check
        if (!PushFrequency.isPushIntervalElapsed()) {
            LogUtil.logNotification("memory push too frequently in 24 hours");
            return false;
        }

        String text = context.getString(
                R.string.boost_tag_notification_low_battery, battery);

        Intent intentCM = buildProcessIntent(21, 0);
        Intent intentDelete = new Intent(context, UsedMemoryNotificationReceiver.class);

        PendingIntent contentIntentDelete = PendingIntent.getBroadcast(
                context, 0, intentDelete, PendingIntent.FLAG_CANCEL_CURRENT);

        // Unlike the other two alerts, priority and forceShow are not set here.
        NotificationSetting batteryLowSetting = new NotificationSetting();

        batteryLowSetting.notifyId = 256;
        batteryLowSetting.layoutType = 7;

        NotificationContent notificationContent = new NotificationContent();
        notificationContent.centerIcon = R.drawable.notifications_ico_boost;
        notificationContent.clickIntent = intentCM;
        notificationContent.deleteAction = contentIntentDelete;
        notificationContent.title = HtmlUtil.fromHtml(text);
        notificationContent.text = HtmlUtil.fromHtml(text);
        notificationContent.buttonText = context.getString(R.string.boost_tag_notification_button_clean);

        // There is no isExist check here, so replacing an active alert neither advances the
        // cooldown nor uses up skipNextPush.
        boolean isPostedAlert = NotificationCenter.getInstance()
                .showNotification(batteryLowSetting, notificationContent);

        if (isPostedAlert) {
            PushFrequency.recordPushTime();

            // report that the notification was shown
            PushStat.forShowType((byte) 6).report();
        }

        return true;
    }

    private static void logDebug(final String obj) {
    }

    // alternates between the two normal memory texts
    private String buildAlertText(final int mempercent, Context context) {
        // The stored plan number, taken modulo 2, picks the text. Saving notify + 1 flips the
        // choice on the next call. Example: stored 4 → 0 → normal2, then 1 is saved; the next call
        // gives 1 → normal1 with the percentage, then 2 is saved.
        int notify = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).getLastLowMemNotifyPlan();
        notify %= 2;

        String text;
        if (notify == 0) {
            text = context
                    .getString(R.string.boost_tag_notification_memory_normal2);
        } else {
            text = context.getString(
                    R.string.boost_tag_notification_memory_normal1, mempercent);
        }
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).setLastLowMemNotifyPlan(notify + 1);
        return text;
    }

    private boolean isRecentlyPushed() {
        // Milliseconds since first install, compared with 86,400,000 (24 hours), limit included.
        // The method is true only during the first day after install.
        long firstTime = System.currentTimeMillis()
                - CmConfigPrefs.getInstance(context).getCmFirstInstallTime();
        return firstTime <= 1000 * 60 * 60 * 24;
    }
}
