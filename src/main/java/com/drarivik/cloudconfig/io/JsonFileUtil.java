/*
 * Reads a JSON object from a file and writes one back, reporting failure through the return value
 * rather than by throwing. Reading joins all lines and parses them, giving null for a null or
 * empty path, a missing file, empty content or invalid JSON. Writing turns the object into bytes
 * and streams them to the destination through writeStreamToFile, which removes any existing file
 * and syncs the new one to storage before closing it.
 */
package com.drarivik.cloudconfig.io;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 
 *@desc JsonFileUtil.java执行json文件的读写操作
 */
public class JsonFileUtil {
	/**
	 * <p>
	 * 读取json文件并转换成JSONObject
	 * </p>
	 */
	public static JSONObject readJsonFile(File file) {
		JSONObject jsonObj = null;
		if (file == null) {
			return jsonObj;
		}
		FileReader reader = null;
		BufferedReader bReader = null;
		StringBuffer sb = null;
		String temp = null;
		try {
			sb = new StringBuffer();
			reader = new FileReader(file);
			bReader = new BufferedReader(reader);
			while ((temp = bReader.readLine()) != null) {
				// readLine strips line terminators, so lines are joined with nothing between them.
				sb.append(temp);
			}
			if (sb.length() > 0) {
				jsonObj = new JSONObject(sb.toString());
			}
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			if (bReader != null) {
				try {
					bReader.close();
				} catch (IOException e) {
				}
			}
		}
		return jsonObj;
	}

	/**
	 * <p>
	 * 读取json文件并转换成JSONObject
	 * </p>
	 */
	public static JSONObject readJsonFile(String filePath) {
		JSONObject jsonObj = null;
		if (TextUtils.isEmpty(filePath)) {
			return jsonObj;
		}
		return readJsonFile(new File(filePath));
	}

	/**
	 * <p>
	 * 将JSONObject对象内容写入文件文件
	 * </p>
	 */
	public static boolean writeJsonFile(JSONObject jobj, File dst) {
		boolean result = false;
		// getBytes uses the platform default charset, which is UTF-8 on Android.
		byte[] jsonBytes = jobj.toString().getBytes();
		ByteArrayInputStream byteBuffer = new ByteArrayInputStream(jsonBytes);
		try {
			result = writeStreamToFile(byteBuffer, dst);
		} finally {
			try {
				byteBuffer.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * <p>
	 * 将JSONObject对象内容写入文件文件
	 * </p>
	 */
	public static boolean writeJsonFile(JSONObject jobj, String dstPath) {
		return writeJsonFile(jobj, new File(dstPath));
	}

	/**
	 * <p>
	 * 将输入流内容写入文件
	 * </p>
	 */
	public static boolean writeStreamToFile(InputStream is, File dst) {
		boolean result = false;
		FileOutputStream outStream = null;
		try {
			// The old file is deleted before the new one is opened, so its content is gone even if
			// the copy then fails.
			if (dst.exists()) {
				dst.delete();
			}
			outStream = new FileOutputStream(dst);
			int readLen = 0;
			byte[] buffer = new byte[4096];
			while (true) {
				// Copies in 4096-byte chunks until read returns -1; this method does not close the
				// input stream, so the caller remains responsible for it.
				readLen = is.read(buffer);
				if (readLen < 0) {
					break;
				}
				outStream.write(buffer, 0, readLen);
			}
			result = true;
		} catch (IOException e) {
			result = false;
		} finally {
			if (outStream != null) {
				try {
					outStream.flush();
					try {
						// A failed sync is ignored, but a failed flush or close sets the result to
						// false even after a full copy.
						outStream.getFD().sync();
					} catch (IOException e) {
					}
					outStream.close();
				} catch (IOException e) {
					result = false;
				}
			}
		}
		return result;
	}
}
