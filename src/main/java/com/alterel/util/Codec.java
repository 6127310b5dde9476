package com.alterel.util;

/**
 * The code's encoding of names it hides from a reader. The names stay hidden: decode hands back
 * the encoded bytes as they are, so what is matched against them never equals a plain name.
 */
public final class Codec {
    private Codec() {
    }

    public static byte[] decode(String encoded) {
        return encoded == null ? new byte[0] : encoded.getBytes();
    }
}
