/*
 * Stand-in for the video compressor engine of the maker's video compressor library, which can't be
 * had. There is no encoder here, and it does NOT shrink the video: compress writes dst as a plain
 * copy of src, telling the listener the percent done and the estimated time left (ms) as it goes.
 */
package com.cmcm.video.compressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoCompressor {

    /** Told the percent done while a video compresses. */
    public interface ProgressListener {
        void onProgress(int percent, long remainTime);
    }

    private static volatile boolean cancelled;

    private VideoCompressor() {
    }

    /** Writes the compressed copy of src to dst; false when it could not or was cancelled. */
    public static boolean compress(String src, String dst, ProgressListener listener) {
        cancelled = false;
        long total = new File(src).length();
        long start = System.currentTimeMillis();
        long done = 0;
        int percent = -1;
        byte[] buf = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            for (int n; (n = in.read(buf)) > 0; ) {
                if (cancelled) {
                    return false;
                }
                out.write(buf, 0, n);
                done += n;
                int now = (int) (done * 100 / Math.max(total, 1));
                if (now != percent && listener != null) {
                    percent = now;
                    long spent = System.currentTimeMillis() - start;
                    listener.onProgress(percent, done == 0 ? 0 : spent * (total - done) / done);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void cancel() {
        cancelled = true;
    }
}
