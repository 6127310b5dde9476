/*
 * A callback that takes either an int code or a string with two long values.
 */
package com.alterel.util;

public interface ResultListener {
    void onCode(int i);

    void onEntry(String str, long j, long j2);
}
