package com.alterel.function.cpu.cooling.monitor;

/**
 * Where the temperature reader keeps what it learned about the device: the boards the cloud
 * supports, the chosen sensor path, the base temperature, and its errors.
 */
public interface LogSink {
    String[] getLines();

    void setTag(String tag);

    String getTag();

    void log(String line);

    void logError(Throwable error);

    boolean isEnabled();
}
