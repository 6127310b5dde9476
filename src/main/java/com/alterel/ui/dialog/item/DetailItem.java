package com.alterel.ui.dialog.item;

import android.content.Context;
import android.widget.TextView;

/**
 * Dialog item: a paragraph of detail text.
 */
public class DetailItem extends TextView {

    public DetailItem(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    public void setDetail(CharSequence detail) {
        setText(detail);
    }
}
