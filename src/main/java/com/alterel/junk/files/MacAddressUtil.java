package com.alterel.junk.files;

/**
 * A MAC address as text ("aa:bb:cc:dd:ee:ff" or with '-') to its bytes; parts that are no hex
 * number count as 0.
 */
public class MacAddressUtil {

	public static byte[] toBytes(String mac) {
		String[] parts = mac.split("[:-]");
		byte[] bytes = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				bytes[i] = (byte) Integer.parseInt(parts[i], 16);
			} catch (NumberFormatException e) {
				bytes[i] = 0;
			}
		}
		return bytes;
	}
}
