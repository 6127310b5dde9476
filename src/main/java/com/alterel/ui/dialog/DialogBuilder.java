package com.alterel.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alterel.ui.dialog.item.ButtonBarItem;

/**
 * A dialog window over an activity, made of items stacked top to bottom (an app bar, details,
 * links, a button bar) or of one content layout. Back closes it with CLOSE_BY_BACK.
 */
public class DialogBuilder extends WindowBuilder {

    public static final int CLOSE_BY_BACK = -1;

    private final LinearLayout itemsLayout;
    private View contentLayout;

    public DialogBuilder(Activity activity) {
        super(activity);
        itemsLayout = new LinearLayout(activity);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(Color.WHITE);
    }

    public void addItem(View item) {
        if (item instanceof ButtonBarItem) {
            ((ButtonBarItem) item).setOwner(this);
        }
        itemsLayout.addView(item);
    }

    public void setContentLayout(View content) {
        contentLayout = content;
    }

    @Override
    public ViewGroup getRootView() {
        FrameLayout root = new FrameLayout(activity);
        View content = contentLayout != null ? contentLayout : itemsLayout;
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        root.addView(content);
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    close(CLOSE_BY_BACK);
                    return true;
                }
                return false;
            }
        });
        return root;
    }
}
