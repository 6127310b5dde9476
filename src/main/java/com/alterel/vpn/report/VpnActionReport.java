/*
 * Builds the VPN action event with chainable setters for the click value and the user type.
 */
package com.alterel.vpn.report;

public class VpnActionReport extends ReportRecord {

    public VpnActionReport() {
        super("cleanmasterlite_vpn_action");
    }

    public VpnActionReport setClick(byte click) {
        putByte("click", click);
        return this;
    }

    public VpnActionReport setUserType(byte flag) {
        putByte("user_type", flag);
        return this;
    }
}
