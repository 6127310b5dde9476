package com.alterel.junk.engine;

import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.scan.TaskCallback;
import com.alterel.util.CountdownTimer;

/**
 * Callback for the SD card cache scan: turns scan events into engine messages
 * posted to {@link JunkEngine#handler}. Large cloud-scanned SD card items are
 * handed to the upstream listener when one is set.
 */
class ThrottledCallback implements TaskCallback{

	final JunkEngine engine;
	
	private CountdownTimer timer;
	final TaskCallback listener;
	
	ThrottledCallback(JunkEngine engine, TaskCallback listener){
		this.engine = engine;
		this.listener = listener;
		this.timer = new CountdownTimer(engine.new TimerListener(), 0);
	}
	
	@Override
	public void onEvent(int eventType, int arg1, int arg2, Object data) {
		switch (eventType) {
		// Completion goes to the upstream listener when one is set; otherwise message 5 is posted.
		case 1:
			if (listener != null) {
				listener.onEvent(1, arg1, arg2, data);
			} else {
				engine.handler.sendEmptyMessage(5);
			}
			timer.complete();
			break;
		case 2:
			engine.junkDataManager.reportStatus(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE, (String)data);
			break;
		case 3:
			if (engine.scanFinished) {
				return;
			}
			CacheJunkInfo info = (CacheJunkInfo)data;
			// at least 10M
			if ((info.getSourceType() == 2)
					&& (info.getScanType() == 2)
					&& info.getSize() >= 10 * 1024 * 1024) {
				if (listener != null) {
					listener.onEvent(6,
							arg1, arg2, data);
					return;
				}
			}
			engine.handler.sendMessage(engine.handler.obtainMessage(7, data));
			break;
		case 5:
			// Counts down with a 3600 timeout, longer than the 1100 used for the system cache
			// timer.
			timer.start(engine.pendingCount, 3600 , true);
			timer.setProgress(arg1);
			break;
		case 6:
			timer.stop();
			break;
		case 7:
			engine.handler.sendMessage(engine.handler.obtainMessage(31, data));
			break;
		default:
			break;
		}
	}

}
