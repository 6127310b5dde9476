/*
 * Runs AbnormalIgnoreManager.checkIgnored for one package with arguments (1, 2); it matches
 * IgnoreOnceTask except that task passes 1 as the second argument.
 */
package com.alterel.function.abnormal.ui;

import com.alterel.function.abnormal.freqstart.AbnormalIgnoreManager;

class IgnorePermanentTask implements Runnable {
    final AbnormalNotifyActivity activity;
    final String packageName;

    IgnorePermanentTask(AbnormalNotifyActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        AbnormalIgnoreManager.checkIgnored((byte) 1, (byte) 2, packageName);
    }
}
