/*
 * Forwards engine statistics to KInfocReporter. Event reports and value reports both go through
 * the same report call, with the part id as the first argument. logFlag drops its input.
 */
package com.alterel.function.junk.adapter;

import com.alterel.junk.host.StatsSink;
import com.alterel.kinfoc.KInfocReporter;

/**
 * Description : 统计上报类.
 */
final class StatsReporter implements StatsSink {

    /**
     * 报告事件值.
     */
    @Override public void logEvent(String partId, String eventId) {
        KInfocReporter.getInstance().report(partId, eventId);
    }

    /**
     * 报告事件值组.
     */
    @Override public void logValue(String partId, String eventMap) {
        KInfocReporter.getInstance().report(partId, eventMap);
    }

    /**
     * 报告事件.
     */
    @Override public void logFlag(String partIs, String eventId, boolean batching) {

    }
}
