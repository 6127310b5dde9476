/*
 * Settings store that holds nothing. Counts and sizes are zero, the item name list is null, every
 * key, enabled, set and cached check is false, loadItems never calls the checker, and nothing is
 * pending. Only isConnected consults live state, returning whether CoreBootstrap reports itself
 * initialized.
 */
package com.alterel.function.junk.adapter;

import com.alterel.junk.base.ItemChecker;
import com.alterel.junk.host.SettingsStore;
import com.ixvatra.security.core.CoreBootstrap;

import java.util.ArrayList;

/**
 * Description : 空的设置存储.
 */
final class NullSettingsStore implements SettingsStore {


    @Override public boolean isConnected() {
        return CoreBootstrap.getInstance().isInitialized();
    }

    @Override public long getCount(String s) {
        return 0;
    }

    @Override public void loadItems(String s, ItemChecker checker) {

    }

    @Override public boolean hasPending() {
        return false;
    }

    @Override public long getSize(String s) {
        return 0;
    }

    @Override public ArrayList<String> getItemNames() {
        return null;
    }

    @Override public boolean hasKey(String s) {
        return false;
    }

    @Override public boolean isEnabled(String s) {
        return false;
    }

    @Override public boolean isSet(String s) {
        return false;
    }

    @Override public boolean isCached(String s) {
        return false;
    }
}
