/*
 * Translates APK scan events into engine work: event -1 completes the timer and posts 25, 4
 * reports status text, 5 and 8 forward found items as messages 24 and 8, and 6 and 7 stop or start
 * this callback's own countdown timer.
 */
package com.alterel.junk.engine;

import com.alterel.junk.scan.TaskCallback;
import com.alterel.util.CountdownTimer;

/**
 * Callback for the APK scan: turns scan events into engine messages posted to
 * {@link JunkEngine#handler}.
 */
class ApkCallback implements TaskCallback{

	final JunkEngine engine;
	private CountdownTimer timer;

	ApkCallback(JunkEngine engine){
		this.engine = engine;
		this.timer = new CountdownTimer(engine.new TimerListener(), 0);
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Object data) {
		switch (eventType) {
        case -1:
			timer.complete();
			engine.handler.sendEmptyMessage(25);
            break;
        case 4:
        		engine.junkDataManager.reportStatus(IJunkRequest.EM_JUNK_DATA_TYPE.APKFILE, (String)data);
            break;
        case 5: {
			// Items that arrive after the engine has marked the scan finished are dropped instead
			// of posted.
			if(engine.scanFinished){
				return;
			}			
			engine.handler.sendMessage(engine.handler.obtainMessage(24, data));
			break;
		}
		case 6: {
			timer.stop();
			break;
		}
		case 7: {
			timer.start(engine.pendingCount,2000,true);
			break;
		}
		case 8: {
			if(engine.scanFinished){
				return;
			}
			engine.handler.sendMessage(engine.handler.obtainMessage(8, arg1, arg2, data));
			break;
		}
		default:
			break;
        }
	}

}
