/*
 * Report named cleanmasterlite_homepage with op and name byte fields. MainBottomTabLayout sets op
 * 3 and name 0 when a drag hides the panel.
 */
package com.alterel.function.main.report;

import com.alterel.kinfoc.base.DeviceInfo;

public class HomepageReport extends DeviceInfo {

    public HomepageReport() {
        super("cleanmasterlite_homepage");
    }

    public HomepageReport setOp(byte value) {
        this.set("op", value);
        return this;
    }

    public HomepageReport setName(byte value) {
        this.set("name", value);
        return this;
    }
}
