package com.alterel.junk.files;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Byte packing (little-endian) and the packet cipher of the clean cloud protocol: the payload is
 * XORed with the key, byte by byte, the key repeating; the same call encrypts and decrypts.
 */
public class ByteCipherUtil {

	public static void writeShort(short value, byte[] out, int offset) {
		out[offset] = (byte) value;
		out[offset + 1] = (byte) (value >> 8);
	}

	public static void writeInt(int value, byte[] out, int offset) {
		for (int i = 0; i < 4; i++) {
			out[offset + i] = (byte) (value >> (8 * i));
		}
	}

	public static int readInt(byte[] data, int offset) {
		int value = 0;
		for (int i = 3; i >= 0; i--) {
			value = (value << 8) | (data[offset + i] & 0xff);
		}
		return value;
	}

	public static void cryptInPlace(byte[] data, int offset, int length, byte[] key) {
		for (int i = 0; i < length; i++) {
			data[offset + i] ^= key[i % key.length];
		}
	}

	public static void encrypt(byte[] data, int offset, int length, byte[] key) {
		cryptInPlace(data, offset, length, key);
	}

	public static void decrypt(byte[] data, int offset, int length, byte[] key) {
		cryptInPlace(data, offset, length, key);
	}

	/**
	 * The MD5 of text's UTF-8 bytes, its first length bytes written at offset.
	 */
	public static void writeDigest(String text, byte[] out, int offset, int length) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			System.arraycopy(digest, 0, out, offset, Math.min(length, digest.length));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** Lower-case hex. */
	public static String encode(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
