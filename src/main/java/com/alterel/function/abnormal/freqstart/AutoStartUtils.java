/*
 * Static helpers that turn an action bit mask into action strings and decide from an app's flags
 * whether it may auto-start.
 */
package com.alterel.function.abnormal.freqstart;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility for autorun manager
 * 
 */
public class AutoStartUtils {

	// Maps each set bit of the mask to the action at the same index
	public static List<String> actionsFromMask(int actionMask) {

		// A zero mask returns null rather than an empty list, so callers must check for null.
		if (0 == actionMask) {
			return null;
		}

		List<String> actions = new ArrayList<String>();

		int full_size = AutoStartActions.allActions.length;
		// Only the low twenty bits are read. For example, mask 5 (binary 101) yields allActions[0]
		// and allActions[2], boot-completed and media-eject.
		for (int i = 0; i < full_size; i++) {
			int test_bit = 1 << i;
			if ((actionMask & test_bit) == test_bit) {
				actions.add(AutoStartActions.allActions[i]);
			}
		}

		return actions;
	}

	/**
	 * Null info, a system app or a null policy gives false. A locked app follows allowBoot alone.
	 * Otherwise the app needs allowBoot with allowNetwork, or allowWake without allowNetwork while
	 * in the foreground.
	 */
	public static boolean isAutoStartEnabled(AutoStartAppInfo appInfo) {
		if ((null != appInfo) && (!appInfo.isSystemApp)
				&& (null != appInfo.policy)) {
			if (appInfo.isLocked) {
				return appInfo.policy.allowBoot;
			} else {
				if (appInfo.policy.allowBoot && appInfo.policy.allowNetwork) {
					return true;
				} else if (appInfo.policy.allowWake
						&& (!appInfo.policy.allowNetwork)
						&& appInfo.isForeground) {
					return true;
				}
			}
		}

		return false;
	}
};
