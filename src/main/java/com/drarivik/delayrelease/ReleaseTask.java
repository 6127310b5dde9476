/*
 * Runs the delayed close, closing the owner's database only when the shared reference count is
 * zero at run time.
 */
package com.drarivik.delayrelease;

class ReleaseTask implements Runnable {
	final DelayedReleaseHolder owner;
	ReleaseTask(DelayedReleaseHolder owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		synchronized (DelayedReleaseHolder.lock) {
			if (DelayedReleaseHolder.refCount == 0)
				owner.closeCleaner();
		}
	}
}
