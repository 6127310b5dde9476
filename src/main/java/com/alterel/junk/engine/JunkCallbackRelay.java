/*
 * Relays system cache scan events to the engine handler one for one: event 1 becomes completion 4,
 * 2 status text 120, 3 a found item 7 (dropped after scan finish), 4 a timer restart 122 carrying
 * arg1 as progress, and 5 a timer stop 121.
 */
package com.alterel.junk.engine;

import com.alterel.junk.scan.TaskCallback;

/**
 * Forwards system cache scan events to {@link JunkEngine#handler}.
 */
class JunkCallbackRelay implements TaskCallback{
	
	final JunkEngine engine;
	
	JunkCallbackRelay(JunkEngine engine){
		this.engine = engine;
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Object data) {
		switch(eventType){
		case 1:
			engine.handler.sendEmptyMessage(4);
			break;
		case 2:
			engine.handler.sendMessage(engine.handler.obtainMessage(120, data));
			break;
		case 3:
			if (engine.scanFinished) {
				return;
			}

			engine.handler.sendMessage(engine.handler.obtainMessage(7, data));
			break;
		case 4:
			engine.handler.sendMessage(
					engine.handler.obtainMessage(
						122,
						arg1,
						0,
						null
					)
				);
			break;
		case 5:
			engine.handler.sendEmptyMessage(121);
			break;
		default:
			break;
		}
	}
}
