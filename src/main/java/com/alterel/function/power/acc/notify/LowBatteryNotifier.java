/*
 * Decides when a low-battery notification may be posted and builds it. startBoostScan runs a
 * process scan through BoostTaskConfigurator and hands the results to a ScanListener, which calls
 * showNotification back when the scan finds enough candidate processes. canShow and
 * isIntervalElapsed compare the clock with the last show time kept in CmConfigPrefs, and
 * showNotification writes that time only after a successful post. fillContent picks one of two
 * title wordings and stores the other for next time, so the wording alternates between calls.
 */
package com.alterel.function.power.acc.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alterel.boost.powerengine.process.ProcessConfig;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.boost.powerengine.scan.ScanRequest;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.function.boost.callbacks.BoostTaskConfigurator;
import com.alterel.function.power.acc.ui.AppStandbyMainActivity;
import com.alterel.function.reporting.PushStat;
import com.alterel.notification.NotificationCenter;
import com.alterel.notification.normal.NotificationContent;
import com.alterel.notification.normal.NotificationSetting;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.receiver.BatteryInfoReceiver;
import com.alterel.util.HtmlUtil;
import com.alterel.util.LogUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.List;

public class LowBatteryNotifier {
    public static int appCountThreshold = 20;
    /**
     * Used for preferences, string resources and the click and delete intents.
     */
    private Context context;

    public LowBatteryNotifier(Context context) {
        this.context = context;
    }

    /**
     * True when no show time has been recorded yet, or when enough milliseconds have passed since
     * the recorded one.
     */
    public boolean isIntervalElapsed() {
        long lastTime = CmConfigPrefs.getInstance(this.context).getPrefsLowBatteryShowTimeLast();
        // Zero means nothing has been recorded, because showNotification stores
        // System.currentTimeMillis() after each successful post.
        if (lastTime == 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        int interval = CmConfigPrefs.getInstance(this.context).getPrefsLowBatteryDeleteWay();
        // Delete way 1 waits one day, otherwise the cloud-configured number of hours
        long period = CloudConfigManager.BoostPowerStopConfig.getLowPowerNotifyPeriod(48) * 3600000L;
        // If getLowPowerNotifyPeriod returns 48, the period is 48 * 3,600,000 = 172,800,000 ms. A
        // clock set back before lastTime gives a negative difference, so this returns false.
        return now - lastTime >= (interval != 1 ? period : 86400000L);
    }

    public void showNotification(List<ProcessModel> list) {
        // The cloud feature switch can turn the notification off before anything is built or
        // recorded.
        if (!CloudConfigManager.FeatureSwitchConfig.isPowerFeature()) {
            return;
        }
        // Tapping the notification opens AppStandbyMainActivity with launch argument 2.
        Intent main = AppStandbyMainActivity.getLaunchIntent(this.context, 2);
        // Dismissing the notification sends this action to BatteryInfoReceiver as a broadcast.
        Intent deleteIntentInner = new Intent(this.context, BatteryInfoReceiver.class);
        deleteIntentInner.setAction("action_low_battery_notification_delete");
        PendingIntent deleteIntent = PendingIntent.getBroadcast(this.context, 0, deleteIntentInner, 268435456);
        NotificationSetting setting = new NotificationSetting();
        setting.notifyId = 260;
        setting.layoutType = 7;
        setting.priority = 1;
        setting.autoCancel = true;
        NotificationContent content = new NotificationContent();
        // Runs on every attempt, so the stored scheme type flips even when the post below fails.
        fillContent(content);
        content.mode = 2;
        content.clickIntent = main;
        content.deleteAction = deleteIntent;
        content.buttonText = this.context.getString(R.string.boost_tag_notify_low_battery_save);
        content.centerIcon = R.drawable.notifications_ico_battery;
        boolean ret = NotificationCenter.getInstance().showNotification(setting, content);
        // The time is stored only on success, so a failed post does not start a new waiting
        // interval.
        if (ret) {
            LogUtil.logNotification("[LowBatteryNotify]show success");
            CmConfigPrefs.getInstance(this.context).setPrefsLowBatteryShowTimeLast(System.currentTimeMillis());
            PushStat.forShowType((byte) 3).report();
        }
    }

    /**
     * The result depends only on the interval check, and a refusal is logged with its reason.
     */
    public boolean canShow(int num) {
        if (!isIntervalElapsed()) {
            LogUtil.logNotification("[LowBatteryNotify]show failed - time limit");
            return false;
        }
        return true;
    }

    /**
     * Scans at process level, with maxKillCount taken from the configurator. Results come back
     * through ScanListener.onScanFinish, which may call showNotification.
     */
    public void startBoostScan() {
        ScanRequest ps = new ScanRequest();
        ps.defaultLevel = PowerEngineConsts.SCAN_TYPE_PROCESS;
        ProcessConfig config = new ProcessConfig();
        config.saveEnabled = true;
        config.defaultLevel = PowerEngineConsts.SCAN_TYPE_PROCESS;
        BoostTaskConfigurator appConfig = new BoostTaskConfigurator(1, this.context);
        config.maxKillCount = appConfig.getProcessLevel(true);
        ps.configMap.put(ps.defaultLevel, config);
        appConfig.execute(config, new ScanListener(this));
    }

    /**
     * Stored scheme 1 gives title1 and saves 2; any other stored value gives title2 and saves 1.
     * For example, 1 leads to title1 and the next call uses title2.
     */
    private void fillContent(NotificationContent content) {
        // The battery percentage is read through the application context rather than this.context.
        int currBatPer = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getCurrentBatteryPercentage();
        int schemeType = CmConfigPrefs.getInstance(this.context).getLastTimeSchemeType();
        int newSchemeType = schemeType == 1 ? 2 : 1;
        if (schemeType == 1) {
            content.title = HtmlUtil.fromHtml(this.context.getString(R.string.boost_tag_notify_low_battery_new_title1, Integer.valueOf(currBatPer)));
            content.text = HtmlUtil.fromHtml(this.context.getString(R.string.boost_tag_notify_low_battery_new_title1, Integer.valueOf(currBatPer)));
        } else {
            content.title = HtmlUtil.fromHtml(this.context.getString(R.string.boost_tag_notify_low_battery_new_title2, Integer.valueOf(currBatPer)));
            content.text = HtmlUtil.fromHtml(this.context.getString(R.string.boost_tag_notify_low_battery_new_title2, Integer.valueOf(currBatPer)));
        }
        CmConfigPrefs.getInstance(this.context).setLastTimeSchemeType(newSchemeType);
    }
}
