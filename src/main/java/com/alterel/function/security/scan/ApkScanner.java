/*
 * Singleton that rates an installed package by combining a cloud lookup with a local report.
 * scanPackage finds the package's APK, passes its path to antivirus.a, and uses the returned
 * string with the package name as the key for a cloudDb record whose level becomes a virus level.
 * For uncertain levels, classifyCloudResult may ask for a local report and send the app with
 * uploadResults. addRecord, removeRecord and containsRecord query cloudDb by package name alone
 * and keep SecurityScanCache in step. scanPackage also keeps a preference counter that
 * buildExtraJson reads during uploads.
 */
package com.alterel.function.security.scan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CloudStorage;
import com.alterel.cleancloudhelper.UploadRateHelper;
import com.alterel.function.security.data.AdwareDataImpl;
import com.alterel.function.security.data.ApkResultImpl;
import com.alterel.function.security.data.VirusDataImpl;
import com.alterel.function.security.scan.engine.SecurityScanCache;
import com.alterel.function.security.threat.AdwareNotice;
import com.alterel.function.security.threat.ThreatInfo;
import com.alterel.function.security.threat.ThreatNoticeFactory;
import com.alterel.function.security.threat.ThreatNoticeResolver;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.AppUtils;
import com.pelnefen.antivirus.AntiVirusFunc;
import com.ixvatra.security.core.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApkScanner {

    private Context  context = null;

    private PackageManager packageManager = null;

    private CloudStorage cloudDb = null;

    /**
     * Passed to queryRecord as its limit on every scan.
     */
    public static int resultLimit = 10000;

    /**
     * Package-private so that CloudCallbackAdapter can forward its payload callbacks to it.
     */
    AntiVirusFunc antivirus = null;

    private static ApkScanner instance = null;

    /**
     * Creates the instance lazily and takes the class lock only while none exists. The constructor
     * reads the application context, so the application instance must exist before the first call.
     */
    public static ApkScanner getInstance() {
        if (instance == null) {
            synchronized (ApkScanner.class) {
                if (instance == null) {
                    instance = new ApkScanner();
                }
            }
        }
        return instance;
    }

    public ApkScanner() {
        context = MoSecurityApplication.getInstance().getApplicationContext();
        packageManager = context.getPackageManager();

        antivirus = new AntiVirusFunc();

        cloudDb = CleanCloud.getStorage();
        cloudDb.isConnected();
        // Registers CloudCallbackAdapter, whose three payload methods forward to antivirus.a.
        cloudDb.applyCleanEntries(new CloudCallbackAdapter(this));
    }

    /**
     * Returns null when the package is not installed, which makes scanPackage stop.
     */
    private String getApkSourcePath(String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException ex) {
            packageInfo = null;
        }
        if (null == packageInfo) {
            return null;
        }

        return packageInfo.applicationInfo.sourceDir;
    }

    /**
     * The key leaves path empty because these record calls work on the package name alone, unlike
     * scanPackage, which also sets path.
     */
    public boolean removeRecord(String pkg) {
        CloudStorage.ItemKey key = new CloudStorage.ItemKey();
        key.pkg = pkg;
        key.path = "";

        boolean ok = cloudDb.needsUpdate(key);
        if (ok) {// 有变化才修改
            // 从缓存中删除
            SecurityScanCache.getInstance().removeMalware(pkg);
            SecurityScanCache.getInstance().unmarkMalware(pkg);
        }
        return ok;
    }

    public boolean addRecord(String pkg) {
        CloudStorage.ItemKey key = new CloudStorage.ItemKey();
        key.pkg = pkg;
        key.path = "";

        // When isBlocked returns true, the package is added to both the malware and the risk-app
        // caches, and true is returned.
        boolean ok = cloudDb.isBlocked(key);
        if (ok) {
            SecurityScanCache.getInstance().addMalware(pkg);
            SecurityScanCache.getInstance().addRiskApp(pkg);
        }
        return ok;
    }

    /**
     * InstallMonitorTask.handleInstall skips the scan and every notification when this returns
     * true.
     */
    public boolean containsRecord(String pkg) {
        CloudStorage.ItemKey key = new CloudStorage.ItemKey();
        key.pkg = pkg;
        key.path = "";

        boolean supported = cloudDb.supports(key);
        return supported;
    }

    /**
     * Returns null on an empty name, a missing or unreadable APK, an empty value from antivirus.a,
     * no cloud record, or a dirty record. Otherwise the result's label is the APK path and its
     * version is that value.
     */
    public ApkResultImpl scanPackage(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        String path = getApkSourcePath(pkg);
        if (TextUtils.isEmpty(path))
            return null;

        File f = new File(path);
        if (!f.exists()) {
            return null;
        }
        else if (!f.canRead()) {
            return null;
        }
        
        String md5 = antivirus.a(path);
        if (TextUtils.isEmpty(md5))
            return null;

        CloudStorage.ItemKey key = new CloudStorage.ItemKey();
        key.pkg = pkg;
        key.path = md5;

        cloudDb.isLocaleSupported(UploadRateHelper.getCloudKey());
        CloudStorage.CloudRecord rec = cloudDb.queryRecord(key, false, resultLimit);
        if (rec == null) {
            return null;
        }
        if (rec.dirty) {
            return null;
        }

        ApkResultImpl result = new ApkResultImpl();
        result.packageName = pkg;
        result.label = path;
        result.version = md5;
        result.hexFlags = rec.info.summary;
        result.virusData = new VirusDataImpl();
        // Cloud level 1 becomes virus level 2, level 2 becomes 3, and level 3 becomes 1; only
        // level 1 gets a name and threat texts. Any other cloud level gives 0.
        switch (rec.info.level) {
            case 1:
                result.virusData.level = 2;
                break;
            case 2:
                result.virusData.level = 3;
                break;
            case 3:
                result.virusData.level = 1;
                result.virusData.name = rec.info.title;
                ThreatInfo threat = ThreatNoticeFactory.buildFromScanResult(rec);
                // Threat text comes from the record first and from the name through
                // ThreatNoticeResolver as a fallback; if both give null, description and category
                // stay unset.
                if (threat == null)
                    threat = ThreatNoticeResolver.createNotice(context, result.virusData.name);
                if (threat != null) {
                    result.virusData.description = threat.getTypeName();
                    result.virusData.category = threat.getDetailText();
                }
                break;
            default:
                result.virusData.level = 0;
                break;
        }
        
        // Only levels 2 and 0 are re-checked, and only with heuristics on. Heuristic level 1
        // re-checks every app; other levels re-check only apps whose installer is not
        // com.android.vending. A missing installer is read as "Unknown", so such apps are
        // re-checked too.
        if (result.virusData.level == 2 || result.virusData.level == 0) {
            if (CmConfigPrefs.getInstance(context).isCmSecurityScanHeuristicEnable()) {
                if (CmConfigPrefs.getInstance(context).getCmSecurityScanHeuristicLevel() == 1) {
                    classifyCloudResult(result, rec);
                } else {
                    final String installer = AppUtils.getInstallerPackageName(packageManager, pkg, "Unknown");
                    final String playstore = "com.android.vending";
                    if (!playstore.equals(installer)) {
                        classifyCloudResult(result, rec);
                    }
                }
            }
        }

        // Adware details come from the resolver's default notice, not from the record. If that
        // notice is null, adwareData stays null and InstallMonitorTask shows no adware alert.
        if (result.isAdwareRisky()) {
            AdwareNotice adw = ThreatNoticeResolver.getDefaultAdwareNotice(context);
            if (adw != null) {
                result.adwareData = new AdwareDataImpl();
                result.adwareData.label = adw.getTypeText();
                result.adwareData.detail = adw.getDetailText();
            }
        }
        
        // Runs after any re-check, so a level set by classifyCloudResult counts. With heuristics
        // on and the counter below 3, a level-1 result adds one and any other level resets it to
        // 0; at 3 it stops changing. For example, three level-1 scans in a row take it 0, 1, 2, 3.
        int staticDangerCount = 0;
        if (CmConfigPrefs.getInstance(context).isCmSecurityScanHeuristicEnable()) {
            staticDangerCount = CmConfigPrefs.getInstance(context).getCmSecurityInstConstantDangerCount();
            if (staticDangerCount < 3) {
                if (result.virusData.level == 1)
                    CmConfigPrefs.getInstance(context).setCmSecurityInstConstantDangerCount(staticDangerCount+1);
                else
                    CmConfigPrefs.getInstance(context).setCmSecurityInstConstantDangerCount(0);
            }
        }
        
        return result;
    }

    /**
     * Begin and size both -1 return the whole synced list. A page that runs past the end returns
     * null; with 10 keys, begin 8 and size 3 need 11. Otherwise the result is a subList view
     * backed by that list.
     */
    public List<String> getRecordPage(int begin, int size) {
        List<String> list = cloudDb.listSyncedKeys();
        if (begin == -1 && size == -1) {
            return list;
        }
        if (begin + size > list.size()){
            return null;
        }
        return list.subList(begin, begin + size);
    }

    /**
     * Returns false for a null or empty list and skips null entries. An entry with no version gets
     * one from antivirus.a on its label, which is the APK path. Action 2 adds the encoded parent
     * directory and the extra JSON, and other actions send empty strings. The return value is
     * whatever syncItems reports.
     */
    public boolean uploadResults(int action, List<ApkResultImpl> list, CloudStorage.SyncListener listener, boolean p4, long timeStamp) {

        if (list == null || list.isEmpty()) {
            return false;
        }
        List<CloudStorage.ItemKey> keys = new ArrayList<CloudStorage.ItemKey>();
        cloudDb.isLocaleSupported(UploadRateHelper.getCloudKey());
        for (ApkResultImpl app : list) {
            if (app == null)
                continue;
            if (TextUtils.isEmpty(app.version)) {
                String md5 = antivirus.a(app.label);
                app.version = md5;
            }

            CloudStorage.ItemKey key = new CloudStorage.ItemKey();
            key.pkg = app.packageName;
            key.path = app.version;
            key.type = action;
            key.extra = app;
            key.timestamp = timeStamp;
            if (action == 2) {
                key.name = PathKeyCodec.encodeKey(app.getLabel(), 16);
                key.hash = buildExtraJson(app);
            } else {
                key.name = "";
                key.hash = "";
            }
            keys.add(key);
        }
        boolean ok = cloudDb.syncItems(keys, listener, true, p4);

        return ok;
    }

    /**
     * Builds for example {"fn":"base.apk"} for a label ending in /base.apk, and adds
     * ,"install":"1" once the scan counter has reached 3. The name is cut to at most 64 characters
     * by truncateFileName.
     */
    private String buildExtraJson(ApkResultImpl result) {
        StringBuilder builder = new StringBuilder();

        builder.append("{");
        if (result != null) {
            builder.append(buildJsonField("fn", PathKeyCodec.truncateFileName(result.label, 64), ""));
        }
        if (CmConfigPrefs.getInstance(context).getCmSecurityInstConstantDangerCount() >= 3) {
            builder.append(",");
            builder.append(buildJsonField("install", "1", ""));
        }
        builder.append("}");
        return builder.toString();
    }
    /**
     * Returns an empty string when key or value is empty; the suffix goes after the closing quote.
     */
    private String buildJsonField(String key, String value, String suffix) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return "";
        }
        StringBuilder bd = new StringBuilder();
        bd.append("\"").append(key).append("\":\"").append(value == null ? "" : value).append("\"");
        bd.append(suffix == null ? "" : suffix);
        return bd.toString();
    }
    


    /**
     * Uploads the app with action 1, prepares the local scan library, then asks for a report on
     * the APK path. No report sets level 2 and uploads again with action 2, which adds the
     * directory key and the extra JSON. A report sets the name, gives level 3 for a monitored
     * threat at heuristic level 0 and level 1 otherwise, and fills threat text as scanPackage
     * does.
     */
    public void classifyCloudResult(ApkResultImpl flashApp, CloudStorage.CloudRecord rec) {
        if (flashApp == null)
            return;
        List<ApkResultImpl> tmpList = Arrays.asList(flashApp);
        ApkScanner.getInstance().uploadResults(1, tmpList, new ScanProgressListener(this), true,
                System.currentTimeMillis());
        SdcardScanDependence.initAntiyLibAsync();
        SdcardScanDependence.configureScan();
        String situ = SdcardScanDependence.queryVirusReport(flashApp.getLabel());
        if (TextUtils.isEmpty(situ)) {
            flashApp.virusData.level = 2;
            ApkScanner.getInstance().uploadResults(2, tmpList, new ScanResultListener(this),
                    true, System.currentTimeMillis());
        } else {
            if (ThreatNoticeResolver.isMonitoredThreat(situ) && CmConfigPrefs.getInstance(context).getCmSecurityScanHeuristicLevel() == 0) {
                flashApp.virusData.level = 3;
            } else {
                flashApp.virusData.level = 1;
            }
            flashApp.virusData.name = situ;
            ThreatInfo threat = ThreatNoticeFactory.buildFromScanResult(rec);
            if (threat == null)
                threat = ThreatNoticeResolver.createNotice(context, situ);
            if (threat != null) {
                flashApp.virusData.description = threat.getTypeName();
                flashApp.virusData.category = threat.getDetailText();
            }
        }
    }
}
