/*
 * Holds one byte-array value under key 1 and exposes, through static methods, the LogSink passed
 * to the most recent constructor call. getNames, isReady and accept forward to it; while no
 * instance exists they return null or false, or do nothing.
 */
package com.alterel.function.cpu.temperature;

import android.util.SparseArray;

import com.alterel.function.cpu.cooling.monitor.LogSink;

public class TempSensorPath {
    private final SparseArray<byte[]> storedBytes = new SparseArray<>();
    private static LogSink reader;

    public TempSensorPath(LogSink logger) {
        storedBytes.put(1, new byte[]{47, 115, 121, 115, 47, 99, 108, 97, 115, 115, 47, 104, 119, 109, 111, 110, 47});
        reader = logger;
    }

    public String getDecodedValue() {
        byte[] value = storedBytes.get(1);
        return value == null ? null : new String(value);
    }

    public static String[] getNames() {
        if (reader != null) return reader.getLines();
        return null;
    }

    public static boolean isReady() {
        if (reader != null) return reader.isEnabled();
        return false;
    }

    public static void accept(String log) {
        if (reader != null) reader.setTag(log);
    }
}
