package com.alterel.boost.powerengine.process.packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.boost.powerengine.deps.PackageIndex;
import com.alterel.boost.powerengine.deps.AudioProtector;
import com.alterel.boost.powerengine.deps.ProcessTypeRules;
import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;
import com.alterel.utilext.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** What the scan of installed, not running packages looks at. prepare lists the candidates. */
public class CloudScanParams {
    public ScanFlags systemFlags;
    public ScanFlags userFlags;
    public Map<String, AppInfo> appInfoMap;
    public HashMap<Long, HashSet<Long>> usageMap;
    public int scanIntervalHours;
    public ProcessTypeRules reporter;
    public PackageIndex monitor;
    public AudioProtector scheduler;

    final List<ApplicationInfo> candidates = new ArrayList<ApplicationInfo>();
    boolean debugMode;

    /** Keeps the installed packages that run no process; system ones only when not skipped and flagged. */
    public void prepare(Context context, List<RunningAppProcessInfo> running, boolean skipSystem, boolean debug) {
        debugMode = debug;
        HashSet<String> runningPkgs = new HashSet<String>();
        if (running != null) {
            for (RunningAppProcessInfo info : running) {
                if (info.pkgList != null) {
                    for (String pkg : info.pkgList) {
                        runningPkgs.add(pkg);
                    }
                }
            }
        }
        candidates.clear();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if (runningPkgs.contains(app.packageName) || context.getPackageName().equals(app.packageName)) {
                continue;
            }
            boolean system = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            ScanFlags flags = system ? systemFlags : userFlags;
            if (system && skipSystem || flags == null) {
                continue;
            }
            boolean updated = (app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
            if (system && !updated ? flags.scanPreinstalled : flags.scanUserInstalled) {
                candidates.add(app);
            }
        }
    }

    public static class ScanFlags {
        public boolean scanPreinstalled;
        public boolean scanUserInstalled;
        public boolean keepCoreApp;
        public boolean keepHideApp;
        public List<ProcCloudDefine.CLOUD_APP_FILTER> filters;
    }
}
