package com.alterel.function.boost.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe to dismiss for the process list: a row swiped sideways past a third of its width is handed
 * to the callback, which dismisses it (slides out, then the row collapses and the callback removes
 * it) or resets it. Excluded positions cannot be swiped.
 */
public class LockAndDimissListTouchListener implements View.OnTouchListener {
    final ListView listView;
    final SwipeCallback callback;
    boolean noAlphaAnimation = false;
    final List<PendingDismiss> pendingDismisses = new ArrayList<PendingDismiss>();
    private final int slop;
    private final long duration = 300;
    private int[] excluded = new int[0];
    private int pendingCount = 0;

    private float downX;
    private View downView;
    private int downPosition = -1;
    private boolean swiping;

    public LockAndDimissListTouchListener(ListView listView, SwipeCallback callback) {
        this.listView = listView;
        this.callback = callback;
        this.slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public void setExcludedPositions(int[] positions) {
        excluded = positions != null ? positions : new int[0];
    }

    private boolean isExcluded(int position) {
        for (int p : excluded) {
            if (p == position) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
                downView = downPosition < 0 ? null
                        : listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                swiping = false;
                if (downView == null || isExcluded(downPosition) || !callback.canSwipe()
                        || !callback.canSwipeItem(downPosition)) {
                    downView = null;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downView == null) {
                    return false;
                }
                float dx = event.getX() - downX;
                if (!swiping && Math.abs(dx) > slop && callback.canSwipeAt(downPosition)) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    ViewHelper.setTranslationX(downView, dx);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downView == null || !swiping) {
                    downView = null;
                    return false;
                }
                View view = downView;
                downView = null;
                swiping = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getX() - downX) > view.getWidth() / 3) {
                    callback.onItemSwiped(view, null, null, null, downPosition);
                } else {
                    resetView(view, null, null);
                }
                return true;
            default:
                return false;
        }
    }

    /** Slides the row back to its place. */
    public void resetView(View view, View second, View third) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", new float[] {0f});
        anim.setDuration(duration);
        anim.addListener(new ResetViewsAnimatorListener(this, view, second, third));
        anim.start();
    }

    public void resetItem(View view, int position) {
        resetView(view, null, null);
    }

    /** Dismisses the row at the position without a swipe (a tap on a checked row). */
    public void dismiss(View view, int position) {
        dismissItem(view, null, null, position);
    }

    /** Slides the row out; it then collapses and is handed to the callback for removal. */
    public void dismissItem(View view, View second, View third, int position) {
        pendingCount++;
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", new float[] {listView.getWidth()});
        anim.setDuration(duration);
        anim.addListener(new DismissAnimatorListener(this, view, second, third, position));
        anim.start();
    }

    final void collapseAndRemove(View view, View second, View third, int position) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        pendingDismisses.add(new PendingDismiss(position, view, second, third, view));
        ValueAnimator anim = ValueAnimator.ofInt(view.getHeight(), 1);
        anim.setDuration(duration);
        anim.addUpdateListener(new HeightUpdateListener(this, lp, view));
        if (--pendingCount == 0) {
            anim.addListener(new RemoveItemsAnimatorListener(this));
        }
        anim.start();
    }

    /** Slides the visible rows in (show) or out; when all slid out the callback hears of it. */
    public void animateListIn(boolean show) {
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            views.add(listView.getChildAt(i));
        }
        if (views.isEmpty()) {
            callback.onAnimationsCancelled();
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            View child = views.get(i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(child, "translationX", new float[] {show ? 0f : listView.getWidth()});
            anim.setDuration(duration);
            anim.setStartDelay(i * 50L);
            if (i == views.size() - 1) {
                anim.addListener(new ClearListAnimatorListener(this, views));
            }
            anim.start();
        }
    }

    public interface SwipeCallback {
        void onItemSelected(int position);

        void onItemSwiped(View l, View r, View iconView, View iconTop, int position);

        void onListChanged(ListView listView, int[] positions);

        void onAnimationsCancelled();

        boolean canSwipe();

        boolean canSwipeItem(int position);

        boolean canSwipeAt(int position);
    }

    static class PendingDismiss implements Comparable<PendingDismiss> {
        final int position;
        final View contentView;
        final View rightView;
        final View itemView;
        final View leftView;

        PendingDismiss(int position, View contentView, View rightView, View itemView, View leftView) {
            this.position = position;
            this.contentView = contentView;
            this.rightView = rightView;
            this.itemView = itemView;
            this.leftView = leftView;
        }

        @Override
        public int compareTo(PendingDismiss other) {
            return other.position - position;
        }
    }
}
