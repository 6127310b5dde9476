/*
 * Accepts only directory entries whose whole name is one or more ASCII digits, such as "1234" but
 * not "self" or "12a".
 */
package com.alterel.activitymanagerhelper.a;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

final class PidFilenameFilter implements FilenameFilter {
    private Pattern pattern = Pattern.compile("^[0-9]+$");

    @Override
    public boolean accept(File dir, String filename) {
        return pattern.matcher(filename).matches();
    }
}
