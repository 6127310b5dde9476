package com.alterel.ncmanager.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** File Utils */
public class FileCopyUtils {

    /**<br> Description: determine whether the given folder contains any subfolder / file
     * @param file
     * @return
     */
    public static boolean hasFiles(File file) {
        if (file != null && file.exists()) {
            // listFiles returns null for a regular file or unreadable directory; both count as
            // having no files.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**<br>Description: copies the contents of the source directory into the target directory.
     * @param sourceDir The source directory.
     * @param targetDir Path to the directory to be copied to.
     * @param cut Whether to delete the source files after copying.
     */
    public static void copyDirectory(String sourceDir, String targetDir, boolean cut) {
        try {
            File desFile = new File(targetDir);
            if(!desFile.exists()){
                // mkdirs failure is not checked; later writes then fail per file and are only
                // logged.
                desFile.mkdirs();
            }
            File file = new File(sourceDir);
            // For a missing or non-directory source this is null and the loop throws, caught by
            // the outer handler.
            String[] filePath = file.list();
            String splitter = File.separator;
            // Each entry has its own try, so one failing file does not stop the rest.
            for (int j = 0; j < filePath.length; j++) {
                try {
                    File filelist;
                    if (sourceDir.endsWith(splitter)) {
                        filelist = new File(sourceDir + filePath[j]);
                    } else {
                        filelist = new File(sourceDir + splitter + filePath[j]);
                    }
                    if (filelist.isFile()) {
                        // Copy file
                        FileInputStream input = new FileInputStream(filelist);
                        // Existing target files are overwritten.
                        FileOutputStream output = new FileOutputStream(targetDir + splitter + filelist.getName());
                        byte[] b = new byte[1024 * 5];
                        int len;
                        while ((len = input.read(b)) != -1) {
                            output.write(b, 0, len);
                        }
                        output.flush();
                        output.close();
                        input.close();
                        // Delete file
                        if (cut) {
                            // Only files are removed when cutting; source directories stay behind,
                            // emptied.
                            filelist.delete();
                        }
                    }
                    // traversal
                    if (filelist.isDirectory()) {
                        // Always inserts a separator here, even when sourceDir already ends with
                        // one.
                        copyDirectory(sourceDir + splitter + filePath[j], targetDir + splitter + filePath[j], cut);
                    }
                } catch(Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
