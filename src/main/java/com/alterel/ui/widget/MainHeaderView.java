/*
 * Header panel that inflates the newui_header layout into itself and sets a fixed background; both
 * constructors follow this path.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import com.cmcm.lite.R;

public class MainHeaderView extends RelativeLayout {

    public MainHeaderView(Context context) {
        this(context, null);
    }

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the root attaches the inflated views as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.newui_header, this);

        setBackgroundResource(R.drawable.shenghuiyusan_mianbanbg);
    }

    @Override
    public String toString() {
        return "MainHeaderView";
    }
}
