/*
 * Orders AbnormalCpuApp objects by ascending startTime, so the earliest started app sorts first;
 * removeDuplicateApps relies on this order to keep that one.
 */
package com.alterel.function.cpu;

import com.alterel.function.watcher.AbnormalCpuApp;

import java.util.Comparator;

/**
 * 启动时间比较工具类. 从小到大排序，start time 越小，则说明启动时间越早。
 */
final class AppStartTimeComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2) {
		// Raw Comparator, so any element that is not an AbnormalCpuApp throws ClassCastException
		// here.
		return compareStartTime( (AbnormalCpuApp) o1, (AbnormalCpuApp) o2);
	}
	public int compareStartTime(AbnormalCpuApp app1, AbnormalCpuApp app2)
	{
		if (app1.startTime > app2.startTime)
			return 1;
		if (app1.startTime < app2.startTime)
			return -1;
		return 0;
	}
}
