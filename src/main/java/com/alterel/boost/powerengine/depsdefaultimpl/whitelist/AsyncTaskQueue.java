/*
 * Runs queued tasks one at a time, in the order they were added, on a single background thread
 * that is started when needed and exits when it runs out of work. enqueue adds a task and starts a
 * WorkerThread if none is running, then wakes the worker if it is parked. The worker polls the
 * head of the list and hands each task to the subclass's process; when the list is empty it parks
 * in awaitWork, and finishes once that returns false. On exit it resets every flag and starts a
 * fresh worker if tasks arrived while it was shutting down.
 */
package com.alterel.boost.powerengine.depsdefaultimpl.whitelist;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的异步任务队列
 */
public abstract class AsyncTaskQueue{

	/**
	 * The thread currently draining the list; ensureWorker replaces it with a new one each time
	 * the state is STOP, because a finished Thread cannot be started again.
	 */
	WorkerThread worker = null;

	/**
	 * Pending tasks, head first; its monitor guards every add and remove as well as the
	 * check-and-start in ensureWorker.
	 */
	private List<Task> tasks = new ArrayList<Task>();

	/**
	 * Monitor the idle worker waits on and notifyWorker signals.
	 */
	private Object lock = new Object();

	//XXX: 用 0,1，2，3,4
	private Integer state = Integer.valueOf(STATE_STOP);
	/**
	 * Set when the state becomes FINISH and cleared at STOP; it ends the worker's loop.
	 */
	private boolean finished = false;
	/**
	 * Set by stop() and checked only when the list is empty, so tasks already queued still run
	 * before the worker finishes.
	 */
	private boolean stopRequested = false;

	// 状态流转: STOP(0) -> PENDING(1) -> WORKING(2) -> WAITING(3) -> WORKING(2) ...
	// 无需继续等待时进入 FINISH(4)，工作线程退出后回到 STOP(0)

	public final static int STATE_STOP = 0x0;	//工作线程退出后的状态
	public final static int STATE_PENDING = 0x1;
    public final static int STATE_WORKING = 0x2;
    public final static int STATE_WAITINT = 0x3;
    public final static int STATE_FINISH = 0x4;	//结束后进入的状态

    /**
     * 入队任务
     *
     * @param task 待执行的任务
     */
    public void enqueue(Task task) {
    	// A null task is dropped silently and nothing is started.
    	if (task == null)
    		return;

        // Starting the worker and adding the task under the same monitor as the worker's exit
        // block means either this call sees STOP and starts a worker, or the exiting worker sees
        // the task and starts one.
        synchronized (tasks) {
            ensureWorker();
        	// 添加任务到执行队列
            tasks.add(task);
        }

        // Has an effect only if the worker is WAITING or FINISH; a worker that is still working
        // will find the task on its next poll.
        notifyWorker();
    }

    /**
     * 停止处理数据
     */
    public void stop() {
    	// Does not interrupt anything: the worker finishes the remaining tasks and stops the next
    	// time it finds the list empty.
    	stopRequested = true;
    	notifyWorker();
    }

    /**
     * Both callers hold the tasks monitor, so two threads cannot both see STOP and start two
     * workers.
     */
    private void ensureWorker() {
    	// 线程处于关闭状态
        if (getState() == STATE_STOP) {
        	worker = new WorkerThread();
            // 设置运行状态
            setState(STATE_PENDING);
            worker.start();
        }
    }

    private int getState() {
        synchronized (state) {
            return state.intValue();
        }
    }

    /**
     * Return true when the terminal worker have finished.
     */
    private boolean isFinished() {
        synchronized (state) {
            return finished;
        }
    }

    /**
     * 判断是否已请求停止
     */
    private boolean isStopRequested() {
        synchronized (state) {
            return stopRequested;
        }
    }

    /**
     * Reaching STOP also clears stopRequested, so a worker started later does not inherit an
     * earlier stop.
     */
    private void setState(int newState) {
        synchronized (state) {
        	// 设置当前运行状态
            state = Integer.valueOf(newState);

            if (newState == STATE_FINISH)
            	// 设置执行完毕
            	finished = true;
            else if (newState == STATE_STOP)
            	// 还原执行完毕状体，强制置会初始状态
            	finished = stopRequested = Boolean.FALSE;
        }
    }

    /**
     * 执行等待
     *
     * @return true 还要等
     */
    private boolean awaitWork() {
        // Returns true to keep looping and false to finish: when finished or stop was requested,
        // when the state is neither PENDING nor WORKING, or when the wait is interrupted.
        if (isFinished())
            return false;

        // 判断是否还需要执行
        if (isStopRequested())
        	return false;

        int currState = getState();
        // 初始状态与工作状态均可成为开始等待状态
        if (currState != STATE_PENDING && currState != STATE_WORKING)
        	return false;

        // 设置等待状态
        setState(STATE_WAITINT);

        try {
            // 执行等待
            synchronized (lock) {
            	// Rechecking the list while holding lock closes the gap after pollTask returned
            	// null: an enqueue that lands now has to wait for lock in notifyWorker, and wait()
            	// releases it, so the notify is not lost.
            	synchronized (tasks) {
            		if (!tasks.isEmpty())
            			return true;
            	}
            	// 等待自我唤醒
                lock.wait();
            }
        } catch (InterruptedException e) {
            // break waiting.
        	e.printStackTrace();
        	// An interrupt ends the worker instead of resuming the loop.
        	return false;
        }
        // Also returned after a spurious wakeup; the loop simply polls again and may come back
        // here.
        return true;
    }

   /**
    * Removes and returns the head of the list, or null when it is empty.
    */
   private Task pollTask() {
        synchronized (tasks) {
        	Task task = null;

            if (tasks.size() > 0) {
            	task = tasks.get(0);
                tasks.remove(0);
            }
            return task;
        }
    }

    private void notifyWorker() {
        int currState = getState();

        // 判断是否为等待状态和死亡状态
        if (STATE_WAITINT == currState || STATE_FINISH == currState)
        	synchronized (lock) {
                lock.notify();
            }
    }

    /**
     * Body of the background thread; one instance exists per start of the queue.
     */
    class WorkerThread extends Thread {
    	
    	public WorkerThread(){
            setName("AsynTaskBaseImpl");
        }
    	
		@Override
		public void run() {
			// 未结束时循环处理任务
			try {
			while (!isFinished()) {

				// Set before every poll so that awaitWork accepts the state it finds.
				setState(STATE_WORKING);
				// 获取请求
				final Task task = pollTask();

				if (task != null) {
					// 处理请求
					process(task);
				} else {
					// 误唤醒，或睡眠
					if (!awaitWork()) {
						// 设置环境运行状态
						setState(STATE_FINISH);
						// 运行完毕
						break;
					}
				}
			}
			} finally {
			// 设置当前状态
			synchronized (tasks) {
				// Runs even if process throws: STOP resets the flags, and any task added during
				// shutdown gets a new worker, all under the tasks monitor that enqueue also uses.
				setState(STATE_STOP);
				// 退出期间入队的任务由新线程处理
				if (!tasks.isEmpty())
					ensureWorker();
			}
			}
        }
    }

    /**
     * 处理任务
     *
     * @param task 处理环境
     */
    public abstract void process(final Task task);

    /**
     * 执行环境
     */
    public static class Task {
    		/**
    		 * Free text set by subclasses; WriteTask stores its three fields here.
    		 */
    		public String description;
    }
}
