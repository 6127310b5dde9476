/*
 * Clean callback that ignores the start and progress events and, when a clean finishes, has
 * CpuMonitorManager refresh its watchers.
 */
package com.alterel.function.cpu;

import com.alterel.function.boost.boostengine.clean.CleanEngine;

final class CleanFinishListener implements CleanEngine.CleanListener
{
	@Override
	public void onCleanStart(int taskType) {}

	@Override
	public void onCleanProgress(int progress, Object object) {}

	@Override
	public void onCleanFinish(int taskType, Object object) {
		CpuMonitorManager.getInstance().refreshWatchers();
	}
}
