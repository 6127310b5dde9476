/*
 * Reads card styling from the host's notification configuration. The accent color is parsed from
 * the configuration's tag. The background path comes from the image downloader and is returned
 * only if that file can be read.
 */
package com.alterel.ncmanager.data.card;

import android.graphics.Color;

import com.alterel.config.NotificationCenter;
import com.alterel.config.NotificationHost;
import com.alterel.ncmanager.util.digest.NotificationImageDownloader;

import java.io.File;

/**
 * 卡片样式相关
 */
public class CardStyle {

	// 配置中的颜色，无效时返回 -1
	public static int getAccentColor() {
		NotificationHost config = NotificationCenter.getInstance().getHost().getNotificationHost();
		if (config != null) {
			String tag = config.getTag();
			if (NotificationImageDownloader.isValidConfig(tag)) {
				try
				{
					// The second comma-separated field is parsed as hex after "#"; a valid tag
					// "x,ff0000" gives parseColor("#ff0000"), and a bad or missing field returns
					// -1, which is also the int value of opaque white.
					return Color.parseColor("#" + tag.split(",")[1]); 
				}
				catch(Exception e)
				{
					return -1;
				}
			}
		}
		return -1;
	}

	// 图片路径，不可读时返回 null
	public static String getBackgroundPath() {
		if (NotificationCenter.getInstance().getHost().getNotificationHost() != null) {
			String imagePath = NotificationImageDownloader.getImagePath();
			File file = new File(imagePath);
			// The path is returned only when the file both exists and is readable; otherwise
			// callers get null.
			if (file.exists() && file.canRead()) {
				return imagePath;
			}
		}
		return null;
	}

}
