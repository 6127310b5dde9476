package com.alterel.util;

/**
 * Hears a file walk: the paths it enters and leaves, each file found (path, size, media type,
 * modified time in seconds, file count), path pairs and sizes, and the count of a card's files.
 */
public interface ScanEventListener {

	void onPath(String path);

	void onFile(String path, long size, int mediaType, int modified, int fileCount);

	void onPathPair(String path, String name);

	void onPathSize(String path, String name, long size);

	void onPathState(String path, boolean first, boolean second, int code);

	boolean shouldScan(String path, long size);

	void onPathDone(String path);

	void onPathPairDone(String path, String name);

	void onCount(int count);
}
