/*
 * A report record for the cm_push_tap_stat table. Each fluent setter writes one named field
 * through DeviceInfo.set and returns this so calls can be chained.
 */
package com.alterel.ui.msgdistrub.b;

import com.alterel.kinfoc.base.DeviceInfo;

public class PushTapStat extends DeviceInfo {
    public PushTapStat() {
        super("cm_push_tap_stat");
    }

    @Override
    public void reset() {
        setType(0);
        setAction(0);
        setPushVer(0);
        setString(0);
        setTxtId(0);
    }

    public PushTapStat setType(int value) {
        set("type", value);
        return this;
    }

    public PushTapStat setAction(int value) {
        set("action", value);
        return this;
    }

    public PushTapStat setPushVer(long value) {
        set("pushver", value);
        return this;
    }

    public PushTapStat setString(int value) {
        set("string", value);
        return this;
    }

    public PushTapStat setTxtId(int value) {
        set("txtid", value);
        return this;
    }
}
