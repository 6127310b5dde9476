// Stand-in for the image loader's (obfuscated, not to be had under these names) request manager tree node; see README, stubs.
package com.bumptech.glide.manager;

public interface m {
}
