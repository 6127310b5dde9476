package com.alterel.function.security.scan.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.function.security.data.ApkResultImpl;
import com.alterel.function.security.data.IApkResult;
import com.alterel.function.security.data.TrustItem;
import com.alterel.function.security.data.VirusDataImpl;
import com.alterel.function.security.db.TrustListManager;
import com.alterel.function.security.scan.ApkScanner;
import com.alterel.function.security.scan.SdcardScanDependence;
import com.ixvatra.security.core.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The scan engine behind ISecurityScanEngine, in the app's process. registerCallback starts a scan
 * of the installed apps (ApkScanner) and of the APK files on storage (SdcardScanDependence) that
 * reports to the callback; stopScan cancels it. Trust items live
 * in TrustListManager; a trusted app is also trusted in ApkScanner's record store.
 */
public class SecurityScanEngine extends ISecurityScanEngine.Stub {
    /** Trust item type of an installed app; type 2 is an APK file on storage. */
    static final int TYPE_APP = 1;
    static final int TYPE_FILE = 2;
    private static final int MAX_DEPTH = 6;

    private static SecurityScanEngine instance;

    private volatile ScanRun current;

    public static synchronized SecurityScanEngine getInstance() {
        if (instance == null) {
            instance = new SecurityScanEngine();
        }
        return instance;
    }

    /** Stops the scan: the running scan is cancelled and told so. */
    @Override
    public void stopScan() throws RemoteException {
        ScanRun run = current;
        current = null;
        if (run != null && !run.cancelled) {
            run.cancelled = true;
            run.callback.onStop();
        }
    }

    @Override
    public void registerCallback(ISecurityScanCallback callback, int dummy) throws RemoteException {
        if (callback == null) {
            return;
        }
        ScanRun run = new ScanRun(callback);
        current = run;
        new Thread(run, "SecurityScanEngine_scan").start();
    }

    @Override
    public boolean isTrustedPath(String path) {
        return getTrustedPaths().contains(path);
    }

    /**
     * level 1 trusts the finding, level 2 takes the trust back; tid is the item type.
     */
    @Override
    public boolean addTrustItem(String info, int level, int tid) {
        if (TextUtils.isEmpty(info)) {
            return false;
        }
        TrustListManager trust = TrustListManager.getInstance();
        if (level == 1) {
            if (tid == TYPE_APP) {
                ApkScanner.getInstance().removeRecord(info);
            }
            return trust.contains(info) || trust.insert(new TrustItem(0, info, tid, appName(info), "", "", 0));
        }
        if (tid == TYPE_APP) {
            ApkScanner.getInstance().addRecord(info);
        }
        return trust.remove(info);
    }

    /**
     * An app whose trust was taken back in ApkScanner's record store (the trusted-apps screen does
     * that) leaves the list here.
     */
    @Override
    public List<TrustItem> getTrustItems() {
        List<TrustItem> items = TrustListManager.getInstance().getAll();
        List<TrustItem> result = new ArrayList<TrustItem>();
        if (items == null) {
            return result;
        }
        for (TrustItem item : items) {
            if (item.getType() == TYPE_APP && !ApkScanner.getInstance().containsRecord(item.getPkgName())) {
                TrustListManager.getInstance().remove(item.getPkgName());
                continue;
            }
            result.add(item);
        }
        return result;
    }

    @Override
    public boolean removeTrustedPath(String info) {
        return TrustListManager.getInstance().remove(info);
    }

    @Override
    public List<String> getTrustedPaths() {
        List<String> paths = new ArrayList<String>();
        for (TrustItem item : getTrustItems()) {
            if (item.getType() == TYPE_FILE) {
                paths.add(item.getPkgName());
            }
        }
        return paths;
    }

    @Override
    public boolean isMalwarePath(String path) {
        return !TextUtils.isEmpty(scanFile(path));
    }

    private static String appName(String pkg) {
        PackageManager pm = MoSecurityApplication.getInstance().getPackageManager();
        try {
            return String.valueOf(pm.getApplicationInfo(pkg, 0).loadLabel(pm));
        } catch (Exception e) {
            return pkg;
        }
    }

    static String scanFile(String path) {
        SdcardScanDependence.configureScan();
        return SdcardScanDependence.queryVirusReport(path);
    }

    /** One scan: the installed apps, then the APK files on storage, then the results at once. */
    final class ScanRun implements Runnable {
        final ISecurityScanCallback callback;
        volatile boolean cancelled;

        ScanRun(ISecurityScanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                callback.onStart();
                callback.onProgress(0);
                List<IApkResult> results = new ArrayList<IApkResult>();
                Context context = MoSecurityApplication.getInstance().getApplicationContext();
                List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
                ApkScanner scanner = ApkScanner.getInstance();
                for (PackageInfo pi : packages) {
                    if (cancelled) {
                        return;
                    }
                    if (context.getPackageName().equals(pi.packageName)) {
                        continue;
                    }
                    ApkResultImpl r = scanner.scanPackage(pi.packageName);
                    if (r != null) {
                        if (r.virusData != null) {
                            r.virusData.paths = r.label;
                        }
                        results.add(r);
                    }
                }
                List<String> trustedPaths = getTrustedPaths();
                List<File> apks = new ArrayList<File>();
                findApks(Environment.getExternalStorageDirectory(), 0, apks);
                for (File apk : apks) {
                    if (cancelled) {
                        return;
                    }
                    String path = apk.getAbsolutePath();
                    String virus = trustedPaths.contains(path) ? null : scanFile(path);
                    if (!TextUtils.isEmpty(virus)) {
                        results.add(fileResult(context, path, virus));
                    }
                }
                if (cancelled) {
                    return;
                }
                callback.onApkResults(results, 1f);
                callback.onComplete();
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                if (current == this) {
                    current = null;
                }
            }
        }

        private ApkResultImpl fileResult(Context context, String path, String virus) {
            ApkResultImpl r = new ApkResultImpl();
            PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(path, 0);
            r.packageName = pi != null ? pi.packageName : new File(path).getName();
            r.label = path;
            r.virusData = new VirusDataImpl();
            r.virusData.level = 1;
            r.virusData.name = virus;
            r.virusData.paths = path;
            return r;
        }

        private void findApks(File dir, int depth, List<File> out) {
            File[] files = dir == null || depth > MAX_DEPTH ? null : dir.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    findApks(f, depth + 1, out);
                } else if (f.getName().toLowerCase().endsWith(".apk")) {
                    out.add(f);
                }
            }
        }
    }
}
