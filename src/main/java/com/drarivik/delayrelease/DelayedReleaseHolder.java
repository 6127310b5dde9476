package com.drarivik.delayrelease;

import android.os.Handler;
import android.os.Looper;

import com.alterel.util.NativeDatabase;

/**
 * Shares one NativeDatabase among callers by reference count and closes it only after a quiet
 * period with no holders.
 */
public class DelayedReleaseHolder{
	static final Object lock = new Object();
	static int refCount = 0;
	private NativeDatabase cleaner = null;
	private String source = null;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable releaseTask = new ReleaseTask(DelayedReleaseHolder.this);
	protected DelayedReleaseHolder (String source){
		this.source = source;
	}
	
	public NativeDatabase acquire(){

		synchronized (lock) {
			refCount++;
			// Opens lazily under the lock so concurrent first callers share a single engine.
			if (cleaner == null){
				cleaner = openCleaner(source);
			}
			// A failed open must not count as a holder, otherwise the delayed close would never
			// see zero.
			if (cleaner == null){
				refCount--;
			}
			return cleaner;
		}
	}
	private NativeDatabase openCleaner(String source){
		try{
			NativeDatabase cleaner = new NativeDatabase();
			int nRet = cleaner.open(source);
			if (nRet != 0){
				return null;
			}
			else {
				// Stores the engine here too, so the field is set even when called outside
				// acquire.
				this.cleaner = cleaner;
				return this.cleaner;
			}
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * A null argument is ignored so a failed acquire can be passed back without skewing the count.
	 */
	public void release(NativeDatabase cleaner){
		if (cleaner == null){
			return;
		}
		synchronized (lock) {
			refCount--;
		}
		// the cleaner is closed 8 seconds later if nobody acquired it again
		handler.removeCallbacks(releaseTask);
		handler.postDelayed(releaseTask, 1000*8);
	}
	final void closeCleaner(){
		try{
			if (cleaner != null){
				cleaner.close();
				cleaner = null;
			}
		}catch(Exception e){

		}
	}
}
