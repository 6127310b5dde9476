package com.alterel.junk.scan;

/**
 * Runs one task with a time limit on its own thread, under its own control.
 */
class SubTaskThread extends Thread {

	final TaskBus bus;
	final ScanTask task;
	final TaskControl control;

	SubTaskThread(TaskBus bus, ScanTask task, TaskControl control) {
		super("taskbus-subtask");
		this.bus = bus;
		this.task = task;
		this.control = control;
	}

	@Override
	public void run() {
		task.scan(control);
	}
}
