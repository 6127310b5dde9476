package com.alterel.function.compress.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alterel.function.compress.utils.CompressFileUtils;
import com.cmcm.video.compressor.VideoFormatChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The videos that video compress works on.
 */
public class CompressExcludeList {

    /** Folders whose videos are never offered: other apps' private data and thumbnail caches. */
    public static final String[] EXCLUDE_PATHS = {"/Android/data/", "/.thumbnails/"};

    /** Whether the media store knows a video that is still on the storage. */
    public static boolean isVideoFileExist(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Videos suggested for compression (checked): not MP4 yet, in the size range, readable by the compressor. */
    public static List<CompressFileItem> loadRecommendedFiles(Context context) {
        return loadVideos(context, true);
    }

    /** The other videos the compressor can take (MP4 already), left for the user to pick. */
    public static List<CompressFileItem> loadRequiredFiles(Context context) {
        return loadVideos(context, false);
    }

    private static List<CompressFileItem> loadVideos(Context context, boolean recommended) {
        List<CompressFileItem> items = new ArrayList<CompressFileItem>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DURATION}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null || isExcluded(path)) {
                    continue;
                }
                long size = new File(path).length();
                if (size <= CompressFileUtils.getMinVideoSize() || size >= CompressFileUtils.getMaxVideoSize()
                        || CompressFileUtils.isMp4File(path) == recommended
                        || !VideoFormatChecker.isSupportedVideo(path)) {
                    continue;
                }
                items.add(new CompressFileItem(cursor.getLong(0), path, size, cursor.getLong(2), recommended));
            }
        } catch (RuntimeException e) {
            // no media store access: nothing to list
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    private static boolean isExcluded(String path) {
        for (String ex : EXCLUDE_PATHS) {
            if (path.contains(ex)) {
                return true;
            }
        }
        return false;
    }
}
