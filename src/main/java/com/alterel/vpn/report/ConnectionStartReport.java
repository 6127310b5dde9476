/*
 * Builds the connection-start event; the constructor fills action and click with 127 and
 * connect_time with Long.MAX_VALUE, so any field a caller skips is still sent with that default.
 * VpnConnectReporter's start report sets no time, so it goes out with Long.MAX_VALUE.
 */
package com.alterel.vpn.report;

public class ConnectionStartReport extends ReportRecord {
    public ConnectionStartReport() {
        super("cleanmasterlite_vpn_connection_start");
        setAction(Action.EMPTY);
        setClick(Click.EMPTY);
        setConnectTime(Long.MAX_VALUE);
    }

    public ConnectionStartReport setAction(byte action) {
        putByte("action", action);
        return this;
    }

    public ConnectionStartReport setClick(byte click) {
        putByte("click", click);
        return this;
    }

    public ConnectionStartReport setConnectTime(long time) {
        putLong("connect_time", time);
        return this;
    }

    public static class Action {
        public static final byte EMPTY = 127;
        public static final byte START = 3;
        public static final byte SUCCESS = 1;
        public static final byte FAILURE = 2;
    }

    public static class Click {
        public static final byte EMPTY = 127;
    }
}
