package com.alterel.bitmapcache;

import com.ixvatra.security.net.NetManager;
import com.ixvatra.security.net.db.ImageCacheDirs;

import java.io.File;

/**
 * Looks up images in the memory cache, then the disk cache, then the network.
 */
public class ImageFetcher {

	private static ImageFetcher instance = null;

	public static ImageFetcher getInstance() {

		// Double-checked lazy init. The field is not volatile.
		if (null == instance) {
			synchronized (ImageFetcher.class) {
				if (null == instance) {
					instance = new ImageFetcher();
				}
			}
		}

		return instance;
	}

	public interface ImageCallback {
		public void onLoaded(final CachedBitmap result);

		public Object getTag();

		boolean isCancelled();
	}

	final void enqueueBytes(final int requestId, final String requestKey,
			final ImageCallback callback, final byte[] data, int delayMs) {
		if (null == data) {
			return;
		}

		LoadRequest lr = new LoadRequest();
		lr.requestId = requestId;
		lr.key = requestKey;
		lr.callback = callback;
		lr.type = 1;
		lr.data = data;
		lr.delayMs = delayMs;
		BitmapLoader.getInstance().enqueue(lr);
	}

	private void enqueuePath(final int requestId, final String requestKey,
			final ImageCallback callback, final String path, int delayMs,
			int decodeWidth, int decodeHeight) {
		if (null == path) {
			return;
		}

		LoadRequest lr = new LoadRequest();
		lr.requestId = requestId;
		lr.key = requestKey;
		lr.callback = callback;
		lr.type = 0;
		lr.path = path;
		lr.delayMs = delayMs;
		lr.width = decodeWidth;
		lr.height = decodeHeight;
		BitmapLoader.getInstance().enqueue(lr);
	}

	public synchronized CachedBitmap load(final int requestId,
			final String key, final ImageCallback callback, int decodeWidth,
			int decodeHeight, boolean download, int delayMs) {

		return loadInternal(requestId, key, callback, decodeWidth,
				decodeHeight, download, delayMs);
	}

	public synchronized File getCacheFile(String url) {
		String dir = ImageCacheDirs.getCacheDir();
		if (dir == null) {
			return null;
		}
		String urlHash = Integer.toHexString(url.hashCode());
		String extension = ".png";
		int index = url.lastIndexOf(".");
		if (index >= 0) {
			extension = url.substring(index);
		}
		if (!(extension.equals(".png") || extension.equals(".jpg")
				|| extension.equals(".jpeg") || extension.equals(".bmp")
				|| extension.equals(".gif") || extension.equals(".PNG")
				|| extension.equals(".JPG") || extension.equals(".JPEG")
				|| extension.equals(".BMP") || extension.equals(".GIF"))) {
			// Extensions not in the list, including query strings after a dot, become ".png".
			extension = ".png";
		}
		extension = extension.replace('.', '_');

		index = url.lastIndexOf("/");
		if (index < 0) {
			index = url.lastIndexOf("\\");
		}

		int extIndex = url.lastIndexOf(".");
		if (index < 0) {
			// 没有符合要求的路径形式
			if (extIndex >= 0) {
				url = url.substring(0, extIndex);
			}
		} else {
			if (extIndex >= 0) {
				// A dot before the last slash belongs to a directory name, so everything after the
				// slash is kept.
				if (index < extIndex) {
					url = url.substring(index + 1, extIndex);
				} else {
					// 异常, url中存在的最后一个.在最后一个/前面
					url = url.substring(index + 1);
				}
			} else {
				url = url.substring(index + 1);
			}
		}
		File f = DiskCache.getInstance().getFile(dir, url + "_" + urlHash + extension);
		return f;
	}

	/**
	 * Returns a bitmap only from memory. Disk and network hits arrive later through the callback,
	 * and this returns null.
	 */
	private synchronized CachedBitmap loadInternal(final int requestId,
			final String key, final ImageCallback callback, int decodeWidth,
			int decodeHeight, boolean download, int delayMs) {

		CachedBitmap result = Cache.get(key);
		if (null != result) {
			return result;
		}

		// Checked after Cache.get, so a null or empty key still reaches the memory lookup.
		if (null == key || (null != key && key.equals(""))) {
			return null;
		}

		File file = getCacheFile(key);
		if (null != file) {
			if (file.exists()) {
				enqueuePath(requestId, key, callback, file.getAbsolutePath(),
						delayMs, decodeWidth, decodeHeight);
				return null;
			}
		}

		// 没有缓存数据
		if (download) {
			NetManager.getInstance().resumeDownloads();
			startDownload(requestId, key, key, callback, file, delayMs);
		} else {
			// A load without download permission pauses all network downloads, not just this one.
			NetManager.getInstance().pauseDownloads();
		}

		return null;
	}

	private void startDownload(int requestId, final String requestKey,
			final String key, final ImageCallback callback, final File target,
			int delayMs) {
		NetManager.getInstance().request(
				new ImageFetchCallback(this, requestId, delayMs), requestKey,
				key, target, callback);
	}
}
