package com.alterel.boost.powerengine.scan.rule;

import com.alterel.boost.powerengine.scan.BaseScanTask;

/** Callback for the cloud-rule pass that follows a process scan. */
public interface ScanCallback extends BaseScanTask.ScanCallback {
}
