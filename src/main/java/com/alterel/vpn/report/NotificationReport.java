/*
 * Builds the notification event with noti_type fixed at 1; the static send builds it, sets the
 * action and sends it in one call.
 */
package com.alterel.vpn.report;

public class NotificationReport extends ReportRecord {
    public NotificationReport() {
        super("cm_vpn_noti");
        putByte("noti_type", (byte) 1);
    }

    public NotificationReport setAction(byte flag) {
        putByte("action", flag);
        return this;
    }

    public static void send(byte flag) {
        new NotificationReport().setAction(flag).send();
    }
}
