package com.alterel.junk.engine;

import com.alterel.junk.scan.ScanTask;
import com.alterel.junk.scan.TaskBus;

/**
 * Listens to the clean queue: when its worker stops (state 1 to 0) every clean step has run, and
 * message 13 ends the clean on {@link JunkEngine#handler}.
 */
class ScanFinishCallback implements TaskBus.TaskStateListener {

	final JunkEngine engine;

	ScanFinishCallback(JunkEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onStateChanged(int oldState, int newState) {
		if (oldState == 1 && newState == 0) {
			engine.handler.sendEmptyMessage(13);
		}
	}

	@Override
	public void onTaskDone(ScanTask task) {
	}
}
