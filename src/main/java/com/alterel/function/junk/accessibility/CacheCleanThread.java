/*
 * Background body of one cleaning run. It backs up eligible caches when storage permission is
 * present, loads and sorts the matched permission items if they are not yet loaded, and then
 * starts the permission chain, recording phase times in timeLog.
 */
package com.alterel.function.junk.accessibility;

import com.alterel.util.OpLog;

import java.util.Collections;

class CacheCleanThread extends Thread {

    final AccessibilityCleaner.PackageCacheRenamer renamer;

    CacheCleanThread(AccessibilityCleaner.PackageCacheRenamer renamer) {
        this.renamer = renamer;
    }

    @Override
    public void run() {
        if (renamer.cleaner.hasStoragePermission()) {
            renamer.collectPackages();
            renamer.backupCaches();
        }
        long renameCost = System.currentTimeMillis() - renamer.cleaner.startTime;
        // Starts a new timeLog. The rename cost is measured from the startTime set in
        // startCleaning.
        renamer.cleaner.timeLog = "11:" + renameCost;

        // Once an earlier run has loaded everything, that run's matchedPermissions list is reused
        // as is. Sorting relies on the natural ordering of PermissionItem.
        if (!renamer.cleaner.permissionsChecked) {

            long startClock = System.currentTimeMillis();
            renamer.cleaner.checkRules();
            renamer.cleaner.matchedPermissions = renamer.cleaner.ruleManager.getMatchedPermissions();
            OpLog.log(AccessibilityCleaner.TAG, "mMatchedRulePermissions:" + renamer.cleaner.matchedPermissions.size());
            Collections.sort(renamer.cleaner.matchedPermissions);
            renamer.cleaner.timeLog += (",22:" + (System.currentTimeMillis() - startClock));
        }

        renamer.cleaner.executor.execute(renamer.cleaner.matchedPermissions, renamer.cleaner.callback);
    }
}
