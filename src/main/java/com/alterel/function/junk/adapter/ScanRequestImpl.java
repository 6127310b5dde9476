/*
 * Value holder for a scan request. The constructor stores the per-data-type result map, the
 * listener and the mode, and each getter returns the stored reference as is. The field
 * initializers for results and mode are always overwritten by the single constructor.
 */
package com.alterel.function.junk.adapter;

import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.ScanRequest;

import java.util.List;
import java.util.Map;

/**
 * Description : 扫描请求类的实现.
 */
public class ScanRequestImpl implements ScanRequest {

    private static final String TAG = "a";

    private Map<IJunkRequest.EM_JUNK_DATA_TYPE, List<JunkInfoBase>> results = null;
    private ScanListener callback;
    private int mode = 1;

    public ScanRequestImpl(Map<IJunkRequest.EM_JUNK_DATA_TYPE, List<JunkInfoBase>> results_, ScanListener callback_,
                           int mode) {
        this.results = results_;
        this.callback = callback_;
        this.mode = mode;
    }

    @Override public Map<IJunkRequest.EM_JUNK_DATA_TYPE, List<JunkInfoBase>> getResults() {
        return this.results;
    }

    @Override public ScanListener getCallback() {
        return this.callback;
    }

    @Override public int getMode() {
        return this.mode;
    }
}
