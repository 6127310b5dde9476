/*
 * Measures active time across overlapping sessions through the CloudVersion methods.
 * getVersionInfo opens a session with a start time and a serial id, and the first session opened
 * while none runs becomes the running one; compareVersion closes a session, returns its length and
 * adds active time to a running total. getActiveTime adds the open run to that total, and
 * getTimestamp reports how much of the ttl set through isUpToDate remains.
 */
package com.alterel.cleancloud.core.base;

import com.alterel.cleancloud.CloudVersion;

import java.util.concurrent.atomic.AtomicInteger;

public class SessionTimer implements CloudVersion {
    private long runStart;
    private volatile long accumulated;
    private volatile int  runningId = 0;
    private long startTime;
    private long timeoutMs;
    private long lastEnd;
    /**
     * Static, so ids differ across all instances; starting at 1 lets 0 mean no running session.
     */
    private static AtomicInteger sessionCounter = new AtomicInteger(1);

    @Override
    public boolean isUpToDate(long ttl) {
        boolean result = false;
        // Only a positive ttl is stored; zero or less keeps the old value and returns false.
        if (ttl > 0) {
            timeoutMs = ttl;
            result = true;
        }
        return result;
    }

    @Override
    public VersionInfo getVersionInfo() {
        VersionInfo version = new VersionInfo();

        synchronized (this) {
            int sessionId = sessionCounter.getAndIncrement();
            version.updateTime = System.currentTimeMillis();
            version.status = sessionId;

            if (0 == startTime) {
                startTime = version.updateTime;
            }

            // Later sessions opened while this one runs get other ids and overlap it.
            if (0 == runStart) {
                runStart = version.updateTime;
                runningId = sessionId;
            }
        }

        return version;
    }

    // Returns elapsed time
    @Override
    public long compareVersion(VersionInfo version) {
        if (null == version)
            return 0;

        long now = 0;
        long elapsed = 0;
        long activeDelta = 0;

        synchronized (this) {
            now = System.currentTimeMillis();
            version.expireTime = now;
            elapsed = version.expireTime - version.updateTime;
            // Closing the running session adds its whole length; otherwise, with no run open and a
            // previous end, the gap since that end is added. E.g. a run from 1000 closed at 4000
            // adds 3000, and another session then closed at 5000 adds 1000.
            if (version.status == runningId) {
                runStart = 0;
                runningId = 0;
                activeDelta = elapsed;
            } else if (runStart == 0 && lastEnd != 0 && version.expireTime > lastEnd) {
                activeDelta = version.expireTime - lastEnd;
            } else {
                activeDelta = 0;
            }
            // Every close moves lastEnd, whichever case applied.
            lastEnd = version.expireTime;
            if (activeDelta > 0) {
                accumulated += activeDelta;
            }
        }

        return elapsed;
    }

    public long getActiveTime() {
        long sum;
        synchronized (this) {
            sum = accumulated;
            // An open run counts up to now; a clock that went backwards adds nothing.
            if (runStart != 0) {
                long now = System.currentTimeMillis();
                if (now > runStart) {
                    sum += now - runStart;
                }
            }
        }
        return sum;
    }

    public void reset() {
        synchronized (this) {
            startTime = 0;
            runStart = 0;
            accumulated = 0;
            runningId = 0;
            lastEnd = 0;
        }
    }

    @Override
    public long getTimestamp() {
        return computeRemaining(timeoutMs);
    }

    public long computeRemaining(long ttl) {
        // A ttl of 0, the value until isUpToDate accepts one, gives a fixed large remainder.
        if (0 == ttl)
            return 1000000;
        long elapsed = 0;

        // A total already past ttl gives a negative result, e.g. ttl 5000 and total 7000 gives
        // -2000; otherwise the open run is included.
        if (accumulated > ttl) {
            elapsed = ttl - accumulated;
        } else {
            // Compute current running timeout
            elapsed = ttl - getActiveTime();
        }

        return elapsed;
    }
}
