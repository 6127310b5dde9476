/*
 * Writes a file or a directory tree into a new zip archive. Entries are named by their path below
 * the source's parent, so a source of /a/logs yields entries such as logs/x.txt. Directories are
 * listed through CpuAbiUtils.listFiles and recursed into, and files are copied in 1024-byte
 * chunks.
 */
package com.alterel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor {
    public static void zip(String sourcePathName, String zipFileName) throws IOException {
        // Null arguments do nothing and create no file.
        if (sourcePathName != null && zipFileName != null) {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
            File sourceFile = new File(sourcePathName);
            // The parent is kept apart from the relative name, so entry names never include the
            // parent directories.
            addToZip(sourceFile.getParent() + File.separator, sourceFile.getName(), out);
            out.flush();
            out.close();
        }
    }

    private static void addToZip(String rootPath, String relativePath, ZipOutputStream out) throws IOException {
        if (out != null) {
            File file = new File(rootPath + relativePath);
            int i;
            if (file.isFile()) {
                ZipEntry zipEntry = new ZipEntry(relativePath);
                FileInputStream fin = new FileInputStream(file);
                // putNextEntry also closes any previous entry, so no closeEntry call is needed
                // between files.
                out.putNextEntry(zipEntry);
                byte[] buffer = new byte[1024];
                int count = 0;
                while (true) {
                    count = fin.read(buffer, 0, 1024);
                    if (count == -1) {
                        break;
                    }
                    out.write(buffer, 0, count);
                }
                fin.close();
                return;
            }
            // A null listing writes nothing for this path.
            CpuAbiUtils.ScanResult sl = CpuAbiUtils.listFiles(file.getPath());
            if (sl == null) {
                if (sl != null) {
                    sl.release();
                }
                return;
            }
            try {
                int len = sl.size();
                if (len <= 0) {
                    // An empty directory still gets an entry ending in the separator, so it
                    // appears in the archive.
                    out.putNextEntry(new ZipEntry(relativePath + File.separator));
                }
                for (i = 0; i < len; i++) {
                    addToZip(rootPath, relativePath + File.separator + sl.getName(i), out);
                }
            } finally {
                if (sl != null) {
                    // Released in finally, so the listing is freed even when writing a child
                    // throws.
                    sl.release();
                }
            }
        }
    }
}
