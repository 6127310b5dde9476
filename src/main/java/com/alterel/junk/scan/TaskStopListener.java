package com.alterel.junk.scan;

/**
 * Passes the bus control's pause, resume and stop on to the control of a task running on its own
 * thread.
 */
class TaskStopListener implements TaskControl.Listener {

	final TaskBus bus;
	final TaskControl control;

	TaskStopListener(TaskBus bus, TaskControl control) {
		this.bus = bus;
		this.control = control;
	}

	@Override
	public void onStatusChanged(int status) {
		if (status == 1) {
			control.stop();
		} else if (status == 2) {
			control.pause();
		} else {
			control.resume();
		}
	}
}
