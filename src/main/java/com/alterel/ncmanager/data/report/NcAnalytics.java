package com.alterel.ncmanager.data.report;

public class NcAnalytics {
    public static void reportDismiss(int mode, byte action, String packageName) {
        new NotifyActionReporter().setSource((byte) mode).setAction(action).setPackageName(packageName).report();
    }
}
