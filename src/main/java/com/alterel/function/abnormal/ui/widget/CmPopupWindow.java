package com.alterel.function.abnormal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.cmcm.lite.R;

/**
 * Popup that closes on a touch outside its content view or on BACK or MENU.
 */
public class CmPopupWindow extends PopupWindow {
    public CmPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmPopupWindow() {
        // The content view is null here, so the four-argument constructor skips the content-view
        // setup.
        this(null, 0, 0);
    }

    public CmPopupWindow(View contentView, int width, int height) {
        this(contentView, width, height, false);
    }

    public CmPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // Touchable and outside-touchable are both set so the content view's listeners receive the
        // touches that decide dismissal.
        this.setBackgroundDrawable(null);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // The content view needs focus in touch mode to receive the key events
        // BackKeyDismissListener handles.
        if (contentView != null) {
            contentView.setFocusableInTouchMode(true);
            bindTouchHandlers(contentView);
        }
        setAnimationStyle(R.style.menushow);
        // Applies the settings made above to the window.
        this.update();
    }

    private void bindTouchHandlers(View contentView) {
        contentView.setOnTouchListener(new OutsideTouchDismissListener(this, contentView));
        contentView.setOnKeyListener(new BackKeyDismissListener(this));
    }

    /**
     * Given x,y coordinates judge if it is in this view.
     *
     * @param x          axis x.
     * @param y          axis y.
     * @param targetView the view whose bounds are tested.
     * @return true if the point lies strictly inside the view's bounds.
     */
    final boolean isTouchInside(float x, float y, View targetView) {
        // The comparisons are strict, so a point exactly on an edge counts as outside. The test
        // uses the view's bounds within its parent, in the same space as the touch coordinates.
        return targetView.getLeft() < x && targetView.getRight() > x && targetView.getTop() < y && targetView.getBottom() > y;
    }
}
