/*
 * Stand-in for com.cmcm.video.compressor.VideoFormatChecker of the maker's video compressor library,
 * which can't be had. The device counts as supporting compression; a file counts as a video when its
 * own container header says so: an ISO-BMFF 'ftyp' box (mp4, 3gp, mov), a RIFF 'AVI ' header (avi)
 * or an EBML header (mkv, webm). Nothing else of the file is probed.
 */
package com.cmcm.video.compressor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class VideoFormatChecker {
    private VideoFormatChecker() {
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isSupportedVideo(String path) {
        byte[] head = new byte[12];
        int n = 0;
        try (InputStream in = new FileInputStream(path)) {
            for (int r; n < head.length && (r = in.read(head, n, head.length - n)) > 0; ) {
                n += r;
            }
        } catch (IOException e) {
            return false;
        }
        if (n < head.length) {
            return false;
        }
        String ascii = new String(head, java.nio.charset.StandardCharsets.ISO_8859_1);
        return ascii.startsWith("ftyp", 4)
                || (ascii.startsWith("RIFF") && ascii.startsWith("AVI ", 8))
                || (head[0] == 0x1A && head[1] == 0x45 && head[2] == (byte) 0xDF && head[3] == (byte) 0xA3);
    }
}
