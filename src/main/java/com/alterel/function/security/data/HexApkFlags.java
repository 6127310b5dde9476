/*
 * Exposes ApkFlags by passing each call to a FlagBitmap parsed once, in the constructor, from a
 * base-16 string. Bit numbers count from the least significant bit of the whole hex value.
 */
package com.alterel.function.security.data;

import com.alterel.function.security.data.FlagContainer.ApkFlags;

class HexApkFlags implements ApkFlags {

    private FlagBitmap bitmap;

    public HexApkFlags(String hexString) {
        bitmap = new FlagBitmap(hexString, 16);
    }

    @Override
    public boolean hasBit128() {
        return bitmap.hasBit128();
    }

    @Override
    public boolean hasBit136() {
        return bitmap.hasBit136();
    }

    @Override
    public boolean hasBit138() {
        return bitmap.hasBit138();
    }

    @Override
    public int getLevel() {
        return bitmap.getLevel();
    }
}
