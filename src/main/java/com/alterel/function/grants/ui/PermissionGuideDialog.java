/*
 * Shows a full-screen overlay window that animates how to turn on a permission, using one of two
 * layouts chosen by a source byte in its arguments. onCreateContent reads the arguments, inflates
 * the layout, fills in the texts and registers a receiver for the system's close-dialogs
 * broadcast. onShow then plays the helper animation 300 ms later through PlayHelperRunnable. The
 * "got it" button, the back key and that broadcast all end in dismiss, and onRelease unregisters
 * the receiver before it dismisses.
 */
package com.alterel.function.grants.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcm.lite.R;

public class PermissionGuideDialog extends BasePopWindow {
    /**
     * Source byte from the "bundle_source" argument: 1 selects the accessibility layout and texts,
     * and 2 selects the usage access ones. It starts at 0 and changes only when arguments are
     * present.
     */
    public byte sourceType = (byte) 0;

    private View animView;

    private AccessibilityHelperView helperView;

    private TextView gotItButton;

    /**
     * Set by slideOut so that a second tap or back press does not call dismiss again. It is reset
     * to false each time content is created.
     */
    private boolean finishedOnce;

    /**
     * Created and registered lazily in registerCloseReceiver. A non-null value is what lets
     * unregisterCloseReceiver do its work.
     */
    private CloseDialogReceiver closeDialogReceiver = null;
    private boolean showPop;

    private void registerCloseReceiver(Context context) {
        // The null check keeps a second call from registering another receiver on the same
        // context.
        if (this.closeDialogReceiver == null) {
            this.closeDialogReceiver = new CloseDialogReceiver();
            IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            context.registerReceiver(this.closeDialogReceiver, filter);
        }
    }

    private void unregisterCloseReceiver(Context context) {
        if (this.closeDialogReceiver != null) {
            context.unregisterReceiver(this.closeDialogReceiver);
        }
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = -1;
        params.height = -1;

        params.gravity = Gravity.CENTER;
        // Keeps any flags already on the params and adds the bits of 131104 on top of them.
        params.flags |= 131104;
        params.format = -3;
        params.screenOrientation = 1;
        configureWindowFlags(params);
        params.packageName = getContext().getPackageName();

        return params;
    }

    /**
     * Called from createLayoutParams after the size, flags and format are set, so the type written
     * here is the one the window gets. The choice between the two types splits at API level 19.
     */
    public void configureWindowFlags(WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= 19) {
            params.type = 2005;
        } else {
            params.type = 2002;
        }
    }

    @Override
    protected void onCreateContent() {
        // Without arguments, sourceType and showPop keep the values they already hold.
        if (getArguments() != null) {
            this.sourceType = getArguments().getByte("bundle_source", (byte) 0);
            this.showPop = getArguments().getBoolean("bundle_show_pop", false);
        }
        switch (this.sourceType) {
            case (byte) 1:
                setContentView(R.layout.guide_popwindow_accessibility);
                break;
            case (byte) 2:
                setContentView(R.layout.guide_popwindow_usage_access);
                break;
        }

        setAnimationEnabled(false);
        // 255 is the top of the drawable alpha range of 0 to 255, so the content background is
        // drawn fully opaque.
        this.contentView.getBackground().setAlpha(255);

        animView = findViewById(R.id.animView);
        helperView = (AccessibilityHelperView) findViewById(R.id.helper);
        gotItButton = (TextView) findViewById(R.id.got_it);
        // The listener calls slideOut, the same path the back key takes.
        gotItButton.setOnClickListener(new GotItClickListener(this));

        // The same source byte that chose the layout also chooses the name shown on the ripple, on
        // the toggle and in the tips: the full app name for 1 and the short name for 2.
        switch (this.sourceType) {
            case (byte) 1:
                helperView.setRippleViewText(getContext().getString(R.string.app_name));
                helperView.setToggleViewText(getContext().getString(R.string.app_name));
                ((TextView) findViewById(R.id.permission_anim_tips))
                        .setText(getContext().getString(R.string.permission_anim_acc_tips,
                                getContext().getString(R.string.app_name)));
                break;
            case (byte) 2:
                helperView.setRippleViewText(getContext().getString(R.string.app_short_name));
                helperView.setToggleViewText(getContext().getString(R.string.app_short_name));
                ((TextView) findViewById(R.id.permission_anim_tips))
                        .setText(getContext().getString(R.string.permission_anim_acc_tips,
                                getContext().getString(R.string.app_short_name)));
                break;
        }

        // Registered with the dialog's context; onRelease unregisters it with the same context.
        registerCloseReceiver(getContext());
        finishedOnce = false;
    }

    @Override
    protected void slideOut() {
        // The first call wins, and later calls find finishedOnce set and return.
        if (!this.finishedOnce) {
            this.finishedOnce = true;
            dismiss();
        }
    }

    @Override
    protected void onRelease() {
        // The receiver is unregistered before dismiss, so it no longer fires for this dialog.
        unregisterCloseReceiver(getContext());
        dismiss();
    }

    @Override
    protected void onShow() {
        // The helper animation is posted with a 300 ms delay after the dialog is shown and is run
        // by PlayHelperRunnable.
        postDelayed(new PlayHelperRunnable(this), 300);
    }

    final void playHelperAnimation() {
        // helperView is set only in onCreateContent, so a run before the content exists does
        // nothing.
        if (helperView != null) {
            helperView.startGuideAnimation(true);
        }
    }

    @Override
    protected void onHide() {
    }

    @Override
    public boolean onBackPressed() {
        // slideOut dismisses at most once; the base back handling still runs, and its result is
        // returned.
        slideOut();
        return super.onBackPressed();
    }

    private class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The system sends this action when it asks open dialogs to close, so the guide closes
            // along with them.
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                dismiss();
            }
        }
    }
}
