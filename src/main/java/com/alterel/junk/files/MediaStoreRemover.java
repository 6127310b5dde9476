package com.alterel.junk.files;

import android.content.ContentResolver;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Removes a file through the media store, for the files that a plain delete cannot remove.
 */
class MediaStoreRemover {

	private final ContentResolver resolver;
	private final File file;

	MediaStoreRemover(ContentResolver resolver, File file) {
		this.resolver = resolver;
		this.file = file;
	}

	/**
	 * True when the file is gone afterwards; a media store that refuses leaves it as it is.
	 */
	boolean remove() throws IOException {
		try {
			resolver.delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + " = ?",
					new String[] {file.getCanonicalPath()});
		} catch (SecurityException e) {
			// the media store does not let this app remove the entry
		}
		return !file.exists();
	}
}
