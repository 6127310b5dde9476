/*
 * Supplies the cloud cleaner's name lookups by delegating both calls to a CloudLabelResolver built
 * over its own InstalledPackageScanner. JunkEnvironment creates a new adapter, with a new scanner,
 * on each createCloudAdapter call.
 */
package com.alterel.function.junk.adapter;

import com.alterel.cleancloud.CloudManager;
import com.alterel.cleancloudhelper.CloudLabelResolver;
import com.alterel.util.InstalledPackageScanner;

import java.util.Collection;

/**
 * Description : 云端适配类.
 */
class CloudAdapter implements CloudManager.NameResolver {

    final JunkEnvironment owner;

    InstalledPackageScanner cloudService;

    CloudLabelResolver cloudHelper;

    CloudAdapter(final JunkEnvironment owner) {
        this.owner = owner;
        cloudService = new InstalledPackageScanner();
        cloudHelper = new CloudLabelResolver(cloudService);
    }

    @Override public Collection<String> getNames() {
        return cloudHelper.getNames();
    }

    @Override public String resolve(final String name) {
        return cloudHelper.resolve(name);
    }
}
