/*
 * Stand-in for com.cmcm.video.compressor.VideoFormatChecker of the maker's video compressor library,
 * which can't be had. There is no compressor here, so it reports that compression is not supported
 * on this device and that no video can be compressed.
 */
package com.cmcm.video.compressor;

public final class VideoFormatChecker {
    private VideoFormatChecker() {
    }

    public static boolean isSupported() {
        return false;
    }

    public static boolean isSupportedVideo(String path) {
        return false;
    }
}
