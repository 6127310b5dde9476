/*
 * Shows app notifications through one shared instance that checks each request, records it with a
 * remote notify service, builds a system Notification and posts it. showNotification picks a
 * RemoteViews layout from setting.layoutType and passes it to showStyledNotification. That method
 * asks postNotification to apply the OEM policy and save the setting, then builds the
 * Notification, attaches the layout and a click PendingIntent, and posts it through the system
 * NotificationManager. Below API 21 the remote service also shows its own notification or alert;
 * from 21 a popup becomes a heads-up view. Cancel, query and clear calls go to the same remote
 * service, and scheduleDelayedTask cancels a notification after a delay on the application's main
 * handler.
 */
package com.alterel.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import java.lang.reflect.Field;

import com.alterel.notification.normal.NotificationContent;
import com.alterel.notification.normal.NotificationSetting;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.INotifyManager;
import com.alterel.synipc.ServiceRegistry;
import com.alterel.util.OpLog;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.update.OemPolicy;

public class NotificationCenter {
	
	/**
	 * Maps a task id to the one Runnable reused for it, so a second schedule for the same id can
	 * remove the earlier post before posting again.
	 */
	private SparseArray<Runnable> pendingTasks = new SparseArray<Runnable>();
	/**
	 * Set to true by showNotification on Lollipop and later and never reset. Only the 01, 02 and
	 * black layouts read it, to show the alternate background view instead of the default one.
	 */
	private boolean useAltBackground = false;
	
	/**
	 * Cancels the notification whose id equals taskId, then drops its own entry from pendingTasks
	 * so a later schedule for that id creates a fresh task.
	 */
	private class DelayedTask implements Runnable {

		int taskId = 0;
		
		public DelayedTask(int taskId) {
			this.taskId = taskId;
		}
		
		@Override
		public void run() {
			NotificationCenter.getInstance().cancelNotification(this.taskId);
			if (pendingTasks != null)
				pendingTasks.remove(taskId);
		}
		
	}
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares pendingTasks and useAltBackground.
	 */
	private static NotificationCenter instance = new NotificationCenter();  

	private NotificationCenter(){
	}
	
	public static NotificationCenter getInstance() {
		return instance;
	}
	
	/**
	 * The key is passed as-is to the remote clearPackage. If the service is not registered or the
	 * remote call fails, nothing happens and no error reaches the caller.
	 */
	public void removeNotificationByKey(String key) {
		try {
			INotifyManager manager = (INotifyManager)BinderServiceManager.getInstance().getService(ServiceRegistry.notifyManagerName);
			if (manager != null) {
				manager.clearPackage(key);
			}
		} catch (RemoteException e) {
		}
	}
	
	/**
	 * Returns false to stop the caller from showing anything. On an OEM build a setting that is
	 * not oemExempt needs both allowFreeNotifications() and setting.oemAllowed. Otherwise, or once
	 * it passes, the result is whatever the remote saveSetting returns, and false if the service
	 * is missing or the call throws RemoteException.
	 */
	private boolean postNotification(NotificationSetting setting) {
		
		if (OemPolicy.isOemBuild()) {
			if (!setting.oemExempt) {
				if (!OemPolicy.allowFreeNotifications()) {
					OpLog.log("OEM Blocked free notification id: " + setting.notifyId);
					return false;
				} 
				else {
					if (!setting.oemAllowed) {
						OpLog.log("OEM Blocked notification id: " + setting.notifyId);
						return false;	
					}
				}
			}
		}
		
		boolean result = false;
		try {
			INotifyManager manager = (INotifyManager)BinderServiceManager.getInstance().getService(ServiceRegistry.notifyManagerName);
			if (manager != null) {
				result = manager.saveSetting(setting);
			}
		} catch (RemoteException e) {
		}
		return result;
	}
	
	/**
	 * Increments the shown-notification counter in preferences after a post. Because && binds
	 * tighter than ||, the count is skipped when idType is 2 and the id lies in 12304..12441, or
	 * when the id is 1281 whatever its idType. For example, idType 1 with id 12304 is counted, but
	 * idType 1 with id 1281 is not.
	 */
	private void reportNotificationShown(NotificationSetting setting, NotificationContent content) {
		if (content == null)
			return;
		
		if (!(setting.idType == 2 &&
			(setting.notifyId >= 12304 && setting.notifyId <= 12441) || 
					setting.notifyId == 1281)) {
			CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext())
				.incrementNotifyManagerNotifyCount();
		}
	}
	
	/**
	 * The id given here is the same notifyId used when posting. Failures are swallowed, just as in
	 * the other remote calls.
	 */
	public void cancelNotification(int notifyId) {
		try {
			INotifyManager manager = (INotifyManager)BinderServiceManager.getInstance().getService(ServiceRegistry.notifyManagerName);
			if (manager != null) {
				manager.cancelNotification(notifyId);
			}
		} catch (RemoteException e) {
		}
	}
		
	/**
	 * Needs a setting, content, and either a click Intent or a ready PendingIntent. A null layout
	 * is allowed and leaves the custom content view unset. The method returns true once posting is
	 * attempted, even if the system post itself was refused.
	 */
	public boolean showStyledNotification(NotificationSetting setting, NotificationContent content, RemoteViews layout) {
		if (setting == null || content == null)
			return false;
		if (content.clickIntent == null && content.contentIntent == null)
			return false;
		
		if (!postNotification(setting))
			return false;
		
		// The extra is added before createContentIntent and the remote show calls, so it travels
		// in the PendingIntent built from clickIntent and in the Intent given to the remote
		// service.
		if (content.clickIntent != null)
			content.clickIntent.putExtra("notify_style_type", (byte) 1);
				
		Context context = MoSecurityApplication.getInstance();
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// setting.showNotify is passed as onlyShowInStatusBar, which controls public lockscreen
		// visibility there.
		Notification notification = buildNotification(context, content, setting.important, setting.showNotify);
		// Overrides any icon set by the builder with the white variant for the content's iconType.
		notification.icon = getSmallIcon(content.iconType, false, true);
		notification.contentIntent = createContentIntent(context, content);
		notification.tickerText = content.ticker;
		notification.contentView = layout;
		// Below API 21 the remote service shows its own notification and/or alert. The system
		// notification is still posted afterwards, so both can appear.
		if ((setting.showNotify || setting.showPopup) && Build.VERSION.SDK_INT < 21) {
			try {
				INotifyManager manager = (INotifyManager)BinderServiceManager.getInstance().getService(ServiceRegistry.notifyManagerName);
				if (manager != null) {
					if (setting.showNotify)	// 通知显示
						manager.showNotification(setting.notifyId, content.notifyTitle, content.notifyContent, content.notifyExtra, content.clickIntent);
					if (setting.showPopup) {// 弹窗显示
						// Before its alert, clears whatever the remote service holds under this
						// package name.
						manager.clearPackage(setting.packageName);
						manager.showAlert(setting.notifyId, content.title, content.text, content.clickIntent);
					}
				}
			} catch (RemoteException e) {
			}
		} 	
		else if (setting.showPopup) {// 用自定义布局展示Alert
			setHeadsUpView(layout, notification);
		}

		// Posted under setting.notifyId, so posting again with the same id replaces the earlier
		// notification, and cancelNotification and DelayedTask can remove it.
		notifySafely(notificationManager, setting.notifyId, notification);
		reportNotificationShown(setting, content);
		return true;
	}	
	
	/**
	 * Does nothing when either argument is null or the SDK is below 21, since headsUpContentView
	 * exists only from API 21.
	 */
	@SuppressLint("NewApi")
	private void setHeadsUpView(RemoteViews layout, Notification nf) {
		if (layout != null && nf != null){
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				nf.headsUpContentView = layout;
			}
		}
		return;
	}
	
	/**
	 * layoutType 2 to 7 each choose a builder method. Any other value leaves the layout null, and
	 * the notification is still shown without a custom content view.
	 */
	public boolean showNotification(NotificationSetting setting, NotificationContent content) {
		if (setting == null || content == null)
			return false;
		if (content.clickIntent == null && content.contentIntent == null)
			return false;
		// Must run before the layout builders, since three of them read the flag to choose a
		// background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			useAltBackground = true;
		}
		RemoteViews layout = null;
		if (setting.layoutType == 2) {
			layout = createLayout01(content);
		} else if (setting.layoutType == 3) {
			layout = createLayout02(content);
		} else if (setting.layoutType == 4) {
			layout = createWhiteLayout03(content);
		} else if (setting.layoutType == 5) {
			layout = createBlackLayout(content);
		} else if (setting.layoutType == 6) {
			layout = createWhiteLayout05(content);
		} else if (setting.layoutType == 7) {
			layout = createWhiteLayout06(content);
		}
		return showStyledNotification(setting, content, layout);
	}	

	/**
	 * Each text view is either filled or hidden, so an empty title, text or button label leaves no
	 * blank gap.
	 */
	private RemoteViews createBlackLayout(NotificationContent content) {
		Context context = MoSecurityApplication.getInstance();
		RemoteViews nv = new RemoteViews(context.getPackageName(), R.layout.notification_layout_04_black);
        
        if (useAltBackground) {
        	nv.setViewVisibility(R.id.push_background_tv, View.GONE);
        	nv.setViewVisibility(R.id.push_background_m_tv, View.VISIBLE);
        }
        else {
        	nv.setViewVisibility(R.id.push_background_tv, View.VISIBLE);
        	nv.setViewVisibility(R.id.push_background_m_tv, View.GONE);
        }
        
        if (!TextUtils.isEmpty(content.title)) {
        	nv.setTextViewText(R.id.content_title, content.title);
        }
        else {
        	nv.setViewVisibility(R.id.content_title, View.GONE);
        }
		
		if (!TextUtils.isEmpty(content.text)) {
        	nv.setTextViewText(R.id.content_text, content.text);
        	
        	// The app icon is shown only beside non-empty text. Empty text hides both.
        	if (content.appIcon == null) {
            	nv.setViewVisibility(R.id.game_icon, View.GONE);
        	}
        	else {
        		nv.setImageViewBitmap(R.id.game_icon, content.appIcon);
        	}
        } 
        else {
        	nv.setViewVisibility(R.id.game_icon, View.GONE);
        	nv.setViewVisibility(R.id.content_text, View.GONE);
        }
				
		// Icon order is iconUri, then largeIcon, then the coloured default from getSmallIcon,
		// which uses whiteStyle false.
		if (content.iconUri != null) {
        	nv.setImageViewUri(R.id.notif_logo_iv, content.iconUri);
        } 
		else if (content.largeIcon != null) {
        	nv.setImageViewBitmap(R.id.notif_logo_iv, content.largeIcon);
        } 
		else {// 默认图标
        	nv.setImageViewResource(R.id.notif_logo_iv, getSmallIcon(content.iconType, false, false));
        }
		
        if (!TextUtils.isEmpty(content.buttonText)) {
        	nv.setTextViewText(R.id.boost_btn_text, content.buttonText);
        } 
        else {
        	nv.setViewVisibility(R.id.boost_btn_text, View.GONE);
        }
        
        // buttonIcon is a drawable resource id; zero or negative means no icon, so the view is
        // hidden.
        if (content.buttonIcon > 0) {
        	nv.setImageViewResource(R.id.boost_btn_drawable, content.buttonIcon);
        } 
        else {
        	nv.setViewVisibility(R.id.boost_btn_drawable, View.GONE);
        }

        return nv;		
	}	
	
	/**
	 * Same fill-or-hide scheme as the black layout, without the background toggle or button, and
	 * with its own view ids.
	 */
	private RemoteViews createWhiteLayout03(NotificationContent content) {
		Context context = MoSecurityApplication.getInstance();
		RemoteViews nv = new RemoteViews(context.getPackageName(), R.layout.notification_layout_03_white);
        
        if (!TextUtils.isEmpty(content.title)) {
        	nv.setTextViewText(R.id.notify_content_title, content.title);
        }
        else {
        	nv.setViewVisibility(R.id.notify_content_title, View.GONE);
        }
		
		if (!TextUtils.isEmpty(content.text)) {
        	nv.setTextViewText(R.id.notify_content_text, content.text);
        	
        	if (content.appIcon == null) {
            	nv.setViewVisibility(R.id.abnormal_app_icon, View.GONE);
        	}
        	else {
        		nv.setImageViewBitmap(R.id.abnormal_app_icon, content.appIcon);
        	}
        } 
        else {
        	nv.setViewVisibility(R.id.notify_content_text, View.GONE);
        	nv.setViewVisibility(R.id.abnormal_app_icon, View.GONE);
        }
				
		if (content.iconUri != null) {
        	nv.setImageViewUri(R.id.notify_icon, content.iconUri);
        } 
		else if (content.largeIcon != null) {
        	nv.setImageViewBitmap(R.id.notify_icon, content.largeIcon);
        } 
		else {// 默认图标
        	nv.setImageViewResource(R.id.notify_icon, getSmallIcon(content.iconType, false, false));
        }
        
        return nv;		
	}
	
	
	
	private RemoteViews createWhiteLayout05(NotificationContent content) {
		Context context = MoSecurityApplication.getInstance();
		RemoteViews nv = new RemoteViews(context.getPackageName(), R.layout.notification_layout_05_white);
        
        if (!TextUtils.isEmpty(content.title)) {
        	nv.setTextViewText(R.id.notify_content_title, content.title);
        }
        else {
        	nv.setViewVisibility(R.id.notify_content_title, View.GONE);
        }
		
		if (!TextUtils.isEmpty(content.text)) {
        	nv.setTextViewText(R.id.notify_content_text, content.text);
        } 
        else {
        	nv.setViewVisibility(R.id.notify_content_text, View.GONE);
        }
				
		// Unlike the other layouts, a Uri with an empty path falls through to largeIcon or the
		// default icon.
		if (content.iconUri != null && !TextUtils.isEmpty(content.iconUri.getPath())) {
        	nv.setImageViewUri(R.id.notify_icon, content.iconUri);
        } 
		else if (content.largeIcon != null) {
        	nv.setImageViewBitmap(R.id.notify_icon, content.largeIcon);
        } 
		else {// 默认图标
        	nv.setImageViewResource(R.id.notify_icon, getSmallIcon(content.iconType, false, false));
        }
        
        return nv;		
	}
	
	/**
	 * Same as the black layout's field handling, but the button label and icon go to the
	 * clean_text and clean_btn views and there is no app icon.
	 */
	private RemoteViews createLayout02(NotificationContent content) {
		Context context = MoSecurityApplication.getInstance();
		RemoteViews nv = new RemoteViews(context.getPackageName(), R.layout.notification_layout_02);
        
        if (useAltBackground) {
        	nv.setViewVisibility(R.id.push_background_tv, View.GONE);
        	nv.setViewVisibility(R.id.push_background_m_tv, View.VISIBLE);
        }
        else {
        	nv.setViewVisibility(R.id.push_background_tv, View.VISIBLE);
        	nv.setViewVisibility(R.id.push_background_m_tv, View.GONE);
        }
        if (!TextUtils.isEmpty(content.title)) {
        	nv.setTextViewText(R.id.content_title, content.title);
        }
        else {
        	nv.setViewVisibility(R.id.content_title, View.GONE);
        }
		
		if (!TextUtils.isEmpty(content.text)) {
        	nv.setTextViewText(R.id.content_text, content.text);
        } 
        else {
        	nv.setViewVisibility(R.id.content_text, View.GONE);
        }
				
		if (content.iconUri != null) {
        	nv.setImageViewUri(R.id.notif_logo_iv, content.iconUri);
        } 
		else if (content.largeIcon != null) {
        	nv.setImageViewBitmap(R.id.notif_logo_iv, content.largeIcon);
        } 
		else {// 默认图标
        	nv.setImageViewResource(R.id.notif_logo_iv, getSmallIcon(content.iconType, false, false));
        }
		
        if (!TextUtils.isEmpty(content.buttonText)) {
        	nv.setTextViewText(R.id.clean_text, content.buttonText);
        } 
        else {
        	nv.setViewVisibility(R.id.clean_text, View.GONE);
        }
        
        if (content.buttonIcon > 0) {
        	nv.setImageViewResource(R.id.clean_btn, content.buttonIcon);
        } 
        else {
        	nv.setViewVisibility(R.id.clean_btn, View.GONE);
        }

        return nv;		
	}
	
	/**
	 * Only the background, title, text and logo are set; button fields in the content are ignored.
	 */
	private RemoteViews createLayout01(NotificationContent content) {
		Context context = MoSecurityApplication.getInstance();
		RemoteViews nv = new RemoteViews(context.getPackageName(), R.layout.notification_layout_01);
		
        if (useAltBackground) {
        	nv.setViewVisibility(R.id.push_background_tv, View.GONE);
        	nv.setViewVisibility(R.id.push_background_m_tv, View.VISIBLE);
        }
        else {
        	nv.setViewVisibility(R.id.push_background_tv, View.VISIBLE);
        	nv.setViewVisibility(R.id.push_background_m_tv, View.GONE);
        }
		
        if (!TextUtils.isEmpty(content.title)) {
        	nv.setTextViewText(R.id.push_notify_content_title, content.title);
        }
        else {
        	nv.setViewVisibility(R.id.push_notify_content_title, View.GONE);
        }
		
		if (!TextUtils.isEmpty(content.text)) {
        	nv.setTextViewText(R.id.push_notify_content_text, content.text);
        } 
        else {
        	nv.setViewVisibility(R.id.push_notify_content_text, View.GONE);
        }
				
		if (content.iconUri != null) {
        	nv.setImageViewUri(R.id.push_notif_logo_iv, content.iconUri);
        } 
		else if (content.largeIcon != null) {
        	nv.setImageViewBitmap(R.id.push_notif_logo_iv, content.largeIcon);
        } 
		else {// 默认图标
        	nv.setImageViewResource(R.id.push_notif_logo_iv, getSmallIcon(content.iconType, false, false));
        }

        return nv;		
	}	

	
	/**
	 * Has no title or logo view. A positive centerIcon resource is shown in the centre, and text
	 * and the button label are filled or hidden.
	 */
	private RemoteViews createWhiteLayout06(NotificationContent content) {
		Context context = MoSecurityApplication.getInstance();
		RemoteViews nv = new RemoteViews(context.getPackageName(), R.layout.notification_layout_06_white);
        
        if (content.centerIcon > 0) {
        	nv.setImageViewResource(R.id.notify_icon_center, content.centerIcon);
        } 
        else {
        	nv.setViewVisibility(R.id.notify_icon_center, View.GONE);
        }
		
		if (!TextUtils.isEmpty(content.text)) {
        	nv.setTextViewText(R.id.notify_content_text, content.text);
        } 
        else {
        	nv.setViewVisibility(R.id.notify_content_text, View.GONE);
        }
				
        if (!TextUtils.isEmpty(content.buttonText)) {
        	nv.setTextViewText(R.id.notify_right_text_btn, content.buttonText);
        } 
        else {
        	nv.setViewVisibility(R.id.notify_right_text_btn, View.GONE);
        }

        return nv;		
	}	
	
	/**
	 * Type 1 maps to the normal logo and type 2 to the warn logo, each in white when transparent
	 * or whiteStyle is true. Any other type returns 0. For example, type 2 from a layout (false,
	 * false) gives cm_logo_notification_warn, while showStyledNotification (false, true) gives
	 * cm_logo_notification_warn_white.
	 */
	private int getSmallIcon(int type, boolean transparent, boolean whiteStyle) {		
		int icon = 0;
		if (type == 1) {
			if (transparent || whiteStyle) {
                icon = R.drawable.cm_logo_notification_normal_white;
            }
        	else
        		icon = R.drawable.main_icon;
		}		
		else if (type == 2) {
			if (transparent || whiteStyle)
				icon = R.drawable.cm_logo_notification_warn_white;
			else
				icon = R.drawable.cm_logo_notification_warn;
		}
		return icon;
	}

	@SuppressLint("NewApi")
	private Notification buildNotification(Context context, NotificationContent content, boolean important, boolean onlyShowInStatusBar) {
		int sdkVersion = Build.VERSION.SDK_INT;
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification 		notification = null;
        String channelId = "notification_channel_default";

        // On O and later the channel is created with low importance, no sound and no vibration;
        // the builder gets the white small icon, which O requires.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            // set channel attributes
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            channel.enableVibration(false);
            if (onlyShowInStatusBar) {
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            }
            Notification.Builder builder_notify = new Notification.Builder(context, channelId).setSmallIcon(getSmallIcon(content.iconType, false, true));
            // Registering an existing channel id again does not change the settings the user
            // already has, so the attributes above mainly apply the first time.
            manager.createNotificationChannel(channel);
            notification = builder_notify.build();
        }
        else if (sdkVersion >= android.os.Build.VERSION_CODES.LOLLIPOP && onlyShowInStatusBar) {
			Notification.Builder builder = new Notification.Builder(context);
			builder.setVisibility(Notification.VISIBILITY_PUBLIC);
			notification = builder.build();
		} else {
			notification = new Notification();
		}

		// Assigning rather than OR-ing replaces any flags the builder set, so the notification is
		// dismissed when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = 0;
		// 根据需求，设置notification的优先级
		if (important) {
			try {
                // On O and later this sets LOW on the channel object returned by the manager; the
                // channel is not registered again.
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    NotificationChannel my_channel = manager.getNotificationChannel(channelId);
                    my_channel.setImportance(NotificationManager.IMPORTANCE_LOW);
                }
                else if (sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					Field priority = null;
					// Reflection is used to write the priority field with PRIORITY_MAX, and any
					// exception is swallowed, so the notification keeps its default priority on
					// failure.
					priority = Notification.class.getField("priority");
					priority.setInt(notification, Notification.PRIORITY_MAX);
				} else {
					// 设置聚合，保证通知置顶
					Field fd = Notification.class.getDeclaredField("FLAG_HIGH_PRIORITY");
					int v = (Integer) fd.getInt(null);
					notification.flags = notification.flags | v;
				}
			} catch (Exception e) {
			}
		}
		
		// 设置通知的删除意图
		if (content.deleteAction != null) {
			notification.deleteIntent = content.deleteAction;
		}
		else if (content.deleteIntent != null){
			notification.deleteIntent = PendingIntent.getActivity(context, 2, content.deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		}
		
		return notification;
	}
		
	private PendingIntent createContentIntent(Context context, NotificationContent content) {
		// A caller-supplied PendingIntent wins; content.clickIntent is only used when it is absent,
		// which the callers guarantee by rejecting content where both are null.
		if (content.contentIntent != null)
			return content.contentIntent;
		
		PendingIntent activityPendingInt = PendingIntent.getActivity(
				context, content.requestCode, content.clickIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | 0x10);
		// From API 17 the PendingIntent just obtained is cancelled and requested again with the
		// same arguments, so the returned token is a new one and not the previously registered
		// one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			activityPendingInt.cancel();
			activityPendingInt = PendingIntent.getActivity(
					context, content.requestCode, content.clickIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | 0x10);
		}
		return activityPendingInt;
	}
	
	/**
	 * A SecurityException from the system is swallowed, so callers cannot tell whether the post
	 * succeeded.
	 */
	private void notifySafely(NotificationManager manager, int id,
			Notification notification) {
		try {
			manager.notify(id, notification);
		} catch (SecurityException e) {
		}
	}
		
	
	/**
	 * Returns false both when the remote service says the id is not showing and when the service
	 * is missing or the call fails.
	 */
	public boolean isNotificationActive(int id) {
		try {
			INotifyManager manager = (INotifyManager)BinderServiceManager.getInstance().getService(ServiceRegistry.notifyManagerName);
			if (manager != null) {
				return manager.isShowing(id);
			}
		} catch (RemoteException e) {
		}
		return false;
	}

	/**
	 * Rescheduling an id moves its deadline instead of adding a second run: the existing
	 * Runnable's pending post is removed first. For example, scheduling id 5 for 1000 ms and again
	 * 400 ms later cancels it at about 1400 ms, once.
	 */
	public void scheduleDelayedTask(int taskId, long delayMillis) {
		if (pendingTasks == null)
			pendingTasks = new SparseArray<Runnable>();
		Runnable runnable = pendingTasks.get(taskId);
		if (runnable == null) {
			runnable = new DelayedTask(taskId);
			pendingTasks.put(taskId, runnable);
		}
		else {
			MoSecurityApplication.getInstance().getMainHandler().removeCallbacks(runnable);
		}
		MoSecurityApplication.getInstance().getMainHandler().postDelayed(runnable,delayMillis);
	}
}
