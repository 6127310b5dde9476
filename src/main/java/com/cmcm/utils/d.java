package com.cmcm.utils;

/**
 * Number helpers of the ad SDK.
 */
public class d {
    /** The value held within [min, max]. */
    public static int a(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
