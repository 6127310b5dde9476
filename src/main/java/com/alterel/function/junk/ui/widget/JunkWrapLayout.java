/*
 * A row container for the swipeable junk list that holds the per-row data the touch listener
 * reads. This covers group and child positions (-1 by default; a child of -1 marks a group
 * header), a moveable flag that allows swiping, a locked flag, a delete-all flag and a display
 * name. It also switches the back layout between the left-swipe and right-swipe backgrounds,
 * updates the lock label and restores the resting look.
 */
package com.alterel.function.junk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.ui.helper.ViewAlphaHelper;
import com.cmcm.lite.R;
import com.nineoldandroids.view.ViewHelper;

public class JunkWrapLayout extends LinearLayout {
    private boolean moveable = true;
    private String itemName;
    private boolean enableDelete = false;
    private boolean locked = false;
    private int groupPosition = -1;
    private int childPosition = -1;
    private View backLayout;
    /**
     * The background currently showing: -1 is none, 1 the left-swipe one and 2 the right-swipe
     * one, so repeated calls during a drag skip work already done.
     */
    private int swipeState = -1;

    public JunkWrapLayout(Context context) {
        super(context);
    }

    public JunkWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEnableDelete() {
        return this.enableDelete;
    }

    public void setEnableDelete(boolean enabled) {
        this.enableDelete = enabled;
    }

    public boolean isMoveable() {
        return this.moveable;
    }

    public void setMoveable(boolean moveable2) {
        this.moveable = moveable2;
    }

    public int getGroupPosition() {
        return this.groupPosition;
    }

    public void setGroupPosition(int groupPosition2) {
        this.groupPosition = groupPosition2;
    }

    public int getChildPosition() {
        return this.childPosition;
    }

    public void setChildPosition(int childPosition2) {
        this.childPosition = childPosition2;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean locked2) {
        this.locked = locked2;
    }

    /**
     * Left swipe: the left-swipe color, with back_right shown and back_left made invisible but
     * still taking its space.
     */
    public void showLeftBackground() {
        // The back_layout lookup is cached after it is first found; without one, nothing changes.
        if (this.backLayout == null) {
            this.backLayout = findViewById(R.id.back_layout);
        }
        if (this.backLayout != null && this.swipeState != 1) {
            this.swipeState = 1;
            View backRight = findViewById(R.id.back_right);
            View backLeft = findViewById(R.id.back_left);
            int color = getContext().getResources().getColor(R.color.swipe_left_bg);
            this.backLayout.setBackgroundColor(color);
            this.backLayout.setVisibility(0);
            if (backRight != null) {
                backRight.setVisibility(0);
            }
            if (backLeft != null) {
                backLeft.setVisibility(4);
            }
        }
    }

    /**
     * Right swipe: the right-swipe color, with back_left shown and back_right made invisible.
     */
    public void showRightBackground() {
        if (this.backLayout == null) {
            this.backLayout = findViewById(R.id.back_layout);
        }
        if (this.backLayout != null && this.swipeState != 2) {
            this.swipeState = 2;
            View backRight = findViewById(R.id.back_right);
            View backLeft = findViewById(R.id.back_left);
            int color = getContext().getResources().getColor(R.color.swipe_right_bg);
            this.backLayout.setBackgroundColor(color);
            this.backLayout.setVisibility(0);
            if (backRight != null) {
                backRight.setVisibility(4);
            }
            if (backLeft != null) {
                backLeft.setVisibility(0);
            }
        }
    }

    public void resetSwipeState() {
        this.swipeState = -1;
    }

    /**
     * Undoes a swipe: it clears the background state so the next swipe sets it up again, puts the
     * front view back at full alpha and zero offset, and hides the back view with a transparent
     * background.
     */
    public void resetLayout() {
        resetSwipeState();
        View frontLayout = findViewById(R.id.front_layout);
        if (frontLayout != null) {
            ViewAlphaHelper.setAlpha(frontLayout, 1.0f);
            ViewHelper.setTranslationX(frontLayout, 0.0f);
        }
        View backLayout2 = findViewById(R.id.back_layout);
        if (backLayout2 != null) {
            backLayout2.setVisibility(8);
            backLayout2.setBackgroundColor(0);
            ViewAlphaHelper.setAlpha(backLayout2, 1.0f);
        }
    }

    public String getItemName() {
        return this.itemName;
    }

    public void setItemName(String itemName2) {
        this.itemName = itemName2;
    }

    /**
     * The label names the result of releasing now: a locked row shows unlock, or unlocked past the
     * threshold; an unlocked row shows lock, or locked past the threshold.
     */
    public void updateLockLabel(boolean toUnlock) {
        TextView backLeft = (TextView) findViewById(R.id.back_left);
        if (backLeft != null) {
            if (isLocked()) {
                if (toUnlock) {
                    setTextViewText(R.string.operation_unlocked, backLeft);
                } else {
                    setTextViewText(R.string.operation_unlock, backLeft);
                }
            } else if (toUnlock) {
                setTextViewText(R.string.operation_locked, backLeft);
            } else {
                setTextViewText(R.string.operation_lock, backLeft);
            }
        }
    }

    public void setTextViewText(int resid, TextView view) {
        String text = getContext().getString(resid);
        // The text is set only when it changes, because this runs on every move event of a right
        // swipe.
        if (!text.equals(view.getText())) {
            view.setText(text);
        }
    }
}
