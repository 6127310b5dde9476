package com.alterel.junk.files;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A fresh MD5 digest for the cloud keys; null where the platform has none.
 */
public class DigestProvider {

	public static MessageDigest getDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
