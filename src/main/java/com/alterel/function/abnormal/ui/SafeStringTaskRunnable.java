/*
 * Runnable that force-stops one package via ProcessKiller; any Throwable, errors included, is
 * caught and printed rather than propagated.
 */
package com.alterel.function.abnormal.ui;

import com.alterel.function.boost.util.ProcessKiller;

final class SafeStringTaskRunnable implements Runnable {
    final String packageName;

    SafeStringTaskRunnable(String packageName) {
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
