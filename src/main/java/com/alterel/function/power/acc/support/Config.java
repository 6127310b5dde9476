/*
 * Fixed delays in milliseconds and app-count bounds. Every getter returns a constant, so callers
 * get the same value each time.
 */
package com.alterel.function.power.acc.support;

public class Config {

    public static class Timings {
        public static long getShortDelay() {
            return 1000L;
        }

        public static long getMediumDelay() {
            return 1800L;
        }

        public static long getLongDelay() {
            return 1500L;
        }

        public static long getTinyDelay() {
            return 200L;
        }

        public static int getMinAppCount() {
            return 0;
        }

        public static int getMaxAppCount() {
            return 10;
        }
    }
}
