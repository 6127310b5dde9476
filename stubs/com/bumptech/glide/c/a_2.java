// Stand-in for the image loader's (obfuscated, not to be had under these names) app module base; see README, stubs.
package com.bumptech.glide.c;

public abstract class a_2 {
}
