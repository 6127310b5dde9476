/*
 * Holds one server choice for display and connection: a code, display name, server id, country
 * code and rank. A blank or exactly "optimal" code is normalised to a single "optimal" entry.
 * createDefault builds the generic entry shown first in server lists.
 */
package com.alterel.vpn.server;

import android.text.TextUtils;

import com.alterel.vpn.R;
import com.alterel.vpn.bridge.VpnFacade;

public class ServerInfo {

    public String code;
    public String displayName;
    public String serverId;
    public String countryCode;
    public int rank;
    /** Host of the server the connection runs through; empty until connected. */
    public String hydraConnectionInfo = "";

    public ServerInfo(String code, String displayName, String serverid, String countryCode, int rank) {
        this.code = code;
        this.displayName = displayName;
        this.serverId = serverid;
        this.countryCode = countryCode;
        this.rank = rank;
        // Only an exact lowercase "optimal" matches here. For example, ("optimal", "X", "9999",
        // "optimal", 0) ends with every string field set to "optimal", discarding "9999". An empty
        // or null code gives the same result.
        if (TextUtils.isEmpty(code) || code.equals("optimal")) {
            this.code = "optimal";
            this.displayName = "optimal";
            this.serverId = "optimal";
            this.countryCode = "optimal";
        }
    }

    public ServerInfo() {
    }

    /**
     * The display name comes from the vpn_default string resource, so VpnFacade.getApplication()
     * must be available. Rank stays 0 and every other string is empty.
     */
    public static ServerInfo createDefault() {
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.code = "";
        serverInfo.displayName = VpnFacade.getApplication().getString(R.string.vpn_default);
        serverInfo.code = "";
        serverInfo.serverId = "";
        serverInfo.countryCode = "";
        return serverInfo;
    }

}
