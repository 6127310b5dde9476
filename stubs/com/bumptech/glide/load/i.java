// Stand-in for the image loader's (obfuscated, not to be had under these names) transformation; see README, stubs.
package com.bumptech.glide.load;

public interface i<T> {
}
