// Stand-in for the image loader's (obfuscated, not to be had under these names) request option key; see README, stubs.
package com.bumptech.glide.load;

public class d<T> {
}
