/*
 * Static helpers that turn an APK path into strings that ApkScanner sends in action-2 uploads.
 * encodeKey takes the parent directory, pads it on the left with slashes to max bytes, keeps the
 * last max bytes, XORs each byte with a fixed mask and writes the result as lowercase hex.
 * truncateFileName produces the file-name part used in the extra JSON.
 */
package com.alterel.function.security.scan;

import android.text.TextUtils;

public class PathKeyCodec {

    /**
     * Example: "/a/b.apk" with max 16 gives the parent "/a", which is padded to fifteen slashes
     * and "a" (16 bytes); all 16 bytes are masked, giving 32 hex characters.
     */
    public static String encodeKey(String path, int max) {
        String dir = parentPath(path);
        String content = padPathPrefix(dir, max);
        String text = xorHexEncode(content, max);
        return text;
    }

    /**
     * Keeps the text after the last slash, then cuts it to fixed characters minus one for each
     * character above 255 among those kept. For example, fixed 64 with two such characters early
     * in a 70-character name leaves 62. Empty or null input gives an empty string.
     */
    public static String truncateFileName(String s, int fixed) {
        String name = s;
        do {
            if (TextUtils.isEmpty(s)) {
                name = "";
                break;
            }

            final int i = s.lastIndexOf("/");
            final int len = s.length();
            if ((i >= 0) && (len > 0) && (i + 1 <= len)) {
                name = s.substring(i + 1, len);
            }

            if (name != null && fixed > 0) {
                char[] c = name.toCharArray();
                final int m = c == null ? 0 : c.length;
                if (m > 0) {
                    int p = fixed;
                    for (int k = 0; k < m && k < p; k++) {
                        if (c[k] > 255) {//UNICODE超过1 ASCII
                            --p;
                        }
                    }
                    if (p > 0 && p < name.length()) {
                        name = name.substring(0, p);
                    }
                }
            }
        } while (false);

        return name;
    }

    private static String xorHexEncode(String path, int max) {
        String text = toHexString(toXorBytes(path, max));
        text = (text == null) ? "" : text;
        return text;
    }

    /**
     * A slash at index 0, or no slash at all, returns the whole path, so "/b.apk" stays "/b.apk".
     */
    private static String parentPath(String path) {
        String dir = "";
        if (!TextUtils.isEmpty(path)) {
            final int i = path.lastIndexOf("/");
            if (i > 0) { 
                dir = path.substring(0, i);
            } else {
                dir = path;
            }
        }
        return dir;
    }

    /**
     * Keeps the last fixed bytes, or all of them when fixed is not positive or exceeds the size.
     * It returns null for no input or for more than 1024 kept bytes, and toHexString then yields
     * an empty string.
     */
    private static byte[] xorTail(final byte[] content, int fixed) {
        final int size = content == null ? 0 : content.length;
        if (size <= 0) {
            return null;
        }

        int k = fixed > 0 ? size - fixed : 0;
        if (k < 0) {
            k = 0;
        }

        final int num = size - k;
        if (num <= 1024) {
            byte[] buffer = new byte[num];
            for (int i = k; i < size; i++) {
                buffer[i - k] = (byte) (content[i] ^ 0xffffff8c);
            }

            return buffer;
        } 
        return null;
    }

    private static byte[] toXorBytes(String path, int max) {
        byte[] content = (!TextUtils.isEmpty(path)) ? path.getBytes() : null;
        byte[] ret = xorTail(content, max);
        return ret;
    }

    /**
     * Writes two lowercase hex digits per byte, padding single digits with a zero; a null buffer
     * gives an empty string.
     */
    private static String toHexString(byte[] buffer) {
        final StringBuilder builder = new StringBuilder();
        final int m = (buffer == null) ? 0 : buffer.length;
        if (m > 0) {
            for (int i = 0; i < m; i++) {
                String tmp = Integer.toHexString(buffer[i] & 0xff);
                if (TextUtils.isEmpty(tmp)) {
                    builder.append("00");
                } else {
                    if (tmp.length() < 2) {
                        builder.append("0");
                        builder.append(tmp);
                    } else {
                        builder.append(tmp);
                    }
                } 
            }
        }
        return builder.toString();
    }
    
    /**
     * Adds at most max slashes and stops once the byte length reaches max; paths already that long
     * pass unchanged.
     */
    private static String padPathPrefix(String path, int max) {
        String content = (path == null) ? "" : path;
        if (max > 0) {
            for (int i = 0; i < max; i++) {
                byte[] buf = content.getBytes();
                if (buf != null && buf.length >= max) {
                    break;
                }
                StringBuilder builder = new StringBuilder();
                builder.append("/");
                builder.append(content);
                content = builder.toString();
            }
        }
        return content;
    }
}
