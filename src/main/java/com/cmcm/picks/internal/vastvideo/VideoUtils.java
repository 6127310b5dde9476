package com.cmcm.picks.internal.vastvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/** Frames of a video file. */
class VideoUtils {
    /** The video's first frame, or null when the file cannot be read. */
    static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
