package com.ixvatra.security.update;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Whether two files hold the same bytes.
 */
final class FileComparer {
    private FileComparer() {
    }

    static boolean compare(String path1, String path2) {
        File f1 = new File(path1);
        File f2 = new File(path2);
        if (!f1.isFile() || !f2.isFile() || f1.length() != f2.length()) {
            return false;
        }
        InputStream a = null;
        InputStream b = null;
        try {
            a = new BufferedInputStream(new FileInputStream(f1));
            b = new BufferedInputStream(new FileInputStream(f2));
            int x;
            do {
                x = a.read();
                if (x != b.read()) {
                    return false;
                }
            } while (x != -1);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (a != null) {
                    a.close();
                }
                if (b != null) {
                    b.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
