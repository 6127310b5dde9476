/*
 * Empty result type for connect and disconnect requests; success carries no data.
 */
package com.alterel.vpn.connect.model;

public class ConnectionResult {
}
