/*
 * Report named cleanmasterlite_junk_boost_action with three byte fields: ptype, ttype and
 * clicktype. Each setter stores its value and returns this for chaining.
 */
package com.alterel.function.main.report;

import com.alterel.kinfoc.base.DeviceInfo;

public class JunkBoostActionReport extends DeviceInfo {
    public JunkBoostActionReport() {
        super("cleanmasterlite_junk_boost_action");
    }

    public JunkBoostActionReport setPtype(byte ptype) {
        this.set("ptype", ptype);
        return this;
    }

    public JunkBoostActionReport setTargetType(byte targetType) {
        this.set("ttype", targetType);
        return this;
    }

    public JunkBoostActionReport setClickType(byte clickType) {
        this.set("clicktype", clickType);
        return this;
    }
}
