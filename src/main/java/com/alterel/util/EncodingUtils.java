package com.alterel.util;

import android.util.Base64;

public class EncodingUtils {

	/**
	 * The rule databases store their paths Base64-encoded.
	 */
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
