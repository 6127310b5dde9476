/*
 * Holds the fixed id-to-level tables that NotifyController loads into its level sets, and hands
 * out generated ids.
 */
package com.alterel.notification.normal;

public class NotifyIds {
    public static Integer[] level1Ids = {256, 3, 4, 5, 260, 257, 258, 38, 36};
    public static Integer[] level2Ids = {1, 1281};
    public static Integer[] level3Ids = {1282};

    private static int idCounter = 12304;

    /**
     * Cycles through 12304..12440: the counter wraps as soon as it reaches 12441, so 12441 itself
     * is never returned.
     */
    public static int nextId() {
        if (idCounter >= 12441) {
            idCounter = 12304;
        }
        int result = idCounter;
        idCounter = result + 1;
        return result;
    }

    public NotifyIds() {
    }
}
