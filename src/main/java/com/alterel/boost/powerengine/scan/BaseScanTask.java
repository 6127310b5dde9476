package com.alterel.boost.powerengine.scan;

import android.content.Context;

/** One scan of the power engine, run with its config; results go to the callback. */
public abstract class BaseScanTask<C extends BaseScanConfig> {
    public final Context context;
    public final C config;

    public BaseScanTask(Context context, C config) {
        this.context = context;
        this.config = config;
    }

    public abstract int getScanType();

    public abstract void execute(ScanCallback callback);

    public interface ScanCallback {
        void onScanStart();

        void onProcessScanned(Object item);

        void onScanPreFinish(Object result);

        void onScanFinish(Object result);
    }
}
