/*
 * A centered, untitled dialog with a close button and a next button. GdprManager.showCancelDialog
 * opens it after the policy dialog is closed or backed out of. Close and back both end in the
 * callback's onDecline. Next calls onAccept, records consent through GdprManager and reports an
 * accept event with dialog type 3; type 3 is used only here. The window attach callbacks set and
 * clear an attached flag, and dismiss only reaches the platform while that flag is set. show skips
 * a finishing activity.
 */
package com.alterel.policy.gdpr;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alterel.policy.gdpr.events.GdprDialogEvent;
import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;

/**
 * gdpr cancel dialog
 */
public class GDPRCancelDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private View closeButton;
    private View nextButton;
    private GdprCallback callback;
    private Activity activity;
    // 默认非attach_to_window
    private boolean attached = false;

    public GDPRCancelDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // The no-title feature must be requested before setContentView; the platform rejects it
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gdpr_cancel_main_layout);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background removes the default dialog frame color, so only the
            // layout itself is drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(layoutParams);
        }
        rootView = findViewById(R.id.root);
        closeButton = findViewById(R.id.close_btn);
        nextButton = findViewById(R.id.next_btn);
        // rootView has layout params only after setContentView has inflated it, so the width is
        // set after findViewById.
        updateRootWidth();
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void updateRootWidth() {
        int w = DensityUtils.getScreenWidth();
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        // 两边各留出24dp
        w = w - DensityUtils.dp2px(24 * 2);
        lp.width = w;
        rootView.setLayoutParams(lp);
    }

    public void setCallback(GdprCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.close_btn:
                // dismiss runs before the callback. When the dialog is not attached, dismiss does
                // nothing and the callback still fires.
                dismiss();
                if (null != callback) {
                    callback.onDecline();
                }
                break;
            case R.id.next_btn:
                dismiss();
                if (null != callback) {
                    callback.onAccept();
                }
                // Consent is stored after onAccept, so the callback runs before the prefs flag is
                // written.
                GdprManager.getInstance().markConsented();
                new GdprDialogEvent().setOp((byte) 2).setDialogType((byte) 3).report();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends in onDecline, as the close button does, and consent stays unrecorded.
        super.onBackPressed();
        if (null != callback) {
            callback.onDecline();
        }
    }

    @Override
    public void show() {
        // Only a known, finishing activity stops the show. With a null activity the dialog still
        // shows.
        if (null != activity && activity.isFinishing()) {
            return;
        }
        super.show();
        new GdprDialogEvent().setOp((byte) 1).setDialogType((byte) 3).report();
    }

    @Override
    public void dismiss() {
        // 只有已attach到window时才dismiss
        if (attached) {
            // A dialog that was never attached, or has been detached, skips the platform dismiss,
            // so early or repeated calls do nothing.
            super.dismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }
}
