/*
 * Runs scan tasks in queue order and reports state changes and finished tasks to a listener.
 * submit and submitWithPriority refuse tasks while a worker thread is set; otherwise they queue
 * the entry and go through joinWorker, which joins a previous worker and starts a new one only
 * when stopRequested is set. Tasks of priority zero run on the thread calling runQueuedTasks with
 * the shared task control. Positive priorities run on their own thread, which is waited for up to
 * the priority plus the carried time and stopped when that budget runs out. The lock guards the
 * queue, state, listener and running flag.
 */
package com.alterel.junk.scan;

import android.os.SystemClock;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Semaphore;

public class TaskBus {

    /**
     * Holds one drained queue together with the leftover wait time carried between timed tasks.
     */
    private static class TimedQueueHolder implements TimedQueueSource {

        TimedQueueHolder() {}

        @Override
        public Queue<TaskEntry> getQueue() {
            return queue;
        }

        @Override
        public void setTimeRemaining(long time) {
            this.timeRemaining = time;
        }

        @Override
        public long getTimeRemaining() {
            return timeRemaining;
        }

        public void setQueue(Queue<TaskEntry> queue) {
            this.queue = queue;
        }

        private long timeRemaining = 0;
        private Queue<TaskEntry> queue = null;
    }

    /**
     * Priority 0 runs inline; a positive priority is the base wait, in milliseconds, for that
     * task's own thread.
     */
    protected static class TaskEntry {
        public TaskEntry(ScanTask task, int priority) {
            this.task = task;
            this.priority = priority;
            this.started = false;
        }
        public ScanTask task = null;
        public int priority = 0;
        public boolean started = false;
    }

    protected interface TimedQueueSource {
        Queue<TaskEntry> getQueue();
        void setTimeRemaining(long time);
        long getTimeRemaining();
    }

    /**
     * Shared control handed to inline tasks; each timed task registers a listener on it for the
     * length of its wait.
     */
    protected TaskControl taskControl = new TaskControl();

    public interface TaskStateListener {
        void onStateChanged(int oldState, int newState);

        void onTaskDone(ScanTask task);
    }

    private Object lock = new Object();
    // 0 until a worker has been started, 1 once started
    private int state = 0;

    private volatile Thread workerThread = null;
    /**
     * A single permit, so only one joinWorker runs at a time.
     */
    Semaphore semaphore = new Semaphore(1);
    /**
     * Only when this is set does joinWorker replace the worker; it is cleared after the new worker
     * starts.
     */
    volatile boolean stopRequested = false;

    private Queue<TaskEntry> taskQueue = new LinkedList<TaskEntry>();

    private TaskStateListener stateListener = null;

    /**
     * True from a submission until drainQueue finds the queue empty.
     */
    private boolean running = false;

    public void setStateListener(TaskStateListener listener) {
        synchronized (lock) {
            this.stateListener = listener;
        }
    }

    /**
     * Returns false for a null task or while a worker thread is set. Otherwise the task is queued
     * with priority 0 and true is returned, even if joinWorker starts no worker.
     */
    public boolean submit(ScanTask task) {
        if (null == task) {
            return false;
        }
        synchronized (lock) {
            if (null != workerThread) {
                return false;
            }

            running = true;
            taskQueue.offer(new TaskEntry(task, 0));
        }

        joinWorker();

        return true;
    }

    public boolean isRunning() {
        synchronized(lock) {
            return this.running;
        }
    }

    /**
     * Submits a task with priority.
     */
    public boolean submitWithPriority(ScanTask task, final int priority) {
        // A negative priority is refused like a null task.
        if (null == task || priority < 0) {
            return false;
        }
        synchronized (lock) {
            if (null != workerThread) {
                return false;
            }

            running = true;
            taskQueue.offer(new TaskEntry(task, priority));
        }

        joinWorker();

        return true;
    }

    /**
     * Swaps in a fresh queue and returns the old one, so its tasks can run outside the lock while
     * new submissions go to the new queue. An empty queue returns null and clears running.
     */
    final Queue<TaskEntry> drainQueue() {
        synchronized (lock) {
            if (!taskQueue.isEmpty()) {
                final Queue<TaskEntry> old = taskQueue;
                taskQueue = new LinkedList<TaskEntry>();
                return old;
            }
            running = false;
        }
        return null;
    }

    protected TaskStateListener getStateListener() {
        synchronized (lock) {
            return stateListener;
        }
    }

    private boolean hasActiveState() {
        return getState() != 0;
    }

    /**
     * Runs the tasks of the given queue until it is empty or the bus is stopped.
     */
    protected void runQueuedTasks(TimedQueueSource tstamp) {
        // An entry with a null task is skipped without a done report.
        if (null == tstamp) {
            return;
        }
        Queue<TaskEntry> queue = tstamp.getQueue();
        if (null == queue || queue.isEmpty()) {
            return;
        }
        TaskEntry entry;
        do {
            entry = queue.poll();
            if (null == entry) {
                return;
            }
            if (null == entry.task) {
                continue;
            }
            // A stop on the shared control ends the loop and leaves the rest of the queue unrun.
            if (taskControl.isStopped()) {
                break;
            }
            if (entry.priority <= 0) {
                entry.task.getName();
                entry.task.scan(taskControl);
            } else {
                // The timed task gets its own control, which the registered listener ties to the
                // shared control while it is waited for.
                final TaskControl control = new TaskControl();
                final ScanTask task = entry.task;
                Thread subTaskThread = new SubTaskThread(this, task, control);
                int timerId = taskControl.addListener(new TaskStopListener(this, control));
                subTaskThread.start();
                // holds the start time until the join returns, then the elapsed time
                long elapsed = 0;
                try {
                    elapsed = SystemClock.uptimeMillis();
                    // Example: priority 500 with 200 carried waits up to 700 ms. If the task ends
                    // after 300 ms, 400 is carried to the next timed task. If the wait runs out,
                    // the remainder is about 0 or less, so the task's control is stopped and the
                    // carry is reset to 0.
                    subTaskThread.join(entry.priority + tstamp.getTimeRemaining());
                    elapsed = SystemClock.uptimeMillis() - elapsed;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    long remains = entry.priority + tstamp.getTimeRemaining() - elapsed;
                    tstamp.setTimeRemaining(remains);
                    if (tstamp.getTimeRemaining() <= 0) {
                        control.stop();
                        // reset wait time
                        tstamp.setTimeRemaining(0);
                    }
                    // The listener is removed only when addListener returned a non-negative id.
                    if (timerId >= 0) {
                        taskControl.removeListener(timerId);
                    }
                }
            }
            // each finished task is reported, so its scan type can be settled
            TaskStateListener doneListener = getStateListener();
            if (null != doneListener) {
                doneListener.onTaskDone(entry.task);
            }
        } while (true);

        TaskStateListener listener = getStateListener();
        if (null != listener) {
            listener.onTaskDone(entry.task);
        }
    }

    /**
     * With stopRequested clear it returns at once after taking the permit, so a submission alone
     * starts no worker here.
     */
    private void joinWorker() {
        try {
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!stopRequested) {
                return;
            }
            if (null != workerThread) {
                try {
                    final Thread worker = workerThread;
                    worker.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                workerThread = null;
            }
            startWorker();
            stopRequested = false;
        } finally {
            semaphore.release();
        }
    }

    /** 
     * Starts a worker thread that runs the queued tasks.
     * No-op when called with a worker exists. 
     **/
    public boolean startWorker() {
        // Under the lock, the shared control is reset only while the state is still 0. The state
        // is set to 1 and the listener notified before the thread starts.
        synchronized (lock) {
            if (null != workerThread) {
                return false;
            }

            if (!hasActiveState()) {
                taskControl.reset();
            }
            workerThread = new WorkerThread(this);
            changeState(1, getStateListener());
            workerThread.setName(getThreadName());
            workerThread.start();
            return true;
        }
    }

    /**
     * Pauses through the shared control; returns false when no worker thread is set.
     */
    public boolean pauseTasks() {
        synchronized (lock) {
            if (null == workerThread) {
                return false;
            }
        }
        taskControl.pause();
        return true;
    }

    public int getState() {
        synchronized (lock) {
            return state;
        }
    }

    /** 
     * Sets the wait time of the task.
     * No-op when no worker exists.
     **/
    public void setWaitTime(long delta) {
        synchronized (lock) {
            if (null == workerThread) {
                return;
            }
        }
        this.taskControl.setWaitTime(delta);
    }

    /**
     * No-op when no worker exists.
     */
    public void resumeTasks() {
        synchronized (lock) {
            if (null == workerThread) {
                return;
            }
        }
        this.taskControl.resume();
    }

    protected String getThreadName() {
        return "taskbus-thread";
    }

    /**
     * The state is swapped under the lock, and the listener then gets the old and new values.
     */
    void changeState(int newState, TaskStateListener listener) {
        int oldState;
        synchronized (lock) {
            oldState = state;
            state = newState;
        }
        if (null != listener) {
            listener.onStateChanged(oldState, newState);
        }
    }
}
