/*
 * Loads the kcmliteutil native library at most once per process using double-checked locking. The
 * volatile flag lets later calls return without taking the lock, while the lock stops concurrent
 * first calls from loading twice. A failed load leaves the flag false, so the next call tries
 * again.
 */
package com.alterel.util.nativeload;

import android.util.Log;

import com.alterel.junk.files.JunkConfig;
import com.alterel.junk.files.PathUtils;

public class NativeLibLoader {
    private static String TAG = "KcmutilSoLoader";
    private static Object lock = new Object();
    private static volatile boolean loaded = false;
    private static String libPath = null;

    public static boolean loadNativeLib() {
        if (loaded)
            return true;
        synchronized (lock) {
            if (loaded)
                return true;
            boolean ret = false;
            // Both Exception and Error are caught because loadLibrary reports a missing or
            // incompatible library as UnsatisfiedLinkError. The failure is printed and false is
            // returned.
            try {
                Log.i(TAG, "+++++++++++++doLoad kcmliteutil");

                System.loadLibrary("kcmliteutil");

                Log.i(TAG, "-------------end doLoad ");
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            loaded = ret;

            // libPath is set after every load attempt, successful or not. It is built from the app
            // data directory as returned by PathUtils.toDirPath plus lib/kcmliteutil.so, and this
            // needs JunkConfig.getContext() to be non-null.
            String hostDir = PathUtils.toDirPath(JunkConfig.getContext().getApplicationInfo().dataDir);
            String libDir = hostDir + "lib/";
            String libFileName = "kcmliteutil.so";
            libPath = libDir + libFileName;
            return ret;
        }
    }
}
