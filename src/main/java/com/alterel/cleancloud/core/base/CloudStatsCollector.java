/*
 * Counts network request outcomes into a CloudStats object that can be swapped for a fresh one at
 * any time. A request is timed from beginRequest; each attempt's response is tallied by
 * recordResult, which also gathers failed primary attempts into a list; recordFinish then adds
 * byte totals on success or failure counts otherwise, plus the elapsed uptime.
 */
package com.alterel.cleancloud.core.base;

import android.os.SystemClock;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.net.CloudStats;

import java.util.ArrayList;

public class CloudStatsCollector {
    public static class ResultEntry {
        public CacheTaskResult.CloudResponseInfo  response;
        public long timestamp;
    }

    /**
     * Volatile so a reset on one thread is seen by others; the recording methods copy it to a
     * local once, so one call's counts all land in the same object even if a reset happens midway.
     */
    private volatile CloudStats stats;
    private int pending;
    private int maxRetries;

    private boolean started = false;

    public CloudStatsCollector() {
        stats = new CloudStats();
    }

    public CloudStats getStats() {
        return stats;
    }

    public void resetStats() {
        stats = new CloudStats();
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public long beginRequest() {
        // Uptime in milliseconds, which excludes deep sleep and does not jump with wall-clock
        // changes; pass it back to recordFinish as startTime.
        long start = SystemClock.uptimeMillis();
        stats.startCount++;
        return start;
    }

    public void countRequest() {
        stats.requestCount++;
    }

    public ArrayList<ResultEntry> recordResult(boolean primary, int retry, CacheTaskResult.CloudResponseInfo response, long timestamp, ArrayList<ResultEntry> responseList) {
        // A null response changes nothing and returns the caller's list as given, possibly null.
        if (null == response)
            return responseList;

        CloudStats stats = this.stats;

        // Only codes -2 to -6 have their own counters; -2 with HTTP 404 also bumps notFoundCount.
        switch (response.resultCode) {
            case -2:
                stats.code2Count++;
                if (response.httpStatus == 404) {
                    stats.notFoundCount++;
                }
                break;
            case -3:
                stats.code3Count++;
                break;
            case -4:
                stats.code4Count++;
                break;
            case -5:
                stats.code5Count++;
                break;
            case -6:
                stats.code6Count++;
                break;
            default:
                break;
        }

        // Any nonzero code is a failed response; e.g. primary true with code -3 bumps code3Count,
        // responseCount and retryCount and appends one entry.
        if (response.resultCode != 0) {
            stats.responseCount++;
            if (primary) {
                stats.retryCount++;
                if (null == responseList)
                    responseList = new ArrayList<ResultEntry>(3);
                ResultEntry entry = new ResultEntry();
                entry.response = response;
                entry.timestamp = timestamp;
                responseList.add(entry);
            }
        }

        // Callers must keep this return value, since a new list may have been made.
        return responseList;
    }

    public void recordFinish(CleanCloudConfig config, boolean primary, long startTime, int byteCount, ArrayList<ResultEntry> responses, CacheTaskResult.CloudResponseInfo cv) {
        long endTime = SystemClock.uptimeMillis();

        CloudStats stats = this.stats;

        // Success means a non-null info with code 0; a null info counts as a failure.
        if (null != cv && cv.resultCode == 0) {
            // fixed per-response overhead
            stats.packetBytes += 320;
            stats.packetBytes += byteCount;
            stats.dataBytes += 144;
            if ( cv.data != null){
                // A length of 0 or -1 falls back to the array size; e.g. dataLength 0 with a
                // 50-byte array adds 144 plus 50 to dataBytes.
                if(cv.dataLength == 0 || cv.dataLength == -1){
                    stats.dataBytes  += cv.data.length;
                }
                else{
                    stats.dataBytes  += cv.dataLength;
                }
            }
        } else {
            stats.failureCount++;
            if (primary) {
                stats.fallbackCount++;
            }
        }

        // Elapsed time is added on both success and failure.
        stats.totalTimeMs += (endTime - startTime);
    }


}
