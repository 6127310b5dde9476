/*
 * Routes leftover-scan events to the engine: status text goes to the data manager with a type
 * picked from arg1, found items and results become handler messages, and four countdown timers,
 * one per sub-task index 0 to 3, are started, advanced, stopped or completed as events arrive.
 * When an upstream listener is set, the end-of-scan event and large cloud-scanned items go to it
 * instead of the handler.
 */
package com.alterel.junk.engine;

import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.scan.TaskCallback;
import com.alterel.util.CountdownTimer;

/**
 * Callback for the leftover scan: turns scan events into engine messages posted
 * to {@link JunkEngine#handler}, with one {@link CountdownTimer} per sub-task
 * type.
 */
class CallbackRouter implements TaskCallback{

	final JunkEngine engine;
	/** Upstream listener; may be null. */
	final TaskCallback listener;

	private CountdownTimer scanTimer;
	private CountdownTimer cleanTimer;
	private CountdownTimer sysTimer;
	private CountdownTimer apkTimer;
	
	CallbackRouter(JunkEngine engine, TaskCallback listener){
		this.engine = engine;
		this.listener = listener;
		this.scanTimer = new CountdownTimer(engine.new TimerListener(), 0);
		this.cleanTimer = new CountdownTimer(engine.new TimerListener(), 0);
		this.sysTimer = new CountdownTimer(engine.new TimerListener(), 0);
		this.apkTimer = new CountdownTimer(engine.new TimerListener(), 0);
	}

	@Override
    public void onEvent(int eventType, int arg1, int arg2, Object data) {
		switch (eventType) {
		case 1: {
			IJunkRequest.EM_JUNK_DATA_TYPE type = IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER;
			// arg1 picks the status type: 4 gives ADVERTISEMENT, 5 gives TEMPFOLDER, any other
			// value keeps APPLEFTOVER.
			if (4 == arg1) {
				type = IJunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT;
			} else if (5 == arg1) {
				type = IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER;
			}
			engine.junkDataManager.reportStatus(type, (String)data);
			break;
		}
		case 2: {
			if (listener != null) {
				listener.onEvent(10, arg1, arg2, data);
			} else {
				engine.handler.sendEmptyMessage(6);
			}
			scanTimer.complete();
			cleanTimer.complete();
			sysTimer.complete();
			apkTimer.complete();
			break;
		}
		case 3: {
			// getTimer returns null for an index outside 0 to 3, so events 3, 4 and 5 need arg1 in
			// that range; indexes 1 and 3 start with a timeout of 0 from timeoutFor.
			getTimer(arg1).start(engine.pendingCount, timeoutFor(arg1),true);
			break;
		}
		case 4: {
			getTimer(arg1).setProgress(arg2);
			break;
		}
		case 5: {
			getTimer(arg1).stop();
			break;
		}
		case 6: {
			if (engine.scanFinished) {
				return;
			}
			// Example: a scan-type 2 item from sub-task 0 of 12 MB (12,582,912 bytes, above
			// 10,485,760) goes to the listener as event 6; a 9 MB item, or any item when no
			// listener is set, goes to the handler as message 8.
			AppJunkInfo info = (AppJunkInfo)data;
			// at least 10M
			if ((info.getScanType() == 2)
					&& (arg1 == 0)
					&& (info.getSize() >= 10 * 1024 * 1024)) {
				if (listener != null) {
					listener.onEvent(6, arg1, arg2, data);
					return;
				}
			}
			engine.handler.sendMessage(engine.handler.obtainMessage(8, arg1, arg2, data));
			break;
		}
		case 7: {
			engine.handler.sendMessage(
					engine.handler.obtainMessage(
							114, 
							IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER.ordinal(),
							0,
							data
							))
				;
			break;
		}
		case 10: {
			engine.handler.sendMessage(engine.handler.obtainMessage(27, data));
			break;
		}
		case 11: {
			engine.handler.sendMessage(engine.handler.obtainMessage(26, data));
			break;
		}
		case 12: {
			engine.handler.sendMessage(engine.handler.obtainMessage(31, data));
			break;
		}
		default: {
			break;
			}
		}
	}

	private CountdownTimer getTimer(int taskType) {
		switch (taskType) {
		case 0: {
			return this.scanTimer;
		}
		case 1: {
			return this.cleanTimer;
		}
		case 2: {
			return this.sysTimer;
		}
		case 3: {
			return this.apkTimer;
		}
		}
		return null;
	}

	private int timeoutFor(int taskType) {
		switch (taskType) {
		case 0: {
			return 2600;
		}
		case 2: {
			return 800;
		}
		}
		return 0;
	}

}
