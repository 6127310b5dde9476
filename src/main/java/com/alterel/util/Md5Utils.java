package com.alterel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Tools for MD5 verification.
 *
 */
public class Md5Utils {

    /**
     * Returns null for a missing path or a directory, or on any read or digest error. The stream
     * is not closed when an exception is thrown.
     */
    public static String fileMd5(File f) {
        if (!f.isFile()) {
            return null;
        }

        byte buff[] = new byte[1024];
        int len;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(f);

            while ((len = in.read(buff, 0, 1024)) != -1) {
                digest.update(buff, 0, len);
            }

            in.close();
            return toHexString(digest.digest());
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Reads the stream to the end and closes it on success; the caller should not reuse it.
     */
    public static String streamMd5(InputStream input) {
        if (input == null) {
            return null;
        }

        byte buff[] = new byte[1024];
        int len;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            while ((len = input.read(buff, 0, 1024)) != -1) {
                digest.update(buff, 0, len);
            }

            input.close();
            return toHexString(digest.digest());
        } catch (Exception e) {

        }

        return null;
    }

    public static String bytesMd5(byte[] buff) {
        if (buff == null) {
            return null;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(buff);

            return toHexString(digest.digest());
        } catch (Exception e) {

        }

        return null;
    }

    private static final String digits = "0123456789abcdef";

    /**
     * Two lowercase hex characters per byte, high nibble first; for example 0xAB becomes "ab".
     */
    public static String toHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        int length = b.length;
        StringBuilder builder = new StringBuilder(length * 2);
        for (int i = 0; i < length; ++i) {
            builder.append(digits.charAt((b[i] & 0xf0) >>> 4));
            builder.append(digits.charAt((b[i] & 0xf)));
        }
        return builder.toString();
    }
}
