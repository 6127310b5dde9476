/*
 * Exposes package-record checks over the ISecurityService binder stub. Each query returns false
 * for a null or empty package name and otherwise forwards to the shared ApkScanner instance.
 * clearAll only starts an asynchronous LibDownloader download, and the lifecycle callbacks do
 * nothing.
 */
package com.alterel.function.security.service;

import android.text.TextUtils;

import com.alterel.function.security.scan.ApkScanner;
import com.alterel.function.security.update.LibDownloader;
import com.alterel.synipc.ISecurityService;
import com.alterel.synipc.ServiceLifecycle;

public class SecurityService extends ISecurityService.Stub implements ServiceLifecycle {
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void clearAll() {
        LibDownloader.getInstance().startAsyncDownload();
    }

    @Override
    public boolean isSecured(String pkg) {
        if (TextUtils.isEmpty(pkg))
            return false;
        return ApkScanner.getInstance().containsRecord(pkg);
    }

    @Override
    public boolean tryUnlock(String pkg) {
        if (TextUtils.isEmpty(pkg))
            return false;
        return ApkScanner.getInstance().removeRecord(pkg);
    }

    @Override
    public boolean isProtected(String pkg) {
        if (TextUtils.isEmpty(pkg))
            return false;
        // Returns whatever addRecord reports, so this query also adds the package to the scanner's
        // records.
        return ApkScanner.getInstance().addRecord(pkg);
    }
}
