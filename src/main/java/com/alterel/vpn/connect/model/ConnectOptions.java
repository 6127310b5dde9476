/*
 * Holds one public, mutable enabled flag and no behavior.
 */
package com.alterel.vpn.connect.model;

public class ConnectOptions {
    public boolean enabled;
}
