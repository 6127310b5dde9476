package com.alterel.vpn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cmcm.lite.R;

/**
 * Banner under the switch: what the VPN does, or that the connection is protected.
 */
public class VpnIntruduceInfoView extends TextView {
    public VpnIntruduceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showProtectedInfo() {
        setText(R.string.vpn_banner_protected);
    }

    public void showIntroInfo() {
        setText(R.string.vpn_banner_intro);
    }
}
