/*
 * log ignores both of its arguments, so calls to it produce no output.
 */
package com.alterel.vpn;

public class VpnLog {

    public static void log(String tag, String log) {
    }
}
