/*
 * Runnable that stops one package through ProcessKiller.stopPackage; unlike the force-stop
 * runnables, it catches no exception.
 */
package com.alterel.function.abnormal.ui;

import com.alterel.function.boost.util.ProcessKiller;

final class PackageTaskRunnable implements Runnable {
    final String packageName;

    PackageTaskRunnable(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void run() {
        ProcessKiller.stopPackage(packageName);
    }
}
