/*
 * Builds a HeadsUp from a HeadsUpConfig and queues it in the shared HeadsUpManager; cancel asks
 * that manager to close the float view that is showing.
 */
package com.alterel.function.msgprivacy.helper;

import android.content.Context;
import android.view.ViewGroup;

public class HeadsUpLauncher {
    public static void show(Context context, HeadsUpConfig config, long expire,
                            ViewGroup.LayoutParams layoutParams) {
        // Null context or config means nothing is queued.
        if (context == null || config == null) {
            return;
        }
        HeadsUpManager manager = HeadsUpManager.getInstance(context);
        HeadsUp.HeadsUpBuilder builder = new HeadsUp.HeadsUpBuilder(context);
        builder.setTitle(config.title)
                .setPriority(5)
                .setCount(config.iconRes)
                .setContentIntent(config.contentIntent)
                .setPendingIntent(config.contentIntent, false)
                .setText(config.content)
                .setExpanded(config.expanded)
                .setLayoutParams(layoutParams)
                .setShown(config.shown);

        if (config.largeIcon != null) {
            builder.setLargeIcon(config.largeIcon);
        }

        HeadsUp headsUp = builder.createHeadsUp();
        headsUp.setDismissible(config.dismissible);
        headsUp.setClickable(config.clickable);
        headsUp.setTimeout(config.timeout);
        // Disabled and persistent each make HeadsUpManager.isFloatAllowed return true, so only
        // overlay permission decides between the float view and a system notification.
        headsUp.setEnabled(false);
        headsUp.setOnCancelListener(config.cancelListener);
        headsUp.setOnTouchListener(config.touchListener);
        headsUp.setOnClickListener(config.clickListener);
        headsUp.setSticky(config.sticky);
        // Persistent also makes HeadsUpManager skip posting a system notification after showing
        // the float view.
        headsUp.setPersistent(true);
        headsUp.setContentView(config.contentView);
        // config.id becomes the icon id, which is also the queue key and the notification id;
        // expire is the slide-in time in milliseconds, and 0 or less means no animation.
        manager.enqueueWithType(config.id, headsUp, expire);

    }

    /**
     * Does nothing unless a float view is attached to the window.
     */
    public static void cancel(Context context, HeadsUp.CancelType type) {
        HeadsUpManager.getInstance(context).cancelFloat(type);
    }


}
