package com.alterel.junk.files;

import android.os.Environment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class JunkFilesTest {

	private static File write(File f, int size) throws IOException {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
		return f;
	}

	/** Clearing a junk folder removes its files and sub-folders, counts their bytes, and keeps what the options veto. */
	@Test
	public void clearDirectoryRemovesAllButVetoedFiles() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "junktest/cache");
		File tmp = write(new File(dir, "a.tmp"), 300);
		File log = write(new File(dir, "logs/b.log"), 700);
		File keep = write(new File(dir, "keep.txt"), 50);
		final long[] bytes = new long[1];
		final List<String> finished = new ArrayList<String>();

		JunkFiles.clearDirectory(dir, new DeleteOptions() {
			public int getFlags() { return 4 | 8 | 0x10; }
			public boolean shouldDelete(String path) { return !path.endsWith("keep.txt"); }
			public void onBeforeDelete(String path) { }
			public void addBytes(long n) { bytes[0] += n; }
			public void onSkipped(String path) { }
			public void onEnterDirectory(String path) { }
			public void onDeleted(String path) { finished.add(path); }
		});

		assertFalse(tmp.exists());
		assertFalse(log.exists());
		assertFalse(log.getParentFile().exists());
		assertTrue(keep.exists());
		assertTrue(dir.exists());
		assertEquals(1000, bytes[0]);
		assertEquals(dir.getPath(), finished.get(finished.size() - 1));
	}

	/** In a folder changed within the age limit, only the files older than the limit go. */
	@Test
	public void deleteFileKeepsYoungFilesOfARecentFolder() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "junktest/recent");
		File fresh = write(new File(dir, "fresh.tmp"), 10);
		File old = write(new File(dir, "old.tmp"), 10);
		old.setLastModified(System.currentTimeMillis() - 10L * 24 * 3600 * 1000);

		JunkFiles.deleteFile(dir, new DeleteOptions() {
			public int getFlags() { return 0; }
			public boolean shouldDelete(String path) { return true; }
			public void onBeforeDelete(String path) { }
			public void addBytes(long n) { }
			public void onSkipped(String path) { }
			public void onEnterDirectory(String path) { }
			public void onDeleted(String path) { }
		}, 7);

		assertTrue(fresh.exists());
		assertFalse(old.exists());
	}
}
