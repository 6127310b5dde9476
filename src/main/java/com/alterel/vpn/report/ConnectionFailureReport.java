/*
 * Builds the connection-failure event through chainable setters, each writing one field. The
 * string setters go through putString, so a null value leaves its field out and any & in the text
 * becomes _.
 */
package com.alterel.vpn.report;

public class ConnectionFailureReport extends ReportRecord {
    public ConnectionFailureReport() {
        super("cleanmasterlite_vpn_connection_failure");
    }

    public ConnectionFailureReport setNetwork(byte flag) {
        putByte("network", flag);
        return this;
    }

    public ConnectionFailureReport setNetworkDetail(String detail) {
        putString("network_detail", detail);
        return this;
    }

    public ConnectionFailureReport setFailureInterval(long time) {
        putLong("failure_interval", time);
        return this;
    }

    public ConnectionFailureReport setErrorDetail(String detail) {
        putString("error_detail", detail);
        return this;
    }

    public ConnectionFailureReport setErrorMsg(String errorMsg) {
        putString("error_msg", errorMsg);
        return this;
    }

}
