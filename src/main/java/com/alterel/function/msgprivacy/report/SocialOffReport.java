/*
 * Sends the social turn-off report in one call. The private constructor presets op to 127, and
 * send overwrites it with the given op and then calls report() at once.
 */
package com.alterel.function.msgprivacy.report;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * 社交关闭上报
 */

public class SocialOffReport extends DeviceInfo {

    private SocialOffReport() {
        super("cm_privatemsg_social_off");
        set("op", 127);
    }

    private void setOp(byte op) {
        set("op", op);
    }

    public static void send(byte op) {
        SocialOffReport report = new SocialOffReport();
        report.setOp(op);
        report.report();
    }
}
