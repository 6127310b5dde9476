// Stand-in for the image loader's (obfuscated, not to be had under these names) disk cache choice; see README, stubs.
package com.bumptech.glide.load.engine;

public class h {
}
