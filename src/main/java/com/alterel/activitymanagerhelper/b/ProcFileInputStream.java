/*
 * A plain FileInputStream subclass that adds no behaviour; it opens the given file for byte
 * reading and throws FileNotFoundException if it cannot.
 */
package com.alterel.activitymanagerhelper.b;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ProcFileInputStream extends FileInputStream {
    public ProcFileInputStream(File file) throws FileNotFoundException {
        super(file);
    }
}
