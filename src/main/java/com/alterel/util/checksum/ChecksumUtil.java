/*
 * Two small string helpers: a CRC32 checksum of a string's bytes in the platform default charset,
 * and a parser that turns a semicolon-separated list into Long ids while skipping blank or
 * non-numeric entries.
 */
package com.alterel.util.checksum;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.CRC32;

public class ChecksumUtil {

    /**
     * Null or empty input yields 0 without creating a CRC32; otherwise the unsigned 32-bit
     * checksum is returned in a long, so it is in 0..4294967295.
     */
    private static long crc32(byte[] buffer) {
        if(buffer == null || buffer.length <= 0) {
            return 0;
        }
        CRC32 crc = new CRC32();
        crc.update(buffer);
        return crc.getValue();
    }
    public static long crc32( String str )
    {
        if(TextUtils.isEmpty(str)) {
            return 0;
        }
        // getBytes() uses the default charset, so the same text can give different checksums where
        // that charset differs.
        return crc32(str.getBytes());
    }
    /**
     * Example: " 12; abc;;  7 ;-3" gives [12, 7, -3]. "abc" fails parseLong and is dropped, and
     * blank tokens are skipped. Duplicates are kept and order is preserved. The result is never
     * null.
     */
    public static List<Long> parseIdList(String idsStr){
        List<Long> idList = new ArrayList<Long>();
        if(TextUtils.isEmpty(idsStr)) {
            return idList;
        }
        StringTokenizer stringTokenizer = new StringTokenizer(idsStr,";");
        String token = null;
        while (stringTokenizer.hasMoreTokens()) {
            token = stringTokenizer.nextToken();
            if(token!=null) {
                token = token.trim();
            }
            if(TextUtils.isEmpty(token)) {
                continue;
            }
            try {
                long id = Long.parseLong(token);
                idList.add(id);

            }catch (NumberFormatException e){
                continue;
            }
        }
        return idList;
    }
}
