package com.alterel.function.boost.watcher;

import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.core.MoSecurityApplication;

///
/// state machine deciding whether to fire next notification
/// and how to adjust frequency
///
public class PushFrequency {

    ///
    /// pushing finished and notification fired on UI
    ///
    public static void recordPushTime() {
        CmConfigPrefs cmprefs = CmConfigPrefs
                .getInstance(MoSecurityApplication.getInstance()
                        .getApplicationContext());
        cmprefs.setMemoryUsedNotificationPopupTime(System.currentTimeMillis());
    }

    ///
    /// true when the push period has passed since the last push
    ///
    public static boolean isPushIntervalElapsed() {
        CmConfigPrefs cmprefs = CmConfigPrefs
                .getInstance(MoSecurityApplication.getInstance()
                        .getApplicationContext());

        // Unboxed in the comparisons below, so a null from the prefs would throw.
        Long lastPushedTime = cmprefs.getMemoryUsedNotificationPopupTime();
        // user never pushed
        if (-1 == lastPushedTime) {
            return true;
        }

        long currentTime = System.currentTimeMillis();
        long pushFrequency = cmprefs.getMemoryUsedNotificationPopupPeriod();

        // Example: last push at 10:00 with a 24-hour period allows the next push from 10:00 the
        // following day.
        return (currentTime - lastPushedTime >= pushFrequency);
    }

    ///
    /// every second unclicked push extends the cooldown
    ///
    public static void advanceState() {
        CmConfigPrefs cmprefs = CmConfigPrefs
                .getInstance(MoSecurityApplication.getInstance()
                        .getApplicationContext());

        int unclickCount = cmprefs.getMemoryUsedNotificationUnclickCount();

        if (0 == unclickCount) {
            cmprefs.setMemoryUsedNotificationUnclickCount(1);
        }
        else if (1 == unclickCount) {
            cmprefs.setMemoryUsedNotificationUnclickCount(0);
            extendCooldown();
        }

        // clear click-count
        cmprefs.setMemoryUsedNotificationClickCount(0);
    }

    /**
     * Adds one day to the push period only while the result stays at most three days; otherwise
     * the period is left unchanged, so 2 days becomes 3, and 3 stays 3.
     */
    public static void extendCooldown() {
        CmConfigPrefs cmprefs = CmConfigPrefs
                .getInstance(MoSecurityApplication.getInstance()
                        .getApplicationContext());

        long pushFrequency = cmprefs.getMemoryUsedNotificationPopupPeriod();
        pushFrequency += 1000 * 60 * 60 * 24;
        // max is 3days
        if (pushFrequency <= 1000 * 60 * 60 * 24 * 3) {
            cmprefs.setMemoryUsedNotificationPopupPeriod(pushFrequency);
        }
    }
}
