/*
 * Base class that derives comparison keys from notification beans for duplicate detection. Three
 * keys MD5-hash pipe-joined bean fields, each covering a different set of fields. A fourth content
 * key joins title and description without hashing. extractIntent reads the Intent behind a
 * PendingIntent by reflection, so subclasses can compare actions and components.
 */
package com.alterel.ncmanager.core.filter;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.entity.CMNotifyBean;
import com.alterel.ncmanager.util.DigestUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class NotificationKeyBuilder {

	/**
	 * Identity key from package, id and tag; e.g. package "p", id 5 and a null tag hash the text
	 * "p|5|null", so a null tag still gives a stable key.
	 */
	protected String buildKey(CMNotifyBean bean) {
		StringBuilder sb = new StringBuilder();
		sb.append(bean.packageName).append("|");
		sb.append(bean.id).append("|");
		sb.append(bean.tag);
		return DigestUtils.md5OfString(sb.toString());
	}
	
	/**
	 * Adds title and description, so a repost of the same id with changed text produces a
	 * different key.
	 */
	protected String buildFullKey(CMNotifyBean bean) {
		StringBuilder sb = new StringBuilder();
		sb.append(bean.packageName).append("|");
		sb.append(bean.id).append("|");
		sb.append(bean.tag).append("|");
		sb.append(bean.title).append("|");
		sb.append(bean.description);
		return DigestUtils.md5OfString(sb.toString());
	}
	
	/**
	 * Adds the posting time, so two posts of one id collide only when their times are equal.
	 */
	protected String buildKeyWithTime(CMNotifyBean bean) {
		StringBuilder sb = new StringBuilder();
		sb.append(bean.packageName).append("|");
		sb.append(bean.id).append("|");
		sb.append(bean.tag).append("|");
		sb.append(bean.time);
		return DigestUtils.md5OfString(sb.toString());
	}
	
	protected Intent extractIntent(PendingIntent pendingIntent) {
		if (pendingIntent == null) {
			return null;
		}
		Intent intent = null;
		Method method = null;
		try {
			// Any failure in looking up or invoking getIntent is printed and null is returned, so
			// callers must cope with a null intent.
			method = PendingIntent.class.getMethod("getIntent");
			method.setAccessible(true);
			intent = (Intent) method.invoke(pendingIntent);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return intent;
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected String buildContentKey(CMNotifyBean bean) {
		CharSequence titleCharSequence = bean.title;
		CharSequence descCharSequence = bean.description;
		if (TextUtils.isEmpty(titleCharSequence)
				&& TextUtils.isEmpty(descCharSequence)) {
			// Null when both texts are empty, which keeps notifications with no text from ever
			// matching on content.
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(titleCharSequence);
		sb.append("|");
		sb.append(descCharSequence);
		return sb.toString();
	}
}
