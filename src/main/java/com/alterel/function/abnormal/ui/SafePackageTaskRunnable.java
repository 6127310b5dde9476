/*
 * Runnable that force-stops one package, catching any Throwable and printing its stack trace so a
 * failure does not escape to the thread running it.
 */
package com.alterel.function.abnormal.ui;

import com.alterel.function.boost.util.ProcessKiller;

final class SafePackageTaskRunnable implements Runnable {
    final String packageName;

    SafePackageTaskRunnable(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void run() {
        try {
            ProcessKiller.forceStopPackage(packageName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
