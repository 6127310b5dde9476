/*
 * Static helpers for the update pipeline: reading a file's version by type, producing a file by
 * unzipping or patching and checking its MD5, swapping files into place, and locating storage.
 * getVersion dispatches on a type code to a binary header reader, a SQLite version-table query or
 * a cloud-preference lookup. unzipAndVerify and applyPatchAndVerify hash the produced file when an
 * MD5 is given and delete it when the step fails, so callers get either a checked file or none.
 * waitForConfigReady polls ShippedVersionConfig before work that needs it.
 */
package com.ixvatra.security.update;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.StatFs;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.DbUtil;
import com.ixvatra.security.core.AppInfo;
import com.ixvatra.security.core.MoSecurityApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UpdateFileUtils {

    public static String getVersion(final int filetype, final String path) {
        // 2: binary header
        if (2 == filetype) {
            return UpdateFileUtils.readBinaryVersion(path);
        }

        // 3: sqlite database
        if (3 == filetype) {
            return UpdateFileUtils.readDbVersion(path);
        }

        // Type 4 always throws, because readDeprecatedVersion raises a RuntimeException.
        if (4 == filetype) {
            return UpdateFileUtils.readDeprecatedVersion(path);
        }

        // Any other type treats path as a preference name rather than a file path. It returns the
        // cloud value, or null when that value is missing or empty.
        return UpdateFileUtils.readCloudVersion(path);
    }

    /**
     * Extracts only the first entry the enumeration yields into targetFile and ignores any others.
     * It returns 0 on success or a nonzero code otherwise. For example, a first entry whose MD5
     * matches md5 in any letter case returns 0, a mismatch returns 14, and an exception such as an
     * unreadable archive returns 15. Any nonzero result makes the finally block delete targetFile.
     */
    public static int unzipAndVerify(final String zipFilePath, final String targetFile, final String md5) {
        InputStream fis = null;
        FileOutputStream fos = null;
        ZipFile zipFile = null;
        int result = 0;

        try {
            zipFile = new ZipFile(zipFilePath);
            Enumeration<? extends ZipEntry> emu = zipFile.entries();
            ZipEntry srcFile = null;

            if (emu.hasMoreElements()) {
                srcFile = emu.nextElement();
            } else {
                // archive has no entry
                result = 13;
                return result;
            }
            fis = zipFile.getInputStream(srcFile);
            MessageDigest digest = null;
            // An empty md5 skips verification, so the extracted file is kept unchecked.
            if (!HexUtil.isEmpty(md5)) {
                digest = MessageDigest.getInstance("MD5");
                // Wrapping the entry stream makes the digest cover exactly the decompressed bytes
                // written to targetFile.
                fis = new DigestInputStream(fis, digest);
            }
            byte[] buffer = new byte[4096];
            int count = 0;
            fos = new FileOutputStream(targetFile);
            while ((count = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            if (digest != null) {
                // digest() must run after the stream is fully read. The hex comparison ignores
                // case, so upper- and lower-case md5 strings both match.
                if (0 != HexUtil.toHex(digest.digest()).compareToIgnoreCase(md5)) {
                    // md5 mismatch
                    result = 14;
                    return result;
                }
            }

        } catch (Exception e) {
            result = 15;
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

                if (fis != null) {
                    fis.close();
                }

                if (zipFile != null) {
                    zipFile.close();
                }

                // Deleting only after the streams are closed means the output file is no longer
                // held open when it is removed.
                if (result != 0) {
                    new File(targetFile).delete();
                }

            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * Makes the patch tool executable, runs it as "tool src dest patch" and waits for it. False
     * comes from a null or empty tool path, an IOException or an InterruptedException. The tool's
     * exit value is not read.
     */
    private static boolean runPatchProcess(final String src, final String dest, final String patchFilePath) {
        String tool_path = UpdateConfig.getInstance().getPatchToolPath();

        if (tool_path != null && tool_path.length() != 0) {
            try {
                Process proc = Runtime.getRuntime().exec("chmod 777 " + tool_path);
                proc.waitFor();
                String cmd = tool_path + " " + src + " " + dest + " " + patchFilePath;
                proc = Runtime.getRuntime().exec(cmd);
                proc.waitFor();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            } catch(Exception e){
                e.printStackTrace();
            }
            return true;
        }

        return false;
    }

    /**
     * Builds dest from src and the patch file through runPatchProcess, then rereads dest through a
     * DigestInputStream. The external tool's output can only be hashed after it exists. Returns
     * true only when the tool step succeeded and, if md5 is non-empty, the digest matches it
     * ignoring case. Any false result deletes dest in the finally block.
     */
    public static boolean applyPatchAndVerify(final String src, final String patchFilePath, final String dest,
            final String md5) {
        boolean result = false;
        InputStream fis = null;
        try {
            MessageDigest digest = null;
            if (!HexUtil.isEmpty(md5)) {
                digest = MessageDigest.getInstance("MD5");
            }
            result = runPatchProcess(src, dest, patchFilePath);
            if (result && null != digest) {
                fis = new DigestInputStream(new FileInputStream(dest), digest);
                byte[] buffer = new byte[512];
                /*
                 * 读取文件的目的是为了生成MD5校验码
                 */
                while (fis.read(buffer) > 0) {
                }
            } else {
                Logger.getInstance().log(
                        "patchBinary failure des =  src = "+ src
                                + " deltaPath = " + patchFilePath);
            }
            // verified starts from the tool result, so a failed patch stays false even though a
            // digest is still compared below.
            boolean verified = result;
            /*
             * 比较MD5
             */
            if (null != digest) {
                if (0 != HexUtil.toHex(digest.digest()).compareToIgnoreCase(md5)) {

                    verified = false;
                    Logger.getInstance().log("patchBinary failure md5 not compared");
                } else {
                	Logger.getInstance().log("patchBinary  md5 equals");
                }
            }
            result = verified;
        } catch (Exception e) {
        	Logger.getInstance().log("patchBinary exception des = " + e.getMessage());
            e.printStackTrace();
            result = false;
        } finally {
            /*
             * 校验出错关闭流并删除文件
             */
            try {
                if (null != fis) fis.close();
                if (!result) {
                    new File(dest).delete();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    public static boolean compareFiles(final String file1, final String file2) {
        return FileComparer.compare(file1, file2);
    }

    /**
     * When distFile exists, it tries up to three deletes 100 ms apart and renames only after one
     * succeeds. If all three fail it returns false and src stays where it is. Otherwise the result
     * is File.renameTo's.
     */
    public static boolean renameFile(final String srcFile, final String distFile) {
        File dist = new File(distFile);
        if (dist.exists()) {
            // target exists: retry deleting it before renaming
            int loopCount = 3;
            do {
                if (dist.delete()) {
                    return new File(srcFile).renameTo(dist);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            } while (--loopCount > 0);
        } else {
            return new File(srcFile).renameTo(dist);
        }

        return false;
    }

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount reports a different state and returns false.
     */
    public static boolean isExternalStorageMounted(){
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it returns the app storage path
     * with a trailing separator, so file names can be appended directly.
     */
    public static String getExternalUpdateDir(){
        if(!isExternalStorageMounted()){
            return null;
        }
        return withTrailingSeparator(AppInfo.getStoragePath());
    }

    /**
     * Computes the free bytes on the data partition as availableBlocks times blockSize. For
     * example, 1000 blocks of 4096 bytes give 4,096,000. Both values are widened to long before
     * multiplying, so the product does not overflow int.
     */
    public static long getAvailableDataBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Empty input yields just the separator. For example, "/data/app" becomes "/data/app/", and
     * "/data/app/" is returned unchanged.
     */
    public static String withTrailingSeparator(final String filePath) {
        if (HexUtil.isEmpty(filePath)) {
            return File.separator;
        } else if (filePath.charAt(filePath.length() - 1) != File.separatorChar) {
            return filePath + File.separatorChar;
        }
        return filePath;
    }

    /**
     * A single-character path such as "/" is kept, so the root is not reduced to an empty string.
     * Only one separator is removed, so "/a/" becomes "/a" and "/a//" becomes "/a/".
     */
    public static String withoutTrailingSeparator(final String filePath) {
        if (HexUtil.isEmpty(filePath) || (1 == filePath.length())) {
            return filePath;
        } else if (filePath.charAt(filePath.length() - 1) == File.separatorChar) {
            return filePath.substring(0, filePath.length() - 1);
        }
        return filePath;
    }

    /**
     * Falls back to the application instance when context is null. It then calls getFilesDir up to
     * three times, 166 ms apart, and returns the first non-null result, or null after the last
     * try.
     */
    public static File getFilesDirectory(Context context) {
        File result = null;
        if (context == null) {
            context = MoSecurityApplication.getInstance();
        }
        if (context == null) {
            return null;
        }
        int retry = 3;
        while (retry > 0) {
            result = context.getFilesDir();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(166);
            } catch (InterruptedException e) {
                // do nothing
            }
            retry--;
        }
        return result;
    }

    @Deprecated
    private static String readDeprecatedVersion(final String path) {
        throw new RuntimeException("Deprecated function been called.");
    }
    private static String readDbVersion(final String path) {
        if (!new File(path).exists()) {
            return null;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        final String cmd = "SELECT major, minor, build, subcnt FROM version";
        String version = null;

        try {
            db = DbUtil.openDatabase(path);
            cursor = db.rawQuery(cmd, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Locale.US keeps the formatted digits ASCII whatever the device locale.
                version = String.format(Locale.US, "%d.%d.%d.%d", cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3));
            }
        } catch (Exception ex) {
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
                if (null != db) {
                    db.close();
                }
            } catch (Exception | Error ex) {
            }
        }
        return version;
    }



    private static String readBinaryVersion(final String path) {
        FileInputStream fis = null;
        String version = null;
        try {

            fis = new FileInputStream(path);
            byte[] buffer = new byte[4];
            int readCount = fis.read(buffer);
            if (readCount >= 4) {
                version = String.format(Locale.US, "%d.%d.%d.%d", buffer[0], buffer[1], buffer[2], buffer[3]);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }

            } catch (Exception ex) {
            }
        }
        return version;
    }



    /**
     * Looks the name up as a feature value in CmConfigPrefs. Null and empty strings both come back
     * as null, so callers test one case.
     */
    private static String readCloudVersion(final String propName) {
        if (null == propName) {
            return null;
        }

        String value = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).getFeatureValue(propName);
        if (value == null || value.compareTo("") == 0) {
            value = null;
        }

        return value;
    }

    /**
     * Polls every 500 ms up to 64 times, about 32 seconds in total. It returns either when
     * ShippedVersionConfig reports ready or when the retries run out, and it gives no result
     * telling the caller which.
     */
    public static void waitForConfigReady() {
        int retry = 4 * 16;

        while (!ShippedVersionConfig.getInstance().isReady()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (--retry <= 0) {
                break;
            }
        }
    }

    /**
     * Returns without creating dest when src does not exist. Otherwise it streams src into dest,
     * creating or overwriting it, and prints any error instead of reporting it.
     */
    public static void copyFile(final String src, final String dest) {
        InputStream ins = null;
        FileOutputStream fos = null;
        try {
            if (!new File(src).exists())
                return;
            ins = new FileInputStream(src);
            fos = new FileOutputStream(dest);
            byte[] buffer = new byte[1444];
            int read = -1;
            while ((read = ins.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(ins != null){
                try {
                    ins.close();
                } catch (Exception e) {
                }
            }
            if(fos != null){
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

}
