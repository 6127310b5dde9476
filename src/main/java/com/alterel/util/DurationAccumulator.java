/*
 * Keeps a process-wide running total, seeded from the total stored in CmConfigPrefs. Each positive
 * increment goes to a DelayedBatcher, whose DurationSaveListener writes it back to CmConfigPrefs.
 */
package com.alterel.util;

import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.batch.DelayedBatcher;
import com.ixvatra.security.core.MoSecurityApplication;

public class DurationAccumulator {
    private static DurationAccumulator instance;
    private DelayedBatcher<Long> saver = null;
    private Object lock = new Object();
    private static long totalMillis = 0;

    public static DurationAccumulator getInstance() {
        if (instance == null) {
            synchronized (DurationAccumulator.class) {
                if (instance == null) {
                    instance = new DurationAccumulator();
                }
            }
        }
        return instance;
    }

    public long getTotal() {
        // Zero means not loaded yet, so a stored total of zero is read again on every call.
        if (totalMillis == 0) {
            totalMillis = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getTotalCleanedSize();
        }
        return totalMillis;
    }

    public void addDuration(long millis) {
        if (millis > 0) {
            synchronized (this.lock) {
                totalMillis = getTotal() + millis;
                if (this.saver == null) {
                    // Created lazily under the lock so that only one batcher ever exists; the
                    // submit below runs outside the lock.
                    this.saver = new DelayedBatcher.Builder<Long>().setListener(new DurationSaveListener(this)).build(getClass().getSimpleName());
                }
            }
            this.saver.submit(Long.valueOf(millis));
        }
    }
}
