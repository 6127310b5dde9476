package com.alterel.util.lock;

import android.content.Context;

import com.alterel.util.AppFilter;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Lets one of the app's processes scan storage: the first process to ask takes a lock on
 * files/scan.lock and keeps it for its life; later calls from the same process succeed, calls
 * from another process fail.
 */
public final class ScanLock {
    private static FileLock lock;

    private ScanLock() {
    }

    public static synchronized boolean tryAcquire() {
        if (lock != null && lock.isValid()) {
            return true;
        }
        Context context = AppFilter.getAppContext();
        if (context == null) {
            return true;
        }
        try {
            RandomAccessFile file = new RandomAccessFile(new File(context.getFilesDir(), "scan.lock"), "rw");
            lock = file.getChannel().tryLock();
            return lock != null;
        } catch (Exception e) {
            return false;
        }
    }
}
