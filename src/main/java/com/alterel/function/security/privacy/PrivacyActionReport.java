package com.alterel.function.security.privacy;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * What the user did with one scan finding (or with a clean result): package, whether the safe page
 * showed, and the click type.
 */
public class PrivacyActionReport extends DeviceInfo {

    public PrivacyActionReport() {
        super("cleanmasterlite_security_action");
        set("pkgname", "");
        set("showtype", 0);
        set("click", 0);
    }

    public void reportPackageName(String packageName) {
        set("pkgname", packageName == null ? "" : packageName);
    }

    public void reportShowType(boolean safe) {
        set("showtype", safe ? 1 : 0);
    }

    public void reportClick(byte click) {
        set("click", click);
    }
}
