// Stand-in for the image loader's (obfuscated, not to be had under these names) priority; see README, stubs.
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
