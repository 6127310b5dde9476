/*
 * Describes one server entry: display name, optional detail text, an integer code and the
 * underlying ServerInfo.
 */
package com.alterel.vpn.connect.model;

import android.text.TextUtils;

import com.alterel.vpn.server.ServerInfo;

public class ConnectionDetails {
    private String name = "";
    private String detail = "";
    private int code;
    private ServerInfo server;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ServerInfo getServer() {
        return server;
    }

    public void setServer(ServerInfo server) {
        this.server = server;
    }


    /**
     * Wraps a non-empty detail in parentheses, so "fast" gives "(fast)"; an empty or null detail
     * returns null, not an empty string.
     */
    public String getFormattedDetail() {
        if (!TextUtils.isEmpty(detail)) {
            return "(" + detail + ")";
        }
        return null;
    }
}
