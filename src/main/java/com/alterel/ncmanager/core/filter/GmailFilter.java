/*
 * Decides whether a status-bar notification or a stored bean counts as a Gmail message that should
 * be hidden. shouldShow simply inverts isGmailStatusBar. Both isGmailStatusBar and isGmailBean
 * extract a package name and a sub-text and pass them to matchesGmail. matchesGmail checks the
 * Gmail filter switch, the sort mode, the configured account name and the service client's two
 * lists. A match needs the switch on, the Gmail package, a mode other than 2, and a sub-text equal
 * to the account or to "null"; mode 3 then matches outright, while mode 1 matches only if the
 * package is in neither list.
 */
package com.alterel.ncmanager.core.filter;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.alterel.config.NotificationCenter;
import com.alterel.entity.CMNotifyBean;
import com.alterel.ncmanager.core.NotificationServiceClient;

import java.util.List;

/**
 * Gmail 过滤器
 */
public class GmailFilter {
	/**
	 * 判断一个状态栏消息是否要被显示
	 * 
	 * @param sbn
	 *            状态栏消息
	 * @return true 显示；false 是 Gmail，不显示
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public boolean shouldShow(StatusBarNotification sbn) {
		boolean isGmail = isGmailStatusBar(sbn);
		return !isGmail;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean matchesGmail(String subText, String packageName){
		if (TextUtils.isEmpty(subText) || TextUtils.isEmpty(packageName)) {
			return false;
		} else {
			// With the Gmail filter switched off, nothing is treated as Gmail, so every
			// notification shows.
			if (!NotificationCenter.getInstance().getFilterHelper().isGmailFilterOn(null))
				return false;
			// 不是 gmail 包名

			if (!"com.google.android.gm".equals(packageName)) {
				return false;
			} else {

				int mode = NotificationCenter.getInstance().getSortHelper().getMode();
				// Mode 2 never matches, whatever the account or lists say.
				if (mode == 2) {
					return false;
				}
				// 读取 gmail 账号
				String mail = NotificationCenter.getInstance().getFilterHelper().getAccountName(null);
				if (TextUtils.isEmpty(subText))
					return false;

				// "null" is the text both callers produce from a missing value through
				// String.valueOf, so a notification with no sub-text is handled like one from the
				// configured account.
				if (subText.equalsIgnoreCase(mail)
						|| "null".equalsIgnoreCase(subText)) {
					if (mode == 3) {
						// 此模式下不考虑黑白名单
						return true;
					} else {
						List<String> bList = NotificationServiceClient
								.getInstance().getTitles();
						List<String> eList = NotificationServiceClient
								.getInstance().getPackages();

						// Both flags start true and are cleared when the corresponding list is
						// null or lacks the Gmail package.
						boolean inBlack = true, inExclud = true;
						if (bList == null || !bList.contains("com.google.android.gm")) {
							inBlack = false;
						}

						if (eList == null
								|| !eList.contains("com.google.android.gm")) {
							inExclud = false;
						}

						// Only mode 1 reaches true here; any other mode falls through to the final
						// false.
						if (!inBlack && !inExclud) {
							if (mode == 1) {
								return true;
							}
						}
					}
				}
			}

		}
		return false;
	}
	
	/**
	 * 给定一个CMNotifyBean 看它是否是 gmail 的消息
	 * 
	 * @param bean
	 *            看是否 CMNotifyBean 包含 gmail消息
	 * 
	 * 
	 * @return true CMNotifyBean含有gmail消息
	 * 
	 */
	public boolean isGmailBean(CMNotifyBean bean) {
		if(bean ==null)
			return false;
		// String.valueOf turns a null field into the text "null", which matchesGmail accepts as a
		// matching sub-text.
		String packageName = String.valueOf(bean.packageName);
		String subText  =String.valueOf(bean.label);
		return matchesGmail(subText,packageName);
	}
	
	/**
	 * 判断一个状态栏消息是否是 Gmail，而且它是默认账号，且没有被 block
	 * 
	 * @param sbn
	 *            状态栏消息
	 * @return true 是 Gmail，不显示；否则显示
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public boolean isGmailStatusBar(StatusBarNotification sbn) {
		if (sbn == null)
			return false;

		String packageName = sbn.getPackageName();
		Notification notification = sbn.getNotification();
		if (notification == null) {
			return false;
		}
		Bundle bundle = notification.extras;
		if (bundle == null) {
			return false;
		}
		// A missing android.subText extra becomes "null" here rather than an empty string, so it
		// passes the emptiness check in matchesGmail.
		String subText = String.valueOf(bundle.getCharSequence("android.subText"));
		//判断的是对应的账号，和账号登录的gmail的包名
		return matchesGmail(subText,packageName);
	}
}
