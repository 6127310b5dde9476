/*
 * Holds a Segment type: an int array with an offset and length.
 */
package com.alterel.cleancloud.core.net;

public class CloudList {
    public static class Segment {
        public int offset;
        public int length;
        public int[] data;
    }
}
