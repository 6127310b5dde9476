/*
 * Records packages handed in by enqueueProcess and, for a configured number of minutes after the
 * last hand-in, periodically asks the system to restart the ones the user has not used since they
 * were recorded. Each hand-in stores or refreshes a record under the shared lock and wakes a
 * single worker thread, starting that thread (and the permanent service) when none exists. The
 * worker repeats a pass over the records followed by a timed wait of 7, 27, then 57 seconds, and
 * every hand-in restarts both this schedule and the window. When the window ends or the worker
 * throws, the thread reference and all records are cleared, so the next hand-in starts over.
 */
package com.alterel.function.boost.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.function.boost.usage.UsageStatsReader;
import com.alterel.service.PermanentService;
import com.alterel.service.ServiceLauncher;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class BackgroundCleaner {

    private static BackgroundCleaner instance = new BackgroundCleaner();

    private static CleanLoopThread thread = null;
    private List<PendingProcess> records = new ArrayList<PendingProcess>();
    private Object lock = new Object();
    /**
     * Set by each enqueue and cleared by the worker after each pass; while set, the next pass
     * skips every record, so a freshly recorded package is first checked only after one wait.
     */
    private Boolean running = false;

    private long lastTime = 0;
    private int retryCount = 0;
    private List<Integer> indexesToRemove = new ArrayList<Integer>();
    /**
     * Read once when the singleton is built; later config changes are not seen by this instance.
     */
    private boolean enabled = CloudConfigManager.ProcessConfig.isKeyBackgroundKillingEnabled();

    public static BackgroundCleaner getInstance() {
        return instance;
    }

    /**
     * 进程信息传入
     */
    public void enqueueProcess(ProcessModel model) {

        if (!enabled) {
            return;
        }
        // Records, timer and thread reference are shared with the worker, which holds this same
        // lock during its passes and waits.
        synchronized (lock) {
            handleProcess(model);
            return;
        }
    }

    public Boolean isWithinWindow() {
        if (!enabled) {
            return false;
        }
        // The config value is multiplied by 60000, so it counts minutes: a value of 5 keeps this
        // true until 300000 ms after the last enqueue.
        return System.currentTimeMillis() - lastTime < getWindowMillis() * 1000 * 60;
    }

    public static void startPermanentService(Context context) {
        Intent intent = new Intent(context, PermanentService.class);
        ServiceLauncher.startService(context, intent);
    }

    private void handleProcess(ProcessModel model) {

        running = true;
        resetTimer();

        // thread is null on first use and again after the worker's finally block; the new thread
        // blocks on lock until this caller leaves its synchronized block, so it sees the record
        // added below.
        if (thread == null) {

            thread = new CleanLoopThread(lock);
            thread.start();

            if (instance.records.size() == 0) {
                startPermanentService(MoSecurityApplication.getInstance().getApplicationContext());
            }
        }

        recordProcess(model.getPackageName(), model.isKillAllowed());
        // Wakes the worker early from its timed wait; it resumes once the enqueuing caller
        // releases the lock.
        lock.notify();
    }

    /**
     * A package already recorded only gets its time moved to lastTime; its killable flag keeps the
     * value from the first hand-in.
     */
    private void recordProcess(String processName, boolean killable) {
        Boolean found = false;
        for (PendingProcess record : records) {
            if (record.name.equals(processName)) {
                found = true;
                record.time = lastTime;
                break;
            }
        }
        if (!found) {
            records.add(new PendingProcess(processName, lastTime, killable));
        }
    }

    private long getWindowMillis() {
        return CloudConfigManager.ProcessConfig.getKeyBackgroundKillingTime();
    }

    private void resetTimer() {
        lastTime = System.currentTimeMillis();
        retryCount = 0;
    }

    private void killExpiredProcesses() {
        String realProcessName = null;

        // running cannot change during the loop because the worker holds the lock, so this
        // condition either lets every record through or none.
        for (int i = 0; !running && i < records.size(); i++) {
            if (records.size() > i) {
                realProcessName = records.get(i).name;
            }

            long activeTime = UsageStatsReader.getLastActiveTime(realProcessName);

            // A record's time is its latest enqueue time; if the last active time is older, the
            // app has not been used since, e.g. recorded at 1000 and active at 900 gives a
            // restart, while active at 1200 drops the record. Restarted and non-killable records
            // stay for later passes.
            if (records.get(i).time > activeTime) {
                // 激活时间符合规则，需要关进程了

                if (records.get(i).killable) {
                    restartProcess(realProcessName);
                }
            } else {
                // 已经被用户激活，不需要继续监听了
                indexesToRemove.add(i);
            }
        }

        // 处理完成之后，删除用户激活了的进程
        for (int i = indexesToRemove.size() - 1; i >= 0; i--) {
            // Indexes were collected in ascending order, so removing from the end keeps the others
            // valid: with [1, 3], removing 1 first would shift the old 3 to 2. Declaring index as
            // int picks List.remove(int) rather than remove(Object).
            int index = indexesToRemove.get(i);
            records.remove(index);
        }
        indexesToRemove.clear();
    }

    /**
     * Any exception is logged and the pass continues with the next record.
     */
    private void restartProcess(String processName) {
        try {
            ActivityManager manager = (ActivityManager) MoSecurityApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            manager.restartPackage(processName);
        } catch (Exception e) {
            e.printStackTrace();
            logError("exception of " + processName);
        }
    }

    private static void logError(String msg) {
        Log.e("CleanBackGround", msg);
    }


    private class CleanLoopThread extends Thread {

        private Object lock = null;

        public CleanLoopThread(Object lock) {
            this.lock = lock;
        }

        @Override
        public void run() {
            try {
                // Checked outside the lock; every enqueue moves lastTime forward and so keeps this
                // loop alive.
                while (isWithinWindow()) {
                    synchronized (lock) {
                        killExpiredProcesses();
                        // Cleared before the wait so the following pass does real work unless
                        // another enqueue sets it again.
                        running = false;
                        waitInterval();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // Resetting thread lets the next enqueue start a new worker, and dropping records
                // keeps packages from the old window from being restarted later.
                synchronized (lock) {
                    thread = null;
                    indexesToRemove.clear();
                    records.clear();
                }
            }
        }

        private void waitInterval() {
            // Every enqueue zeroes retryCount, so waits run 7 s, 27 s, then 57 s for each further
            // pass.
            retryCount++;

            try {
                int seconds = 57;

                if (retryCount == 1) {
                    seconds = 7;
                } else if (retryCount == 2) {
                    seconds = 27;
                }
                // Called while holding lock from run; wait releases it, letting enqueueProcess get
                // in, and returns on notify or timeout.
                lock.wait(seconds * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class PendingProcess {
        String name;
        long time;
        boolean killable = true;

        public PendingProcess(String name, long time, boolean killable) {
            this.name = name;
            this.time = time;
            this.killable = killable;
        }
    }
}
