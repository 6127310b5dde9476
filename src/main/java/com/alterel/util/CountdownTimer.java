package com.alterel.util;

/**
 * Follows the progress of a step of known length: started with the number of steps, it tells its
 * listener the percentage each time the progress is set, and 100 when the step completes. A stopped
 * timer tells nothing more until it is started again.
 */
public class CountdownTimer {

	public interface Listener {
		void onProgress(int percent);
	}

	private final Listener listener;
	private int total;
	private boolean running;

	public CountdownTimer(Listener listener, int total) {
		this.listener = listener;
		this.total = total;
	}

	public synchronized void setup(int total, long timeoutMs, boolean autoComplete) {
		this.total = total;
	}

	public synchronized void start(int total, long timeoutMs, boolean autoComplete) {
		setup(total, timeoutMs, autoComplete);
		running = true;
	}

	public synchronized void start() {
		running = true;
	}

	public synchronized void stop() {
		running = false;
	}

	public void setProgress(int done) {
		int percent;
		synchronized (this) {
			if (!running || total <= 0) {
				return;
			}
			percent = Math.min(100, done * 100 / total);
		}
		listener.onProgress(percent);
	}

	public void complete() {
		synchronized (this) {
			running = false;
		}
		listener.onProgress(100);
	}
}
