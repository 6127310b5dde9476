package com.ixvatra.security.update;

import android.content.Context;

import com.alterel.util.AppFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The update's download cache (cache/update): one file per URL, named by the URL's md5.
 */
public class FileCache {
    private static final FileCache sInstance = new FileCache();

    public static FileCache getInstance() {
        return sInstance;
    }

    public String getFileName(String url) {
        try {
            return HexUtil.toHexString(MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8")));
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    public String getCachePath(String fileName) {
        Context context = AppFilter.getAppContext();
        File dir = new File(context.getCacheDir(), "update");
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }

    /** Held already, with the given size (0: any) and md5 (empty: any). */
    public boolean isCached(String fileName, int size, String md5) {
        File file = new File(getCachePath(fileName));
        if (!file.isFile() || (size != 0 && file.length() != size)) {
            return false;
        }
        if (HexUtil.isEmpty(md5)) {
            return true;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            return HexUtil.toHexString(digest.digest()).equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
