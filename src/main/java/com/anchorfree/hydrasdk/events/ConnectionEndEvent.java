/*
 * Collects the duration and byte counts of a finished connection and turns them into a Bundle.
 * Setters return this, so values can be chained before toBundle is called.
 */
package com.anchorfree.hydrasdk.events;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionEndEvent extends Event {

    private long duration;
    private long bytesIn;
    private long bytesOut;

    public ConnectionEndEvent() {
        this("connection_end");
    }

    /**
     * Package-private so the detailed subclass can reuse these fields under its own event id.
     */
    ConnectionEndEvent(String id) {
        super(id);
    }

    @Override
    public Bundle toBundle() {
        final Bundle bundle = super.toBundle();
        bundle.putLong("duration", duration);

        // Byte counts go out as one JSON string under "traffic", e.g.
        // {"bytes_in":10,"bytes_out":20}, rather than as separate bundle keys.
        final JSONObject trafficInfo = new JSONObject();
        // JSONObject.put declares JSONException, so the try is required; a failure would leave the
        // object partly filled.
        try {
            trafficInfo.put("bytes_in", bytesIn);
            trafficInfo.put("bytes_out", bytesOut);
        } catch (JSONException e) {
        }
        putString(bundle, "traffic", trafficInfo.toString());
        return bundle;
    }

    public ConnectionEndEvent setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public ConnectionEndEvent setBytesIn(long bytesIn) {
        this.bytesIn = bytesIn;
        return this;
    }

    public ConnectionEndEvent setBytesOut(long bytesOut) {
        this.bytesOut = bytesOut;
        return this;
    }

    public long getBytesIn() {
        return bytesIn;
    }

    public long getBytesOut() {
        return bytesOut;
    }
}
