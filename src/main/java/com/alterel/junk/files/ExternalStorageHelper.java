package com.alterel.junk.files;

import java.io.File;
import java.io.IOException;

/**
 * The external storage's real folder, and a mark that the SD-card cache scan should ask the cloud
 * again on its next run.
 */
public class ExternalStorageHelper {

	private static final ExternalStorageHelper instance = new ExternalStorageHelper();

	private volatile boolean rescan;

	public static ExternalStorageHelper getInstance() {
		return instance;
	}

	public static File resolveStorageDirectory(File dir) throws IOException {
		return dir.getCanonicalFile();
	}

	public void markRescan(boolean value) {
		rescan = value;
	}
}
