/*
 * Resolves a directory in the app's external files area, with an optional subfolder, and creates
 * directories along the way. getOrCreateDir relies on getStorageDir, which prefers the platform's
 * external files directory and otherwise builds the path from the external storage root and the
 * package name.
 */
package com.alterel.function.msgprivacy.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ixvatra.security.core.MoSecurityApplication;

import java.io.File;

/**
 * SD卡目录工具类
 */

public class StorageUtils {

    /**
     * 取得存储路径，如果有传文件夹则拼接文件夹，并且如果文件夹没有创建，尝试创建
     * @param folder 文件夹(可为空)
     */
    public static String getOrCreateDir(String folder) {
        Context context = MoSecurityApplication.getAppContext();

        String storageDir = getStorageDir(context);
        // Returns null when no storage path could be resolved, so callers must handle the case
        // where there is no directory.
        if (TextUtils.isEmpty(storageDir)) {
            return null;
        }
        // 如果folder不为空，拼接成绝对路径
        if (!TextUtils.isEmpty(folder)) {
            try {
                // With a folder the result ends in a slash, e.g. "<files>/applock_theme/"; without
                // one it is the bare files path with no trailing slash.
                storageDir = storageDir + "/" + folder + "/";
            } catch (Exception e) {
                return storageDir;
            }

            // 如果文件夹不存在，尝试创建一个
            try {
                File dir = new File(storageDir);
                // The mkdirs result is ignored, so the returned path may not exist if creation
                // failed.
                dir.mkdirs();
            } catch (Exception e) {
            }
        }

        return storageDir;
    }

    /**
     * 获取外置存储路径
     *
     * @param context 根据不同的版本返回不同的路径
     * @return file://mnt/sdcard/android/data/{package}/files/
     */
    private static File getExternalFilesDir(Context context) {
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // 8以上，使用系统的方法
            return context.getExternalFilesDir(null);
        }

        return null;
    }

    /**
     * 自己拼接外置存储路径
     * @return file://mnt/sdcard/android/data/{package}/files
     */
    private static String getStorageDir(Context context) {
        if (context == null) {
            return null;
        }

        String dir = null;
        File filesDir = getExternalFilesDir(context);

        if (filesDir != null) {
            dir = filesDir.getAbsolutePath();    //  {sdcard}/android/data/{package}/files
        }

        try {
            // 再次判断，系统方法取不到时自己拼接
            if (TextUtils.isEmpty(dir)) {
                // The fallback builds "<external root>/android/data/<package>/files" by hand.
                // Exceptions here are printed, and dir can remain null.
                dir = new File(Environment.getExternalStorageDirectory(), "/android/data/" + context.getPackageName() + "/files/").getAbsolutePath();
            }
            File dirFile = new File(dir + "/");
            dirFile.mkdirs();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return dir;
    }
}
