package com.alterel.junk.scan;

import java.io.File;
import java.util.List;
import java.util.Locale;

import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.util.CpuAbiUtils;
import com.alterel.util.ScanEventListener;

/**
 * Walks cache folders on disk for the sdcard scan. ranges gets [0] the bytes of all files,
 * [1] the files left out by the day limit and [2] the files taken; selected[0] the bytes taken.
 * mediaCounts counts video, image and audio files; sysOpt[0] tells that the walk was stopped,
 * sysOpt[1] that the limiter's depth was reached.
 */
public class FileScanner {

    public void scanFolder(String path, long[] results, CpuAbiUtils.ScanLimiter limiter,
            ScanEventListener callback, long[] mediaCounts, List<String> pathList, boolean[] sysOpt,
            boolean isInternal) {
        long[] selected = new long[1];
        walk(new File(path), 0, false, 0, results, selected, limiter, callback, mediaCounts, sysOpt);
    }

    public boolean scanPaths(List<String> paths, boolean special, JunkInfoBase.FileType fileType,
            boolean recursive, boolean cleanTime, int days, long[] ranges, long[] selected,
            CpuAbiUtils.ScanLimiter limiter, List<String> pathList, ScanEventListener callback,
            long[] mediaCounts, boolean[] sysOpt, boolean isInternal) {
        boolean attempt = false;
        long minTime = cleanTime && days > 0 ? System.currentTimeMillis() - days * 86400000L : 0;
        for (String path : paths) {
            File file = new File(path);
            if (!file.exists()) {
                continue;
            }
            attempt = true;
            walk(file, 0, !recursive, minTime, ranges, selected, limiter, callback, mediaCounts, sysOpt);
        }
        return attempt;
    }

    /**
     * Whether one of the first max files of the folder is a picture, a video or a sound.
     */
    public static boolean hasRecentMedia(CpuAbiUtils.ScanLimiter limiter, String path, int max) {
        String[] names = new File(path).list();
        if (names == null) {
            return false;
        }
        for (int i = 0; i < names.length && i < max; i++) {
            if (limiter != null && limiter.isStopped()) {
                return false;
            }
            if (mediaType(names[i]) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** 0 video, 1 image, 2 audio, -1 other, by the name's extension. */
    static int mediaType(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return -1;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("mkv") || ext.equals("avi") || ext.equals("webm")) {
            return 0;
        }
        if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif") || ext.equals("webp")) {
            return 1;
        }
        if (ext.equals("mp3") || ext.equals("aac") || ext.equals("amr") || ext.equals("ogg") || ext.equals("opus") || ext.equals("m4a")) {
            return 2;
        }
        return -1;
    }

    private void walk(File file, int depth, boolean flat, long minTime, long[] ranges, long[] selected,
            CpuAbiUtils.ScanLimiter limiter, ScanEventListener callback, long[] mediaCounts, boolean[] sysOpt) {
        if (limiter != null && limiter.isStopped()) {
            if (sysOpt != null) {
                sysOpt[0] = true;
            }
            return;
        }
        if (file.isDirectory()) {
            if (limiter != null && depth >= limiter.getMaxDepth()) {
                if (sysOpt != null) {
                    sysOpt[1] = true;
                }
                return;
            }
            if (flat && depth > 0) {
                return;
            }
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    walk(child, depth + 1, flat, minTime, ranges, selected, limiter, callback, mediaCounts, sysOpt);
                }
            }
            return;
        }
        long size = file.length();
        long modified = file.lastModified();
        ranges[0] += size;
        if (modified > minTime && minTime > 0) {
            ranges[1]++;
            return;
        }
        ranges[2]++;
        selected[0] += size;
        int type = mediaType(file.getName());
        if (mediaCounts != null && type >= 0) {
            mediaCounts[type]++;
        }
        if (callback != null && callback.shouldScan(file.getPath(), size)) {
            callback.onFile(file.getPath(), size, type, (int) (modified / 1000), 0);
        }
    }
}
