package com.alterel.util;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alterel.cleancloud.core.net.CloudResponse;
import com.ixvatra.security.SecurityHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * InstalledPackageScanner is used to scan all installed packages and check if they are application on the external storage.
 *
 */
public class InstalledPackageScanner {
    /**
     * Filled by the first scan; later getters do not rescan once the list is non-empty.
     */
    private List<String> mPackageNames = new ArrayList<>();
    private int mSystemPackageCount = 0;
    private boolean mHasAsecPackages = false;

    public synchronized void scanInstalledPackages() {
        List<PackageInfo> pis = null;
        try {
            pis = PackageListManager.getInstance().getInstalledPackages();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Warning! No packages found!", e);
        }

        if (pis == null) {
            return;
        }

        for (int i = 0, size = pis.size(); i < size; i++) {
            PackageInfo pi = pis.get(i);
            String pkgName = pi.packageName;
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            mPackageNames.add(pkgName);

            boolean temp = AppFilter.isSystemApp(pi.applicationInfo);
            if (temp) {
                mSystemPackageCount += 1;
            }
        }
        addAsecPackages(mPackageNames);
        updateScanStats();
    }


    void updateScanStats() {
        int systemCount = mSystemPackageCount;
        int count = mPackageNames.size();
        // True only when at least one package is not a system app; otherwise the counts go into a
        // CloudResponse with code 11.
        if ((count > 0) && (systemCount > 0) && (count - systemCount > 0)) {
            mHasAsecPackages = true;
        } else {
            mHasAsecPackages = false;
            CloudResponse cloudResponse = new CloudResponse();
            cloudResponse.resultCode = 11;
            cloudResponse.dataLength = systemCount;
            cloudResponse.sequence = count;
            cloudResponse.release(SecurityHelper.getDefault());
        }
    }

    /**
     * Adds containers under /mnt/asec whose package is not yet listed and that hold at least one
     * .apk file.
     */
    void addAsecPackages(List<String> pkgNames) {
        ArrayList<AsecContainerInfo> asecContainers = listAsecContainers();
        if ((asecContainers == null) || (asecContainers.isEmpty()))
            return;
        AsecApkFilter filter = new AsecApkFilter();
        // Sorted copy for binary search; packages added during the loop are not in it, so two
        // containers for one package both get added.
        ArrayList<String> sortedPackageNames = new ArrayList<String>(pkgNames);
        Collections.sort(sortedPackageNames);
        for (AsecContainerInfo infos : asecContainers) {
            if (Collections.binarySearch(sortedPackageNames, infos.packageName) >= 0) {
                continue;
            }
            File dir = new File("/mnt/asec/" + infos.fileName);
            String[] apkFileNames = dir.list(filter);
            if ((apkFileNames == null) || (apkFileNames.length <= 0))
                continue;
            pkgNames.add(infos.packageName);
        }
    }

    ArrayList<AsecContainerInfo> listAsecContainers()
    {
        File dir = null;
        ArrayList<AsecContainerInfo> asecContainers = null;
        try {
            dir = new File("/mnt/asec");
            File[] files = dir.listFiles();
            if ((files == null) || (files.length == 0))
                return null;
            asecContainers = new ArrayList<AsecContainerInfo>(files.length);
            for (int i = 0, len = files.length; i < len; ++i) {
                // The name must have a '.' and a '-' that are not at index 0; the package is the
                // text after the first ']', if any, up to the last '-'.
                String name = files[i].getName();
                int index01 = name.indexOf('.');
                if ((index01 == -1) || (index01 == 0))
                    continue;
                int index = name.lastIndexOf('-');
                if ((index == -1) || (index == 0))
                    continue;
                int index02 = name.indexOf(']');
                int start = 0;
                if (index02 != -1) {
                    start = index02 + 1;
                }
                String packageName = name.substring(start, index);
                AsecContainerInfo info = new AsecContainerInfo();
                info.fileName = name;
                info.packageName = packageName;
                asecContainers.add(info);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns null when the directory is empty or unreadable, and a partial list if an
        // exception occurs partway through.
        return asecContainers;
    }

    static class AsecContainerInfo {
        public String fileName;
        public String packageName;
    }

    public synchronized List<String> getPackageNames() {
        if (mPackageNames.isEmpty()) {
            scanInstalledPackages();
        }
        List<String> list = new ArrayList<>();
        list.addAll(mPackageNames);
        return list;
    }

    public synchronized boolean hasAsecPackages() {
        if (mPackageNames.isEmpty()) {
            scanInstalledPackages();
        }
        return mHasAsecPackages;
    }

}
