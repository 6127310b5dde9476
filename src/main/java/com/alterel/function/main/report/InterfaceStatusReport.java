/*
 * Report named cleanmasterlite_interface_status. Each setter stores one value under a short key
 * and returns this, so fields can be chained. Key names differ from method names: the three times
 * go under stime, ctime and qtime, and sizes under scansize, cleansize and advsize. Sizes are
 * longs, times and counts are ints, and flags and results are bytes.
 */
package com.alterel.function.main.report;

import com.alterel.kinfoc.base.DeviceInfo;

public class InterfaceStatusReport extends DeviceInfo {

    public InterfaceStatusReport() {
        super("cleanmasterlite_interface_status");
    }

    public InterfaceStatusReport setPtype(byte ptype) {
        this.set("ptype", ptype);
        return this;
    }

    public InterfaceStatusReport setStartTime(int startTime) {
        this.set("stime", startTime);
        return this;
    }

    public InterfaceStatusReport setCleanTime(int cleanTime) {
        this.set("ctime", cleanTime);
        return this;
    }

    public InterfaceStatusReport setQueryTime(int queryTime) {
        this.set("qtime", queryTime);
        return this;
    }

    public InterfaceStatusReport setScanSize(long scanSize) {
        this.set("scansize", scanSize);
        return this;
    }

    public InterfaceStatusReport setCleanSize(long cleanSize) {
        this.set("cleansize", cleanSize);
        return this;
    }

    public InterfaceStatusReport setIsFinish(byte isFinish) {
        this.set("isfinish", isFinish);
        return this;
    }

    public InterfaceStatusReport setIsClean(byte isClean) {
        this.set("isclean", isClean);
        return this;
    }

    public InterfaceStatusReport setCleanCount(int cleanCount) {
        this.set("cleancount", cleanCount);
        return this;
    }

    /**
     * No conversion happens here; the value is stored under advsize exactly as passed.
     */
    public InterfaceStatusReport setAdvSizeKb(long advSize) {
        this.set("advsize", advSize);
        return this;
    }

    public InterfaceStatusReport setCacheCount(int cacheCount) {
        this.set("cachecount", cacheCount);
        return this;
    }

    public InterfaceStatusReport setAdvCount(int advCount) {
        this.set("advcount", advCount);
        return this;
    }

    public InterfaceStatusReport setJunkResult(byte junkResult) {
        this.set("junkresult", junkResult);
        return this;
    }

    public InterfaceStatusReport setCacheResult(byte cacheResult) {
        this.set("cacheresult", cacheResult);
        return this;
    }
}
