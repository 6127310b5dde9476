/*
 * Rebuilds two local cleaning caches from data on the device when their local and cloud versions
 * disagree. refreshCacheFiles checks each cache's database file, then calls rebuildCloudCache,
 * which hashes every installed package name and queries the cache, or rebuildResidualCache, which
 * scans external storage into path rules and writes them in two passes. Both rebuilds take a
 * database handle from the cache manager's accessor and release it when done. On
 * IllegalStateException they also reset the accessor. They then report entries whose fields match
 * fixed values and mark the rebuild finished.
 */
package com.alterel.cleancloudhelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CloudDatabase;
import com.alterel.cleancloud.CloudManager;
import com.alterel.cleancloud.core.CleanCloudApp;
import com.alterel.cleancloud.core.CleanCloudParams;
import com.alterel.cleancloud.core.base.DbAccessor;
import com.alterel.cleancloud.core.cache.CacheConfig;
import com.alterel.cleancloud.core.cache.CacheModels;
import com.alterel.cleancloud.core.cache.CloudCacheManager;
import com.alterel.cleancloud.core.residual.ResidualCacheManager;
import com.alterel.cleancloud.core.residual.ResidualPathFilter;
import com.alterel.cleancloud.core.residual.ResidualQueryConfig;
import com.alterel.cleancloud.core.residual.ResidualRuleUtil;
import com.alterel.junk.files.ByteCipherUtil;
import com.alterel.junk.files.HashUtil;
import com.alterel.util.FileScanUtil;
import com.alterel.util.PackageListManager;
import com.alterel.util.PathEnumerator;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class CleanCloudCacheRebuilder {
    /**
     * Does nothing without an app context or a config. The two caches are handled independently,
     * each only when its database file already exists in the app files directory.
     */
    public static void refreshCacheFiles() {
        Context ctx = CleanCloudApp.getContext();
        if (ctx != null) {
            CleanCloudConfig cfg = CleanCloudParams.getConfig();
            if (cfg == null) {
                return;
            }
            File filesDir = ctx.getFilesDir();
            File cloudDbFile = new File(filesDir, CacheConfig.getDbName(cfg));
            if (cloudDbFile.exists()) {
                CloudCacheManager cacheMgr = new CloudCacheManager(ctx, cfg);
                long local = cacheMgr.getLocalVersion();
                long cloud = cacheMgr.getCloudVersion();
                // rebuild when a version is missing or the two versions differ
                if (0 == local || 0 == cloud || local != cloud) {
                    rebuildCloudCache(ctx, cfg);
                }
                // The rule check runs after any rebuild. Deleting the file means later calls skip
                // this cache at the exists check until the file is created again.
                boolean bNeedUpdateRule = cacheMgr.needUpdateRule();
                if (bNeedUpdateRule) {
                    cloudDbFile.delete();
                }
            }
            File cloudDbFile2 = new File(filesDir, ResidualQueryConfig.getDbName(cfg));
            if (cloudDbFile2.exists()) {
                ResidualCacheManager cacheMgrR = new ResidualCacheManager(ctx, cfg);
                long local2 = cacheMgrR.getLocalVersion();
                long cloud2 = cacheMgrR.getCloudVersion();
                // Same test as for the cloud cache: for example, local 5 with cloud 0 rebuilds,
                // while local 5 with cloud 5 does not.
                if (0 == local2 || 0 == cloud2 || local2 != cloud2) {
                    rebuildResidualCache(ctx, cfg);
                }
                boolean bNeedUpdateRule2 = cacheMgrR.needUpdateRule();
                if (bNeedUpdateRule2) {
                    cloudDbFile2.delete();
                }
            }
        }
    }

    /**
     * Returns false when no installed packages are listed. Otherwise it returns true even if no
     * database handle could be acquired, since reporting and onRebuildFinished still run.
     */
    private static boolean rebuildCloudCache(Context ctx, CleanCloudConfig cfg) {
        List<PackageInfo> pkgList = PackageListManager.getInstance().getInstalledPackages();
        if (pkgList == null || pkgList.isEmpty()) {
            return false;
        }
        // Every record carries this same cloud key as its title.
        String key = UploadRateHelper.getCloudKey();
        MessageDigest md5 = HashUtil.getMessageDigest();
        Collection<CloudDatabase.ScanRecord> rslist = new ArrayList<>(pkgList.size());
        for (PackageInfo pkg : pkgList) {
            CloudDatabase.ScanRecord eachrec = new CloudDatabase.ScanRecord();
            CloudDatabase.ItemRef eachref = new CloudDatabase.ItemRef();
            eachref.refCount = -1;
            eachref.path = pkg.packageName;
            eachrec.ref = eachref;
            eachrec.title = key;
            eachrec.group = new CloudDatabase.ItemGroup();
            CacheModels.ScanResult eachresult = new CacheModels.ScanResult();
            // The package name's digest gives both fields: its encoded form becomes the name and
            // its folded value becomes the size.
            byte[] digest = HashUtil.computeDigest(md5, eachref.path);
            eachresult.name = ByteCipherUtil.encode(digest);
            eachresult.size = HashUtil.foldDigest(digest);
            eachrec.payload = eachresult;
            rslist.add(eachrec);
        }
        CloudCacheManager cacheMgr = new CloudCacheManager(ctx, cfg);
        DbAccessor.DbHandle handle = null;
        try {
            handle = cacheMgr.getDbAccessor().acquire();
            if (handle != null) {
                // queryCache fills the records in place. The loop below reads each record's
                // payload after the query, cast back to ScanResult.
                cacheMgr.queryCache(handle, rslist, null, 0, null, null);
                LinkedList<CloudDatabase.CloudEntry> notFoundCelist = new LinkedList<>();
                for (CloudDatabase.ScanRecord eachrec2 : rslist) {
                    if (eachrec2.payload != null) {
                        CacheModels.ScanResult exist = (CacheModels.ScanResult) eachrec2.payload;
                        if (exist.items != null && exist.items.size() > 0) {
                            cacheMgr.queryEntries(handle, exist.items);
                            // Cleared for each record, so each report covers only the entries of
                            // one record.
                            notFoundCelist.clear();
                            for (CloudDatabase.CloudEntry eachCE : exist.items) {
                                // Only entries with minAge 2 and a non-empty entry name are
                                // collected.
                                if (2 == eachCE.minAge && eachCE.entryInfo != null && !TextUtils.isEmpty(eachCE.entryInfo.name)) {
                                    notFoundCelist.add(eachCE);
                                }
                            }
                            if (notFoundCelist.size() > 0) {
                                cacheMgr.reportNotFoundEntries(notFoundCelist);
                            }
                        }
                    }
                }
                cacheMgr.getDbAccessor().release(handle);
            }
        } catch (IllegalStateException e) {
            if (handle != null) {
                cacheMgr.getDbAccessor().release(handle);
                cacheMgr.getDbAccessor().reset();
            }
        }
        LinkedList<CloudDatabase.ScanRecord> notFoundList = new LinkedList<>();
        for (CloudDatabase.ScanRecord record : rslist) {
            // Records are reported when priority is 0, flags is 2 and a group with nonzero kind is
            // set. The list may be empty when it is passed on.
            if (record.priority == 0 && record.flags == 2 && record.group != null && record.group.kind != 0) {
                notFoundList.add(record);
            }
        }
        cacheMgr.reportNotFoundRecords(notFoundList);
        cacheMgr.onRebuildFinished();
        return true;
    }

    /**
     * Returns false when external storage is not mounted, the scan finds no paths, no digest is
     * available, or the second pass collects nothing. Only a full run reaches onRebuildFinished.
     */
    private static boolean rebuildResidualCache(Context ctx, CleanCloudConfig cfg) {
        ArrayList<CloudManager.RuleEntry> combRlist;
        String extstatus = Environment.getExternalStorageState();
        if (!extstatus.equals("mounted")) {
            return false;
        }
        File extdir = Environment.getExternalStorageDirectory();
        String extDirPath = extdir.getAbsolutePath();
        ArrayList<String> allPaths = listFilesUnder(extDirPath);
        if (allPaths == null || allPaths.isEmpty()) {
            return false;
        }
        ArrayList<CloudManager.RuleEntry> rlist = buildResidualModels(allPaths);
        if (rlist == null || rlist.isEmpty()) {
            return false;
        }
        ResidualCacheManager cloudMgr = new ResidualCacheManager(ctx, cfg);
        DbAccessor.DbHandle dbHandle = null;
        try {
            dbHandle = cloudMgr.getDbAccessor().acquire();
            if (dbHandle != null) {
                // First pass: rules for every path found under the storage root, written with the
                // cloud key.
                cloudMgr.updateRules(dbHandle.database, rlist, true, UploadRateHelper.getCloudKey());
                cloudMgr.getDbAccessor().release(dbHandle);
            }
        } catch (IllegalStateException e) {
            if (dbHandle != null) {
                cloudMgr.getDbAccessor().release(dbHandle);
                cloudMgr.getDbAccessor().reset();
            }
        }
        LinkedList<CloudManager.RuleEntry> notFoundList = new LinkedList<>();
        for (CloudManager.RuleEntry record : rlist) {
            // Rules are reported when depth is 2 and params with a nonzero type are set.
            if (record.depth == 2 && record.params != null && record.params.type != 0) {
                notFoundList.add(record);
            }
        }
        cloudMgr.reportNotFoundRules(notFoundList);
        com.alterel.cleancloud.core.base.ScanPathConfig item = new com.alterel.cleancloud.core.base.ScanPathConfig();
        item.addPath(extDirPath);
        // Second pass: paths are derived from the first-pass rules under the storage root, with a
        // ResidualPathFilter, and then turned into new rules.
        Collection<String> fdlist = ResidualRuleUtil.collectPaths(rlist, item, new ResidualPathFilter());
        // Short-circuiting means buildResidualModels runs only on a non-empty collection. Any
        // empty step returns false without marking the rebuild finished.
        if (fdlist == null || fdlist.isEmpty() || (combRlist = buildResidualModels(fdlist)) == null || combRlist.isEmpty()) {
            return false;
        }
        DbAccessor.DbHandle dbHandle2 = null;
        try {
            dbHandle2 = cloudMgr.getDbAccessor().acquire();
            if (dbHandle2 != null) {
                // Writes the second-pass rules the same way as the first pass, with the same
                // release and reset on IllegalStateException.
                cloudMgr.updateRules(dbHandle2.database, combRlist, true, UploadRateHelper.getCloudKey());
                cloudMgr.getDbAccessor().release(dbHandle2);
            }
        } catch (IllegalStateException e2) {
            if (dbHandle2 != null) {
                cloudMgr.getDbAccessor().release(dbHandle2);
                cloudMgr.getDbAccessor().reset();
            }
        }
        LinkedList<CloudManager.RuleEntry> notFoundList2 = new LinkedList<>();
        for (CloudManager.RuleEntry record2 : combRlist) {
            if (record2.depth == 2 && record2.params != null && record2.params.type != 0) {
                notFoundList2.add(record2);
            }
        }
        cloudMgr.reportNotFoundRules(notFoundList2);
        cloudMgr.onRebuildFinished();
        return true;
    }

    /**
     * Returns null when the scan yields no handle or no path list. Otherwise it copies every path
     * out and releases the list and then the scan handle.
     */
    private static ArrayList<String> listFilesUnder(String scanRootPath) {
        long[] res1 = {0, 0};
        PathEnumerator.ScanHandle scanParam = FileScanUtil.scanPaths(scanRootPath, res1);
        if (scanParam == null) {
            return null;
        }
        ArrayList<String> allPaths = null;
        PathEnumerator.PathList scanRlt = scanParam.getPathList();
        if (scanRlt != null) {
            // Capacity comes from the scan's total count. The copy is needed because the path list
            // is released before returning.
            allPaths = new ArrayList<>(scanParam.getTotalCount());
            for (int idx = 0; idx < scanRlt.size(); idx++) {
                allPaths.add(scanRlt.get(idx));
            }
            scanRlt.release();
        }
        scanParam.release();
        return allPaths;
    }

    /**
     * Builds one rule per path, in iteration order, from the path's digest and the cloud key.
     * Returns null when no digest instance is available, which callers treat as nothing to write.
     */
    private static ArrayList<CloudManager.RuleEntry> buildResidualModels(Collection<String> pathlist) {
        MessageDigest md5 = HashUtil.getMessageDigest();
        if (md5 == null) {
            return null;
        }
        ArrayList<CloudManager.RuleEntry> rlist = new ArrayList<>(pathlist.size());
        for (String eachPath : pathlist) {
            CloudManager.RuleEntry creRule = ResidualRuleUtil.createRule(md5, eachPath, UploadRateHelper.getCloudKey());
            rlist.add(creRule);
        }
        return rlist;
    }
}
