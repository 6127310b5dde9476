/*
 * Runnable that keeps reposting itself through a Scheduler until the scheduler reports idle once a
 * quiet period has passed since its last activity.
 */
package com.alterel.cleancloud.core.base;

public class DelayedTask implements Runnable {

	public static interface Scheduler {
		boolean postDelayed(Runnable r, long delay);
		boolean isIdle();
		long getLastActive();
		long getTimeout();
		long getIdleDelay();
	}
	
	Scheduler timer;

	public DelayedTask(Scheduler s) {
		timer = s;
	}
	
	public void start() {
		scheduleFrom(System.currentTimeMillis());
	}
	public void scheduleFrom(long now) {
		// Example: last active 1000, timeout 500, idle delay 200 and now 1200 give deadline 1700
		// and a delay of 500; past the deadline the delay falls back to the idle delay.
		long timeout = timer.getLastActive() + timer.getTimeout() + timer.getIdleDelay();
		long delay = (timeout > now) ?
				(timeout - now) : timer.getIdleDelay();
		timer.postDelayed(this, delay);
	}
	
	@Override
	public void run() {
		long currTime = System.currentTimeMillis();
		long lastActive = timer.getLastActive();
		if (currTime >= lastActive) {
			long diff = currTime - lastActive;
			if (diff > timer.getIdleDelay()) {
				if (!timer.isIdle())
					timer.postDelayed(this, timer.getIdleDelay());
			} else {
				scheduleFrom(currTime);
			}
		} else {
			// A clock earlier than the last activity polls isIdle once and posts nothing further.
			timer.isIdle();
		}
	}
}
