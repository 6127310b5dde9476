package com.alterel.boost.powerengine.scan;

import android.content.Context;

import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.process.ProcessConfig;
import com.alterel.boost.powerengine.process.ProcessScanner;

/**
 * Runs the process scan of each config in the request, in the calling thread, and reports it to
 * the callback under the process scan kind.
 */
public class PowerScanner {
    private final Context context;
    private final ScanRequest request;

    public PowerScanner(Context context, ScanRequest request) {
        this.context = context;
        this.request = request;
    }

    public void scan(final ScanCallback callback) {
        for (ProcessConfig config : request.configMap.values()) {
            new ProcessScanner(context, config).execute(new BaseScanTask.ScanCallback() {
                @Override
                public void onScanStart() {
                    callback.onScanStart(PowerEngineConsts.SCAN_TYPE_PROCESS);
                }

                @Override
                public void onProcessScanned(Object item) {
                    callback.onScanProgress(PowerEngineConsts.SCAN_TYPE_PROCESS, item);
                }

                @Override
                public void onScanPreFinish(Object result) {
                    callback.onScanPreFinish(PowerEngineConsts.SCAN_TYPE_PROCESS, result);
                }

                @Override
                public void onScanFinish(Object result) {
                    callback.onScanFinish(PowerEngineConsts.SCAN_TYPE_PROCESS, result);
                }
            });
        }
    }

    public interface ScanCallback {
        void onScanStart(int flag);

        void onScanProgress(int flag, Object object);

        void onScanPreFinish(int flag, Object object);

        void onScanFinish(int flag, Object object);
    }
}
