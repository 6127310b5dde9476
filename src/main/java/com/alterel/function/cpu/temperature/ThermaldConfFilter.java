/*
 * Filename filter accepting only non-empty names that contain "thermald" and end with ".conf",
 * both matched case-sensitively.
 */
package com.alterel.function.cpu.temperature;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

final class ThermaldConfFilter implements FilenameFilter
{
    @Override
    public boolean accept(final File file, final String s) {
        return !TextUtils.isEmpty(s) && s.contains("thermald") && s.endsWith(".conf");
    }
}
