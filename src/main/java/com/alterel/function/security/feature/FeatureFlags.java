/*
 * Holds a static switch whose isEnabled check always returns false.
 */
package com.alterel.function.security.feature;

public class FeatureFlags {

    public static class Switch {

        private static long lastCheck = 0;

        private static int count = 0;

        public static boolean isEnabled() {
            return false;
        }
    }
}
