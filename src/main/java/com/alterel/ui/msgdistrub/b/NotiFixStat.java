/*
 * A report record for the cm_noti_fix table, built on DeviceInfo. The constructor zeroes action,
 * fix_type and text, and each fluent setter overwrites one field and returns this so calls can be
 * chained.
 */
package com.alterel.ui.msgdistrub.b;

import com.alterel.kinfoc.base.DeviceInfo;

public class NotiFixStat extends DeviceInfo {
    public NotiFixStat() {
        super("cm_noti_fix");
        setAction((byte) 0);
        setFixType((byte) 0);
        setText((byte) 0);
    }

    public NotiFixStat setAction(byte value) {
        set("action", value);
        return this;
    }

    public NotiFixStat setFixType(byte value) {
        set("fix_type", value);
        return this;
    }

    public NotiFixStat setText(byte value) {
        set("text", value);
        return this;
    }
}
