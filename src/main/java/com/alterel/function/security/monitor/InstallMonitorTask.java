/*
 * Runnable that handles one package install or removal event. run checks the app context, the
 * package name and the install-monitor preference, then sends removals to handleRemove and
 * installs to handleInstall. An install is reported, then filtered by the ignore list, the
 * signature whitelist, the cloud record and the trust list, then scanned with ApkScanner. A virus
 * or adware result can post an ongoing alert notification and open InstallMonitorDialog; any other
 * result posts a short-lived safe notification. The static notifyIdMap ties each package to its
 * alert notification id, so a later removal task for the same package can act on that id.
 */
package com.alterel.function.security.monitor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.bitloader.collection.KeyValueMap;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.function.reporting.PushStat;
import com.alterel.function.userstat.InstallStatReport;
import com.alterel.function.userstat.UninstallStatReport;
import com.alterel.function.security.SecurityMainActivity;
import com.alterel.function.security.data.ApkResultImpl;
import com.alterel.function.security.data.DataInterface;
import com.alterel.function.security.db.TrustListManager;
import com.alterel.function.security.scan.ApkScanner;
import com.alterel.function.security.scan.engine.SecurityScanCache;
import com.alterel.function.security.threat.ThreatNoticeResolver;
import com.alterel.notification.NotificationCenter;
import com.alterel.notification.normal.NotificationContent;
import com.alterel.notification.normal.NotificationSetting;
import com.alterel.notification.normal.NotifyIds;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.ActivityUtil;
import com.alterel.util.AppUtils;
import com.alterel.util.HtmlUtil;
import com.alterel.commons.BackgroundThread;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.Locale;
import java.util.Map;

public class InstallMonitorTask implements Runnable {

    private String pkgName;
    private Context context;
    private boolean installEvent;
    private boolean removeEvent;
    private boolean notifyEnabled;
    private boolean reportOnly;

    /**
     * Static, so it is shared by every task: maps notificationIdFor(pkg) to the id from
     * NotifyIds.nextId used for that package's alert. postInstallNotification fills it;
     * handleRemove reads and drops the entry.
     */
    private static Map<Integer, Integer> notifyIdMap = new KeyValueMap<Integer, Integer>();

    /**
     * reportOnly goes to the install report, and on removal it skips the cloud, trust-list, cache
     * and uninstall-report updates. notifyEnabled is always true here, so the alert branches in
     * handleInstall always run.
     */
    public InstallMonitorTask(String pkgName, boolean installEvent, boolean removeEvent, boolean reportOnly) {
        this.pkgName = pkgName;
        this.installEvent = installEvent;
        this.removeEvent = removeEvent;
        this.reportOnly = reportOnly;
        context = MoSecurityApplication.getInstance();
        notifyEnabled = true;
    }

    @Override
    public void run() {
        // The application instance may be null, and the task then does nothing. An empty package
        // name is also rejected here, which keeps notificationIdFor from being called on null
        // later.
        if (context == null)
            return;
        if (TextUtils.isEmpty(pkgName))
            return;
        // With the install-monitor preference off, both install and removal handling are skipped,
        // including their stat reports.
        if (!CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).isSecurityInstallMonitorNotify())
            return;
        // Removal is checked first, so a task with both flags set runs only handleRemove; with
        // neither flag set nothing happens.
        if (removeEvent){
            handleRemove();
            return;
        }
        if (installEvent) {
            handleInstall();
            return;
        }
    }

    private void handleInstall() {
        // The install stat is sent before any filtering, so ignored, whitelisted and trusted
        // packages are still reported.
        InstallStatReport.create(pkgName, reportOnly).report();

        if (AppUtils.isIgnoredPackage(context, pkgName)) {
            return;
        }
        if (AppUtils.isSignatureWhiteListed(AppUtils.getSignature(pkgName))) {
            return;
        }
        ApkScanner scanner = ApkScanner.getInstance();
        String appName = AppUtils.getAppName(pkgName);
        // Both lookups run before either check; a package with a cloud record or on the trust list
        // gets no scan and no notification of any kind.
        boolean inCloud = scanner.containsRecord(pkgName);
        boolean inTrustList = TrustListManager.getInstance().contains(pkgName);
        if (inCloud) {
            return;
        }
        if (inTrustList) {
            return;
        }
        ApkResultImpl apkResult = scanner.scanPackage(pkgName);
        // scanPackage returns null when the APK cannot be read or the cloud has no usable record,
        // and the install then ends with no notification.
        if (apkResult == null) {
            return;
        }
        // A result that is both a virus and risky is not treated as a virus here; it falls through
        // to the adware test and, failing that, to the safe notification.
        boolean isVirus = (apkResult.hasVirus() && !apkResult.isRisky());
        boolean isAdware = apkResult.isAdwareRisky();
        // Holds the value ApkScanner.scanPackage stored as the result's version; it is only passed
        // along in the alert data.
        String signMD5 = apkResult.getVersion();
        if (isVirus) {
            final DataInterface.IVirusData virusData = apkResult.getVirusData();
            String virusName = virusData == null ? null : virusData.getName();
            // Without a virus name the install is neither cached nor alerted.
            if (TextUtils.isEmpty(virusName))
                return;

            // 添加到缓存
            SecurityScanCache.getInstance().addMalware(pkgName);
            
            if (notifyEnabled) {
                String appType = virusData.getDescription();
                String appDesc = virusData.getCategory();
                showInstallAlert(1, pkgName, appName, appType, appDesc, signMD5, virusName);
            }
            
            // Counts virus installs within a window of one day (86,400,000 ms) that starts at the
            // first hit and is not moved by later hits. If the stamp is older than that, it moves
            // to now and the count restarts at 1; otherwise the count grows, and from the third
            // hit the notify time is set to now unless it was already set within the last day.
            // Example: virus installs one hour apart give counts 1, 2 and 3, and the third writes
            // the notify time.
            long now = System.currentTimeMillis();
            long stampVirus = CmConfigPrefs.getInstance(context).getCmSecurityInstLastDangerTime();
            int countVirus = CmConfigPrefs.getInstance(context).getCmSecurityInstDangerCount();
            long stampAlert = CmConfigPrefs.getInstance(context).getCmSecurityInstDangerNotifyTime();
            
            if (now - stampVirus > 24*60*60*1000) {
                CmConfigPrefs.getInstance(context).setCmSecurityInstLastDangerTime(now);
                CmConfigPrefs.getInstance(context).setCmSecurityInstDangerCount(1);
            }
            else {
                countVirus++;
                CmConfigPrefs.getInstance(context).setCmSecurityInstDangerCount(countVirus);
                if (countVirus >= 3) {
                    if (now - stampAlert > 24*60*60*1000) {
                        CmConfigPrefs.getInstance(context).setCmSecurityInstDangerNotifyTime(now);
                    }
                }
            }
        } else if (isAdware) {
            // 添加到缓存
            SecurityScanCache.getInstance().addRiskApp(pkgName);
            
            final DataInterface.IAdwareData adwareData = apkResult.getAdwareData();
            // The package is cached as a risk app even when no adware details exist, but the alert
            // needs those details for its type and description text.
            if (adwareData != null && notifyEnabled) {
                String appType = adwareData.getLabel();
                String appDesc = adwareData.getDetail();
                showInstallAlert(2, pkgName, appName, appType, appDesc, signMD5, "");
            }
        } else {
            // Reached for clean results and for any result that is neither a virus, as defined
            // above, nor adware.
            showSafeNotification(pkgName, appName);
        }
    }
    
    private void handleRemove() {
        // With reportOnly set, only the notification lookup below runs; otherwise the cloud
        // record, trust list and scan cache are updated first and the uninstall is reported last.
        if (!reportOnly){
            ApkScanner.getInstance().addRecord(pkgName);
            // 从信任列表移除
            TrustListManager.getInstance().remove(pkgName);
            // 删除缓存
            SecurityScanCache.getInstance().removeMalware(pkgName);
            SecurityScanCache.getInstance().unmarkMalware(pkgName);
            
            UninstallStatReport.create(pkgName).report();
        }
        
        // Uses the same key as postInstallNotification, so an alert posted for this package is
        // found. Its id goes to NotificationCenter with zero delay and the mapping is dropped, so
        // a reinstall gets a fresh id.
        int nid = notificationIdFor(pkgName);
        if (notifyIdMap.containsKey(nid)) {
            NotificationCenter.getInstance().scheduleDelayedTask(notifyIdMap.get(nid), 0L);
            notifyIdMap.remove(nid);
        }
    }
    

    private void showInstallAlert(int actionType, final String pkgName, final String appName
            , String appType, String appDesc, final String signMD5, final String virusName) {

        // With the security feature switch off, neither the notification nor the dialog is shown,
        // even though handleInstall has already cached the package.
        if (!CloudConfigManager.FeatureSwitchConfig.isSecurityFeature()) {
            return;
        }
        InstallMonitorDialog.InstallMonitorData data = new InstallMonitorDialog.InstallMonitorData();
        data.type = actionType;
        data.pkgName = pkgName;
        data.appName = appName;
        data.appType = appType;
        data.appDesc = appDesc;
        data.signMD5 = signMD5;
        data.virusName = virusName;
        
        // The notification is posted first so its id is in data before the dialog intent (action
        // 2) is built; the notification's click intent uses action 1.
        int nid = postInstallNotification(data);
        data.notifyId = nid;
        
        Intent dlg = buildAlertIntent(2, data);
        ActivityUtil.startActivitySafely(context, dlg);
    }
    
    private int postInstallNotification(final InstallMonitorDialog.InstallMonitorData data) {
        int nid = -1;
        // Reuses the id already mapped to this package, so a repeat alert for the same package is
        // posted under the same id; -1 means no mapping was found and a new id is allocated and
        // stored.
        int nidKey = notificationIdFor(data.pkgName);
        if (!TextUtils.isEmpty(data.pkgName) && notifyIdMap.containsKey(nidKey)) {
            nid = notifyIdMap.get(nidKey);
        }
        if (nid == -1) {
            nid = NotifyIds.nextId();
            notifyIdMap.put(nidKey, nid);
        }
        data.notifyId = nid;
        
        Intent pendingIntent = buildAlertIntent(1, data);
        
        int resid = -1;
        // Type 1 (virus) picks its text from the threat type of virusName, and unknown types use
        // the virus text; type 2 uses the adware text. Any other type leaves resid at -1, so the
        // title and text stay empty.
        switch (data.type) {
            case 1:{
                String threatType = ThreatNoticeResolver.getThreatType(data.virusName);
                if (threatType.equals("adware")) {
                    resid = R.string.security_tag_notification_adware_content;
                }
                else if (threatType.equals("notvir")) {
                    resid = R.string.security_tag_notification_notware_content;
                }
                else if (threatType.equals("payware")) {
                    resid = R.string.security_tag_notification_payware_content;
                }
                else if (threatType.equals("tool")) {
                    resid = R.string.security_tag_notification_hackware_content;
                }
                else {
                    resid = R.string.security_tag_notification_virus_content;
                }
                break;
            }
            case 2:
                resid = R.string.security_tag_notification_adware_content;
                break;
        }
        String txtContent = "";
        if (resid != -1) {
            String content = getStringRes(resid);
            // The resource string gets the app name as its only argument; Locale.US makes any
            // locale-sensitive conversion follow US rules whatever the device language.
            txtContent = String.format(Locale.US, content, data.appName);
        }
        
        try {
            NotificationSetting setting = new NotificationSetting();
            setting.notifyId = nid;
            // nid comes from NotifyIds.nextId(), the 12304..12441 range of id type 2.
            setting.idType = 2;
            setting.layoutType = 7;
            // Alerts are ongoing and use priority 2, above the safe notification's 1.
            setting.priority = 2;
            setting.ongoing = true;
            
            NotificationContent content = new NotificationContent();
            content.title = HtmlUtil.fromHtml(txtContent);
            content.text = HtmlUtil.fromHtml(txtContent);
            content.centerIcon = R.drawable.notifications_ico_ativirus_danger;
            content.clickIntent = pendingIntent;
            // The per-package key doubles as the request code, so each package's click intent
            // carries its own code.
            content.requestCode = nidKey;
            content.buttonText = getStringRes(R.string.security_tag_notification_button_fix);
            
            // The push stat is sent only when the center reports the notification as shown. A
            // SecurityException silently skips both, yet the id is still returned and stored in
            // the dialog data.
            if (NotificationCenter.getInstance().showNotification(setting, content)) {
                PushStat.forShowType((byte) 4).report();
            }
        } catch (SecurityException e) {
        }
        return nid;
    }
    
    private boolean showSafeNotification(String pkgName, String appName) {
        if (TextUtils.isEmpty(appName))
            return false;

        Intent it = SecurityMainActivity.createIntent(context, 4);
        try {
            NotificationSetting setting = new NotificationSetting();
            // Every safe notification uses the fixed id 1281, the same id ReminderCancelTask
            // cancels.
            setting.notifyId = 1281;
            setting.layoutType = 7;
            setting.priority = 1;
            setting.ongoing = false;
            
            NotificationContent content = new NotificationContent();
            String txtcontent = getStringRes(R.string.security_tag_notification_safe_content);
            txtcontent = String.format(Locale.US, txtcontent, appName);
            content.title = HtmlUtil.fromHtml(txtcontent);
            content.text = HtmlUtil.fromHtml(txtcontent);
            setting.textStyle = 1;
            content.centerIcon = R.drawable.notifications_ico_ativirus;
            content.clickIntent = it;
            content.buttonText = getStringRes(R.string.security_tag_notification_button_more);
            
            if (NotificationCenter.getInstance().showNotification(setting, content)) {
                PushStat.forShowType((byte) 7).report();
            }

            // Cancels id 1281 after 10,000 ms. A second safe notification posted within that time
            // is also removed when the first task's timer fires.
            BackgroundThread.getHandler().postDelayed(new ReminderCancelTask(this), 10000);
        } catch (SecurityException e) {
        }
        return true;
    }
    
    /**
     * Gives an empty string instead of null when the lookup throws or returns nothing, so
     * String.format and the button text never receive null.
     */
    private String getStringRes(int resid) {
        String s = null;
        try {
            s = context.getString(resid);
        } catch (Exception e) {
        }
        return TextUtils.isEmpty(s) ? "" : s;
    }
    
    /**
     * Key for notifyIdMap and for the alert request code. Integer addition wraps on overflow; for
     * example "a".hashCode() is 97, which gives 1378. Packages with equal hash codes share a key,
     * and a null name throws.
     */
    public static int notificationIdFor(String pkgName) {
        return 1281 + pkgName.hashCode();
    }
    
    private Intent buildAlertIntent(int action, InstallMonitorDialog.InstallMonitorData data) {
        Intent it = InstallMonitorDialog.createIntent(context, action, data);
        // Android requires NEW_TASK to start an activity from a context that is not an Activity;
        // MULTIPLE_TASK and EXCLUDE_FROM_RECENTS put each alert in its own task and keep it out of
        // the recents list.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return it;
    }
}
