/*
 * Builds the active event; source starts at 127 until setSource replaces it, and action is present
 * only once setAction is called.
 */
package com.alterel.vpn.report;

public class ActiveReport extends ReportRecord {

    public ActiveReport() {
        super("cleanmasterlite_vpn_active");
        setSource((byte) 127);
    }

    public ActiveReport setSource(byte flag) {
        putByte("source", flag);
        return this;
    }

    public ActiveReport setAction(byte flag) {
        putByte("action", flag);
        return this;
    }
}
