/*
 * Each overridden callback first lets the superclass update its totals, where it overrides that
 * method, and then posts a message. A null handler turns all posting into no-ops.
 */
package com.alterel.function.junk.adapter;

import android.os.Handler;

import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.engine.IJunkRequest;

/*
 * Forwards request callbacks to a handler as engine messages.
 */
public class MessageJunkRequest extends ScanRequestCallback
{    
	private Handler handler = null;
	
	public MessageJunkRequest(IJunkRequest.EM_JUNK_DATA_TYPE dataType, Handler handler, JunkSizeCounter maxScan)
	{
		super(dataType, maxScan);
		this.handler = handler;
	}


	@Override
	public void onFinished(IJunkRequest request) {
		// The superclass runs first so that totalCounter and dataCache reflect the finished
		// request before any message is built.
		super.onFinished(request);
		if (handler != null)
		{
	        // The final size entry, with size 0 and an empty path, is posted only when the cache
	        // is ready. Code 36, with the data type ordinal in arg1, is posted either way.
	        if (dataCache.isReady())
	        {
				handler.sendMessage(handler.obtainMessage(
						1000000001, 0,0, 
						new JunkSizeEntry(totalCounter, 0, "")));
	        }
			handler.sendMessage(
					handler.obtainMessage(36,
                            dataType.ordinal(), 0, null));
		}
	}
	
	@Override
	public void onItemFound(IJunkRequest.EM_JUNK_DATA_TYPE type, JunkInfoBase item)
	{
		if (handler != null)
		{
			// Unlike the other callbacks, this one does not call the superclass and passes the
			// found item itself as the message object.
			handler.sendMessage(handler.obtainMessage(
					1000000004, 0,0, item));
		}
	}
	
	@Override
	public void onProgress(String msg)
	{
		if (handler != null)
		{
			handler.sendMessage(
					handler.obtainMessage(0,
                            dataType.ordinal(), 0, msg));
		}
	}
	
	@Override
	public void onSizeAdded(long size, boolean sdcard, String fullpath)
	{
		super.onSizeAdded(size, sdcard, fullpath);
		if (handler != null)
		{
			// The entry pairs the running totalCounter with this file's size and path.
			// EngineHandler then folds the entry into the ScanStatus it rebuilds.
			handler.sendMessage(handler.obtainMessage(
					1000000001, 0,0, 
					new JunkSizeEntry(totalCounter, size, fullpath)));
        }
	}
}
