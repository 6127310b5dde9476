package com.alterel.junk.files;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Hands posted items, in order, to one consumer on the queue's own thread.
 */
public class TaskQueue<T> {

	public interface TaskConsumer<T> {
		void accept(T item);
	}

	private final TaskConsumer<T> consumer;
	private final ExecutorService executor;

	TaskQueue(TaskConsumer<T> consumer, final String name) {
		this.consumer = consumer;
		this.executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name);
				t.setDaemon(true);
				return t;
			}
		});
	}

	public void post(final T item) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				consumer.accept(item);
			}
		});
	}

	public static class TaskQueueBuilder<T> {
		private TaskConsumer<T> consumer;

		public TaskQueueBuilder<T> setConsumer(TaskConsumer<T> consumer) {
			this.consumer = consumer;
			return this;
		}

		public TaskQueue<T> build(String name) {
			return new TaskQueue<T>(consumer, name);
		}
	}
}
