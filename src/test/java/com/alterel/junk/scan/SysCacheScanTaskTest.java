package com.alterel.junk.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Looper;

import com.alterel.junk.bean.CacheJunkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SysCacheScanTaskTest {

	private static PackageInfo install(PackageManager pm, String name, long cache, long extCache) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		PackageStats stats = new PackageStats(name);
		stats.cacheSize = cache;
		stats.externalCacheSize = extCache;
		shadowOf(pm).addPackage(info, stats);
		return info;
	}

	/**
	 * The app cache scan asks the package manager for each package's cache, reports the ones with
	 * a cache (internal plus sdcard cache) as checked items, skips the ones without, and ends.
	 */
	@Test
	public void scanReportsAppCachesWithTheirSizes() {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo cached = install(pm, "com.example.cached", 4096, 1000);
		PackageInfo clean = install(pm, "com.example.clean", 0, 0);

		final List<CacheJunkInfo> found = new ArrayList<CacheJunkInfo>();
		final List<Integer> events = new ArrayList<Integer>();
		SysCacheScanTask task = new SysCacheScanTask();
		task.setPackageManager(pm);
		task.setInstalledPackages(Arrays.asList(cached, clean));
		task.setScanFlags(task.getScanFlags() & ~8);
		task.setCallback(new TaskCallback() {
			public void onEvent(int eventType, int arg1, int arg2, Object data) {
				events.add(eventType);
				if (eventType == 3) {
					found.add((CacheJunkInfo) data);
				}
			}
		});

		assertTrue(task.scan(new TaskControl()));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, found.size());
		assertEquals("com.example.cached", found.get(0).getPackageName());
		assertEquals(4096 + 1000, found.get(0).getSize());
		assertTrue(found.get(0).isCheck());
		assertEquals(Integer.valueOf(1), events.get(events.size() - 1));
	}
}
