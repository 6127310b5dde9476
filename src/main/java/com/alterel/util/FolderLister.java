package com.alterel.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists a folder's entries; counts[0] gets its sub-folder count and counts[1] its file count.
 */
public class FolderLister {

    public static CpuAbiUtils.ScanResult listNames(String path) {
        return listNames(path, null, null);
    }

    public static CpuAbiUtils.ScanResult listNames(String path, long[] counts) {
        return listNames(path, null, counts);
    }

    public static CpuAbiUtils.ScanResult listNames(String path, INameFilter filter) {
        return listNames(path, filter, null);
    }

    /** All entry names the filter accepts, or null when the folder can't be listed. */
    public static CpuAbiUtils.ScanResult listNames(String path, INameFilter filter, long[] counts) {
        CpuAbiUtils.FileListResult entries = listEntries(path, filter, counts);
        if (entries == null) {
            return null;
        }
        return new CpuAbiUtils.ScanResult(entries.names);
    }

    public static CpuAbiUtils.FileListResult listEntries(String path) {
        return listEntries(path, null, null);
    }

    public static CpuAbiUtils.FileListResult listEntries(String path, long[] counts) {
        return listEntries(path, null, counts);
    }

    static CpuAbiUtils.FileListResult listEntries(String path, INameFilter filter, long[] counts) {
        File[] entries = path == null ? null : new File(path).listFiles();
        if (entries == null) {
            return null;
        }
        List<String> files = new ArrayList<String>();
        List<String> dirs = new ArrayList<String>();
        for (File f : entries) {
            boolean isDir = f.isDirectory();
            if (filter != null && !filter.accept(path, f.getName(), isDir)) {
                continue;
            }
            if (isDir) {
                dirs.add(f.getName());
            } else {
                files.add(f.getName());
                if (filter != null && filter.needState()) {
                    filter.onFile(f.getPath(), f.length(), f.lastModified());
                }
            }
        }
        if (counts != null && counts.length >= 2) {
            counts[0] += dirs.size();
            counts[1] += files.size();
        }
        return new CpuAbiUtils.FileListResult(files, dirs);
    }
}
