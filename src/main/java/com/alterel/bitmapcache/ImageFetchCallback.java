package com.alterel.bitmapcache;

import com.ixvatra.security.net.NetManager;
import com.ixvatra.security.net.Response;

/**
 * Hands downloaded bytes to the decode queue. On failure it calls onLoaded(null).
 */
class ImageFetchCallback implements NetManager.ResponseListener {

	final ImageFetcher owner;
	final int requestId;
	final int delayMs;

	/**
	 * The second argument is stored as the request id.
	 */
	ImageFetchCallback(ImageFetcher fetcher, int targetViewHash, int delayMs) {
		this.owner = fetcher;
		this.requestId = targetViewHash;
		this.delayMs = delayMs;
	}

	@Override
	public void onResponse(final String key, Response rsp) {
		if (Response.ResponseCode.Succeed != rsp.getCode()) {
			// 失败了, 这里没额外数据...
			Object tag = rsp.getTag();
			if (null != tag && tag instanceof ImageFetcher.ImageCallback) {
				((ImageFetcher.ImageCallback) tag).onLoaded(null);
			}

			return;
		}

		try {
			// 这里不一定能拿到byte数组...
			byte[] files = rsp.getBytes();
			Object tag = rsp.getTag();

			if (null != tag && tag instanceof ImageFetcher.ImageCallback && null != files) {
				final ImageFetcher.ImageCallback targetView = (ImageFetcher.ImageCallback) tag;
				owner.enqueueBytes(requestId, key, targetView, files, delayMs);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onProgress(int code, String key, long cur, long total) {

	}

}
