package com.alterel.junk.scan;

import com.alterel.junk.files.IFileFilter;
import com.alterel.util.IProgressCtrl;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Measures a leftover folder (or only its listed sub-paths): sizes[0] bytes, sizes[1] folders,
 * sizes[2] files; mediaCounts[0..2] videos, images, audio. state[0] is set when the walk was
 * stopped before its end, state[1] when media files were found.
 */
class PathHelper {
    private static final String[] VIDEO = { ".mp4", ".3gp", ".mkv", ".avi", ".mov", ".webm", ".flv", ".wmv" };
    private static final String[] IMAGE = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp" };
    private static final String[] AUDIO = { ".mp3", ".aac", ".amr", ".ogg", ".wav", ".m4a", ".flac", ".wma" };

    void calcSize(String path, long[] sizes, IProgressCtrl stopCtrl, IFileFilter filter, long[] mediaCounts,
            List<String> subPaths, boolean[] state, boolean impactOnBoot) {
        if (subPaths == null || subPaths.isEmpty()) {
            walk(new File(path), 0, sizes, stopCtrl, filter, mediaCounts, state);
            return;
        }
        for (String sub : subPaths) {
            File f = new File(path, sub);
            if (f.isDirectory()) {
                sizes[1]++;
                walk(f, 1, sizes, stopCtrl, filter, mediaCounts, state);
            } else if (f.isFile()) {
                addFile(f, 1, sizes, filter, mediaCounts, state);
            }
        }
    }

    private void walk(File dir, int depth, long[] sizes, IProgressCtrl stopCtrl, IFileFilter filter,
            long[] mediaCounts, boolean[] state) {
        File[] entries = dir.listFiles();
        if (entries == null) {
            return;
        }
        for (File f : entries) {
            if (stopCtrl != null && stopCtrl.isStop()) {
                state[0] = true;
                return;
            }
            if (f.isDirectory()) {
                sizes[1]++;
                walk(f, depth + 1, sizes, stopCtrl, filter, mediaCounts, state);
            } else {
                addFile(f, depth + 1, sizes, filter, mediaCounts, state);
            }
        }
    }

    private void addFile(File f, int depth, long[] sizes, IFileFilter filter, long[] mediaCounts, boolean[] state) {
        long size = f.length();
        sizes[0] += size;
        sizes[2]++;
        int type = mediaType(f.getName());
        if (type > 0) {
            state[1] = true;
            if (mediaCounts != null) {
                mediaCounts[type - 1]++;
            }
        }
        if (filter != null) {
            filter.onFileFound(f.getPath(), size, type, depth, 0);
        }
    }

    /** 1 video, 2 image, 3 audio, else 0. */
    static int mediaType(String name) {
        String lower = name.toLowerCase(Locale.ENGLISH);
        if (endsWithAny(lower, VIDEO)) {
            return 1;
        }
        if (endsWithAny(lower, IMAGE)) {
            return 2;
        }
        return endsWithAny(lower, AUDIO) ? 3 : 0;
    }

    private static boolean endsWithAny(String name, String[] exts) {
        for (String ext : exts) {
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
