// Stand-in for the antivirus helper library's AntiVirusFunc (not served): the file hash that the
// scan keys on, and the cloud request payloads (the given fields joined as UTF-8 text).
package com.pelnefen.antivirus;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class AntiVirusFunc {

    /** Lower-case hex MD5 of the file, or null when it can't be read. */
    public String a(String path) {
        return md5Of(path);
    }

    public byte[] a(String[] keys, String[] values, String lang) {
        return payload(keys, values, lang);
    }

    public byte[] a(String[] keys, String[] values, String lang, String id, int time) {
        return payload(keys, values, lang, id, String.valueOf(time));
    }

    public byte[] a(String[] keys, String[] values, String lang, String id, int time, String extra) {
        return payload(keys, values, lang, id, String.valueOf(time), extra);
    }

    private static byte[] payload(String[] keys, String[] values, String... fields) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; keys != null && i < keys.length; i++) {
            sb.append(keys[i]).append('=').append(values != null && i < values.length ? values[i] : "").append('\n');
        }
        for (String f : fields) {
            sb.append(f == null ? "" : f).append('\n');
        }
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    public static String md5Of(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
