/*
 * Bridges the power-engine scan callback to CpuHelper.ResultCallback. Only the finish event is
 * forwarded: as the process list when the result is a ProcessCollection, and as null otherwise.
 */
package com.alterel.function.cpu;

import com.alterel.boost.powerengine.scan.PowerScanner;
import com.alterel.boost.powerengine.process.ProcessCollection;

final class ScanCallbackAdapter implements PowerScanner.ScanCallback
{
	/**
	 * Must be non-null; scanAbnormalCpu checks this before building the adapter.
	 */
	final CpuHelper.ResultCallback callback;

	ScanCallbackAdapter(CpuHelper.ResultCallback callback){
		this.callback = callback;
	}

	@Override
	public void onScanStart(int taskType) {
	}

	@Override
	public void onScanProgress(int taskType, Object object) {
	}

	@Override
	public void onScanPreFinish(int taskType, Object object) {
	}

	@Override
	public void onScanFinish(int taskType, Object object) {
		if (object instanceof ProcessCollection) {
			callback.onResult(((ProcessCollection) object).getProcessList());
		} else {
			callback.onResult(null);
		}
	}
}
