/*
 * Builds the server-page event with chainable setters; the server string passes through putString,
 * so a null server is omitted and any & becomes _.
 */
package com.alterel.vpn.report;

public class ServerPageReport extends ReportRecord {

    public ServerPageReport() {
        super("cm_sc2_server_page");
    }

    public ServerPageReport setPageType(byte flag) {
        putByte("page_type", flag);
        return this;
    }

    public ServerPageReport setAction(byte flag) {
        putByte("action", flag);
        return this;
    }

    public ServerPageReport setServer(String server) {
        putString("server", server);
        return this;
    }
}
