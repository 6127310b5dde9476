/*
 * Feeds SD card cache scan results into two engine queues: every media item goes to junkItemQueue,
 * while a junk item adds only its file path to pathQueue and only when its cache type is 21;
 * onDone does nothing.
 */
package com.alterel.junk.engine;

import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.ExtendedCacheJunkInfo;
import com.alterel.junk.scan.SdCardCacheScanTask;

class ScanResultListener implements SdCardCacheScanTask.ScanCallback {

	final JunkEngine engine;
	
	ScanResultListener(JunkEngine engine){
		this.engine = engine;
	}
	
	@Override
	public void onMediaItem(ExtendedCacheJunkInfo itemFinded) {
		engine.junkItemQueue.offer(itemFinded);
	}

	@Override
	public void onJunkItem(CacheJunkInfo itemFinded) {
		if (itemFinded.getCacheType() == 21) {
			engine.pathQueue.offer(itemFinded.getFilePath());
		}
	}

	@Override
	public void onDone(boolean flag) {
	}

}
