package com.alterel.junk.engine;

import com.alterel.junk.scan.CacheScanTask;
import com.alterel.junk.scan.RubbishFileScanTask;
import com.alterel.junk.scan.ScanTask;
import com.alterel.junk.scan.SdCardCacheScanTask;
import com.alterel.junk.scan.SysCacheScanTask;
import com.alterel.junk.scan.TaskBus;

/**
 * Posts a completion message to {@link JunkEngine#handler} for each finished
 * scan task, chosen by the task's class. State changes are ignored.
 */
class ScanEventListener implements TaskBus.TaskStateListener{
	
	final JunkEngine engine;
	
	ScanEventListener(JunkEngine engine){
		this.engine = engine;
	}

	/**
	 * A null task is ignored, and so are task classes not listed here; the message sent is the one
	 * EngineMessageHandler uses to mark that scan type finished.
	 */
	@Override
	public void onTaskDone(ScanTask task) {
		if (task == null) {
			return;
		}
		if (task instanceof SdCardCacheScanTask) {
			engine.handler.sendEmptyMessage(5);
		} else if (task instanceof RubbishFileScanTask) {
			engine.handler.sendEmptyMessage(6);
		} else if (task instanceof SysCacheScanTask) {
			engine.handler.sendEmptyMessage(4);
		} else if (task instanceof CacheScanTask) { 
			engine.handler.sendEmptyMessage(25);
		}		
	}

	@Override
	public void onStateChanged(int oldState, int newState) {		
	}

}
