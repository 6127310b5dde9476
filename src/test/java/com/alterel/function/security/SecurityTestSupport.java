package com.alterel.function.security;

import android.app.Application;

import com.alterel.cleancloud.core.CleanCloudParams;
import com.alterel.commons.BackgroundThread;
import com.alterel.function.security.db.TrustListManager;
import com.alterel.function.security.scan.ApkScanner;
import com.alterel.function.security.scan.SecurityScanner;
import com.alterel.function.security.scan.engine.SecurityScanCache;
import com.alterel.function.security.scan.engine.SecurityScanEngine;
import com.alterel.synipc.BinderServiceManager;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The scan's singletons keep the context of the application they were made with; Robolectric makes
 * a new application for each test, so each test starts them afresh.
 */
public final class SecurityTestSupport {
    /**
     * The Application's start registers the package receivers on the shared background thread
     * (InitTask); a test waits for it before it drops that thread or sends a package broadcast.
     */
    private static void awaitStart() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        if (BackgroundThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        })) {
            done.await(20, TimeUnit.SECONDS);
        }
    }

    public static void resetSingletons() throws InterruptedException {
        awaitStart();
        ReflectionHelpers.setStaticField(CleanCloudParams.class, "storage", null);
        ReflectionHelpers.setStaticField(ApkScanner.class, "instance", null);
        ReflectionHelpers.setStaticField(TrustListManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SecurityScanCache.class, "instance", null);
        ReflectionHelpers.setStaticField(SecurityScanEngine.class, "instance", null);
        ReflectionHelpers.setStaticField(BinderServiceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SecurityScanner.class, "listener", null);
        // The shared background thread's looper may have been quit with an earlier test's.
        ReflectionHelpers.setStaticField(BackgroundThread.class, "instance", null);
        BackgroundThread.setEnabled(true);
    }

    /** A later start of the program: a new process's singletons, then the manifest's Application again. */
    public static void restartApplication(Application app) throws InterruptedException {
        resetSingletons();
        app.onCreate();
        awaitStart();
    }
}
