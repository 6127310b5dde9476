/*
 * Converts between an int and a 4-byte array in a chosen byte order; any order other than
 * BIG_ENDIAN is handled as little-endian.
 */
package com.alterel.sync.binder.server;

import java.nio.ByteOrder;

public class ByteUtils {

    /**
     * Reads four bytes from the first one in the given order, shifting each in from the right,
     * e.g. {0,0,1,2} gives 258 big-endian and 0x02010000 otherwise.
     */
    public static int decodeInt(byte[] bits, ByteOrder endian) {
        int decoded = 0;
        int offset = 0;
        int step = 1;
        if (endian == ByteOrder.BIG_ENDIAN) {
            offset = 0;
            step = 1;
        } else {
            offset = 3;
            step = -1;
        }
        int byteDecoded = 0;
        for (int i = 0; i < 4; i++) {
            byteDecoded = 0xff & bits[offset];
            decoded <<= 8;
            decoded |= byteDecoded;
            offset += step;
        }
        return decoded;
    }

    /**
     * Peels off the lowest byte first and writes from the last index backward for big-endian, so
     * 258 becomes {0,0,1,2}.
     */
    public static byte[] encodeInt(int intToEncode, ByteOrder endian) {
        byte[] result = new byte[4];
        int offset = 0;
        int step = 1;
        if (endian == ByteOrder.BIG_ENDIAN) {
            offset = 3;
            step = -1;
        } else {
            offset = 0;
            step = 1;
        }

        int trimmer = intToEncode;
        for (int i = 0; i < 4; i++) {
            int bits = trimmer & 0xFF;
            result[offset] = (byte) bits;
            trimmer = trimmer >> 8;
            offset += step;
        }
        return result;
    }

}
