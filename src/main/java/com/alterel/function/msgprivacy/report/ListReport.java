/*
 * Builds the list-page report row with fluent setters for source, page, op, app name and status.
 * The constructor presets appname to "no data" and status to 100, and these stay unless a setter
 * replaces them.
 */
package com.alterel.function.msgprivacy.report;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * 列表页上报
 */

public class ListReport extends DeviceInfo {
    public ListReport() {
        super("cm_privatemsg_list");
        setAppName("no data");
        setStatus((byte) 100);
    }

    public ListReport setSource(byte source) {
        set("source", source);
        return this;
    }

    public ListReport setPage(byte page) {
        set("page", page);
        return this;
    }

    public ListReport setOp(byte op) {
        set("op", op);
        return this;
    }

    public ListReport setAppName(String appName) {
        set("appname", appName);
        return this;
    }

    public ListReport setStatus(byte status) {
        set("status", status);
        return this;
    }
}
