package com.alterel.junk.scan;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class TaskBusTest {

	static class Step implements ScanTask {
		final String name;
		final List<String> log;

		Step(String name, List<String> log) {
			this.name = name;
			this.log = log;
		}

		public String getName() {
			return name;
		}

		public boolean scan(ScanControl control) {
			log.add(name + (control.isStopped() ? ":stopped" : ":ran"));
			return true;
		}
	}

	/** The bus runs its queued scans in order on its worker, then reports the last one done and goes idle. */
	@Test
	public void runsQueuedScansInOrder() throws InterruptedException {
		final List<String> log = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch idle = new CountDownLatch(1);
		final ScanTask[] done = new ScanTask[1];
		TaskBus bus = new TaskBus();
		bus.setStateListener(new TaskBus.TaskStateListener() {
			public void onStateChanged(int oldState, int newState) {
				if (newState == 0) idle.countDown();
			}

			public void onTaskDone(ScanTask task) {
				done[0] = task;
			}
		});
		Step cache = new Step("syscache", log);
		Step rubbish = new Step("rubbish", log);
		assertTrue(bus.submit(cache));
		assertTrue(bus.submit(rubbish));
		assertTrue(bus.startWorker());

		assertTrue(idle.await(20, TimeUnit.SECONDS));
		assertEquals(2, log.size());
		assertEquals("syscache:ran", log.get(0));
		assertEquals("rubbish:ran", log.get(1));
		assertSame(rubbish, done[0]);
		assertEquals(0, bus.getState());
	}

	/** A paused control holds a scan until it is resumed; a stop is final until reset. */
	@Test
	public void pausedControlWaitsForResume() throws InterruptedException {
		final TaskControl control = new TaskControl();
		control.pause();
		final boolean[] stopped = new boolean[] {true};
		Thread scan = new Thread() {
			public void run() {
				stopped[0] = control.isStopped();
			}
		};
		scan.start();
		scan.join(200);
		assertTrue(scan.isAlive());
		control.resume();
		scan.join(20000);
		assertFalse(scan.isAlive());
		assertFalse(stopped[0]);

		control.stop();
		control.resume();
		assertTrue(control.isStopped());
		control.reset();
		assertFalse(control.isStopped());
	}
}
