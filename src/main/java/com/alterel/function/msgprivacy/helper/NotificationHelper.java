/*
 * Builds the notifications that stand in for hidden message notifications. postNotification
 * filters an incoming StatusBarNotification and posts a NotifyTask to the main looper, which calls
 * showFakeNotification (one notification per source package) or showAggregateNotification (one
 * shared notification under id 20736), and possibly showHeadsUp. The static maps packageToId and
 * packageToCount keep each package's notification id and hidden-message count across calls.
 * showAggregateSummary and cancelAggregateNotification rebuild or remove the shared notification
 * using only the list held by NotifyStoreManager.
 */
package com.alterel.function.msgprivacy.helper;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.alterel.entity.CMNotifyBean;
import com.alterel.function.msgprivacy.HiddenNotificationReceiver;
import com.alterel.function.msgprivacy.activity.MessagePrivacyNotifyJumpActivity;
import com.alterel.ncmanager.core.store.NotifyStoreManager;
import com.alterel.notification.NotificationChannelHelper;
import com.alterel.prefs.CmConfigPrefs;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationHelper {
    /**
     * Package name to the id used both as its fake notification's id and as its click
     * PendingIntent request code; nothing in this class removes entries.
     */
    private static HashMap<String, Integer> packageToId = new HashMap<String, Integer>();
    /**
     * Hidden-message count per package, shown in the fake notification's title; incrementCount
     * raises it and resetCount sets it back to zero.
     */
    private static HashMap<String, Integer> packageToCount = new HashMap<String, Integer>();
    /**
     * Next id to hand out; ids run from 0x5001 up to 0x5098, then start again at 0x5001.
     */
    private static int nextNotificationId = 0x5001;
    /**
     * Small status-bar icon per known messaging package; any package not listed keeps the default
     * icon_notifiaction_msg_safe.
     */
    private static final Map<String, Integer> packageIconRes;

    static {
        packageIconRes = new HashMap<>();
        packageIconRes.put("com.whatsapp", R.drawable.notification_whatsapp_messenger);
        packageIconRes.put("com.facebook.orca", R.drawable.notification_facebook_messenger);
        packageIconRes.put("jp.naver.line.android", R.drawable.notification_line);
        packageIconRes.put("com.facebook.katana", R.drawable.notification_facebook);
        packageIconRes.put("com.kakao.talk", R.drawable.notification_kakaotalk);
        packageIconRes.put("com.google.android.gm", R.drawable.notification_gmail);
        packageIconRes.put("com.instagram.android", R.drawable.notificaiton_instagram);
        packageIconRes.put("com.snapchat.android", R.drawable.notification_snapchat);
        packageIconRes.put("org.telegram.messenger", R.drawable.notification_telegram);
    }

    /**
     * Returns the stored id for a known package, or assigns the next free one. Example: with
     * nextNotificationId at 0x5099, a new package resets the counter to 0x5001, receives 0x5001
     * and leaves the counter at 0x5002. A package that already has an id keeps it even after the
     * counter wraps.
     */
    private static int idForPackage(String packageName) {
        int id;
        if (packageToId.containsKey(packageName)) {
            id = packageToId.get(packageName);
        } else {
            // The check runs before the increment, so 0x5099 itself is never handed out.
            if (nextNotificationId >= 0x5099) {
                nextNotificationId = 0x5001;
            }
            id = nextNotificationId++;
            packageToId.put(packageName, id);
        }

        return id;
    }

    /**
     * Adds one to the package's count and stores the result. A package seen for the first time
     * starts at 1, and a package reset to 0 also comes back as 1 on its next message.
     */
    private static int incrementCount(String packageName) {
        int count;

        if (packageToCount.containsKey(packageName)) {
            count = packageToCount.get(packageName) + 1;
        } else {
            count = 1;
        }

        packageToCount.put(packageName, count);
        return count;
    }

    /**
     * Only packages already in the map are reset, so an unknown package is not added with a zero
     * count.
     */
    public static void resetCount(String packageName) {
        if (packageToCount.containsKey(packageName)) {
            packageToCount.put(packageName, 0);
        }
    }

    /**
     * Returns early below API 19, for a null notification, and for this app's own notifications
     * with ids from 0x5000 to 0x5099: the range idForPackage draws from plus the heads-up id
     * 0x5000. Without that check, the app's own fake notifications would be hidden again. All
     * other work is deferred to NotifyTask.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public static void postNotification(StatusBarNotification sbn, boolean forwardToCenter) {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (null == sbn || null == sbn.getNotification()) {
            return;
        }

        // Skip notifications posted by this app in its own id range
        if (MoSecurityApplication.getAppContext().getPackageName().equals(sbn.getPackageName())) {
            int id = sbn.getId();
            if (id >= 0x5000 && id <= 0x5099) {
                return;
            }
        }

        // The task is posted rather than run in place, so it runs on the main thread even when
        // this method is called from another thread. forwardToCenter is passed through unchanged.
        new Handler(Looper.getMainLooper()).post(new NotifyTask(sbn, forwardToCenter));
    }

    /**
     * Posts or updates one notification per source package with a custom layout: the app icon, a
     * count-based title, the app label and today's date. Each call raises the package's count
     * before building the text. Because the notification id is fixed per package, repeated
     * messages from one app replace the same notification with a larger number.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    static void showFakeNotification(StatusBarNotification sbn) {
        if (null == sbn || null == sbn.getNotification()) {
            return;
        }

        String packageName = sbn.getPackageName();
        int count = incrementCount(packageName);

        Context ctx = MoSecurityApplication.getAppContext();
        RemoteViews hidden = new RemoteViews(ctx.getPackageName(),
                R.layout.intl_apprank_msg_fake_notification);
        // getPackageIcon may return null when the package lookup fails; the layout then gets
        // whatever RemoteViews does with a null bitmap.
        hidden.setImageViewBitmap(R.id.noti_icon, getPackageIcon(packageName));
        hidden.setTextViewText(R.id.noti_title, buildHiddenContentText(count));
        hidden.setTextViewText(R.id.noti_content, getAppLabel(packageName));
        hidden.setTextViewText(R.id.noti_time,
                new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime()));

        Notification notification = new Notification();
        // The channel id set here matches the channel created further down, before notify is
        // called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.setChannelId(notification, "notification_message_security");
        }
        notification.icon = R.drawable.icon_notifiaction_msg_safe;
        if (packageIconRes.containsKey(packageName)) {
            notification.icon = packageIconRes.get(packageName);
        }
        // The click broadcast carries the hidden notification's own contentIntent as an extra, so
        // the receiver can open whatever the original would have opened.
        Intent clickIntent = new Intent(ctx, HiddenNotificationReceiver.class);
        clickIntent.setAction("action_notification_click");
        clickIntent.putExtra("extra_from", 1);
        clickIntent.putExtra("extra_package_name", packageName);
        clickIntent.putExtra("extra_content_intent",
                sbn.getNotification().contentIntent);
        // The per-package id is the request code, so each package keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT only refreshes that package's extras.
        PendingIntent clickPI = PendingIntent.getBroadcast(ctx, idForPackage(packageName), clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = clickPI;

        Intent cancelIntent = new Intent(ctx, HiddenNotificationReceiver.class);
        cancelIntent.setAction("action_notification_cancel");
        cancelIntent.putExtra("extra_from", 1);
        cancelIntent.putExtra("extra_package_name", packageName);
        PendingIntent cancelPI = PendingIntent.getBroadcast(ctx, 2, cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.deleteIntent = cancelPI;
        notification.contentView = hidden;
        // AUTO_CANCEL removes the notification when it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Copying defaults reuses the original notification's default sound, vibration and light
        // flags.
        notification.defaults = sbn.getNotification().defaults;

        try {
            NotificationManager notificationManager = (NotificationManager) ctx
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // On Android O and later, a notification posted to a channel that was never created is
            // not shown. The low-importance channel, with sound and vibration off, is therefore
            // created before notify. Creating an existing channel again is allowed by the
            // platform, so this repeats on every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("notification_message_security",
                        "notification_message_security", NotificationManager.IMPORTANCE_LOW);
                // Configure the notification channel.
                notificationChannel.setVibrationPattern(new long[]{0});
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Same id as the click PendingIntent's request code above, so both stay tied to this
            // package.
            notificationManager.notify(idForPackage(packageName), notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the single shared notification (id 20736) for all hidden messages. It displays icons
     * of up to four distinct packages from the store, a total count from CountStore.totalCount,
     * and the current time. Nothing happens when the message-privacy setting is off or the
     * notification is null.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    static void showAggregateNotification(StatusBarNotification sbn) {
        if (null == sbn || null == sbn.getNotification()) {
            return;
        }

        if (!CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).isAlMessagePrivacyOn()) {
            return;
        }

        String packageName = sbn.getPackageName();
        List<CMNotifyBean> notifications = NotifyStoreManager.getInstance().getNotifications();
        // When exactly one stored entry has priority 0, the existing shared notification is
        // cancelled first, so the following notify posts it fresh instead of updating it in place.
        if (countActiveNotifications(notifications) == 1) {
            cancelAggregateNotification();
        }
        List<String> packageNames = collectPackageNames(notifications);
        // When the store holds no priority-0 entries, the layout still shows the icon of the
        // package that triggered the call.
        if (0 == packageNames.size()) {
            packageNames.add(packageName);
        }
        // At most four icons fit. Example: six stored packages give iconCount 4 and show packages
        // 0 to 3, while two packages give iconCount 2.
        int iconCount = 4;
        if (packageNames.size() <= 4) {
            iconCount = packageNames.size();
        }
        Context ctx = MoSecurityApplication.getAppContext();
        RemoteViews hidden = new RemoteViews(ctx.getPackageName(),
                R.layout.intl_apprank_msg_aggregate_notification);

        // One icon uses the circle background; two or more use the rectangle.
        if (iconCount == 1) {
            hidden.setImageViewResource(R.id.noti_background, R.drawable.intl_msg_aggregate_notify_bg_circle);
        } else {
            hidden.setImageViewResource(R.id.noti_background, R.drawable.intl_msg_aggregate_notify_bg_rect);
        }

        hidden.setViewVisibility(R.id.noti_icon_1, View.VISIBLE);
        hidden.setImageViewBitmap(R.id.noti_icon_1, getPackageIcon(packageNames.get(0)));

        // The cases fall through: 4 fills icons 4, 3 and 2; 3 fills 3 and 2; 2 fills only 2. Icon
        // 1 is set above for every count.
        switch (iconCount) {
            case 4:
                hidden.setViewVisibility(R.id.noti_icon_4, View.VISIBLE);
                hidden.setImageViewBitmap(R.id.noti_icon_4, getPackageIcon(packageNames.get(3)));
            case 3:
                hidden.setViewVisibility(R.id.noti_icon_3, View.VISIBLE);
                hidden.setImageViewBitmap(R.id.noti_icon_3, getPackageIcon(packageNames.get(2)));
            case 2:
                hidden.setViewVisibility(R.id.noti_icon_2, View.VISIBLE);
                hidden.setImageViewBitmap(R.id.noti_icon_2, getPackageIcon(packageNames.get(1)));
                break;
            case 1:
            default:
                break;
        }

        // The title number comes from CountStore.totalCount over the listed packages, unlike
        // showAggregateSummary, which uses the size of the stored list.
        hidden.setTextViewText(R.id.noti_title, buildAggregateContentText(CountStore.totalCount(packageNames)));
        hidden.setTextViewText(R.id.noti_content,
                new SimpleDateFormat("yyyy/MM/dd HH:mm").format(Calendar.getInstance().getTime()));

        NotificationManager nm = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notification_message_security",
                    "notification_message_security", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            // A failure to create the channel is swallowed, so notify is still attempted.
            try {
                nm.createNotificationChannel(notificationChannel);
            } catch (Exception e) {
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.setChannelId(notification, "notification_message_security");
        }

        notification.icon = R.drawable.icon_notifiaction_msg_safe;
        if (packageIconRes.containsKey(packageName)) {
            notification.icon = packageIconRes.get(packageName);
        }
        // Tapping opens MessagePrivacyNotifyJumpActivity. Request code 1 is shared with
        // showAggregateSummary, so both methods reuse one PendingIntent.
        Intent clickIntent = new Intent(ctx, MessagePrivacyNotifyJumpActivity.class);
        PendingIntent clickPI = PendingIntent.getActivity(ctx, 1, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = clickPI;

        notification.contentView = hidden;
        // 2 is the value of Notification.PRIORITY_MAX. It is written through reflection on the
        // public priority field from API 16. Below that, the FLAG_HIGH_PRIORITY constant is read
        // through reflection and OR-ed into flags. Failures are only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field f = Notification.class.getField("priority");
                f.setInt(notification, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                Field f = Notification.class.getDeclaredField("FLAG_HIGH_PRIORITY");
                int high = f.getInt(null);
                notification.flags |= high;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ONGOING_EVENT and NO_CLEAR keep the user from swiping or clearing the shared
        // notification, so it goes away through a cancel call such as cancelAggregateNotification.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        // As in showFakeNotification, the source notification's default sound, vibration and light
        // flags are reused.
        notification.defaults = sbn.getNotification().defaults;
        try {
            // 20736 is the fixed id also used by showAggregateSummary and
            // cancelAggregateNotification, so each call replaces the previous shared notification.
            nm.notify(20736, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the shared notification from the store alone, with no incoming notification. It
     * cancels the current one, then shows up to four package icons, or this app's icon in the
     * centre when no packages are stored. The text is either a count of stored notifications or
     * fixed title and content strings when none is active. Nothing happens when the
     * message-privacy setting is off.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void showAggregateSummary() {
        if (!CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).isAlMessagePrivacyOn()) {
            return;
        }

        cancelAggregateNotification();
        List<CMNotifyBean> notifications = NotifyStoreManager.getInstance().getNotifications();
        int unreadCount = countActiveNotifications(notifications);
        // totalCount is the size of the whole stored list, including entries whose priority is not
        // 0. A null list gives 1, but countActiveNotifications returns 0 for null, so that value
        // is never shown.
        int totalCount = notifications == null ? 1 : notifications.size();

        List<String> packageNames = collectPackageNames(notifications);
        int iconCount = 4;
        if (packageNames.size() <= 4) {
            iconCount = packageNames.size();
        }
        Context ctx = MoSecurityApplication.getAppContext();
        RemoteViews hidden = new RemoteViews(ctx.getPackageName(),
                R.layout.intl_apprank_msg_aggregate_notification);

        // With no stored packages, one centred icon replaces the package icons and the circle
        // background is used.
        if (iconCount == 0) {
            hidden.setImageViewResource(R.id.noti_background, R.drawable.intl_msg_aggregate_notify_bg_circle);
            hidden.setViewVisibility(R.id.noti_icon_center, View.VISIBLE);
            hidden.setImageViewResource(R.id.noti_icon_center, R.drawable.icon_notifiaction_msg_safe);
        } else {
            if (iconCount == 1) {
                hidden.setImageViewResource(R.id.noti_background, R.drawable.intl_msg_aggregate_notify_bg_circle);
            } else {
                hidden.setImageViewResource(R.id.noti_background, R.drawable.intl_msg_aggregate_notify_bg_rect);
            }

            hidden.setViewVisibility(R.id.noti_icon_1, View.VISIBLE);
            hidden.setImageViewBitmap(R.id.noti_icon_1, getPackageIcon(packageNames.get(0)));

            switch (iconCount) {
                case 4:
                    hidden.setViewVisibility(R.id.noti_icon_4, View.VISIBLE);
                    hidden.setImageViewBitmap(R.id.noti_icon_4, getPackageIcon(packageNames.get(3)));
                case 3:
                    hidden.setViewVisibility(R.id.noti_icon_3, View.VISIBLE);
                    hidden.setImageViewBitmap(R.id.noti_icon_3, getPackageIcon(packageNames.get(2)));
                case 2:
                    hidden.setViewVisibility(R.id.noti_icon_2, View.VISIBLE);
                    hidden.setImageViewBitmap(R.id.noti_icon_2, getPackageIcon(packageNames.get(1)));
                    break;
                case 1:
                default:
                    break;
            }
        }

        // Example: three stored entries, two of them at priority 0, give unreadCount 2 and a title
        // built from totalCount 3. With no priority-0 entries, the fixed strings are shown
        // instead.
        if (unreadCount > 0) {
            hidden.setTextViewText(R.id.noti_title, buildAggregateContentText(totalCount));
            hidden.setTextViewText(R.id.noti_content,
                    new SimpleDateFormat("yyyy/MM/dd HH:mm").format(Calendar.getInstance().getTime()));
        } else {
            hidden.setTextViewText(R.id.noti_title,
                    ctx.getString(R.string.msg_privacy_center_notification_title));
            hidden.setTextViewText(R.id.noti_content,
                    ctx.getString(R.string.msg_privacy_center_notification_content));
        }

        NotificationManager nm = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();
        // Unlike showAggregateNotification, the small icon is always this app's own icon, since no
        // single source package applies.
        notification.icon = R.drawable.icon_notifiaction_msg_safe;
        Intent clickIntent = new Intent(ctx, MessagePrivacyNotifyJumpActivity.class);
        PendingIntent clickPI = PendingIntent.getActivity(ctx, 1, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = clickPI;
        notification.contentView = hidden;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notification_message_security",
                    "notification_message_security", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            try {
                nm.createNotificationChannel(notificationChannel);
            } catch (Exception e) {
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.setChannelId(notification, "notification_message_security");
        }

        // On O and later the reflective priority raise is skipped and the channel is read back
        // instead. Below O the priority is raised exactly as in showAggregateNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel channel = nm.getNotificationChannel("notification_message_security");
                channel.setImportance(NotificationManager.IMPORTANCE_LOW);
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field f = Notification.class.getField("priority");
                f.setInt(notification, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                Field f = Notification.class.getDeclaredField("FLAG_HIGH_PRIORITY");
                int high = f.getInt(null);
                notification.flags |= high;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same ongoing, non-clearable flags as showAggregateNotification; the defaults are not
        // copied here because there is no source notification.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        try {
            // Reuses the shared id 20736, so this replaces whatever showAggregateNotification last
            // posted under it.
            nm.notify(20736, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void cancelAggregateNotification() {
        try {
            NotificationManager nm = (NotificationManager) MoSecurityApplication.getAppContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(20736);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a heads-up banner for a hidden message notification.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    static void showHeadsUp(StatusBarNotification sbn, int count) {

        // Builds a HeadsUpConfig from the source notification and hands it to
        // HeadsUpLauncher.show. The count only feeds the title text, and the three listeners set
        // below react to click, touch and cancel. Any exception, including one from a null sbn, is
        // caught and printed.
        try {
            String packageName = sbn.getPackageName();
            Bitmap icon = getPackageIcon(packageName);
            Context ctx = MoSecurityApplication.getAppContext();

            // id 20480 equals 0x5000, the low end of the range postNotification ignores for this
            // app.
            HeadsUpConfig info = new HeadsUpConfig();
            info.id = 20480;
            info.sticky = true;
            info.dismissible = false;

            info.largeIcon = icon;
            info.contentIntent = sbn.getNotification().contentIntent;
            info.expanded = true;

            info.title = buildHiddenContentText(count).toString();
            info.content = getAppLabel(packageName);

            // The heads-up shows this drawable as its count icon.
            info.iconRes = R.drawable.cm_logo_notification_normal_m_big;
            info.timeout = 5;
            // The click action receives this same config object, so a tap opens
            // info.contentIntent, the source notification's content intent.
            info.clickListener = new HeadsUpClickAction(ctx, packageName, info);
            info.cancelListener = new NoOpCancelListener();
            info.touchListener = new HeadsUpSwipeListener(ctx);

            HeadsUpLauncher.show(ctx, info, 150, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the package's application icon as a Bitmap. It returns null when the package cannot
     * be found, the icon cannot be converted, or getPackageInfo returns null; errors are logged
     * under the msgdev tag.
     */
    private static Bitmap getPackageIcon(String pkg) {
        Context context = MoSecurityApplication.getAppContext();
        Bitmap bmp = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(pkg, 0);
            if (null == pkgInfo) {
                return null;
            }
            Drawable appicon = pm.getApplicationIcon(pkgInfo.applicationInfo);
            bmp = drawableToBitmap(appicon);
            Log.d("msgdev", "bmp = " + bmp);
        } catch (Exception e) {
            Log.d("msgdev", "e = " + e.toString());
        }
        return bmp;
    }

    /**
     * drawable转bitmap
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable returns its own bitmap. Any other drawable is drawn once onto a new
        // bitmap of its intrinsic size, using ARGB_8888 when it is not opaque and RGB_565 when it
        // is. Bitmap.createBitmap throws for a width or height of 0 or less, for example a
        // drawable with no intrinsic size, and getPackageIcon's catch turns that into null.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the installed app's label, or an empty string for an empty package name or whenever
     * the lookup throws.
     */
    private static String getAppLabel(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return "";
        }
        PackageManager pm = MoSecurityApplication.getAppContext().getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            return (String) pm.getApplicationLabel(pkgInfo.applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Formats the plural string for count and styles it. The first occurrence of the count's
     * digits gets 1.1x size and the number colour, and everything after them gets the text colour.
     * Example: for count 12, if the text were "12 new", the number spans 0 to 2 and the text
     * colour spans 2 to the end. If the digits are absent, index is -1, so endIndex becomes the
     * digit length minus 1 and the number spans start at 0.
     */
    private static CharSequence buildHiddenContentText(int count) {
        String s = MoSecurityApplication.getAppContext().getResources().getQuantityString(
                R.plurals.msg_privacy_hide_notification_content, count, count);
        SpannableString span = new SpannableString(s);
        int index = s.indexOf(String.valueOf(count));
        int endIndex = index + String.valueOf(count).length();
        index = index < 0 ? 0 : index;
        span.setSpan(new RelativeSizeSpan(1.1f), index, endIndex, 0);
        span.setSpan(
                new ForegroundColorSpan(
                        MoSecurityApplication.getAppContext().getResources().getColor(R.color.hidden_msg_content_num)),
                index, endIndex, 0);
        span.setSpan(
                new ForegroundColorSpan(
                        MoSecurityApplication.getAppContext().getResources().getColor(R.color.hidden_msg_content_text)),
                endIndex, s.length(), 0);
        return span;
    }

    /**
     * Same styling as buildHiddenContentText, applied to the aggregate plural string, so the same
     * digit-search edge case holds.
     */
    private static CharSequence buildAggregateContentText(int count) {
        String s = MoSecurityApplication.getAppContext().getResources().getQuantityString(
                R.plurals.msg_privacy_aggregate_notification_content, count, count);
        SpannableString span = new SpannableString(s);
        int index = s.indexOf(String.valueOf(count));
        int endIndex = index + String.valueOf(count).length();
        index = index < 0 ? 0 : index;
        span.setSpan(new RelativeSizeSpan(1.1f), index, endIndex, 0);
        span.setSpan(
                new ForegroundColorSpan(
                        MoSecurityApplication.getAppContext().getResources().getColor(R.color.hidden_msg_content_num)),
                index, endIndex, 0);
        span.setSpan(
                new ForegroundColorSpan(
                        MoSecurityApplication.getAppContext().getResources().getColor(R.color.hidden_msg_content_text)),
                endIndex, s.length(), 0);
        return span;
    }

    /**
     * Returns the distinct package names of non-null, priority-0 entries in list order. A null
     * list gives an empty ArrayList that callers may add to, as showAggregateNotification does.
     */
    private static List<String> collectPackageNames(List<CMNotifyBean> notifications) {
        List<String> pkgs = new ArrayList<String>();
        if (notifications == null) {
            return pkgs;
        }
        for (CMNotifyBean bean : notifications) {
            if (bean != null && bean.priority == 0) {
                String pkg = bean.getPackageName();
                if (!pkgs.contains(pkg)) {
                    pkgs.add(pkg);
                }
            }
        }

        return pkgs;
    }

    /**
     * Counts non-null entries with priority 0; a null list counts as 0.
     */
    private static int countActiveNotifications(List<CMNotifyBean> notifications) {
        if (notifications == null) {
            return 0;
        }

        int cnt = 0;
        for (CMNotifyBean bean : notifications) {
            if (bean != null && bean.priority == 0) {
                cnt++;
            }
        }

        return cnt;
    }
}
