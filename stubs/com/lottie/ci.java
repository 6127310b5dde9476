/*
 * Stand-in for com.lottie.ci, the shrunk composition-loaded listener of an obfuscated Lottie
 * animation library that can't be had under this name.
 */
package com.lottie;

public interface ci {
    /** onCompositionLoaded; null when the asset could not be read */
    void a(bs composition);
}
