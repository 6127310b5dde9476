/*
 * Computes lowercase hexadecimal MD5 strings. md5Hex hashes a string's default-charset bytes and
 * returns null on any failure, including a null argument. toHex is the byte-to-hex step it uses
 * and returns null for a null buffer.
 */
package com.alterel.utilext;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5Hex(String srcStr) {

        String md5;
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(srcStr.getBytes());
            md5 = toHex(md.digest());
        } catch (Exception e) {
            return null;
        }
        return md5;
    }

    private final static String DIGITS = "0123456789abcdef";

    public static String toHex(byte[] buffer) {
        if (buffer == null) {
            return null;
        }
        int length = buffer.length;
        StringBuilder result = new StringBuilder(2 * length);

        for (int i = 0; i < length; ++i) {
            // Masking before the shift keeps the high nibble in 0..15 despite byte sign extension.
            // Example: byte -1 (0xff) gives 'f' then 'f'.
            result.append(DIGITS.charAt((0xf0 & buffer[i]) >>> 4));
            result.append(DIGITS.charAt(0x0f & buffer[i]));
        }

        return result.toString();
    }
}
