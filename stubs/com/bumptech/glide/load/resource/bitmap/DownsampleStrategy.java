// Stand-in for the image loader's (obfuscated, not to be had under these names) downsampling choice; see README, stubs.
package com.bumptech.glide.load.resource.bitmap;

public class DownsampleStrategy {
}
