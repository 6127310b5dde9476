package com.alterel.ncmanager.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Every public method is synchronized on the class, so copies, deletes and path lookups run one at
 * a time.
 */
public class FileUtils {
	/**
	 * copy operation
	 *
	 * @param srcPath
	 *            The source file
	 * @param targetPath
	 *            The target path
	 * @return 0 on success, -1 on failure or equal paths, -2 if the source does not exist
	 */
	synchronized public static int copyFile(String srcPath, String targetPath) {
		// When either path is null this check is skipped and the File constructor below throws,
		// which is caught and reported as -1.
		if (srcPath != null && targetPath != null) {
			if (srcPath.equals(targetPath)) {
				return -1;
			}
		}

		FileOutputStream outStream = null;
		InputStream stream = null;
		try {
			File srcFile = new File(srcPath);
			if (srcFile.exists()) {
				stream = new FileInputStream(srcPath);
				// Opening the output creates or truncates the target before any byte is copied, so
				// a failed copy can leave a partial file.
				outStream = new FileOutputStream(targetPath);

				byte[] buffer = new byte[1444];
				int len;
				while ((len = stream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				outStream.flush();
				// sync forces the data to the storage device before returning 0, so the copy
				// survives a crash right after.
				outStream.getFD().sync();
			} else {
				return -2;
			}

		} catch (Exception ex) {
			return -1;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception ex) {
				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (Exception ex) {
				}
			}
		}
		return 0;
	}

	/**
	 * Determine if a file exists and is readable
	 *
	 * @param file full path
	 * @return
	 */
	synchronized public static boolean isFileReadable(String file) {
		boolean result = false;
		File f = new File(file);
		// new File never returns null, so this test always passes; a null path throws from the
		// constructor instead.
		if (f != null) {
			result = f.exists() && f.canRead();
		}
		return result;
	}

	/**
	 * Get the path of the file in the app files directory
	 *
	 * @param ctx
	 * @param fileName
	 * @return
	 */
	synchronized public static String getFilePath(Context ctx, String fileName) {
		String result = null;
		result = resolveFilesPath(ctx, fileName);
		return result;
	}

	synchronized private static String resolveFilesPath(Context ctx, String fileName) {
		File file = new File(ctx.getFilesDir(), fileName);
		return file.getAbsolutePath();
	}

	/**
	 * Delete files
	 *
	 * @param fileName
	 * @return
	 */
	synchronized public static boolean deleteRecursively(String fileName) {
		// Null, blank, or already missing paths count as deleted.
		if (isBlank(fileName)) {
			return true;
		}
		File file = new File(fileName);
		if (!file.exists()) {
			return true;
		}
		if (file.isFile()) {
			return file.delete();
		}
		if (!file.isDirectory()) {
			return false;
		}
		// Return values of the child deletes are ignored; a child that cannot be removed shows up
		// only as the final directory delete returning false.
		for (File f : file.listFiles()) {
			if (f.isFile()) {
				f.delete();
			} else if (f.isDirectory()) {
				deleteRecursively(f.getAbsolutePath());
			}
		}
		return file.delete();
	}

	private static boolean isBlank(String fileName) {
		return null == fileName || 0 == fileName.trim().length();
	}

	/**
	 * Get the path of a temporary file
	 *
	 * @param ctx
	 * @param fileName
	 * @return
	 */
	synchronized public static String getTempFilePath(Context ctx, String fileName) {
		// The temp file sits in the same files directory, named by appending ".temp".
		String result = resolveFilesPath(ctx, fileName + ".temp");
		return result;
	}
}
