/*
 * RelativeLayout that lets a GroupTouchListener decide first on each down event and intercepts the
 * whole gesture when the listener returns true. It also paints up to three optional drawables from
 * the viewgroupForeground styleable over its children: two 5 dp strips at the top and one at the
 * bottom. The drawables are loaded once in the constructor; a resource that fails to load is
 * logged and its strip is skipped.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.alterel.util.DensityUtils;
import com.alterel.util.OpLog;
import com.cmcm.lite.R;

/**
 * Listen group touch event.
 * 
 */
public class TouchListenRelativeLayout extends RelativeLayout {

    /**
     * Each of these is null when its attribute is absent or the resource fails to load.
     */
    private Drawable topDrawable = null;
    private Drawable middleDrawable = null;
    private Drawable bottomDrawable = null;
    private GroupTouchListener groupTouchListener;

    /**
     * Listen group touch event.
     * 
     */
    public interface GroupTouchListener {
        /**
         * On touch happen. Return true: consume this event
         */
        public boolean onGroupTouch(MotionEvent ev);
    }

    public TouchListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.viewgroupForeground);

        // getResourceId returns the -1 default when the attribute at that index is absent, and
        // that drawable is then left null.
        int topDrawableId = a.getResourceId(1, -1);
        int middleDrawableId = a.getResourceId(2, -1);
        int bottomDrawableId = a.getResourceId(0, -1);

        if (topDrawableId != -1) {
            try {
                topDrawable = getResources().getDrawable(topDrawableId);
            } catch (Resources.NotFoundException e) {
                OpLog.log("UI", "TouchListenRV_t" + e.getMessage());
                e.printStackTrace();
            }
        }
        if (middleDrawableId != -1) {
            try {
                middleDrawable = getResources().getDrawable(middleDrawableId);
            } catch (Resources.NotFoundException e) {
                OpLog.log("UI", "TouchListenRV_t2 " + e.getMessage());
                e.printStackTrace();
            }
        }
        if (bottomDrawableId != -1) {
            try {
                bottomDrawable = getResources().getDrawable(bottomDrawableId);
            } catch (Resources.NotFoundException e) {
                OpLog.log("UI", "TouchListenRV_b " + e.getMessage());
                e.printStackTrace();
            }
        }

        // Recycled only after all three ids have been read; the loaded drawables don't depend on
        // the array.
        a.recycle();
    }

    public void setOnGroupTouchListener(GroupTouchListener listener) {
        groupTouchListener = listener;
    }

    /**
     * Only ACTION_DOWN goes to the listener. Returning true there makes the layout intercept at
     * the start, so its children don't receive that gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // let the listener intercept the down event
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (groupTouchListener != null) {
                if (groupTouchListener.onGroupTouch(ev))
                    return true;
            }
        }

        // Other actions, and a down the listener declines, fall back to RelativeLayout's default
        // interception.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        // With a null canvas nothing is drawn, not even the children.
        if (canvas == null) {
            return;
        }
        // Children are drawn first, so the strips end up on top of them.
        super.dispatchDraw(canvas);

        getContext();

        // 设置第一层drawable的边框
        if (topDrawable != null) {
            // The top and middle strips share the same bounds, full width and 5 dp down from the
            // top, so the middle one paints over the top one. Bounds are set on every draw so the
            // strips follow size changes.
            topDrawable.setBounds(0, 0, getWidth(), DensityUtils.dpToPx(5f));
            topDrawable.draw(canvas);
        }

        // 设置第二层drawable的边框
        if (middleDrawable != null) {
            middleDrawable.setBounds(0, 0, getWidth(), DensityUtils.dpToPx(5f));
            middleDrawable.draw(canvas);
        }

        // 设置第三层drawable的边框
        if (bottomDrawable != null) {
            // The bottom strip covers the last 5 dp; e.g. if 5 dp converts to 15 px, a layout 600
            // px tall gets a strip from 585 to 600.
            bottomDrawable.setBounds(0, getHeight() - DensityUtils.dpToPx(5f), getWidth(),
                    getHeight());
            bottomDrawable.draw(canvas);
        }

    }

}
