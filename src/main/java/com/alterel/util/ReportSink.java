/*
 * Declares eight record methods, each taking a leading string; recordCheck is the only one that
 * returns a value, a boolean.
 */
package com.alterel.util;

public interface ReportSink {
    boolean recordCheck(String str, long j);

    void recordEvent(String str);

    void recordFlags(String str, boolean z, boolean z2, int i);

    void recordMetric(String str, long j, int i, int i2, int i3);

    void recordName(String str);

    void recordPair(String str, String str2);

    void recordTag(String str, String str2);

    void recordTimed(String str, String str2, long j);
}
