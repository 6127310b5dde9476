/*
 * Singleton that periodically downloads the versions file and passes its contents to the monitor
 * system. getInstance builds the instance, attaches a HostManager, registers an alarm receiver,
 * schedules a repeating alarm and then checks at once. Each alarm calls checkIfDue, which starts a
 * download when more than eight hours have passed since the last recorded attempt. startDownload
 * runs VersionFetchThread, which reports back through onProgress. On success, readVersionsFile
 * parses the file through HostManager and triggers the monitor; an unknown-host failure retries
 * through a host address. currentUrl and versionsPath are static so the fetch thread can read
 * them.
 */
package com.ixvatra.security.update.download;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alterel.commons.CMBaseReceiver;
import com.alterel.kinfoc.ReportHelper;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.AppFilter;
import com.alterel.util.NetworkUtil;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.updater.ConfigUpdater;
import com.ixvatra.security.update.updater.PluginUpdater;
import com.ixvatra.security.update.updater.TextUpdater;
import com.ixvatra.security.update.updater.UpdateItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 获取版本号组件入口
 *
 */
public class VersionChecker extends BaseUpdater implements
        AbstractDownloader.DownloadListener {
    /**
     * The server URL and the host-address URLs share this path, so switching hosts keeps the same
     * endpoint.
     */
    final private String versionsUrlPath = "/alterel_mini/getversions.php";
    final private String versionsUrl = UpdateConfig.getInstance().getServerUrl(versionsUrlPath);
    /**
     * Target of the next fetch: normally versionsUrl, replaced by a host-address URL after an
     * unknown-host failure, and restored by readVersionsFile.
     */
    static String currentUrl;
    /**
     * Local file the download is written to and read back from; taken from the "versions_get"
     * config value when empty.
     */
    static String versionsPath;
    HostManager hostList = null;
    /**
     * Time of the last host-address retry, limiting such retries to one per ten minutes.
     */
    private long lastFailureTime = 0;

    private VersionChecker() {
        currentUrl = versionsUrl;
        if (TextUtils.isEmpty(versionsPath)) {
            versionsPath = UpdateConfig.getInstance().getConfigValue(
                    "versions_get");
        }
        updaters.add(new TextUpdater());
        updaters.add(new ConfigUpdater());
        updaters.add(new PluginUpdater());
    }

    private void resetCurrentUrl() {
        currentUrl = versionsUrl;
    }

    private String pickHostUrl() {
        int len = hostList.getIps().size();
        if (len <= 0) {
            return null;
        }
        // Picks an address by the current second modulo the list size; for example, two addresses
        // at second 1001 give index 1.
        int index = (int) (System.currentTimeMillis() / 1000) % len;
        return "http://" + hostList.getIps().get(index) + versionsUrlPath;
    }

    static VersionChecker instance;

    public static synchronized VersionChecker getInstance() {
        if (instance == null) {
            instance = new VersionChecker();
            // Assigned after construction; the fetch thread also creates one if it is still null.
            instance.hostList = new HostManager();
            // Must run before setRepeating, because it creates alarmManager and pendingIntent.
            instance.setupAlarm();
            // Interval in milliseconds from a value between 21600 and 28800 seconds; for example,
            // 25200 gives seven hours, with the first alarm after half of that, 3.5 hours.
            long time = AppFilter.randomInRange(21600, 28800) * 1000L;
            instance.alarmManager.setRepeating(AlarmManager.RTC, System
                    .currentTimeMillis() + time / 2, time,
                    instance.pendingIntent);
            // Checks once right away instead of waiting for the first alarm.
            instance.checkIfDue();
        }
        return instance;
    }

    /**
     * Failures since the last success or due download; once it reaches four, onDownloadFailure
     * stops clearing downloading.
     */
    private int failureCount = 0;

    @Override
    public void onProgress(int type, int code, int content, Object obj) {
        try {
            // 1000 means success
            if (code != 1000) {
                String outMsg = "";
                if (obj != null) {
                    if (obj instanceof String)
                        outMsg = (String) obj;
                }
                DownloadLog.getInstance().log(
                        "error msg = " + outMsg + " nType = " + type);
            }
            switch (type) {
            case 1: // download begins
                DownloadLog.getInstance().log("type begin download");
                break;

            case 2: // download in progress
                break;

            case 3: // download finished
                DownloadLog.getInstance().log("type end download");
                // Only a finished, successful download reads the file and resets the failure
                // count.
                if (code == 1000) {
                    readVersionsFile();
                    failureCount = 0;
                } else {
                    onDownloadFailure(type, code, content, obj);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载失败
     */
    private void onDownloadFailure(int type, int code, int content, Object obj) {
        DownloadLog.getInstance().log("download failure");
        // 1011: unknown host, retry at most every ten minutes through a fallback IP
        if (type == 3
                && code == 1011
                && System.currentTimeMillis() - lastFailureTime > 10 * 60 * 1000) {
            // Stamped before the retry, so a retry that fails again with 1011 inside ten minutes
            // does not start another one.
            lastFailureTime = System.currentTimeMillis();
            String hostUrl = pickHostUrl();
            // With no host URL, currentUrl is unchanged and no retry starts.
            if (hostUrl != null) {
                currentUrl = hostUrl;
                startDownload();
            }
            DownloadLog
                    .getInstance()
                    .log("download failure, because of unknow host");
        }
        // Only the first four failures (counts 0 to 3) clear downloading; after that it stays true
        // until a success or a new attempt sets it again.
        if (failureCount < 4)
            downloading = false;

        failureCount++;
    }

    private void readVersionsFile() {
        File mobilefile = new File(versionsPath);
        if (!mobilefile.isFile() || !mobilefile.exists()) {
            DownloadLog.getInstance().log("not exist " + versionsPath);
        }

        downloading = true;
        BufferedReader bis = null;
        try {
            DownloadLog.getInstance().log("get version download Success");
            bis = new BufferedReader(new FileReader(mobilefile));
            StringBuffer builder = new StringBuffer();
            String str;
            while ((str = bis.readLine()) != null) {
                builder.append(str);
            }
            String content = builder.toString();
            // The monitor is triggered only when the file parsed with a "data" object, and it is
            // given the cache HostManager just filled.
            if (hostList.parseVersionsJson(content)) {
                triggerMonitor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs after every read attempt, so a host-address fallback lasts for one fetch only.
        resetCurrentUrl();

        // The default MCC is stored only when non-empty, so an empty result keeps the earlier
        // stored value.
        String rightMcc = ReportHelper.getDefaultMcc(context);
        if (!TextUtils.isEmpty(rightMcc)) {
            CmConfigPrefs.getInstance(context).putStringPref(
                    "cm_default_mcc_for_report", rightMcc);
        }
    }

    private void triggerMonitor() {
        DownloadLog.getInstance().log("NetReqManager triggerMonitor");
        MonitorManager.getInstance().triggerMonitor(
                MonitorManager.TYPE_GET_VERSIONS, hostList.getCache(), null);
    }

    public void checkIfDue() {
        long lastMmdbTime = CmConfigPrefs.getInstance(context)
                .getPollGetVersionsApiTime();

        // Due when the last recorded attempt is over eight hours old: a stamp from nine hours ago
        // starts a download, one from seven hours ago does not.
        if (lastMmdbTime + 8 * 3600 * 1000 < System.currentTimeMillis()) {
            failureCount = 0;
            startDownload();
            return;
        } else if (lastMmdbTime > System.currentTimeMillis()) {
            CmConfigPrefs.getInstance(context).setPollGetVersionsApiTime(
                    System.currentTimeMillis());
        }
    }

    @Override
    protected void startDownload() {
        // Returning here leaves the poll time unchanged, so the next due check tries again.
        if (!NetworkUtil.hasAvailableNetwork(context) || currentUrl == null) {
            DownloadLog.getInstance().log("have no network");
            return;
        }

        CmConfigPrefs.getInstance(context).setZipFileHaveWifiTaskWaiting(false);
        // The attempt time is stored before fetching, so the eight-hour wait counts from the
        // attempt, not from a success.
        CmConfigPrefs.getInstance(context).setPollGetVersionsApiTime(
                System.currentTimeMillis());
        downloading = true;
        Thread thread = new VersionFetchThread(this);
        thread.setName("getversions");
        thread.start();
    }

    private BroadcastReceiver receiver = null;
    private IntentFilter filter = null;
    private Intent intent = null;
    private PendingIntent pendingIntent = null;
    private AlarmManager alarmManager = null;

    /**
     * The pending broadcast and the receiver use the same custom action, so each alarm reaches
     * AlarmReceiver and becomes a checkIfDue call; with a null context nothing is set up.
     */
    private void setupAlarm() {
        if (context != null) {
            filter = new IntentFilter();
            filter.addAction("com.drarivik.alterel_get_versions");

            receiver = new AlarmReceiver();

            intent = new Intent();
            intent.setAction("com.drarivik.alterel_get_versions");
            pendingIntent = PendingIntent
                    .getBroadcast(context, 0, intent, 0);

            context.registerReceiver(receiver, filter);

            alarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
        }
    }

    /**
     * Inner class, so it can call checkIfDue on this instance; the handling happens in
     * onPreReceive, and onAsyncReceive does nothing.
     */
    class AlarmReceiver extends CMBaseReceiver {

        @Override
        public void onPreReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "com.drarivik.alterel_get_versions")) {
                checkIfDue();
                DownloadLog
                        .getInstance()
                        .log("---- onReceive ---- has been called, will check getversion new version-----");
            }
        }

        @Override
        public void onAsyncReceive(Context contex, Intent intent) {
            // Don't handle
        }
    }

    /**
     * Set true when a fetch starts or a file is read, and cleared by the first four failures.
     */
    protected boolean downloading = false;
    private ArrayList<UpdateItem> updaters = new ArrayList<UpdateItem>();
}
