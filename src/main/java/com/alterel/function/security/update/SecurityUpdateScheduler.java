/*
 * Posts one DailyUpdateTask to the shared background thread on each call.
 */
package com.alterel.function.security.update;

import com.alterel.commons.BackgroundThread;

public class SecurityUpdateScheduler {

    public static void schedule() {
        BackgroundThread.post(new DailyUpdateTask());
    }
}
