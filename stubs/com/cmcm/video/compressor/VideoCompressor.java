/*
 * Stand-in for the video compressor engine of the maker's video compressor library, which can't be
 * had. There is no encoder here: every compression fails at once (and VideoFormatChecker reports
 * compression as not supported, so the app offers none).
 */
package com.cmcm.video.compressor;

public final class VideoCompressor {

    /** Told the percent done while a video compresses. */
    public interface ProgressListener {
        void onProgress(int percent, long remainTime);
    }

    private VideoCompressor() {
    }

    /** Writes the compressed copy of src to dst; false when it could not. */
    public static boolean compress(String src, String dst, ProgressListener listener) {
        return false;
    }

    public static void cancel() {
    }
}
