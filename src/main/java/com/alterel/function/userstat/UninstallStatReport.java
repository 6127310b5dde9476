package com.alterel.function.userstat;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * An app was uninstalled.
 */
public class UninstallStatReport extends DeviceInfo {

    public static UninstallStatReport create(String pkgName) {
        UninstallStatReport report = new UninstallStatReport();
        report.set("pkgname", pkgName == null ? "" : pkgName);
        return report;
    }

    public UninstallStatReport() {
        super("cleanmasterlite_uninstall");
    }
}
