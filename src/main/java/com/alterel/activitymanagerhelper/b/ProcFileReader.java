/*
 * Wraps a ProcFileInputStream in an InputStreamReader using the platform default charset, so proc
 * files can be read as characters.
 */
package com.alterel.activitymanagerhelper.b;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

public class ProcFileReader extends InputStreamReader {
    public ProcFileReader(File file) throws FileNotFoundException {
        super(new ProcFileInputStream(file));
    }
}
