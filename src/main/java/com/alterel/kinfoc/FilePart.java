package com.alterel.kinfoc;

import java.io.File;

/**
 * One file of a multipart upload: the form field name and the file.
 */
public class FilePart {
    private String name;
    private File file;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
