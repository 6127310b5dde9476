// Stand-in for the image loader's (obfuscated, not to be had under these names) decode format; see README, stubs.
package com.bumptech.glide.load;

public enum c_2 {
    PREFER_ARGB_8888, PREFER_RGB_565
}
