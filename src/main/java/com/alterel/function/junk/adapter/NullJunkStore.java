/*
 * Data source that stores nothing: both entry lists come back as null rather than empty, and every
 * containment, selection and exclusion check answers false for any name.
 */
package com.alterel.function.junk.adapter;

import com.alterel.junk.bean.JunkEntry;
import com.alterel.junk.host.DataSource;

import java.util.List;

/**
 * Description : 空的清理存储.
 */
final class NullJunkStore implements DataSource {


    @Override public List<JunkEntry> getEntries() {
        return null;
    }

    @Override public boolean containsEntry(String s) {
        return false;
    }

    @Override public List<JunkEntry> getSelectedEntries() {
        return null;
    }

    @Override public boolean isSelected(String s) {
        return false;
    }

    @Override public boolean isExcluded(String s) {
        return false;
    }
}
