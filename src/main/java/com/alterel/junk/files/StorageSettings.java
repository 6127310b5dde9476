package com.alterel.junk.files;

import java.io.File;

/**
 * Deleting on a secondary SD card through a storage grant. The app keeps no such grant, so it is
 * off.
 */
class StorageSettings {

	private static final StorageSettings instance = new StorageSettings();

	static StorageSettings getInstance() {
		return instance;
	}

	boolean isEnabled() {
		return false;
	}

	boolean tryDeleteFromIndex(String path) {
		return new File(path).delete();
	}
}
