package com.alterel.junk.scan;

import java.util.Queue;

/**
 * The bus's worker: runs the queued tasks in order, then marks the bus idle.
 */
class WorkerThread extends Thread {

	final TaskBus bus;

	WorkerThread(TaskBus bus) {
		this.bus = bus;
	}

	@Override
	public void run() {
		final long[] timeRemaining = new long[1];
		Queue<TaskBus.TaskEntry> queue;
		while ((queue = bus.drainQueue()) != null && !bus.taskControl.isStopped()) {
			final Queue<TaskBus.TaskEntry> current = queue;
			bus.runQueuedTasks(new TaskBus.TimedQueueSource() {
				@Override
				public Queue<TaskBus.TaskEntry> getQueue() {
					return current;
				}

				@Override
				public void setTimeRemaining(long time) {
					timeRemaining[0] = time;
				}

				@Override
				public long getTimeRemaining() {
					return timeRemaining[0];
				}
			});
		}
		bus.changeState(0, bus.getStateListener());
	}
}
