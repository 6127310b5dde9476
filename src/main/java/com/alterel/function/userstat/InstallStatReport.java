package com.alterel.function.userstat;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * An app was installed (or, with replace set, updated).
 */
public class InstallStatReport extends DeviceInfo {

    public static InstallStatReport create(String pkgName, boolean replace) {
        InstallStatReport report = new InstallStatReport();
        report.set("pkgname", pkgName == null ? "" : pkgName);
        report.set("replace", replace);
        return report;
    }

    public InstallStatReport() {
        super("cleanmasterlite_install");
    }
}
