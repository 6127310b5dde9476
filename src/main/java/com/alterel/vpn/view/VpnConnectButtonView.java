package com.alterel.vpn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Connect button: 0 connect, 1 disconnect, 2 connecting, 3 disconnecting.
 */
public class VpnConnectButtonView extends TextView {
    private static final String[] LABELS = {"Connect", "Disconnect", "Connecting...", "Disconnecting..."};
    private int state;

    public VpnConnectButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setState(0);
    }

    public void setState(int state) {
        this.state = state;
        setText(LABELS[state]);
    }

    public int getState() {
        return state;
    }
}
