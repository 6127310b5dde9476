package com.alterel.function.compress.utils;

import android.provider.MediaStore;

import com.ixvatra.security.core.MoSecurityApplication;

import java.util.Locale;

/**
 * File rules of video compress: which videos qualify by type and size, and telling the media store
 * of a deleted video.
 */
public class CompressFileUtils {
    private static final long MIN_VIDEO_SIZE = 10L * 1024 * 1024;
    private static final long MAX_VIDEO_SIZE = 2L * 1024 * 1024 * 1024;

    public static boolean isMp4File(String path) {
        return path != null && path.toLowerCase(Locale.US).endsWith(".mp4");
    }

    public static long getMinVideoSize() {
        return MIN_VIDEO_SIZE;
    }

    public static long getMaxVideoSize() {
        return MAX_VIDEO_SIZE;
    }

    /** Removes the deleted file's row, so the gallery and the compress list forget it. */
    public static void notifyFileDeleted(String path) {
        MoSecurityApplication.getInstance().getApplicationContext().getContentResolver().delete(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?",
                new String[]{path});
    }
}
