/*
 * Report named cleanmasterlite_homepage_cmad. setAction stores a byte and returns this for
 * chaining.
 */
package com.alterel.function.main.report;

import com.alterel.kinfoc.base.DeviceInfo;

public class HomepageCmadReport extends DeviceInfo {
    public HomepageCmadReport() {
        super("cleanmasterlite_homepage_cmad");
    }

    public HomepageCmadReport setAction(byte value) {
        this.set("action", value);
        return this;
    }
}
