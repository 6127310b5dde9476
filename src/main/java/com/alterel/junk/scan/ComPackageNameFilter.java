/*
 * Name filter that admits only names that begin with "com." after normalization, and keeps no
 * per-file state.
 */
package com.alterel.junk.scan;

import com.alterel.junk.files.PathUtils;
import com.alterel.util.INameFilter;

class ComPackageNameFilter implements INameFilter {
    final RubbishFileScanTask scanner;

    ComPackageNameFilter(RubbishFileScanTask rubbishFileScanTask) {
        this.scanner = rubbishFileScanTask;
    }

    @Override // com.alterel.util.INameFilter
    public boolean needState() {
        return false;
    }

    @Override // com.alterel.util.INameFilter
    public void onFile(String str, long j, long j2) {
    }

    @Override // com.alterel.util.INameFilter
    public boolean accept(String str, String str2, boolean z) {
        // Only the second argument is tested; the others are ignored. For example, "com.example"
        // passes and "org.example" does not.
        return PathUtils.normalizeName(str2).startsWith("com.");
    }
}
