package com.alterel.junk.files;

import java.io.File;

/**
 * Adds or drops the trailing separator of a path.
 */
public class FilePathUtils {

    public static String addSlash(String path) {
        if (path == null || path.endsWith(File.separator)) {
            return path;
        }
        return path + File.separator;
    }

    public static String removeSlash(String path) {
        if (path == null || path.length() <= 1 || !path.endsWith(File.separator)) {
            return path;
        }
        return path.substring(0, path.length() - 1);
    }
}
