/*
 * Tracks CPU temperature with two sampling loops driven by messages on a Handler bound to the
 * looper passed to init. Message 1 runs the slow loop every 30 s and message 2 the fast loop every
 * 5 s; message 3 seeds the fast list from the four newest slow samples, then starts the fast loop.
 * Each tick reads the sensor through readTemperature, which caches a good value for 5 s. It keeps
 * up to 121 readings newest-first and stores their truncated average in slowReading or
 * fastReading. getTemperature returns those averages, or -1 before init or after reset. The start
 * and stop methods do nothing until init has succeeded.
 */
package com.alterel.function.cpu.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.function.cpu.cooling.monitor.LogSink;
import com.alterel.function.cpu.cooling.monitor.TemperatureMonitor;
import com.alterel.function.cpu.cooling.model.ThermalZone;
import com.alterel.function.cpu.temperature.TempSensorPath;
import com.alterel.function.cpu.temperature.ThermalTempReader;

import java.util.LinkedList;
import java.util.List;

public class CpuTempMonitor implements TemperatureMonitor {
    private ThermalTempReader sensorReader;
    private Context context;
    private float lastTemp;
    private boolean started = false;
    private long lastReadTime = 0;
    /**
     * Slow-loop readings, newest at index 0; changed only while holding lock, like fastSamples.
     */
    final List<TempReading> slowSamples = new LinkedList<>();
    final List<TempReading> fastSamples = new LinkedList<>();
    /**
     * Set by stopFastSampling; while true, getTemperature(2) averages the newest slow samples
     * instead of returning fastReading.
     */
    private boolean paused = false;
    final Object lock = new Object();
    /**
     * Counts slow-loop ticks from 1 after init; every 60th tick logs the average, which at a 30 s
     * interval is once every 30 minutes.
     */
    int sampleCount;
    TempReading slowReading;
    TempReading fastReading;
    LogSink listener;
    MonitorHandler handler;

    @Override
    public float getTemperature(int type) {
        if (!started) {
            return -1.0F;
        } else {
            float result = -1.0F;
            // Type 1 gives the slow average and type 2 the fast average; any other type leaves
            // result at -1.
            switch(type) {
                case 1:
                    result = this.getSlowReading().value;
                    break;
                case 2:
                    if (this.paused) {
                        // average of the latest slow samples
                        synchronized(this.lock) {
                            this.fastSamples.clear();
                            // Example: with 10 slow samples, indices 0 to 3 are the four newest,
                            // so the fast average is rebuilt from recent data on every call while
                            // the fast loop is paused.
                            if (this.slowSamples.size() >= 4) {
                                for(int i = 0; i < 4; ++i) {
                                    this.fastSamples.add(this.slowSamples.get(i));
                                }
                            } else {
                                this.fastSamples.addAll(this.slowSamples);
                            }

                            result = this.average(this.fastSamples);
                        }
                    } else {
                        result = this.getFastReading().value;
                    }
            }

            // Any value below 0.01, including the -1 markers, is returned as -1.
            return result < 0.01F ? -1.0F : result;
        }
    }

    @Override
    public boolean init(Context context, Looper looper, LogSink listener) {
        if (context != null && looper != null && listener != null) {
            this.context = context;
            this.listener = listener;
            this.sensorReader = new ThermalTempReader();
            this.sensorReader.init(context, listener);
            this.handler = new MonitorHandler(looper);
            int tempTag;

            try {
                // The listener's tag is tried first as a starting temperature. A tag at or above
                // the filter threshold falls back to a fresh sensor read, and so does a null or
                // non-numeric tag, because Integer.valueOf throws.
                tempTag = Integer.valueOf(this.listener.getTag());
                if (!this.isValidTemp((float)tempTag)) {
                    tempTag = -1;
                }

                if (tempTag == -1) {
                    tempTag = (int)this.readTemperature();
                }
            } catch (Exception e) {
                tempTag = (int)this.readTemperature();
            }

            // Both readings start from the same value, so either type of getTemperature has an
            // answer before the first loop tick; that value is -1 when no temperature could be
            // read.
            this.slowReading = new TempReading((float)tempTag);
            this.fastReading = new TempReading((float)tempTag);
            this.sampleCount = 1;
            this.started = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void reset() {
        synchronized(this.lock) {
            this.slowSamples.clear();
            this.fastSamples.clear();
        }

        // Pending handler messages are not removed here, and the stop methods do nothing once
        // started is false, so the loops must be stopped before reset to end them.
        this.started = false;
    }

    @Override
    public void startSlowSampling() {
        if (this.started) {
            // The first slow tick comes after 2 s; after that handleMessage reschedules itself at
            // getSlowIntervalMs.
            this.handler.sendEmptyMessageDelayed(1, 2000L);
        }
    }

    @Override
    public void stopSlowSampling() {
        if (this.started) {
            this.handler.removeMessages(1);
        }
    }

    @Override
    public void startFastSampling() {
        if (this.started) {
            this.paused = false;
            // Message 3 seeds fastSamples from the slow list and then posts message 2, so the fast
            // loop starts without delay.
            this.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void stopFastSampling() {
        if (this.started) {
            this.paused = true;
            // From here on getTemperature(2) falls back to the newest slow samples, because paused
            // is set.
            this.handler.removeMessages(2);
        }
    }

    float readTemperature() {
        long now = System.currentTimeMillis();
        // reuse the cached value if the last read is less than 5 seconds old
        if (Math.abs(now - this.lastReadTime) - 5000L > 0L) {
            ThermalZone temp = this.sensorReader.readTemperature();
            float result;
            if (temp != null && temp.temperature > 0.0F) {
                result = temp.temperature;
            } else {
                result = -1.0F;
            }

            // When the sensor name contains temp1_input, the name is passed to
            // TempSensorPath.accept, and the reading is rejected as -1 unless
            // TempSensorPath.isReady reports true.
            if (temp != null && !TextUtils.isEmpty(temp.name) && temp.name.contains("temp1_input") && temp.temperature > 0.0F) {
                TempSensorPath.accept(temp.name);
                if (!TempSensorPath.isReady()) {
                    return -1.0F;
                }
            }

            // A reading at or above the threshold returns -1 without touching the cache, so the
            // next call reads the sensor again. A missing or non-positive reading passes this
            // check and is cached as -1 for 5 s.
            if (!this.isValidTemp(result)) {
                return -1.0F;
            }

            this.lastReadTime = now;
            this.lastTemp = result;
        }

        return this.lastTemp;
    }

    private boolean isValidTemp(float temp) {
        // The threshold comes from cloud config, and zero or less falls back to 100; under that
        // default, 85 passes and 100 does not.
        int threshold = CloudConfigManager.CpuTempConfig.getCpuTempFilteredThreshold();
        return temp < (threshold <= 0 ? 100 : threshold);
    }

    void addSample(List<TempReading> samples) {
        float sample = this.readTemperature();
        // Non-positive results, including -1, are never stored, so the lists hold only real
        // readings.
        if (0.0F < sample) {
            synchronized(this.lock) {
                // drop the oldest sample once the list is full, newest first
                int size = samples.size();
                // Once the list has more than 120 entries, the last and oldest one is dropped
                // before the new one goes to index 0, capping the list at 121.
                if (120 < size && -1 < size) {
                    samples.remove(size - 1);
                }

                samples.add(0, new TempReading(sample));
            }
        }

    }

    float average(List<TempReading> samples) {
        float result = -1.0F;
        synchronized(this.lock) {
            if (samples != null && samples.size() != 0) {
                float sum = 0.0F;

                for (TempReading temp : samples) {
                    sum += temp.value;
                }

                // The mean is truncated to a whole number: samples 45.5 and 46.9 sum to 92.4,
                // giving a mean of 46.2 that is stored as 46.0.
                result = (float)((int)(sum / (float)samples.size()));
                return result;
            } else {
                return result;
            }
        }
    }

    void setReading(TempReading reading, float temp) {
        synchronized(reading) {
            reading.value = temp;
        }
    }

    private TempReading getSlowReading() {
        synchronized(this.slowReading) {
            return this.slowReading;
        }
    }

    private TempReading getFastReading() {
        synchronized(this.fastReading) {
            return this.fastReading;
        }
    }

    static int getSlowIntervalMs() {
        return 30000;
    }

    static int getFastIntervalMs() {
        return 5000;
    }

    static class TempReading {
        public float value;

        public TempReading(float value) {
            this.value = value;
        }
    }

    class MonitorHandler extends Handler {
        public MonitorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    CpuTempMonitor.this.addSample(CpuTempMonitor.this.slowSamples);
                    CpuTempMonitor.this.sampleCount = CpuTempMonitor.this.sampleCount + 1;
                    float avg = CpuTempMonitor.this.average(CpuTempMonitor.this.slowSamples);
                    // An empty slow list gives -1 from average, so the handler falls back to a
                    // direct read; if that is also non-positive, the loop stops.
                    if (((double)avg <= 0.0D)) {
                        avg =  CpuTempMonitor.this.readTemperature();
                    }
                    if (avg <= 0.0F) {
                        Log.d("@@@", "stop temp monitor , because cant get temp,so needn't monitor anymore");
                        // Returning without rescheduling ends the slow loop for good, until
                        // startSlowSampling posts message 1 again.
                        return;
                    }
                    CpuTempMonitor.this.setReading(CpuTempMonitor.this.slowReading, avg);
                    if (CpuTempMonitor.this.sampleCount % 60 == 0) {
                        String log = String.valueOf((int)avg);
                        if (CpuTempMonitor.this.listener != null) {
                            CpuTempMonitor.this.listener.log(log);
                        }
                    }

                    // Removing message 1 before rescheduling keeps at most one slow tick pending,
                    // even if startSlowSampling has posted another.
                    this.removeMessages(1);
                    this.sendEmptyMessageDelayed(1, (long)CpuTempMonitor.getSlowIntervalMs());
                    break;
                case 2:
                    CpuTempMonitor.this.addSample(CpuTempMonitor.this.fastSamples);
                    float favg = CpuTempMonitor.this.average(CpuTempMonitor.this.fastSamples);
                    // Same fallback as the slow loop: a non-positive result ends the fast loop
                    // without rescheduling, and fastReading keeps its last value.
                    if ((double)favg <= 0.0D) {
                        favg =  CpuTempMonitor.this.readTemperature();
                    }
                    if (favg <= 0.0F) {
                        Log.d("@@@", "stop temp monitor , because cant get temp,so needn't monitor anymore");
                        return;
                    }
                    CpuTempMonitor.this.setReading(CpuTempMonitor.this.fastReading, favg);
                    this.removeMessages(2);
                    this.sendEmptyMessageDelayed(2, (long)CpuTempMonitor.getFastIntervalMs());
                    break;
                case 3:
                    // seed the fast samples with the latest slow samples
                    synchronized(CpuTempMonitor.this.lock) {
                        CpuTempMonitor.this.fastSamples.clear();
                        if (CpuTempMonitor.this.slowSamples.size() >= 4) {
                            for(int i = 0; i < 4; ++i) {
                                CpuTempMonitor.this.fastSamples.add(CpuTempMonitor.this.slowSamples.get(i));
                            }
                        } else {
                            CpuTempMonitor.this.fastSamples.addAll(CpuTempMonitor.this.slowSamples);
                        }
                    }

                    CpuTempMonitor.this.handler.sendEmptyMessage(2);
            }

        }
    }
}
