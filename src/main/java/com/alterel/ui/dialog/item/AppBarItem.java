package com.alterel.ui.dialog.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog item: an app's icon and name.
 */
public class AppBarItem extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;

    public AppBarItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(pad * 2, pad * 2));
        titleView = new TextView(context);
        titleView.setPadding(pad, 0, 0, 0);
        titleView.setTextSize(18);
        addView(titleView);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
