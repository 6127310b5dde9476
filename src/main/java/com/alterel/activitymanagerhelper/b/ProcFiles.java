/*
 * Helpers for proc-style entries: listFiles returns the filtered names inside a directory, and
 * readFile returns a whole file as trimmed text. ProcessFinder uses listFiles to find processes,
 * and ProcParser uses readFile for each field it parses. listFiles reaches android.os.SELinux only
 * through reflection, so it still runs where that class is absent.
 */
package com.alterel.activitymanagerhelper.b;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcFiles {
    public static List<File> listFiles(String path, FilenameFilter filter) throws IOException {
        // With SELinux enforcing, only entries whose security context can be read are kept
        boolean isEnableSelinux = false;
        Class clazz = null;
        Method methodEnable;
        Method methodEnforce;
        // Any reflection failure, including running off Android, leaves the flag false, so every
        // filtered entry is kept; clazz is dereferenced later only when the flag is true.
        try {
            clazz = Class.forName("android.os.SELinux");
            methodEnable = clazz.getDeclaredMethod("isSELinuxEnabled");
            methodEnforce = clazz.getDeclaredMethod("isSELinuxEnforced");
            isEnableSelinux = ((boolean) methodEnable.invoke(null)
                    && (boolean) methodEnforce.invoke(null));
        } catch (ClassNotFoundException | NoSuchMethodException
                | IllegalAccessException | InvocationTargetException e){
        }
        File f = new File(path);
        if (!f.isDirectory())
            throw new IOException(path + " is not directory");
        // list returns null on an I/O error, and that case is turned into an empty list instead of
        // an exception.
        String[] files = f.list(filter);
        if (files == null)
            return new ArrayList<File>(0);

        List<File> result = new ArrayList<File>(files.length);
        for (String file : files) {
            if (isEnableSelinux){
                String con = null;
                Method method = null;
                try {
                    // The path is concatenated with the name without a separator, so callers must
                    // pass a path that ends in a slash, as "/proc/" does.
                    method = clazz.getDeclaredMethod("getFileContext",
                            String.class);
                    if (null != method) {
                        con = (String) method.invoke(null, path + file);
                    }
                } catch (NoSuchMethodException | InvocationTargetException
                        | IllegalAccessException e) {
                }
                // A null context, including one left null by a reflection failure, drops the
                // entry.
                if (null != con) {
                    // Only the bare name is stored, not path plus name; ProcessFinder uses getName
                    // alone.
                    result.add(new File(file));
                }
            } else {
                result.add(new File(file));
            }
        }
        return result;
    }

    public static String readFile(String path) throws IOException{
        return (readFile(new File(path)));
    }

    /**
     * Reads in 128-char chunks until read returns -1 or 0, then trims surrounding whitespace and
     * control characters. A missing or unreadable file, or an IOException while reading, yields an
     * empty string rather than an exception; only close can still throw.
     */
    public static String readFile(File file) throws IOException {
        ProcFileReader reader = null;
        try {
            reader = new ProcFileReader(file);
            final int BUFFER_SIZE = 128;
            char[]    buffer = new char[BUFFER_SIZE];
            Arrays.fill(buffer, ' ');
            StringBuilder sb     = new StringBuilder();
            int       readSz = 0;
            while (true) {
                readSz = reader.read(buffer, 0, buffer.length);
                if (readSz > 0)
                    sb.append(buffer, 0, readSz);
                else
                    break;
            }
            String content = sb.toString().trim();
            if (content != null)
                return content;
        } catch (IOException e) {
        } catch (IllegalArgumentException e) {
        } finally {
            if (reader != null)
                reader.close();
        }
        return "";
    }
}
