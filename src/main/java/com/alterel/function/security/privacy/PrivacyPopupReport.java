package com.alterel.function.security.privacy;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * Click on the install-monitor alert.
 */
public class PrivacyPopupReport extends DeviceInfo {

    public static PrivacyPopupReport createWithClickType(byte clickType) {
        PrivacyPopupReport report = new PrivacyPopupReport();
        report.set("clicktype", clickType);
        return report;
    }

    public PrivacyPopupReport() {
        super("cleanmasterlite_security_popup");
    }
}
