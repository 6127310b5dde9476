/*
 * Builds absolute paths for app files, either under a configured root or under the app's private
 * files directory.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;

import java.io.File;

public class FileLocator {

    public static String resolveFilePath(Context context, String fileName) {
        String basePath = null;
        File filesDir = context.getFilesDir();
        if(filesDir == null) {
            // Without a files directory, the path is derived from the databases directory. For
            // /d/app/databases/dummyfile, the parent's parent is /d/app, giving /d/app/files.
            // Returns null when no base can be found.
            File databaseFile = context.getDatabasePath("dummyfile");
            if(databaseFile != null) {
                String parent = databaseFile.getParent();
                File parentFile = new File(parent);
                parent = parentFile.getParent();
                if(!TextUtils.isEmpty(parent)) {
                    basePath = parent + File.separator + "files";
                } else {
                    basePath = null;
                }
            } else {
                basePath = null;
            }
        } else {
            basePath = filesDir.getAbsolutePath();
        }
        
        String path = null;
        if(TextUtils.isEmpty(basePath)) {
            path = null;
        } else {
            path = basePath + File.separator + fileName;
        }
        
        return path;
    }

    public static String resolveWithRoot(CleanCloudConfig config, Context ctx, String fileName) {
        String root = null;
        if(config != null) {
            root = config.getRootPath();
        }

        if(TextUtils.isEmpty(root)) {
            return resolveFilePath(ctx, fileName);
        }

        // A separator is added only when the root does not already end with one. Root /r and name
        // a.db give /r/a.db, and so does root /r/.
        StringBuilder sb = new StringBuilder(root.length() + fileName.length() + 1);

        sb.append(root);
        if(root.charAt(root.length() - 1) != File.separatorChar) {
            sb.append(File.separator);
        }
        sb.append(fileName);

        String path = sb.toString();
        File file = new File(path);
        // A missing file is reported to the config, but its path is still returned.
        if(!file.exists()) {
            config.onFileMissing();
        }

        return path;
    }
}
