package com.alterel.ui.dialog.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Dialog item: a tappable line with an icon on its left.
 */
public class LinkItem extends TextView {

    public LinkItem(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setCompoundDrawablePadding(pad / 2);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
    }

    public void setLink(String text, int iconRes) {
        setText(text);
        setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
}
