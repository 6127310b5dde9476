/*
 * Event carrying an upload's response and its duration; the constructor measures elapsed time from
 * the given start timestamp.
 */
package com.alterel.function.setting.feedback;

public class UploadResult extends client.core.model.Event {
    public String response;
    public long elapsed;
    private boolean timedOut = false;

    public UploadResult(String response, long startTime) {
        this.response = response;
        this.elapsed = System.currentTimeMillis() - startTime;

        // More than 30000 ms counts as timed out. For example, a start 31 seconds earlier gives
        // elapsed 31000 and timedOut true.
        this.timedOut = (this.elapsed > 30 * 1000L);
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public String getResponse() {
        return response;
    }
}
