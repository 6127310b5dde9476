/*
 * Runs AbnormalIgnoreManager.checkIgnored for one package with arguments (1, 1); it matches
 * IgnorePermanentTask except that task passes 2 as the second argument.
 */
package com.alterel.function.abnormal.ui;

import com.alterel.function.abnormal.freqstart.AbnormalIgnoreManager;

class IgnoreOnceTask implements Runnable {
    final AbnormalNotifyActivity activity;
    final String packageName;

    IgnoreOnceTask(AbnormalNotifyActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        AbnormalIgnoreManager.checkIgnored((byte) 1, (byte) 1, packageName);
    }
}
