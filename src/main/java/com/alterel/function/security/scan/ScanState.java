/*
 * Process-wide singleton holding scan flags and a limit that starts at 3. The setters only store
 * values, and isRunning is the only method that waits.
 */
package com.alterel.function.security.scan;

public class ScanState {
    private boolean          running = false;
    private boolean          writing = false;
    private boolean          reading = false;
    private int              limit   = 3;

    private static ScanState instance;

    public static synchronized ScanState getInstance() {
        if (instance == null) {
            instance = new ScanState();
        }
        return instance;
    }

    private ScanState() {
    }

    public void setLimit(int v) {
        limit = v;
    }

    public int getLimit() {
        return limit;
    }

    public void setRunning(boolean b) {
        running = b;
    }

    /**
     * While running is true, blocks the caller in 100 ms sleeps until writing, then reading, is
     * false. An interrupt does not end the wait, and the flags are read without synchronization.
     */
    public boolean isRunning() {
        if (running) {
            waitForWriters();
            waitForReaders();
        }
        return running;
    }

    public void setReading(boolean b) {
        reading = b;
    }

    public boolean isReading() {
        return reading;
    }

    private void waitForWriters() {
        while (writing) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    private void waitForReaders() {
        while (reading) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

}
