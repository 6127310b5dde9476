/*
 * Builds the connection-end event with server, duration and used_data seeded as an empty string
 * and zeros, so a report sent without setters still carries every field.
 */
package com.alterel.vpn.report;

public class ConnectionEndReport extends ReportRecord {
    public ConnectionEndReport() {
        super("cleanmasterlite_vpn_connection_end");
        putString("server", "");
        setDuration(0);
        setUsedData(0);
    }

    public ConnectionEndReport setDuration(long time) {
        putLong("duration", time);
        return this;
    }

    public ConnectionEndReport setUsedData(long size) {
        putLong("used_data", size);
        return this;
    }

}
