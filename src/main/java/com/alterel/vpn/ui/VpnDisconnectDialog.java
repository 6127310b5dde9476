/*
 * Modal dialog that shows either a disconnecting panel or a disconnected summary with time and
 * traffic text. Callers switch panels through showDisconnecting and showDisconnected, which show
 * the dialog first if needed; the first show runs onCreate, so the view fields are bound before
 * the panels are touched. Outside taps never cancel it, back works only once the summary is
 * visible, and the close button dismisses it.
 */
package com.alterel.vpn.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.ncmanager.util.DisplayUtils;
import com.alterel.vpn.R;

public class VpnDisconnectDialog extends Dialog implements View.OnClickListener {

    LinearLayout disconnectingLayout;
    LinearLayout disconnectedLayout;
    TextView closeButton;
    TextView timeText;
    TextView lockText;

    public VpnDisconnectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_disconnect);
        disconnectingLayout = (LinearLayout) findViewById(R.id.ll_disconnecting);
        disconnectedLayout = (LinearLayout) findViewById(R.id.ll_disconnected);
        closeButton = (TextView) findViewById(R.id.btn_close);
        timeText = (TextView) findViewById(R.id.tv_time);
        lockText = (TextView) findViewById(R.id.tv_lock);
        closeButton.setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // Same sizing as the country dialog: 78% of the screen width, centered.
            params.width = (int) (DisplayUtils.getScreenWidth(getContext()) * 0.78);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
    }

    public void showDisconnected(String time, String traffic) {
        // show must come before the field access below, because the layouts are bound only in
        // onCreate, which the first show runs.
        if (!isShowing()) {
            show();
        }
        disconnectedLayout.setVisibility(View.VISIBLE);
        disconnectingLayout.setVisibility(View.GONE);
        timeText.setText(time);
        lockText.setText(traffic);
    }

    public void showDisconnecting() {
        if (!isShowing()) {
            show();
        }
        disconnectedLayout.setVisibility(View.GONE);
        disconnectingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the disconnecting panel is up, so it cannot be closed that way
        // before the summary appears.
        if (disconnectedLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        }
    }
}
