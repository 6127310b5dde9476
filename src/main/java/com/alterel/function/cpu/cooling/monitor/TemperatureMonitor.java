package com.alterel.function.cpu.cooling.monitor;

import android.content.Context;
import android.os.Looper;

/** Samples the CPU temperature on a looper while started. */
public interface TemperatureMonitor {
    float getTemperature(int type);

    boolean init(Context context, Looper looper, LogSink listener);

    void reset();

    void startSlowSampling();

    void stopSlowSampling();

    void startFastSampling();

    void stopFastSampling();
}
