package com.alterel.vpn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round country icon of the VPN screen.
 */
public class CircleImageView extends ImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
