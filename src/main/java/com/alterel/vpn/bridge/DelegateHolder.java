/*
 * Holds one static Delegate; each setDelegate call replaces the previous one.
 */
package com.alterel.vpn.bridge;

public class DelegateHolder {

	private static Delegate sDelegate;

	public static void setDelegate(Delegate delegate) {
		sDelegate = delegate;
	}
}
