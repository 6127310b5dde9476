/*
 * Builds the turn-off report row. usage_duration defaults to 9999, reason to 100 and other_reason
 * to an empty string, with fluent setters for op, dialog type and the free-text reason.
 */
package com.alterel.function.msgprivacy.report;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * 关闭时上报
 */

public class OffReport extends DeviceInfo {
    public OffReport() {
        super("cleanmasterlite_privatemsg_off");
        setUsageDuration(9999);
        setReason((byte) 100);
        setOtherReason("");
    }

    public OffReport setOp(byte op) {
        set("op", op);
        return this;
    }

    public OffReport setUsageDuration(int usageDuration) {
        set("usage_duration", usageDuration);
        return this;
    }

    public OffReport setReason(byte reason) {
        set("reason", reason);
        return this;
    }

    /**
     * Keeps at most the first 1000 characters, so a 1500-character reason is stored as its first
     * 1000. A null argument throws NullPointerException at length().
     */
    public OffReport setOtherReason(String otherReason) {
        if (otherReason.length() > 1000) {
            otherReason = otherReason.substring(0, 1000);
        }

        set("other_reason", otherReason);
        return this;
    }

    public OffReport setDialogType(byte dialogType) {
        set("dialog_type", dialogType);
        return this;
    }
}
