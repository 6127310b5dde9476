/*
 * Answers single-bit queries on a hex string by splitting it into 16-bit words from the right end,
 * so words[0] holds bits 0-15 of the value. Unlike FlagBitmap it needs no fixed length, and any
 * bit beyond the parsed words reads as false.
 */
package com.alterel.function.security.data;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * construct by hex string
 */
class HexBitSet implements BitTester {

    private ArrayList<Long> words;
    private static final int WORD_LENGTH = 16; // 16 bits, 4 hex digits

    HexBitSet(String hexString) {
        words = parseHexWords(hexString);
    }

    @Override
    public boolean hasBit(int index) {
        if ( words == null || words.size() <= 0 ) {
            return false;
        }
        int iWord = index / WORD_LENGTH;
        int bitIndex = index % WORD_LENGTH;
        // For example, bit 232 is word 14, bit 8.
        long flag = 1 << bitIndex;

        // read words[iWord]
        if ( iWord >= words.size() ) {
            return false;
        }
        long word = words.get(iWord);
        boolean hasBit = (word & flag) == flag;
        return hasBit;
    }

    private ArrayList<Long> parseHexWords(String hexString) {
        ArrayList<Long> words = new ArrayList<>();
        if ( TextUtils.isEmpty(hexString) ) {
            return words;
        }

        // split into 4-digit words, starting from the end of the string

        for ( int i=0; i-1<(hexString.length()/4); ++ i ) {
            // The loop runs length/4 + 1 times so a short leftmost chunk is kept: "12345" gives
            // the words 0x2345 and 0x1. When the length divides by 4, the last pass gets len 0 and
            // is skipped.
            int offset = 4*i;
            int len = Math.min( 4, hexString.length() - offset );
            if ( len == 0 ) {
                continue;
            }
            try {
                String word = hexString.substring(hexString.length()-offset-len, hexString.length()-offset);
                long wordValue = Long.parseLong(word, 16);
                words.add(wordValue);
            } catch (Exception e) {
            }
        }

        return words;
    }
}
