/*
 * Hashes strings with MD5 and renders digests as lowercase hex.
 */
package com.alterel.commons;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5WithSalt(String content) {
        if (content == null)
            return null;

        // Appends a fixed suffix before hashing, so results differ from md5 on the same input.
        return md5(content + "acmesoft");
    }

    public static String md5(String content) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; a null content throws inside the try and
            // yields null.
            md.update(content.getBytes());
        } catch (Exception e) {
            return null;
        }
        return Md5Util.toHex(md.digest());
    }

    public static String toHex(byte[] buffer) {
        if (buffer == null)
            return null;

        final String digits = "0123456789abcdef";
        final int bytes_count = buffer.length;
        StringBuilder result = new StringBuilder(bytes_count * 2);
        for (int i = 0; i < bytes_count; i++) {
            // Masking before the shift stops negative bytes from sign extending: byte 0xA7 gives
            // digits a then 7.
            result.append(digits.charAt((buffer[i] & 0xF0) >>> 4));
            result.append(digits.charAt(buffer[i] & 0x0F));
        }
        return result.toString();
    }

}
