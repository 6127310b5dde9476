/*
 * Expands a number, given as a string in the stated radix, into 256 one-byte flags where flags[k]
 * is bit k of the value, least significant first. The constructor parses the string with
 * BigInteger, pads its big-endian bytes to 32, spreads them into bits most significant first and
 * reverses that. The getters then read single bits or a six-bit field.
 */
package com.alterel.function.security.data;

import java.math.BigInteger;

/**
 * in little endian. 256bits
 * target flags: 128, 129, 130, 131, 132, 133, 136, 138
 */
class FlagBitmap {

    private static byte[] bytesToBits(byte[] input) {
        assert input.length == 32;
        byte[] bits = new byte[input.length * 8];
        for (int i = 0; i < input.length; i ++) {
            for (int j = 0; j < 8; j ++) {
                // Bit j of byte i lands at position i*8+7-j, so the array runs from the top bit of
                // the first byte to the lowest bit of the last.
                bits[ i * 8 + 7 - j ] = (byte)((input[i] >> j) & 0x0001);
            }
        }
        return bits;
    }

    private static byte[] bitsToBytes(byte[] bits) {
        byte[] output = new byte[bits.length / 8 + ((bits.length % 8 == 0) ? 0 : 1)];
        for (int i = 0; i < bits.length; i ++) {
            int iByte = i / 8;
            int iBit = i % 8;

            if ( iBit == 0 ) {
                output[ 0 ] = 0;
            }

            if ( bits[i] != 0 ) {
                // Element i goes to bit i%8 of byte i/8, so the first element becomes the lowest
                // bit.
                output[ iByte ] |= 0x0001 << iBit;
            }
        }

        return output;
    }

    private byte[] flags = new byte[256];

    public FlagBitmap(String hexFlags, int radix) {
        // A string that is not a number in this radix makes BigInteger throw
        // NumberFormatException.
        BigInteger bigInteger = new BigInteger(hexFlags, radix);
        fillFlags(bigInteger, flags);
    }

    public int getLevel() {
        byte[] targetBytes = new byte[6];
        // Bits 129 to 134 form a six-bit level with 129 lowest, so the result is 0 to 63. For
        // example, bits 129 and 131 set give 1 + 4 = 5.
        System.arraycopy(flags, 129, targetBytes, 0, 6);
        byte[] bytes = bitsToBytes(targetBytes);
        return bytes[0];
    }

    public boolean hasBit128() {
        return flags[128] != 0;
    }

    public boolean hasBit136() {
        return flags[136] != 0;
    }

    public boolean hasBit138() {
        return flags[138] != 0;
    }

    private void fillFlags(BigInteger bigInteger, byte[] flags) {
        assert flags.length == 256;
        byte[] bigIntegerBytes = padTo32( bigInteger.toByteArray() );
        byte[] bb = reverse( bytesToBits(bigIntegerBytes) );
        assert bb.length <= 256;
        for ( int i=0;i<flags.length;++i ) {
            if ( i < bb.length ) {
                flags[i] = bb[i];
            } else {
                flags[i] = 0;
            }
        }
    }

    private byte[] padTo32(byte[] bytes) {
        byte[] result;
        if ( bytes.length == 32 ) {
            return bytes;
        } else {
            result = new byte[32];
            // Copies the input right-aligned so the value is unchanged: a 2-byte input fills
            // result[30] and result[31], and the rest stays zero.
            for ( int i=result.length-1; i>-1; --i ) {
                if ( i >= 32 - bytes.length ) {
                    result[i] = bytes[bytes.length - 32 + i];
                } else {
                    result[i] = 0;
                }
            }
        }
        return result;
    }

    private byte[] reverse(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for ( int i=0; i<bytes.length; ++ i ) {
            result[i] = bytes[bytes.length - 1 - i];
        }
        return result;
    }

}
