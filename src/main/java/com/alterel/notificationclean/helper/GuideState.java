/*
 * Reads cloud settings that gate the notification guide. The switch defaults to off, and the theme
 * id defaults to 1, which counts as allowed.
 */
package com.alterel.notificationclean.helper;

import com.alterel.ui.msgdistrub.c.CloudConfigReader;

public class GuideState {
	public static boolean isGuideEnabled(){
		return CloudConfigReader.isNotiCleanGuideSwitchOn(false);
	}

	//云端取值为2时返回false
	public static boolean isGuideAllowed(){
		int num = CloudConfigReader.getPermissionGuideThemeId(1);
		return !(num == 2);
	}
}
