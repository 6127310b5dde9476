package com.alterel.function.compress.task;

import com.cmcm.video.compressor.VideoFormatChecker;

/**
 * Video compression.
 */
public class CompressTask {

    /** Compression is offered only where the compressor supports the device. */
    public static boolean isEnabled() {
        return VideoFormatChecker.isSupported();
    }
}
