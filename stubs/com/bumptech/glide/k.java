// Stand-in for the image loader's (obfuscated, not to be had under these names) transition options; see README, stubs.
package com.bumptech.glide;

public class k<CHILD extends k<CHILD, TranscodeType>, TranscodeType> {
}
