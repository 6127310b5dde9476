/*
 * Full-screen translucent overlay that tells the user which permission to grant and plays a guide
 * animation over it. The content is built from the arguments: a title, plus a numeric type that
 * picks the description shown in the panel title. Once shown it waits 300 ms and then starts the
 * helper view's intro animation. The got-it button, the back key and a system close-dialogs
 * broadcast can each dismiss it. The close receiver is registered when the content is created and
 * unregistered on release.
 */
package com.alterel.function.grants.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alterel.util.DeviceUtils;
import com.alterel.commons.CMBaseReceiver;
import com.cmcm.lite.R;

public class PermissionSettingPopWindow
extends BasePopWindow
{
    public byte sourceType = 0;

    private TextView gotItButton;

    private View panelView;
    private PermissionSettingHelperView helperView;

    /**
     * Guards slideOut so that it dismisses only once; reset to false each time the content is
     * created.
     */
    private boolean shown;

    /**
     * Null until registerCloseReceiver first runs, which creates and registers it lazily.
     */
    private CloseDialogReceiver closeReceiver = null;
    private class CloseDialogReceiver extends CMBaseReceiver {
        @Override
        public void onPreReceive(Context paramContext, Intent paramIntent) {
            String action = paramIntent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                PermissionSettingPopWindow.this.dismiss();
            }
        }

        @Override
        public void onAsyncReceive(Context paramContext, Intent paramIntent) {
        }
    }
    
    private void registerCloseReceiver(Context context) {
        // The null check stops a second call from registering a second receiver.
        if (closeReceiver == null) {
            closeReceiver = new CloseDialogReceiver();
            final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(closeReceiver, filter);
        }
    }
    
    private void unregisterCloseReceiver(Context context) {
        if (closeReceiver != null) {
            context.unregisterReceiver(closeReceiver);
        }
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams() {
        // 加载窗口布局参数
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // 覆盖整个屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // 默认居中
        params.gravity = Gravity.CENTER;

        // 窗口外的点击传给下层
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 虚拟键盘透传
        params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        // 透明的
        params.format = PixelFormat.TRANSLUCENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // The window type depends on the API level, so it is set separately after the common
        // flags.
        configureWindowFlags(params);

        // 包名
        params.packageName = getContext().getPackageName();

        return params;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void configureWindowFlags(WindowManager.LayoutParams param){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            param.type = WindowManager.LayoutParams.TYPE_TOAST;
        }else{
            param.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    @Override
    protected void onCreateContent() {
        setContentView(R.layout.layout_permission_helper);
        setAnimationEnabled(false);

        // Requires the layout root to have a background drawable; 255 makes it fully opaque.
        contentView.getBackground().setAlpha(255);

        panelView = findViewById(R.id.animView);

        helperView = (PermissionSettingHelperView)findViewById(R.id.helper);

        gotItButton = (TextView) findViewById(R.id.got_it);
        gotItButton.setOnClickListener(new HelperGotItClickListener(PermissionSettingPopWindow.this));

        // With no arguments, the title stays empty and the type stays 0, which reaches the default
        // case, so the storage text is shown.
        String title = "";
        TextView tvTitle = (TextView) findViewById(R.id.description);
        int type = 0;
        if (DeviceUtils.useSmallText()){
            tvTitle.setTextSize(16F);
        }
        // If arguments exist but lack the keys, the title becomes null and the type becomes 3.
        if (null != getArguments()) {
            title = getArguments().getString("bundle_title", null);
            type = getArguments().getInt("bundle_type", 3);
        }
        tvTitle.setText(title);

        String typeYs = "";
        Resources res = getContext().getResources();
        // Maps the type to its description: 3 is storage, 4 and 11 are contacts, 5 is camera and 6
        // is phone; any other value, including 0, falls back to storage.
        switch (type) {
            case 3: {
                typeYs = res.getString(R.string.permission_type_storage_desc);
            } break;
            case 4: {
                typeYs = res.getString(R.string.permission_type_contacts_desc);
            } break;
            case 5: {
                typeYs = res.getString(R.string.permission_type_camera_desc);
            } break;
            case 6: {
                typeYs = res.getString(R.string.permission_type_phone_desc);
            } break;

            case 11: {
                typeYs = res.getString(R.string.permission_type_contacts_desc);
            } break;

            default: {
                typeYs = res.getString(R.string.permission_type_storage_desc);
            }
        }

        ((TextView) panelView.findViewById(R.id.tv_panel_title)).setText("【"+typeYs+"】");

        // Called on every creation; the guard in registerCloseReceiver prevents a duplicate
        // registration.
        registerCloseReceiver(getContext());
        shown = false;
    }

    @Override
    protected void slideOut() {
        // The first call marks the window handled and dismisses it; later calls do nothing until
        // onCreateContent resets the flag.
        if (!shown) {
            shown = true;
            dismiss();
        }
    }

    @Override
    protected void onHide() {
    }

    @Override
    protected void onRelease() {
        unregisterCloseReceiver(getContext());
        dismiss();
    }

    @Override
    protected void onShow() {
        final Runnable task = new HelperShowTask(this);

        // 延迟300ms
        postDelayed(task, 300);
    }

    @Override
    public boolean onBackPressed() {
        // Back first runs slideOut, which dismisses at most once, then returns whatever the base
        // class decides about consuming the key.
        slideOut();
        return super.onBackPressed();
    }

    void showHelper() {
        // helperView stays null until onCreateContent has run, so an early call does nothing.
        if (helperView != null) {
            helperView.playIntroAnimation(true);
        }
    }
}
