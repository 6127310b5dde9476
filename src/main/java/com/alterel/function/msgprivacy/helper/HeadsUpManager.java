/*
 * Singleton that shows heads-ups one at a time. enqueue adds an entry to a FIFO queue and calls
 * showNext, which takes one entry off. That entry goes to a FloatView added through WindowManager
 * when overlay drawing is allowed and isFloatAllowed agrees; otherwise it is posted as a system
 * notification. isShowing tells showNext whether to refresh the view already on screen or create a
 * new one. animateDismiss slides the view away, and dismissFloat removes it and resets the state.
 */
package com.alterel.function.msgprivacy.helper;

import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alterel.function.msgprivacy.permission.OverlayPermissionChecker;
import com.alterel.function.msgprivacy.widget.FloatView;
import com.alterel.util.DensityUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class HeadsUpManager {

    private static HeadsUpManager instance;
    /**
     * True only while floatView is attached to the window; showNext passes it as isUpdate.
     */
    private boolean isShowing;
    /**
     * Icon id to the entry waiting in pendingQueue, so that a newer entry with the same id can
     * remove the older one.
     */
    private Map<Integer, HeadsUp> headsUpMap;
    private Queue<HeadsUp> pendingQueue;
    private WindowManager windowManager;
    /**
     * Package-private so that CancelUpdateListener can read it; it is null when nothing has been
     * shown or after dismissFloat.
     */
    FloatView floatView;
    private Context context;
    private NotificationManager notificationManager = null;

    private HeadsUpManager(Context context) {
        isShowing = false;
        this.context = context;
        headsUpMap = new ArrayMap<>();
        pendingQueue = new LinkedList<>();
        windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    public static HeadsUpManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton never holds on to an Activity.
            instance = new HeadsUpManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param headsUp
     * @param time
     */
    public synchronized void enqueue(HeadsUp headsUp, long time) {
        // an entry with the same id replaces the queued one
        if (headsUpMap.containsKey(headsUp.getIconId())) {
            // Example: B with id 3 is waiting and A with id 3 arrives, so B leaves the queue and A
            // goes to the back. Each enqueue then shows at most one entry.
            pendingQueue.remove(headsUpMap.get(headsUp.getIconId()));
        }
        headsUpMap.put(headsUp.getIconId(), headsUp);
        pendingQueue.add(headsUp);
        showNext(isShowing, time);
    }

    public synchronized void enqueueWithType(int type, HeadsUp headsUp, long time) {
        headsUp.setIconId(type);
        enqueue(headsUp, time);
    }

    private boolean canShowFloatView() {
        if (OverlayPermissionChecker.canDrawOverlays()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * False only for an entry that is not expanded, runs on API 21 or later, has no content view,
     * is enabled and is not persistent.
     */
    private boolean isFloatAllowed(HeadsUp headsUp) {
        if (headsUp.isExpanded() || android.os.Build.VERSION.SDK_INT < 21 || headsUp
                .getContentView() != null || !headsUp.isEnabled()||headsUp.isPersistent()) {
            return true;
        } else {
            return false;
        }
    }

    private synchronized void showNext(boolean isUpdate, long time) {
        if (!pendingQueue.isEmpty()) {
            HeadsUp headsUp = pendingQueue.poll();
            // Clears the map entry too, so a later enqueue with this id doesn't try to remove an
            // entry that has already left the queue.
            headsUpMap.remove(headsUp.getIconId());

            if (!canShowFloatView() || !isFloatAllowed(headsUp)) {

                try {
                    notificationManager.notify(headsUp.getIconId(),
                            headsUp.getBuilder().setIconRes(headsUp.getCount())
                                    .build());
                } catch (Exception e) {

                }
                // Failures in posting the notification are ignored, and no float view counts as
                // showing.
                isShowing = false;
            } else {
                try {
                    if (isUpdate) {
                        updateFloatNotification(headsUp);
                    } else {
                        showFloatView(headsUp, time);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Recomputed from the view's parent, so a failed addView leaves isShowing false
                // and the next entry builds a new view.
                isShowing = floatView != null && floatView.getParent() != null;
            }
        }
    }

    /**
     * Reuses the attached view. It relies on isShowing, which is only true while floatView is
     * attached; any exception here is caught by showNext.
     */
    private void updateFloatNotification(HeadsUp headsUp) {

        floatView.setNotification(headsUp);
        if (headsUp.getNotification() == null){
            return;
        }
        if(headsUp.isPersistent()){
            return;
        }

        try {
            notificationManager.notify(headsUp.getIconId(), headsUp.getNotification());
        } catch (Exception e) {

        }
    }

    private void showFloatView(final HeadsUp headsUp, long time) {

        boolean isFull = false;
        // Full style means not expanded but shown.
        if (!headsUp.isExpanded() && headsUp.isShown()) {
            isFull = true;
        }
        floatView = new FloatView(context, isFull, headsUp.getLayoutParams());


        // FloatView.windowParams is static, so these settings carry over to every float view. The
        // window type depends on the API level: 26 and later take one value, older versions
        // another.
        FloatView.windowParams.flags = 1320;

        if(android.os.Build.VERSION.SDK_INT >=26){
                FloatView.windowParams.type = 2038;
        }else {
                FloatView.windowParams.type = 2010;
        }


        FloatView.windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        FloatView.windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        FloatView.windowParams.format = PixelFormat.TRANSPARENT;
        FloatView.windowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        FloatView.windowParams.x = floatView.windowX;
        FloatView.windowParams.y = 0;
        FloatView.windowParams.alpha=1.0f;

        try {
            windowManager.addView(floatView, FloatView.windowParams);
            // Slides the content from -700 px down to 0 over time ms. For example, 300 gives a 300
            // ms drop-in, and 0 or less shows it in place at once.
            if (time > 0) {
                ObjectAnimator a = ObjectAnimator.ofFloat(floatView.contentLayout, "translationY",
                        new float[]{-700,
                                0});
                a.setDuration(time);
                a.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the new floatView stays set but unattached, so showNext records isShowing
            // as false.
            return;
        }
        floatView.setNotification(headsUp);
        if (headsUp.getNotification() == null){
            return;
        }
        // Persistent entries stop here, so no system notification is posted alongside their float
        // view.
        if(headsUp.isPersistent()){
            return;
        }

        try {
            notificationManager.notify(headsUp.getIconId(), headsUp.getNotification());
        } catch (Exception e) {

        }
    }


    public void cancelFloat(HeadsUp.CancelType type) {
        if (floatView != null && floatView.getParent() != null) {
            floatView.cancel(type);
        }
    }

    /**
     * Calls the cancel listener before removing the view and clearing the state. Nothing here
     * shows the next queued entry; that waits for the next enqueue.
     */
    public void dismissFloat(HeadsUp headsUp, HeadsUp.CancelType type) {
        if (floatView != null && floatView.getParent() != null) {
            if(headsUp!= null&&headsUp.getCancelListener()!= null){
                headsUp.getCancelListener().onCancel(type);
            }
            windowManager.removeView(floatView);
            floatView.removeAllViews();
            floatView = null;
            isShowing = false;

        }

    }

    /**
     * The direction comes from the cancel type: right swipe slides to +screen width, left swipe to
     * -width, and anything else slides up by the screen height, all over 700 ms. The listeners are
     * added after start and handle the end and each frame; CancelUpdateListener may stop the
     * animation and queue the entry again.
     */
    public void animateDismiss(final HeadsUp headsUp, final HeadsUp.CancelType type) {
        if (floatView != null && floatView.getParent() != null) {
            int X = DensityUtils.getScreenWidth();
            int Y = DensityUtils.getScreenHeight();
            ObjectAnimator objectAnimator;
            if (type == HeadsUp.CancelType.CANCEL_BY_USER_SWIPE_RIGHT) {
                objectAnimator = ObjectAnimator
                        .ofFloat(floatView.contentLayout, "translationX", new float[]{0, X});
            } else if (type == HeadsUp.CancelType.CANCEL_BY_USER_SWIPE_LEFT) {
                objectAnimator = ObjectAnimator
                        .ofFloat(floatView.contentLayout, "translationX",
                                new float[]{0, -X});
            } else {
                objectAnimator = ObjectAnimator
                        .ofFloat(floatView.contentLayout, "translationY",
                                new float[]{0, -Y});
            }

            objectAnimator.setDuration(700);
            objectAnimator.start();


            objectAnimator.addListener(new DismissAnimatorListener(this,headsUp,type));
            objectAnimator.addUpdateListener(new CancelUpdateListener(this,headsUp,type));

        }
    }

    /**
     * Posts under the icon id only when the build gives a notification; errors from posting are
     * ignored.
     */
    public void postNotification(HeadsUp headsUp) {
        if (headsUp.buildNotification() != null) {
            try {
                notificationManager.notify(headsUp.getIconId(), headsUp.buildNotification());
            } catch (Exception e) {

            }

        }

    }


}
