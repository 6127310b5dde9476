/*
 * Lazily builds and caches two flag views over one hex flag string: ApkFlags parsed through a
 * 256-bit FlagBitmap, and StatusFlags read through a HexBitSet that the constructor builds up
 * front. Both getters return null while the hex string is null or empty. Otherwise each builds its
 * view on the first call and returns that same object afterwards.
 */
package com.alterel.function.security.data;

import android.text.TextUtils;

import com.alterel.function.security.data.FlagContainer.ApkFlags;
import com.alterel.function.security.data.FlagContainer.StatusFlags;

public class ApkFlagsHolder implements FlagProvider {

    private String hexFlags;
    private BitTester bitTester;

    private ApkFlags cachedFlags;
    private StatusFlags cachedStatus;

    public ApkFlagsHolder(String hexFlags) {
        this.hexFlags = hexFlags;
        this.bitTester = new HexBitSet(this.hexFlags);
    }

    @Override
    public ApkFlags getFlags() {
        if ( TextUtils.isEmpty(hexFlags) ) {
            return null;
        }
        if ( cachedFlags != null ) {
            return cachedFlags;
        } else {
            cachedFlags = new HexApkFlags(hexFlags);
            return cachedFlags;
        }
    }

    @Override
    public StatusFlags getStatus() {
        if ( TextUtils.isEmpty(hexFlags) ) {
            return null;
        }
        if ( cachedStatus != null ) {
            return cachedStatus;
        } else {
            cachedStatus = new ProbeStatusFlags(bitTester);
            return cachedStatus;
        }
    }
}
