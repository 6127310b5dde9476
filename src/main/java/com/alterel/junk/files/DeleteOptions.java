package com.alterel.junk.files;

/**
 * Steers and watches a delete: flag 1 hears each folder entered, 2 each file before it goes, 4
 * counts bytes, 8 may veto a file, 0x10 hears the end of a folder, 0x20 hears each file after the
 * attempt, 0x40 keeps the delete out of the report.
 */
public interface DeleteOptions {

	int getFlags();

	boolean shouldDelete(String path);

	void onBeforeDelete(String path);

	void addBytes(long bytes);

	void onSkipped(String path);

	void onEnterDirectory(String path);

	void onDeleted(String path);
}
