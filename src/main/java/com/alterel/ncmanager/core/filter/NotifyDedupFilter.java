/*
 * Decides whether an incoming notification duplicates one already held by the service client,
 * returning true to suppress it. isDuplicate picks one strategy per package. Packages whose tag
 * matches a blocker rule compare package, id, tag and time. Packages in the blocker list compare a
 * full key that adds title and description. All others compare package, id and tag. The last two
 * strategies fall back to matchesSameIntent, which treats a same-package bean with equal title and
 * description plus the same intent action or component as a duplicate; found duplicates may
 * refresh the stored bean through updateNotify.
 */
package com.alterel.ncmanager.core.filter;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.entity.CMNotifyBean;
import com.alterel.ncmanager.core.NotificationBlocker;
import com.alterel.ncmanager.core.NotificationServiceClient;
import com.alterel.ncmanager.ipc.CMStatusBarNotification;

import java.util.List;

public class NotifyDedupFilter extends NotificationKeyBuilder {

	/**
	 * 返回true，不展示通知，false，展示通知
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public boolean isDuplicate(CMStatusBarNotification sbn) {
		
		// 0. 把匹配tag的消息过滤
		String packageName = sbn.getNotification().getPackageName();
		String tag = sbn.getNotification().getTag();
		// The tag rule is checked before list membership, so a package with a matching tag always
		// uses the time-based key.
		if(NotificationBlocker.getInstance().matchesRule(packageName, tag)){
			return isDuplicateByTag(sbn);
		}
		
		// 1. 根据应用名单的设置来确定使用何种方式来消重
		if(NotificationBlocker.getInstance().isInList(packageName)){
			return isDuplicateByPackage(sbn);
		} else{
			return isDuplicateByContent(sbn);
		}
		
	}
	
	private boolean isDuplicateByPackage(CMStatusBarNotification sbn) {
		
		// 1. 已有消息去重，相同消息若时间比较新，则更新
		CMNotifyBean refBean = new CMNotifyBean(0, sbn);
		// An empty package name is reported as a duplicate, so such a notification is dropped
		// instead of stored.
		if (TextUtils.isEmpty(refBean.packageName)) {
			return true;
		}
		
		String refKey = buildFullKey(refBean);
		List<CMNotifyBean> notifications = NotificationServiceClient
				.getInstance().fetchNotifyBeans(0);
		
		// With no list from the client there is nothing to compare against, so the notification is
		// shown.
		if (notifications == null) {
			return false;
		}
		
		for (CMNotifyBean targetBean : notifications) {
			if (targetBean == null) {
				continue;
			}
			if (buildFullKey(targetBean).equals(refKey)) {
				// Only a newer notification replaces the stored one; an equal or older time still
				// counts as a duplicate but leaves the stored bean unchanged.
				if (targetBean.time < refBean.time) {
					NotificationServiceClient.getInstance().updateNotify(targetBean, sbn);
				}
				return true;
			}
		}
		
		return matchesSameIntent(sbn, refBean, notifications);
	}
	
	// 基于Tag + 时间的消重
	private boolean isDuplicateByTag(CMStatusBarNotification sbn) {
		
		// 1. 已有消息去重
		CMNotifyBean refBean = new CMNotifyBean(0, sbn);
		if (TextUtils.isEmpty(refBean.packageName)) {
			return true;
		}
		
		// Time is part of this key, so a repost with a new time is never a duplicate here, and
		// this path neither updates nor falls back to intent matching.
		String refKey = buildKeyWithTime(refBean);
		List<CMNotifyBean> notifications = NotificationServiceClient
				.getInstance().fetchNotifyBeans(0);
		
		if (notifications == null) {
			return false;
		}
		
		for (CMNotifyBean targetBean : notifications) {
			if (targetBean == null) {
				continue;
			}
			if (buildKeyWithTime(targetBean).equals(refKey)) {
				return true;
			}
		}
		
		return false;
	}
	
	// 基于内容消重
	private boolean isDuplicateByContent(CMStatusBarNotification sbn) {
		// 1. 已有消息去重，相同消息则更新
		CMNotifyBean refBean = new CMNotifyBean(0, sbn);
		if (TextUtils.isEmpty(refBean.packageName)) {
			return true;
		}
		
		String refKey = buildKey(refBean);
		List<CMNotifyBean> notifications = NotificationServiceClient
				.getInstance().fetchNotifyBeans(0);
		
		if (notifications == null) {
			return false;
		}
		for (CMNotifyBean targetBean : notifications) {
			if (targetBean == null) {
				continue;
			}
			if (buildKey(targetBean).equals(refKey)) {
				// Unlike the other paths, the stored bean is updated on every key match regardless
				// of time.
				NotificationServiceClient.getInstance().updateNotify(targetBean, sbn);
				return true;
			}
		}
		
		return matchesSameIntent(sbn, refBean, notifications);
	}
	
	private boolean matchesSameIntent(CMStatusBarNotification sbn, CMNotifyBean refBean, List<CMNotifyBean> notifications){
		
		// 2. 已有消息不去重，不相同消息但action相同，content相同
		String refPkg = String.valueOf(refBean.packageName);
		
		Intent refIntent = extractIntent(refBean.pendingIntent);
		String refAction = null;
		ComponentName refComponentName = null;
		if (refIntent != null) {
			refAction = refIntent.getAction();
			refComponentName = refIntent.getComponent();
		}
		
		String curContentKey;
		String targetContentKey;
		String targetAction;
		ComponentName targetComponentName;
		
		for (CMNotifyBean targetBean : notifications) {
			if (targetBean == null) {
				continue;
			}
			String targetPkg = String.valueOf(targetBean.packageName);
			if (!refPkg.equals(targetPkg)) {
				continue;
			}
			
			// Both content keys are rebuilt per candidate; if either is null because its title and
			// description are empty, this candidate cannot match.
			curContentKey = buildContentKey(targetBean);
			targetContentKey = buildContentKey(refBean);
			
			targetAction = null;
			targetComponentName = null;
			Intent targetIntent = extractIntent(targetBean.pendingIntent);
			if (targetIntent != null) {
				targetAction = targetIntent.getAction();
				targetComponentName = targetIntent.getComponent();
			}
			
			// Match needs equal content keys and either a non-empty, equal action or two non-null
			// components that compare equal; e.g. equal texts but no action and no component on
			// either side never match.
			if (curContentKey != null
					&& targetContentKey != null
					&& curContentKey.equals(targetContentKey)
					&& ((!TextUtils.isEmpty(refAction) && refAction
							.equals(targetAction)) || (refComponentName != null
							&& targetComponentName != null && refComponentName
								.compareTo(targetComponentName) == 0))) {
				if (targetBean.time < refBean.time) {
					NotificationServiceClient.getInstance().updateNotify(targetBean, sbn);
				}
				return true;
			}
		}
		return false;
	}
			
}
