/*
 * Supplies package names and display labels to the cloud manager. getNames asks an
 * installed-package scanner, and resolve looks a path up first in the in-memory label cache and
 * then in the label database.
 */
package com.alterel.cleancloudhelper;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.CloudManager;
import com.alterel.dao.LabelNameDao;
import com.alterel.func.cache.LabelNameModel;
import com.alterel.service.LabelNameCache;
import com.alterel.util.InstalledPackageScanner;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.Collection;
import java.util.List;

public class CloudLabelResolver implements CloudManager.NameResolver {
    private Context context;
    private volatile InstalledPackageScanner scanner;

    public CloudLabelResolver(InstalledPackageScanner scanner) {
        // A null scanner leaves the field null, so getNames creates a fresh scanner on each call.
        if (scanner != null) {
            this.scanner = scanner;
        }
        this.context = MoSecurityApplication.getInstance().getApplicationContext();
    }

    @Override
    public Collection<String> getNames() {
        InstalledPackageScanner scanner = this.scanner;
        if (scanner == null) {
            scanner = new InstalledPackageScanner();
        }
        // Returns null unless the scanner reports ASEC packages.
        if (scanner.hasAsecPackages()) {
            return scanner.getPackageNames();
        }
        return null;
    }

    @Override
    public String resolve(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String value = LabelNameCache.getInstance().getLabel(path);
        if (TextUtils.isEmpty(value)) {
            // Falls back to the database only when the cache gives null or empty. The first row's
            // title wins, and with no rows the cached null or empty value is returned.
            List<LabelNameModel> lableList = LabelNameDao.getInstance(this.context).query(path);
            if (lableList != null && lableList.size() > 0) {
                LabelNameModel lname = lableList.get(0);
                if (lname != null) {
                    value = lname.title;
                }
            } else {
                return value;
            }
        }
        return value;
    }
}
