/*
 * Decides whether a process is listed, using two cloud-config lists read once in the constructor:
 * CRC32 checksums of package names to hide, and extra app types to show. isShow keeps a process
 * whose state is 2 unless its package is hidden. For any other state, a non-empty type list is
 * needed, and the SYS type admits all of them. The SYSCORE type admits locked ones, and otherwise
 * bit 128 of the uid chooses between the SYSUPDATE and SYSNOUPDATE types.
 */
package com.alterel.function.power.acc.ui;

import android.text.TextUtils;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.util.checksum.ChecksumUtil;

import java.util.ArrayList;
import java.util.List;

public class AppStandbyAppFilter {
	private static final int SYSCORE_APP = 2;
	private static final int SYS_APP = 1;
	private static final int SYSUPDATE_APP = 3;
	private static final int SYSNOUPDATE_APP = 4;	


	private final List<Long> mlistPkgNameCrcFilter = new ArrayList<Long>();
	private final List<Integer> mlistAppendShowAppTypes = new ArrayList<Integer>();

	public final static String APP_TYPE_HIDE = "h";
	public final static String APP_TYPE_SYS = "s";
	public final static String APP_TYPE_SYSCORE = "sc";
	public final static String APP_TYPE_SYSUPDATE = "su";
	public final static String APP_TYPE_SYSNOUPDATE = "snu";
	public final static String APP_TYPE_DEFAULT = "default";

	public AppStandbyAppFilter() {
		// 获取配置中的需要过滤的应用列表
		String[] arrNotFilterTag = CloudConfigManager.powerCloudConfig.getMainNotShowList();
		if (arrNotFilterTag != null && arrNotFilterTag.length > 0) {
			for (String strPkgNameCrcObject : arrNotFilterTag) {
				try {
					// Entries that are not numbers are logged and skipped; zero and repeated
					// checksums are not added.
					long spe = Long.parseLong((String)strPkgNameCrcObject);
					if (0 != spe && !mlistPkgNameCrcFilter.contains(spe)) {
						mlistPkgNameCrcFilter.add(spe);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		// 获取配置中需要显示的附加应用类型列表
		String[] appendShowTypes = CloudConfigManager.powerCloudConfig.getMainAppendAppTypes();
		if (appendShowTypes != null && appendShowTypes.length > 0) {
			for (String snum : appendShowTypes) {
				// Matching ignores case. The "h" and "default" values, and any unknown string, add
				// nothing.
				if (!TextUtils.isEmpty(snum)) {
					if (APP_TYPE_SYS.equalsIgnoreCase(snum)) {
						mlistAppendShowAppTypes.add(1);
					} else if (APP_TYPE_SYSCORE.equalsIgnoreCase(snum)) {
						mlistAppendShowAppTypes.add(2);
					} else if (APP_TYPE_SYSUPDATE.equalsIgnoreCase(snum)) {
						mlistAppendShowAppTypes.add(3);
					}else if (APP_TYPE_SYSNOUPDATE.equalsIgnoreCase(snum)) {
						mlistAppendShowAppTypes.add(4);
					}

				}
			}
		}
	}

	public boolean isShow(ProcessModel pmItem) {
		if (pmItem == null || TextUtils.isEmpty(pmItem.getPackageName())) {
			return false;
		}
		boolean show = true;
		// For a state of 2, show stays true, so only the checksum filter can hide the process.
		if (pmItem.state != 2) {
			if (mlistAppendShowAppTypes != null && mlistAppendShowAppTypes.size() > 0) {
				// The bit test is reached only when SYS is absent and the process is not covered
				// by SYSCORE, that is, SYSCORE is absent or the process is unlocked.
				if (!mlistAppendShowAppTypes.contains(SYS_APP)
						&& (!mlistAppendShowAppTypes.contains(SYSCORE_APP) || !pmItem.locked)) {
					// 按系统应用是否已升级决定是否显示
					if ((pmItem.getUid() & 128) == 128) {
						show = mlistAppendShowAppTypes.contains(SYSUPDATE_APP);
					} else {
						show = mlistAppendShowAppTypes.contains(SYSNOUPDATE_APP);
					}
				}
			} else {
				show = false;
			}
		}

		// The checksum filter is applied last and only to processes that would otherwise be shown.
		if (show && mlistPkgNameCrcFilter != null && mlistPkgNameCrcFilter.size() > 0
				&& mlistPkgNameCrcFilter.contains(ChecksumUtil.crc32(pmItem.getPackageName()))) {
			return false;
		}
		return show;
	}
}
