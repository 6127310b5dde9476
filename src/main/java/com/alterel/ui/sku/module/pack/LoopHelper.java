/*
 * Drives automatic paging of a ViewPager through a single shared Handler bound to the main looper.
 * start installs a fixed-duration scroller on the pager and posts a delayed start message that
 * carries the pager and the interval. When that message is handled, an AutoScrollTask is built,
 * the running flag is set and the pager advances once. Each advance then reposts a schedule
 * message after the interval. stop drops any pending start or schedule messages and queues a stop
 * message that clears the task. Because these changes arrive as messages, the task and flag are
 * updated on the UI thread in queue order.
 */
package com.alterel.ui.sku.module.pack;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class LoopHelper extends Handler implements Runnable {
    /**
     * One instance serves every static start and stop call, so only one pager can be auto-scrolled
     * at a time.
     */
    static final LoopHelper helper = new LoopHelper();

    private LoopHelper() {
        // Binding to the main looper makes handleMessage and run touch the pager on the UI thread
        // whatever thread posts the message.
        super(Looper.getMainLooper());
    }

    /**
     * If a loop is already running, only the scroller swap happens. Otherwise a pending start is
     * replaced; for example, start(pager, 4000) posts WHAT_START with arg1 = 4000 after 4000 ms,
     * so the first advance comes 4 s later and the next ones every 4 s.
     */
    public static void start(ViewPager pager, int duration) {
        if (pager == null) {
            return;
        }
        helper.setScrollerDuration(pager, 1500);
        if (!helper.running) {
            // Clearing both kinds first stops repeated calls, such as onResume followed by a touch
            // release, from queuing several starts that would each begin their own schedule chain.
            helper.removeMessages(WHAT_SCHEDULE);
            helper.removeMessages(WHAT_START);
            Message message = helper.obtainMessage(WHAT_START, duration, -1, pager);
            helper.sendMessageDelayed(message, duration);
        }
    }

    /**
     * Removing the queued messages first means no start that was already queued can run after this
     * stop; the stop itself is queued, so it takes effect in order on the main thread.
     */
    public static void stop() {
        helper.removeMessages(WHAT_START);
        helper.removeMessages(WHAT_SCHEDULE);
        helper.obtainMessage(WHAT_STOP).sendToTarget();
    }

    private AutoScrollTask task = null;
    private boolean running = false;

    /**
     * The what codes only need to be distinct from one another.
     */
    private static final int WHAT_START = 1000;    // for start running
    private static final int WHAT_STOP = 1111;    // for stop running
    private static final int WHAT_SCHEDULE = 1010;

    /**
     * Swaps ViewPager's private mScroller through reflection for a FixedSpeedScroller built with
     * 300 ms. If the field is missing or inaccessible, the exception is printed and the pager
     * keeps its current scroller.
     */
    public void setScrollerDuration(ViewPager viewpager, int duration) {
        if (viewpager == null) {
            return;
        }
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            if (field == null) {
                return;
            }
            field.setAccessible(true);
            Object object = field.get(viewpager);
            // The type check means only the first call on a pager installs a scroller; later start
            // calls leave it in place.
            if (!(object instanceof FixedSpeedScroller)) {
                field.set(viewpager, new FixedSpeedScroller(viewpager.getContext(), 300));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int w = msg.what;
        Object obj = msg.obj;

        if (w == WHAT_START) {
            if (obj instanceof ViewPager) {
                ViewPager viewPager = (ViewPager) obj;
                // arg1 carries the interval that start passed, so the task reposts at that
                // spacing.
                AutoScrollTask scrollTask = new AutoScrollTask(viewPager, msg.arg1);
                setTask(scrollTask);
                running = true;
                run();
            }
        } else if (w == WHAT_STOP) {
            running = false;
            setTask(null);
        } else if (w == WHAT_SCHEDULE) {
            run();
        }
    }

    private void setTask(AutoScrollTask scrollTask) {
        task = scrollTask;
    }

    /**
     * Each call advances one page and schedules the next call after task.interval. The chain ends
     * once running is false, or once canScroll fails (detached window, no adapter or at most one
     * page). That second case also clears running, so a later start can begin a new chain.
     */
    @Override
    public void run() {
        if (!running) {
            removeMessages(WHAT_SCHEDULE);
            return;
        }

        if (task == null) {
            return;
        }

        if (!task.canScroll()) {
            running = false;
            return;
        }

        task.run();
        sendEmptyMessageDelayed(WHAT_SCHEDULE, task.interval);
    }

    /**
     * Ignores any duration a caller asks for and animates every scroll, whether a swipe settling
     * or setCurrentItem(..., true), over the duration given to the constructor.
     */
    public static class FixedSpeedScroller extends Scroller {
        private int scrollDuration = 1000;

        public FixedSpeedScroller(Context context, int duration) {
            super(context, new AccelerateDecelerateInterpolator());
            scrollDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    static class AutoScrollTask implements Runnable {
        private ViewPager pager;
        private int interval;

        public AutoScrollTask(ViewPager viewPager, int dur) {
            pager = viewPager;
            interval = dur;
        }

        /**
         * A null window token means the pager is not attached to a window, and a single page
         * leaves nothing to advance to.
         */
        public boolean canScroll() {
            return pager != null
                    && pager.getAdapter() != null
                    && pager.getWindowToken() != null
                    && pager.getAdapter().getCount() > 1;
        }

        @Override
        public void run() {
            if (!canScroll()) {
                return;
            }

            int currentPos = pager.getCurrentItem();
            int nextPos = currentPos + 1;
            // The endless adapter's last index is Integer.MAX_VALUE - 1. Advancing from there
            // would give Integer.MAX_VALUE, so the pager jumps to 1073741823, which is
            // Integer.MAX_VALUE / 2.
            if (nextPos >= Integer.MAX_VALUE) {
                nextPos = Integer.MAX_VALUE / 2;
            }

            pager.setCurrentItem(nextPos, true);
        }
    }
}
