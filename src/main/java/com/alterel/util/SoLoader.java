package com.alterel.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.synipc.SyncIpcClient;
import com.ixvatra.security.runtime.FeatureFlags;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.update.UpdateFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Manage the library file, the path of the library loading, md5 verification, version
 * verification, library file extraction, etc
 *
 */
public class SoLoader {

    private String mLoadedPath = null;
    private String[] mSoNames = new String[] { "libkcmliteutil.so",
            "liblzma.so", "libkcmlitesyscore.so"};

    private String mLibName;
    private String mLibFileName;

    private String mVersionCode;
    private String mSoDir;
    private String mTargetPath;

    private static boolean sDebug = false;

    private ZipFile mZipFile = null;

    private MoSecurityApplication mApp;

    private String mApkPath;

    private static String ARMEABI_LIB_DIR = "lib/armeabi/";
    private static String ARM64_LIB_DIR = "lib/arm64-v8a/";

    /**
     * Shared by all instances so recording versions and copying files do not overlap within one
     * process.
     */
    private static Object sLock = new Object();

    public SoLoader(String libName) {
        mLibName = libName;
        mApp = MoSecurityApplication.getInstance();
        mApkPath = mApp.getPackageResourcePath();
        StringBuilder sb = new StringBuilder();
        sb.append(UpdateFileUtils
                .withTrailingSeparator(mApp.getApplicationInfo().dataDir));
        sb.append("files/");
        sb.append(getLibDir());
        mSoDir = sb.toString();

        // For example "foo" maps to "libfoo.so" on Android.
        mLibFileName = System.mapLibraryName(libName);
        sb = new StringBuilder();
        sb.append(UpdateFileUtils
                .withTrailingSeparator(mApp.getApplicationInfo().dataDir));
        sb.append("lib/");
        sb.append(mLibFileName);
        mTargetPath = sb.toString();

        // Creates the files-side ABI directory early so that copyLibToFiles can write into it.
        new File(mSoDir).mkdirs();

    }

    private String getLibDir() {
        return CpuAbiUtils.isArmeabi() ? ARMEABI_LIB_DIR : ARM64_LIB_DIR;
    }

    public String getFilesLibPath() {
        return getFilesPath(mLibFileName);
    }

    public String getTargetPath() {
        return mTargetPath;
    }

    /**
     * Strategy 1 loads the target-path library, 2 loads the copy in the files directory, 0 loads
     * nothing. ZIP and IO errors return false.
     */
    public boolean loadLibrary() {
        boolean ret = false;
        try {
            switch (resolveLoadStrategy()) {
            case 1:
                ret = loadFromTarget();
                break;
            case 2:
                File fCopy = new File(
                        getFilesPath(mLibFileName));
                if (fCopy.exists()) {
                    System.load(getFilesPath(mLibFileName));
                    DebugLog.logError("loadOwnerSo " + getFilesPath(mLibFileName));
                    mLoadedPath = fCopy.getPath();
                    if (sDebug) {
                        DebugLog.logError("load SO success" + mSoDir + mLibFileName);
                    }
                    ret = true;
                }
                break;
            default:
                break;
            }
        } catch (ZipException e) {
        } catch (IOException e) {
        }

        return ret;
    }

    public boolean isLoaded() {
        if (TextUtils.isEmpty(mLoadedPath)) {
            return false;
        }
        File fCopy = new File(mLoadedPath);
        if (fCopy.exists()) {
            return true;
        }
        return false;
    }

    public String getLoadedPath() {
        return mLoadedPath;
    }

    /**
     * Hashes only the first 4096 bytes, and a single read may fill less; a shorter file still
     * hashes the full buffer, zero padded.
     */
    public String computeFileHeaderMd5(File file) {
        if (file == null) {
            return null;
        }

        FileInputStream stream = null;

        try {
            stream = new FileInputStream(file);
            byte[] header = new byte[4096];
            stream.read(header);

            return Md5Utils.bytesMd5(header);

        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns false only when the file exists, its length equals the recorded size, and the header
     * hash equals the recorded one, or both hashes are null. A missing file or a hash on only one
     * side counts as stale.
     */
    public boolean isSoUpdateNeeded(String libName, String path) {
        CmConfigPrefs theprefs = CmConfigPrefs.getInstance(mApp);

        long prefsSize = theprefs.getSoSize(libName);
        String prefsMd5 = theprefs.getSoHeaderMd5(libName);
        File fToExtract = new File(path);
        if (fToExtract.exists() && fToExtract.length() == prefsSize) {
            String md5 = computeFileHeaderMd5(fToExtract);
            if (md5 == null && prefsMd5 == null) {
                return false;
            }

            if (md5 != null && prefsMd5 != null) {
                return !md5.equals(prefsMd5);
            }

        }
        return true;
    }

    /**
     * Decides how the library is loaded. When the app version changed, the
     * sizes and md5 values of the libraries in the apk are recorded again.
     * If the library in the target path is up to date it is loaded from
     * there, otherwise from the files directory, copying it from the apk
     * when needed.
     *
     * 1 target，2 file, 0 failure
     */
    public int resolveLoadStrategy() throws IOException {
        if (FeatureFlags.isEnabled()) {
            synchronized (sLock) {
                boolean isVersionUpdate = false;
                // isVersionUpToDate also sets mVersionCode, which extractAndVerifySos saves as the
                // new recorded version.
                if (!isVersionUpToDate()) {
                    extractAndVerifySos();
                    isVersionUpdate = true;
                }

                // the library in the target path is up to date
                if (!isSoUpdateNeeded(mLibFileName, mTargetPath)) {
                    return 1;
                }

                // copy from the apk when the version changed or the copy in the files directory is stale
                if (isVersionUpdate
                        || isSoUpdateNeeded(mLibFileName,
                        getFilesPath(mLibFileName))) {
                    copyLibToFiles();
                }
                return 2;
            }
        } else {
            try {
                // When the flag is off, the decision is made by the IPC service; a RemoteException
                // falls through to 0.
                return SyncIpcClient.getInstance().getService().countZipEntries(mLibName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    private boolean loadFromTarget() {
        boolean bRet = true;
        System.load(mTargetPath);
        mLoadedPath = mTargetPath;

        return bRet;
    }

    /**
     * Entry names inside the apk, for example "lib/arm64-v8a/libfoo.so" on non-armeabi devices.
     */
    private String getEntryPath(String libName) {
        return CpuAbiUtils.isArmeabi() ? ARMEABI_LIB_DIR + libName : ARM64_LIB_DIR + libName;

    }

    private String getFilesPath(String libName) {
        return mSoDir + libName;
    }

    /**
     * Records each listed library's uncompressed size and header hash from the apk; libraries
     * missing from the apk are skipped and keep their old values.
     */
    private void extractAndVerifySos() throws IOException {
        ZipFile zipFile = new ZipFile(new File(mApkPath));
        CmConfigPrefs prefs = CmConfigPrefs.getInstance(mApp);

        for (String name : mSoNames) {
            ZipEntry entry = zipFile.getEntry(getEntryPath(name));
            if (entry == null) {
                continue;
            }
            prefs.setSoSize(name, entry.getSize());

            byte[] header = new byte[4096];
            InputStream stream = null;
            String md5 = null;
            try {
                stream = zipFile.getInputStream(entry);
                stream.read(header);
                md5 = Md5Utils.bytesMd5(header);
                stream.close();
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed read stores a null hash, which isSoUpdateNeeded treats as matching only
            // when the file hash is also null.
            prefs.setSoHeaderMd5(name, md5);
        }

        closeZip();
        // The opened apk is kept open for copyLibToFiles and is not closed here.
        mZipFile = zipFile;
        prefs.setSoVersion(mVersionCode);
    }

    private void copyLibToFiles() throws IOException {
        if (mZipFile == null) {
            mZipFile = new ZipFile(new File(mApkPath));
        }

        OutputStream output = null;
        InputStream input = null;
        File fCopy = new File(getFilesPath(mLibFileName));
        Log.e("复制",getFilesPath(mLibFileName));
        // The old copy is deleted before the entry is looked up, so a missing entry leaves no file
        // at all.
        if (fCopy.exists()) {
            fCopy.delete();
        }

        ZipEntry entry = mZipFile.getEntry(getEntryPath(mLibFileName));
        if (entry == null) {
            return;
        }

        output = new FileOutputStream(fCopy);
        input = mZipFile.getInputStream(entry);

        byte[] buf = new byte[4096];
        int size = 0;

        while ((size = input.read(buf)) > 0) {
            output.write(buf, 0, size);
        }

        input.close();
        output.close();

        if (sDebug) {
            DebugLog.logError("copy_so to " + fCopy.getPath());
        }
    }

    private boolean isVersionUpToDate() {
        PackageManager pm = mApp.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(mApp.getPackageName(), 0);
            // Converted to a string because the recorded version is kept as a string preference.
            mVersionCode = "" + pi.versionCode;
            String soVersion = CmConfigPrefs.getInstance(mApp).getSoVersion();
            if (mVersionCode.equals(soVersion)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    public void closeZip() {
        if (mZipFile != null) {
            try {

                mZipFile.close();
                mZipFile = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
