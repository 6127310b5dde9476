package com.alterel.func.process;

/**
 * The product and channel that the scan strategies are chosen for; set once before a process scan.
 */
public class ScanStrategy {
	private static String productId;
	private static String channel;

	public static synchronized void configure(String product, String channelName) {
		productId = product;
		channel = channelName;
	}

	public static synchronized String getProductId() {
		return productId;
	}

	public static synchronized String getChannel() {
		return channel;
	}
}
