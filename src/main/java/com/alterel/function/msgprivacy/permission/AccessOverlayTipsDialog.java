/*
 * Shows a full-width overlay tip window at the bottom of the screen that names the app and
 * repeatedly animates a hand sliding across a switch. onCreateContent reads the title, source and
 * type from the arguments bundle and inflates the layout. It then picks the hand's start and end X
 * offsets and posts message 1 on a main-looper handler one second later. AccessTipsHandler turns
 * that message into startTranslationAnimation, and HandleAnimationEndListener re-posts it two
 * seconds after each pass, so the animation repeats. A receiver registered during creation
 * dismisses the window on a close-system-dialogs broadcast or on the custom close action.
 */
package com.alterel.function.msgprivacy.permission;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.function.grants.ui.BasePopWindow;
import com.alterel.ncmanager.widget.switchbtn.CommonSwitchButton;
import com.alterel.notificationclean.widget.NCRippleView;
import com.alterel.commons.CMBaseReceiver;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

public class AccessOverlayTipsDialog extends BasePopWindow
{
    /**
     * handleImage and switchButton are package-private because HandleTranslationListener and
     * HandleAnimationEndListener read them directly on every frame and at the end of each pass.
     */
    ImageView handleImage;
    CommonSwitchButton switchButton;

    /**
     * Filled from "bundle_source" in onCreateContent; stays 0 when the window has no arguments.
     */
    public byte source = 0;

    private NCRippleView rippleView;
    /**
     * X offsets in pixels for the hand image; both are set once in onCreateContent and reused by
     * every pass of startTranslationAnimation.
     */
    private float startTranslation;
    private float endTranslation;
    private ValueAnimator translationAnimator;

    /**
     * Filled from "bundle_type" when arguments exist; getInt returns 0 for a missing key, so the
     * value 1 survives only when there are no arguments at all.
     */
    int type = 1;

    @Override
    protected void onShow()
    {
    }

    /**
     * Returns a fixed true here. The switch's starting state, the direction of the hand and the
     * sign of the slide offset in HandleTranslationListener all follow this value, so a subclass
     * returning false reverses the whole animation.
     */
    protected boolean isSwitchOn()
    {
        return true;
    }

    private void registerCloseReceiver(final Context context)
    {
        // The null check stops a second call from registering a second receiver.
        if (closeReceiver == null)
        {
            closeReceiver = new CloseDialogReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction("action.usageaccess.close");
            context.registerReceiver(closeReceiver, filter);
        }
    }

    private void unregisterCloseReceiver(final Context context)
    {
        // Guards against release before any registration; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (closeReceiver != null)
        {
            context.unregisterReceiver(closeReceiver);
        }
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams()
    {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.BOTTOM;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window's bounds reach the windows behind
        // it.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The window type depends on the API level and on the overlay permission; see
        // configureWindowFlags.
        configureWindowFlags(params);

        params.packageName = getContext().getPackageName();

        return params;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void configureWindowFlags(WindowManager.LayoutParams params)
    {
        // Below KitKat the type is TYPE_PHONE. From Marshmallow on, TYPE_TOAST is used when
        // Settings.canDrawOverlays reports no permission, and TYPE_SYSTEM_ALERT otherwise. For
        // example, API 23 without the permission gives TYPE_TOAST, while API 21 always gives
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !Settings.canDrawOverlays(MoSecurityApplication.getAppContext()))
            {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else
            {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        } else
        {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    @Override
    protected void onHide()
    {
    }

    protected boolean shouldShowIcon()
    {
        return true;
    }

    protected String getAppName()
    {
        return getContext().getString(R.string.app_short_name);
    }

    @Override
    protected void onCreateContent()
    {
        setAnimationEnabled(false);

        String desc = "";
        String title = "";
        // With no arguments, desc stays empty and title falls back to the string resource below.
        if (getArguments() != null)
        {
            source = getArguments().getByte("bundle_source", (byte) 0);
            // getString returns null for a missing key; a null desc shows as empty text, and a
            // null title is replaced below.
            desc = getArguments().getString("bundle_desc");
            title = getArguments().getString("bundle_title");
            type = getArguments().getInt("bundle_type");
        }

        // isEmpty covers both a missing title (null) and an empty one.
        if (TextUtils.isEmpty(title))
        {
            title = getContext().getString(R.string.junk_acc_guide_pop_title);
        }

        setContentView(R.layout.layout_grant_notification_access_tips);

        TextView title_tv = (TextView) findViewById(R.id.acc_and_overlay_title);
        title_tv.setText(title);
        TextView desc_tv = (TextView) findViewById(R.id.acc_and_overlay_desc);
        desc_tv.setText(desc);

        ImageView icon_iv = (ImageView) findViewById(R.id.acc_and_overlay_icon);
        if (shouldShowIcon())
        {
            icon_iv.setImageResource(R.drawable.main_icon);
            icon_iv.setVisibility(View.VISIBLE);
        } else
        {
            icon_iv.setVisibility(View.GONE);
        }

        TextView name_tv = (TextView) findViewById(R.id.acc_and_overlay_name);
        name_tv.setText(getAppName());

        // The description is hidden right after it is set, so only the title and the app name
        // show.
        desc_tv.setVisibility(View.GONE);
        name_tv.setVisibility(View.VISIBLE);

        ImageView close_img = (ImageView) findViewById(R.id.close_img);
        // The close button is optional in the layout, so a missing view is skipped.
        if (close_img != null)
        {
            close_img.setOnClickListener(new CloseClickListener(this));
        }

        handleImage = (ImageView) findViewById(R.id.acc_and_overlay_handle);
        switchButton = (CommonSwitchButton) findViewById(R.id.acc_and_overlay_switch_btn);
        // The switch starts in the opposite of isSwitchOn's state so that each pass appears to
        // flip it; with true, it starts unchecked.
        switchButton.setChecked(!isSwitchOn());
        rippleView = (NCRippleView) findViewById(R.id.acc_and_overlay_ripple_view);

        switchButton.setVisibility(View.VISIBLE);
        // The ripple stays invisible; this class never starts it and only stops it in onRelease.
        rippleView.setVisibility(View.INVISIBLE);

        // Example at density 2 with isSwitchOn true: the hand starts at -80 px and ends at 0,
        // sliding 80 px to the right. The else branch starts at 20 raw pixels, not dp, and ends at
        // -25 dp.
        if (isSwitchOn())
        {
            startTranslation = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    -40,
                    getContext().getResources().getDisplayMetrics());
            endTranslation = 0;
        } else
        {
            startTranslation = 20;
            endTranslation = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    -25,
                    getContext().getResources().getDisplayMetrics());
        }
        handleImage.setTranslationX(startTranslation);
        // The first pass starts one second after the content is built; AccessTipsHandler handles
        // message 1.
        handler.sendEmptyMessageDelayed(1, 1000);

        registerCloseReceiver(getContext());
    }

    void startTranslationAnimation()
    {
        // Resets the switch to its starting state before each pass; HandleAnimationEndListener
        // sets it to the final state when the pass ends.
        switchButton.setChecked(!isSwitchOn());
        if (translationAnimator != null)
        {
            translationAnimator.cancel();
        }
        translationAnimator = ValueAnimator.ofFloat(startTranslation, endTranslation);
        translationAnimator.addUpdateListener(new HandleTranslationListener(this));
        translationAnimator.addListener(new HandleAnimationEndListener(this));
        translationAnimator.setDuration(500);
        translationAnimator.start();
    }

    @Override
    protected void slideOut()
    {
        dismiss();
    }

    @Override
    protected void onRelease()
    {
        // Unregisters the receiver and stops the ripple. It then removes any pending message 1 and
        // cancels any running animator, the two sources of the next pass, before dismissing.
        unregisterCloseReceiver(getContext());

        if (rippleView != null)
        {
            rippleView.stopRipple();
        }

        handler.removeMessages(1);

        if (translationAnimator != null)
        {
            translationAnimator.cancel();
        }

        dismiss();
    }


    @Override
    public boolean onBackPressed()
    {
        // Dismisses first; the return value comes from the base class.
        dismiss();
        return super.onBackPressed();
    }


    /**
     * Only onPreReceive acts. Its custom action string must match the one added to the filter in
     * registerCloseReceiver.
     */
    private class CloseDialogReceiver extends CMBaseReceiver
    {

        @Override
        public void onPreReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // The two checks are independent; either action dismisses, and an action matching
            // neither does nothing.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                dismiss();
            }

            if ("action.usageaccess.close".equals(action))
            {
                dismiss();
            }
        }

        @Override
        public void onAsyncReceive(Context context, Intent intent)
        {

        }
    }

    /**
     * Stays null until registerCloseReceiver creates the receiver.
     */
    private CloseDialogReceiver closeReceiver = null;

    /**
     * Bound to the main looper, so message 1 runs startTranslationAnimation on the UI thread
     * whichever thread built the dialog.
     */
    Handler handler = new AccessTipsHandler(this, Looper.getMainLooper());
}
