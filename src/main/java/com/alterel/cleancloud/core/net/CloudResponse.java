/*
 * Result fields of one cloud reply, plus helpers that release a config and store a shortened stack
 * trace.
 */
package com.alterel.cleancloud.core.net;

import com.alterel.cleancloud.CleanCloudConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CloudResponse {
    public int       sequence;
    public int       dataLength;
    public byte      type;
    public short     resultCode;
    public String errorStack;

    public void release(CleanCloudConfig config) {
        if (null != config) {
            config.release();
        }
    }

    public void recordError(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String s = sw.toString();
        // Only the first 500 characters are kept, so deep traces lose their tail.
        if (s.length() > 500) {
            s = s.substring(0, 500);
        }
        this.errorStack = s;
    }
}
