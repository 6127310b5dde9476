/*
 * Gates single-file scans on the shared ScanState singleton. configureScan sets the limit to 3 and
 * marks scanning as running. queryVirusReport scans only while running and skips files FileUtils
 * reports as oversized. initAntiyLibAsync returns early while the reading flag is set; otherwise
 * it sets the flag and starts AsyncSdkInitThread, which clears the flag after init.
 */
package com.alterel.function.security.scan;

import com.antiy.sdk.AntiyScanSdk;
import com.alterel.function.security.utils.FileUtils;

/**
 * SD卡扫描对 Antiy 库的依赖操作，配置扫描参数并提供查询入口。
 */
public class SdcardScanDependence {

    /**
     * 配置扫描参数并标记为已启用
     */
    public static void configureScan() {
        ScanState scanState = ScanState.getInstance();

        scanState.setLimit(3);
        scanState.setRunning(true);
    }

    /**
     * @param fulName 文件全路径
     * @return 扫描结果；未启用或该文件被跳过时为 null
     */
    public static String queryVirusReport(String fulName) {
        ScanState scanState = ScanState.getInstance();
        if (!scanState.isRunning()) {
            return null;
        }

        if (FileUtils.isOversized(fulName)) {
            return null;
        }

        AntiyScanSdk sdk = AntiyScanSdk.getInstance();
        // The limit is pushed into the shared SDK instance on every query, so a changed ScanState
        // limit applies from the next scan.
        sdk.setLimit(scanState.getLimit());
        String result = sdk.scan(fulName);
        return result;
    }

    /**
     * 异步初始化 Antiy 库，已在初始化中则直接返回。
     */
    public static void initAntiyLibAsync() {
        ScanState scanState = ScanState.getInstance();
        AntiyScanSdk sdk = AntiyScanSdk.getInstance();

        if (scanState.isReading()) { // 正在初始化
            return;
        }

        scanState.setReading(true);
        new AsyncSdkInitThread("SdcardScanDependence_asyncForceInitAntiyLib", sdk, scanState).start();
    }
}
