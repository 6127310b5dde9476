/*
 * Turns horizontal drags on list rows into swipe gestures. A down event finds the JunkWrapLayout
 * under the finger and caches its main, front and back views. Once a move travels more than twice
 * the touch slop and is mostly horizontal, the list's own touch handling is cancelled and the
 * front view slides while the back view fades in. On up or cancel the row either snaps back,
 * slides back through the unlock path (right swipe), or slides out for deletion (left swipe), and
 * a locked item asks for confirmation first. Thresholds are fractions of the list width chosen by
 * screen width, and a scroll listener blocks new swipes while the list scrolls.
 */
package com.alterel.function.junk.ui.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alterel.ui.helper.ViewAlphaHelper;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.ScreenUtils;
import com.cmcm.lite.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Recycle")
public class JunkListViewListener implements View.OnTouchListener {
    long animDuration;
    AbsListView listView;
    SwipeCallback callback;
    /**
     * -2 means no row is captured; -1 is already used by rows, with a child of -1 marking a group
     * header.
     */
    int downGroup = -2;
    int downChild = -2;
    /**
     * ScrollStateListener sets this once the list leaves the idle state, and down, up and cancel
     * clear it; while it is true, no new swipe can start.
     */
    boolean scrolling;
    private int touchSlop;
    /**
     * This starts below 2, so touches replace it with the list's width until a real width has been
     * measured.
     */
    private int swipeWidth = 1;
    private float openFraction = 0.33f;
    private float closeFraction = 0.375f;
    private float downX;
    private float downY;
    private JunkWrapLayout activeLayout;
    private View mainView;
    private View frontView;
    private View backView;
    private PositionListener groupListener;
    private boolean swiping;
    private boolean disabled;
    /**
     * A new record is created on each down and dropped at the end of onTouchUp, so it is null
     * outside a gesture.
     */
    private SwipeState swipeState = null;

    public JunkListViewListener(AbsListView absListView) {
        touchSlop = ViewConfiguration.get(absListView.getContext()).getScaledTouchSlop();
        animDuration = (long) (absListView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
        // The width in dp picks the thresholds; for example, 400 dp gives 0.33 to open and 0.375
        // to close.
        int widthDip = ScreenUtils.pxToDp(absListView.getContext(), absListView.getContext().getResources().getDisplayMetrics().widthPixels);
        this.openFraction = getOpenFraction(widthDip);
        this.closeFraction = getCloseFraction(widthDip);
        this.listView = absListView;
        // This replaces any scroll listener already set on the list.
        this.listView.setOnScrollListener(new ScrollStateListener(this));
    }

    public void setCallback(SwipeCallback callback2) {
        this.callback = callback2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The callback is called on every event without a null check, so it must be set before the
        // first touch.
        this.callback.onTouchStart();
        // The list width is 0 until layout, so each touch retries until a real width is read.
        if (this.swipeWidth < 2) {
            this.swipeWidth = this.listView.getWidth();
        }
        switch (MotionEventCompat.getActionMasked(event)) {
            // Action codes: 0 is down, 1 up, 2 move and 3 cancel.
            case 0:
                this.swipeState = new SwipeState();
                this.scrolling = false;
                // Down and move are also passed to the list so that taps and scrolling keep
                // working.
                view.onTouchEvent(event);
                return onTouchDown(event);
            case 1:
            case 3:
                this.scrolling = false;
                return onTouchUp(event);
            case 2:
                view.onTouchEvent(event);
                return onTouchMove(event);
            default:
                // Other actions, such as extra pointers, are not consumed.
                return false;
        }
    }

    private boolean onTouchDown(MotionEvent motionEvent) {
        if (this.disabled) {
            return false;
        }
        // Raw screen coordinates are converted to list-relative ones, then each child's hit rect
        // is tested until one contains the point.
        Rect hitRect = new Rect();
        int[] pos = new int[2];
        this.listView.getLocationOnScreen(pos);
        int x = ((int) motionEvent.getRawX()) - pos[0];
        int childCount = this.listView.getChildCount();
        int y = ((int) motionEvent.getRawY()) - pos[1];
        JunkWrapLayout wrapView = null;
        int i = 0;
        while (i < childCount && wrapView == null) {
            View view = this.listView.getChildAt(i);
            view.getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                // A touch on a row that isn't a JunkWrapLayout ends the search, and the down is
                // not consumed.
                if (!(view instanceof JunkWrapLayout)) {
                    return false;
                }
                wrapView = (JunkWrapLayout) view;
            }
            i++;
        }
        if (wrapView != null) {
            if (this.swipeState != null) {
                if (wrapView.getChildPosition() == -1) {
                    this.swipeState.groupHeader = true;
                }
                this.swipeState.locked = wrapView.isLocked();
            }
            // A row that isn't moveable still consumes the down but captures no views for later
            // moves.
            if (wrapView.isMoveable()) {
                this.downX = motionEvent.getRawX();
                this.downY = motionEvent.getRawY();
                this.activeLayout = wrapView;
                this.mainView = wrapView.findViewById(R.id.main_layout);
                this.frontView = wrapView.findViewById(R.id.front_layout);
                this.backView = wrapView.findViewById(R.id.back_layout);
                // All three child views are required; if any is missing, the down is not consumed.
                if (this.mainView == null || this.frontView == null || this.backView == null) {
                    return false;
                }
                // The positions are stored so later events can tell when the recycled view has
                // been rebound to a different item.
                this.downGroup = wrapView.getGroupPosition();
                this.downChild = wrapView.getChildPosition();
            }
        }
        // True is returned even when no row was hit, so this listener keeps receiving the gesture.
        return true;
    }

    @TargetApi(8)
    private boolean onTouchMove(MotionEvent motionEvent) {
        if (this.frontView == null || this.backView == null || this.activeLayout == null || this.disabled) {
            return false;
        }
        // If the cached view now shows a different position, the move is ignored.
        if (this.downGroup != this.activeLayout.getGroupPosition() || this.downChild != this.activeLayout.getChildPosition()) {
            return false;
        }
        View mFrontView = this.frontView;
        float deltaX = motionEvent.getRawX() - this.downX;
        float dx = motionEvent.getRawY() - this.downY;
        // A swipe starts once horizontal travel exceeds twice the touch slop and twice the
        // vertical travel; with a slop of 8, a drag of 20 px right and 5 px down qualifies. Once
        // started, it stays on until the up.
        if (!this.scrolling && Math.abs(deltaX) > ((float) (this.touchSlop * 2)) && Math.abs(deltaX) > Math.abs(dx) * 2.0f) {
            this.swiping = true;
            // a horizontal swipe started: send the list a cancel so it stops its own touch handling
            MotionEvent motionEvent2 = MotionEvent.obtain(motionEvent);
            // Action 3 is cancel, with the event's pointer index kept in the bits above 8.
            motionEvent2.setAction((MotionEventCompat.getActionIndex(motionEvent) << 8) | 3);
            this.listView.onTouchEvent(motionEvent2);
        }
        if (!this.swiping) {
            return false;
        }
        boolean moveRight = deltaX > 0.0f;
        if (moveRight) {
            if (this.swipeState != null) {
                this.swipeState.commitDirection(true);
            }
            this.activeLayout.showRightBackground();
            // Beyond the open threshold the drag is damped to a third: width 600 and fraction 0.33
            // give 198 px, so a 300 px drag is drawn at 198 + 34 = 232.
            boolean over = deltaX > ((float) this.swipeWidth) * this.openFraction;
            if (over) {
                deltaX = (((float) this.swipeWidth) * this.openFraction) + ((deltaX - (((float) this.swipeWidth) * this.openFraction)) / 3.0f);
            }
            // The back label shows the state that releasing now would produce.
            this.activeLayout.updateLockLabel(over);
            ViewHelper.setTranslationX(mFrontView, deltaX);
            // The back view's alpha rises from 0 to 1 over the open threshold.
            ViewAlphaHelper.setAlpha(this.backView, Math.min(1.0f, Math.abs(deltaX) / (((float) this.swipeWidth) * this.openFraction)));
        } else {
            if (this.swipeState != null) {
                this.swipeState.commitDirection(false);
            }
            this.activeLayout.showLeftBackground();
            ViewHelper.setTranslationX(mFrontView, deltaX);
            ViewAlphaHelper.setAlpha(this.backView, Math.min(1.0f, Math.abs(deltaX) / (((float) this.swipeWidth) * this.closeFraction)));
            // The front fades half as fast: with width 600 and fraction 0.375, a 225 px left drag
            // gives the back alpha 1 and the front alpha 0.5.
            ViewAlphaHelper.setAlpha(this.frontView, Math.min(1.0f, Math.min(1.0f, 1.0f - (Math.abs(deltaX) / ((float) ((this.swipeWidth * 2) * this.closeFraction))))));
        }
        return true;
    }

    private boolean onTouchUp(MotionEvent motionEvent) {
        boolean swipe = false;
        boolean swipeRight = false;
        // With no captured row there is nothing to settle, and the gesture state is left as it is.
        if (this.frontView == null || this.activeLayout == null) {
            return false;
        }
        if (this.downGroup != this.activeLayout.getGroupPosition() || this.downChild != this.activeLayout.getChildPosition()) {
            // A row rebound during the gesture is reset to its resting look instead of being acted
            // on.
            this.activeLayout.resetLayout();
            return false;
        }
        // Local copies let the animation and dialog listeners keep these views after the fields
        // are cleared below.
        View frontView2 = this.frontView;
        View backView2 = this.backView;
        JunkWrapLayout layout = this.activeLayout;
        View mainView2 = this.mainView;
        float downX2 = motionEvent.getRawX() - this.downX;
        // The release uses the same fractions as the drag; at width 600 it needs more than 198 px
        // right or 225 px left, and anything shorter snaps back.
        if (downX2 > ((float) this.swipeWidth) * this.openFraction || downX2 < (-((float) this.swipeWidth)) * this.closeFraction) {
            swipe = true;
            swipeRight = downX2 > 0.0f;
        }
        if (this.swiping) {
            if (swipe) {
                if (swipeRight) {
                    if (this.swipeState != null) {
                        this.swipeState.setDirection(true);
                        this.swipeState.animating = true;
                    }
                    // A right swipe slides the front back to zero and hands the row to
                    // LayoutUnlockListener when the animation ends.
                    frontView2.animate().translationX(0.0F).setDuration(this.animDuration).setListener(new LayoutUnlockListener(this, layout));
                } else {
                    if (this.swipeState != null) {
                        this.swipeState.setDirection(false);
                        this.swipeState.animating = true;
                    }
                    // An unlocked item slides out at once; a locked one first shows a dialog,
                    // whose cancel, negative and positive paths each get a listener holding this
                    // gesture's views.
                    if (!this.callback.isItemLocked(this.downGroup, this.downChild)) {
                        animateSlideOut(downX2, layout, mainView2, frontView2, backView2);
                    } else {
                        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this.listView.getContext());
                        if (this.activeLayout.getItemName() != null) {
                            builder.setTitle(this.activeLayout.getItemName());
                        }
                        builder.setMessage(R.string.clean_locked_item_tips);
                        builder.setCancelable(true);
                        builder.setOnCancelListener(new CancelAnimListener(this, frontView2, layout));
                        builder.setNegativeButton(R.string.btn_cancel, new ClickAnimListener(this, frontView2, layout));
                        builder.setPositiveButton(R.string.btn_clean, new ActionClickListener(this, downX2, layout, mainView2, frontView2, backView2));
                        // Touching outside the dialog cancels it and runs the cancel listener.
                        builder.show().setCanceledOnTouchOutside(true);
                    }
                }
            } else {
                // A release below the threshold springs the front view back to its resting offset.
                frontView2.animate().translationX(0.0F).setDuration(this.animDuration).setListener(new LayoutRefreshListener(this, layout));
            }
        }
        // All per-gesture state is cleared here, whether or not a swipe happened, so the next down
        // starts fresh.
        if (this.swipeState != null) {
            this.swipeState.finish();
            this.swipeState = null;
        }
        this.downX = 0.0f;
        this.activeLayout = null;
        this.mainView = null;
        this.frontView = null;
        this.backView = null;
        this.swiping = false;
        // Returning false lets the list handle the up itself, which is how taps reach it.
        return false;
    }

    /**
     * Moves the whole row one list width to the left; ViewsAnimEndListener takes over when the
     * animation ends.
     */
    protected void animateSlideOut(float deltaX, JunkWrapLayout layout, View mainView2, View frontView2, View backView2) {
        mainView2.animate().translationX(-this.swipeWidth).setDuration(this.animDuration).setListener(new ViewsAnimEndListener(this, layout, mainView2, frontView2, backView2));
    }

    /**
     * Shrinks the row from its current height to 1 px over animDuration, with
     * ListItemHeightUpdater changing the layout params each frame and ExpandStartListener given
     * the original height.
     */
    final void animateCollapse(JunkWrapLayout layout, View mainView2, View frontView2, View backView2) {
        ViewGroup.LayoutParams lp = mainView2.getLayoutParams();
        int originalHeight = mainView2.getHeight();
        ValueAnimator heightAnimator = ValueAnimator.ofInt(new int[]{originalHeight, 1}).setDuration(this.animDuration);
        heightAnimator.addUpdateListener(new ListItemHeightUpdater(this, lp, mainView2));
        heightAnimator.addListener(new ExpandStartListener(this, layout, mainView2, originalHeight, frontView2, backView2));
        heightAnimator.start();
    }

    /**
     * Animates the removal of rows. With (-1, -1), every visible row that allows deletion slides
     * out; otherwise only the first row matching the group and child does. Each row goes to
     * CollapseAnimListener when its slide ends, and when no visible row matches, the position
     * listener is told instead.
     */
    public void animateRemoveItems(int group, int pos) {
        boolean deleteAll = group == -1 && pos == -1;
        AbsListView mPinnedListView = this.listView;
        int width = mPinnedListView.getWidth();
        int count = mPinnedListView.getChildCount();
        List<JunkWrapLayout> removeViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = mPinnedListView.getChildAt(i);
            if (view instanceof JunkWrapLayout) {
                JunkWrapLayout wrapLayout = (JunkWrapLayout) view;
                if (deleteAll && wrapLayout.isEnableDelete()) {
                    removeViews.add(wrapLayout);
                } else if (wrapLayout.getGroupPosition() == group && wrapLayout.getChildPosition() == pos) {
                    removeViews.add(wrapLayout);
                    break;
                }
            }
        }
        if (!removeViews.isEmpty()) {
            long startDelay = 0;
            for (JunkWrapLayout layout : removeViews) {
                View backView2 = layout.findViewById(R.id.back_layout);
                if (backView2 != null) {
                    // The swipe background is hidden and set back to its resting color and alpha
                    // before the row moves.
                    backView2.setVisibility(8);
                    backView2.setBackgroundColor(0);
                    ViewAlphaHelper.setAlpha(backView2, 1.0f);
                }
                long duration = (long) mPinnedListView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
                // Rows slide left by the list width, each starting a quarter of animDuration after
                // the previous one; with 200 ms, the third row starts 100 ms late.
                layout.animate().translationX(-width).setDuration(duration).setStartDelay(((long) startDelay) * this.animDuration / 4).setListener(new CollapseAnimListener(this, deleteAll, mPinnedListView, group, pos, layout, duration));
                startDelay++;
            }
        } else if (this.groupListener != null) {
            this.groupListener.onItemsNotFound(group, pos);
        }
    }

    /**
     * The open threshold as a share of list width, by screen width in dp: below 480 it is 0.33,
     * below 720 it is 0.22, otherwise 0.18.
     */
    private float getOpenFraction(int widthDp) {
        if (widthDp < 480) {
            return 0.33f;
        }
        if (widthDp < 720) {
            return 0.22f;
        }
        return 0.18f;
    }

    /**
     * The close threshold by the same widths: 0.375, then 0.25, otherwise 0.2.
     */
    private float getCloseFraction(int widthDp) {
        if (widthDp < 480) {
            return 0.375f;
        }
        if (widthDp < 720) {
            return 0.25f;
        }
        return 0.2f;
    }

    public interface PositionListener {
        void onItemsNotFound(int i, int i2);
    }

    /**
     * A per-gesture record. commitDirection keeps the first direction seen during the drag, while
     * setDirection on release overrides it. It also notes whether the touched row was a group
     * header or locked and whether a release animation started.
     */
    private class SwipeState {
        public boolean animating;
        public boolean committed;
        private boolean direction;
        public boolean groupHeader;
        public boolean locked;

        private SwipeState() {
            this.committed = false;
            this.animating = false;
            this.direction = true;
            this.locked = false;
            this.groupHeader = false;
        }

        public void commitDirection(boolean positive) {
            if (!this.committed) {
                this.direction = positive;
                this.committed = true;
            }
        }

        public void setDirection(boolean positive) {
            this.direction = positive;
        }

        public void finish() {
            if (this.committed) {
            }
        }
    }

    /**
     * Implemented by the list's owner. onItemDeleted and onItemRestore receive group and child
     * positions, isItemLocked decides whether a left swipe needs confirmation, and onTouchStart
     * runs on every touch event.
     */
    public interface SwipeCallback {
        void onItemDeleted(int i, int i2);

        void onItemRestore(int i, int i2);

        boolean isItemLocked(int i, int i2);

        void onTouchStart();
    }
}
