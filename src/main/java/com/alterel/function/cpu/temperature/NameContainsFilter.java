/*
 * Filename filter that accepts only non-empty names containing the pattern given at construction,
 * matched case-sensitively.
 */
package com.alterel.function.cpu.temperature;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

final class NameContainsFilter implements FilenameFilter
{
    final String pattern;
    
    NameContainsFilter(final String pattern) {
        this.pattern = pattern;
    }
    
    @Override
    public boolean accept(final File file, final String s) {
        return !TextUtils.isEmpty(s) && s.contains(this.pattern);
    }
}
