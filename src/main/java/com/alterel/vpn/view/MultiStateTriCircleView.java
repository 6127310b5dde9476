package com.alterel.vpn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The big round VPN switch: 0 connected, 1 connecting, 2 idle, 5 cancelling.
 */
public class MultiStateTriCircleView extends TextView {
    private int state = 2;

    public MultiStateTriCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state, boolean enabled) {
        this.state = state;
        setEnabled(enabled);
        setSelected(state == 0);
        setText(state == 0 ? "ON" : state == 1 ? "..." : "OFF");
    }

    public int getState() {
        return state;
    }

    public void setStateTextCanceling() {
        setText("Cancelling");
    }
}
