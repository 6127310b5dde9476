/*
 * Declares two read-only flag views: ApkFlags for bits 128, 136, 138 and the level field, and
 * StatusFlags for bits 232 and 233.
 */
package com.alterel.function.security.data;

public final class FlagContainer {

    public interface ApkFlags {
        boolean hasBit128();
        boolean hasBit136();
        boolean hasBit138();

        // bit129-bit134
        int getLevel();
    }

    public interface StatusFlags {
        /** whether bit 232 is set */
        boolean hasBit232();
        boolean hasBit233();
    }

}
