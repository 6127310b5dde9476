/*
 * Declares an empty class with no fields or methods.
 */
package com.alterel.vpn.connect.model;

public class ConnectionSummary {
}
