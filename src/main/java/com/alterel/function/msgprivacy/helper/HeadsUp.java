/*
 * Holds the content and behaviour flags for a heads-up message, together with the Notification
 * built for it. HeadsUpBuilder is the only way to get an instance. It creates a HeadsUp in its
 * constructor and mirrors the title, text, count and similar values into it while it also fills
 * the support-library builder. createHeadsUp then attaches the built Notification, the action list
 * and the builder itself. Keeping the builder lets buildNotification rebuild the Notification
 * later with the stored count. Listeners, flags and layout values are only stored here and read
 * back through getters.
 */
package com.alterel.function.msgprivacy.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HeadsUp {

	/**
	 * The three listener interfaces are only stored and returned by this class; nothing in this
	 * file invokes them.
	 */
	public interface CancelListener {
		void onCancel(HeadsUp.CancelType type);
	}

	public interface TouchListener {
		void onTouchStart();

		void onTouchEnd();

		void onTouchCancel();
	}

	public interface ClickListener {
		void onClick();
	}

	private Context context;
	private long timeout = 9;
	private CharSequence title;
	private CharSequence text;
	private int count;
	private int iconId;
	private View contentView;
	/**
	 * Written only through HeadsUpBuilder.setShown and read through the package-private isShown.
	 */
	private boolean shown;
	private Notification notification;
	private List<NotificationCompat.Action> actions;
	/**
	 * Set in createHeadsUp; buildNotification depends on it.
	 */
	private HeadsUpBuilder builder;
	private boolean dismissible = false;
	private boolean clickable = false;
	private boolean expanded = false;
	private boolean enabled = true;
	private boolean persistent = false;
	private Bitmap largeIcon = null;
	private CancelListener cancelListener;
	private TouchListener touchListener;
	private boolean sticky;
	private ClickListener clickListener;
	private ViewGroup.LayoutParams layoutParams;
	private long animDuration = 600;

	/**
	 * Reasons for a dismissal, carried by CancelListener.onCancel.
	 */
	public static enum CancelType {
		CANCEL_BY_USER, CANCEL_BY_USER_SWIPE_RIGHT, CANCEL_BY_USER_SWIPE_LEFT, CANCEL_BY_FAILURE, CLEAR, CLICK, AUTO_DISMISS, CANCEL_BY_CLOSE_ICON, CANCEL_DIRECTLY
	}

	/**
	 * Extends the support builder so that one chain of calls fills both the Notification and the
	 * HeadsUp this builder owns. The HeadsUp-specific setters return HeadsUpBuilder, so the chain
	 * keeps access to them.
	 */
	public static class HeadsUpBuilder extends NotificationCompat.Builder {

		private HeadsUp headsUp;
		/**
		 * Handed to the HeadsUp by reference in createHeadsUp.
		 */
		private List<NotificationCompat.Action> actions = new ArrayList<NotificationCompat.Action>();

		// The support-library setters are routed to this builder's own setters.
		@Override
		public NotificationCompat.Builder setNumber(int i) {
			// These overrides route the base setters into this builder's named
			// setters, so a base-class call still updates the HeadsUp fields as well.
			return setCount(i);
		}

		@Override
		public NotificationCompat.Builder setFullScreenIntent(PendingIntent intent, boolean z) {
			return setPendingIntent(intent, z);
		}

		@Override
		public NotificationCompat.Builder setStyle(NotificationCompat.Style style) {
			return applyStyle(style);
		}

		@Override
		public NotificationCompat.Builder setContentTitle(CharSequence sequence) {
			return setTitle(sequence);
		}

		@Override
		public NotificationCompat.Builder setOnlyAlertOnce(boolean z) {
			return setAlertOnly(z);
		}

		@Override
		public NotificationCompat.Builder setContentText(CharSequence sequence) {
			return setText(sequence);
		}

		/**
		 * The HeadsUp is created up front, so every setter can write into it before any
		 * Notification exists.
		 */
		public HeadsUpBuilder(Context context) {
			super(context);
			this.headsUp = new HeadsUp(context);
		}

		public HeadsUpBuilder setTitle(CharSequence title) {
			headsUp.setTitle(title);
			// Calls super directly: the override setContentTitle leads back into setTitle, so
			// calling it from here would recurse forever.
			super.setContentTitle(title);
			return this;
		}

		public HeadsUpBuilder setText(CharSequence text) {
			headsUp.setText(text);
			// Likewise super, because setContentText is routed back to setText.
			super.setContentText(text);
			return this;
		}

		/**
		 * The count goes only into the HeadsUp here. It reaches the Notification's number only
		 * when buildNotification copies it through super.setNumber, not in createHeadsUp.
		 */
		public HeadsUpBuilder setCount(int count) {
			headsUp.setCount(count);
			return this;
		}

		/**
		 * The resource goes only to the notification's small icon; HeadsUp.iconId is set
		 * separately through setIconId.
		 */
		public HeadsUpBuilder setIconRes(int resId) {
			super.setSmallIcon(resId);
			return this;
		}

		/**
		 * This overrides the base setLargeIcon without calling super, so the bitmap is kept on the
		 * HeadsUp and not in the built Notification.
		 */
		public HeadsUpBuilder setLargeIcon(Bitmap icon) {
			headsUp.setLargeIcon(icon);
			return this;
		}

		public HeadsUpBuilder setExpanded(boolean expanded) {
			headsUp.setExpanded(expanded);
			return this;
		}

		public HeadsUpBuilder setLayoutParams(ViewGroup.LayoutParams layoutParams) {
			headsUp.setLayoutParams(layoutParams);
			return this;
		}

		/**
		 * build() captures the builder state at this moment. Setter calls made afterwards change
		 * the HeadsUp fields and the builder, but not this stored Notification.
		 */
		public HeadsUp createHeadsUp() {
			headsUp.setNotification(build());
			headsUp.setActions(actions);
			headsUp.setBuilder(this);
			return headsUp;
		}

		/**
		 * Calls super.setNumber directly, because the overridden setNumber goes to setCount and
		 * would never reach the Notification. Priority 0 is NotificationCompat.PRIORITY_DEFAULT
		 * and is reapplied on every rebuild.
		 */
		private Notification buildNotification() {
			super.setNumber(headsUp.getCount());
			setPriority(0);
			Notification notification = build();
			return notification;
		}

		public HeadsUpBuilder setOngoing(boolean ongoing) {
			super.setOngoing(ongoing);
			return this;
		}

		public HeadsUpBuilder setPriority(int pri) {
			super.setPriority(pri);
			return this;
		}

		/**
		 * The boolean is passed to setFullScreenIntent as its highPriority argument.
		 */
		public HeadsUpBuilder setPendingIntent(PendingIntent intent,
				boolean autoCancel) {
			super.setFullScreenIntent(intent, autoCancel);
			return this;
		}

		public HeadsUpBuilder setAlertOnly(boolean alertOnly) {
			super.setOnlyAlertOnce(alertOnly);
			return this;
		}

		public HeadsUpBuilder setWhen(long when) {
			super.setWhen(when);
			return this;
		}

		public HeadsUpBuilder setContentIntent(PendingIntent intent) {
			super.setContentIntent(intent);
			return this;
		}

		public HeadsUpBuilder setContentInfo(CharSequence info) {
			super.setContentInfo(info);
			return this;
		}

		public HeadsUpBuilder applyStyle(NotificationCompat.Style style) {
			super.setStyle(style);
			return this;
		}

		/**
		 * Lets code that holds only the builder mark the HeadsUp as shown, since HeadsUp.setShown
		 * is private.
		 */
		public void setShown(boolean shown) {
			headsUp.setShown(shown);
		}

	}

	/**
	 * Private, so instances come only from HeadsUpBuilder.
	 */
	private HeadsUp(Context context) {
		this.context = context;
	}

	private void setShown(boolean shown) {
		this.shown = shown;
	}

	boolean isShown() {
		return shown;
	}

	protected void setCount(int count) {
		this.count = count;
	}

	protected void setTitle(CharSequence title) {
		this.title = title;
	}

	protected void setText(CharSequence text) {
		this.text = text;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public CharSequence getTitle() {
		return title;
	}

	public CharSequence getText() {
		return text;
	}

	public int getCount() {
		return count;
	}

	public Notification getNotification() {
		return notification;
	}

	protected void setNotification(Notification notification) {
		this.notification = notification;
	}

	public View getContentView() {
		return contentView;
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	protected void setActions(List<NotificationCompat.Action> actions) {
		this.actions = actions;
	}

	/**
	 * Rebuilds from the builder that createHeadsUp stored, adding the current count and priority
	 * 0. The result is returned but not written to the notification field.
	 */
	public Notification buildNotification() {
		return getBuilder().buildNotification();
	}

	public HeadsUpBuilder getBuilder() {
		return builder;
	}

	private void setBuilder(HeadsUpBuilder builder) {
		this.builder = builder;
	}

	public boolean isDismissible() {
		return dismissible;
	}

	public void setDismissible(boolean dismissible) {
		this.dismissible = dismissible;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public void setLargeIcon(Bitmap largeIcon) {
		this.largeIcon = largeIcon;
	}

	public Bitmap getLargeIcon() {
		return largeIcon;
	}

	public CancelListener getCancelListener() {
		return cancelListener;
	}

	public void setOnCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public TouchListener getTouchListener() {
		return touchListener;
	}

	public ClickListener getClickListener() {
		return clickListener;
	}

	public void setOnTouchListener(TouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public void setOnClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}

	public boolean isSticky() {
		return sticky;
	}

	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	public ViewGroup.LayoutParams getLayoutParams() {
		return layoutParams;
	}

}
