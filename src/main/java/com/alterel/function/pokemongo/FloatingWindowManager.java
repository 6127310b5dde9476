/*
 * Owns a single overlay view that shows battery, temperature and memory strings above other apps,
 * plus a mode switch and a settings icon whose clicks go to the stored listener. show, hide and
 * update may be called from any thread. Off the main thread they post a runnable to the main
 * handler, which later calls showView, removeView or updateText. Each device array is read as
 * battery, temperature and memory at indexes 0 to 2. showView replaces any attached view, and
 * removeView clears the field so later updates do nothing.
 */
package com.alterel.function.pokemongo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * 浮动电量、温度视图管理
 */
public class FloatingWindowManager {

    private Context context = null;
    private WindowManager windowManager;
    /**
     * Null until showView inflates it and again after removeView; updateText and setSwitchMode do
     * nothing while it is null.
     */
    private View floatingView;

    /**
     * Set by show before any thread hop, so the click handlers read whatever listener the last
     * show call passed.
     */
    FloatingActionListener listener;

    public FloatingWindowManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
    }

    public void show(String[] deviceData, FloatingActionListener _listener) {
        listener = _listener;
        // Window views must be touched on the main thread, so calls from other threads, such as
        // the update timer's, are deferred to the main handler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // we are not in main thread
            MoSecurityApplication.getInstance().getMainHandler()
                    .post(new ShowViewRunnable(this, deviceData));
            return;
        }

        showView(deviceData);
    }

    public void hide() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // we are not in main thread
            MoSecurityApplication.getInstance().getMainHandler()
                    .post(new HideRunnable(this));
            return;
        }

        removeView();
    }

    public void update(String[] deviceData) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // we are not in main thread
            MoSecurityApplication.getInstance().getMainHandler()
                    .post(new UpdateTextRunnable(this, deviceData));
            return;
        }

        updateText(deviceData);
    }

    public void setSwitchMode(int mode) {
        if (this.context == null || floatingView == null) {
            return;
        }

        String switchText = null;
        int resId = -1;
        // 1 selects the light label and icon. Every other value, for example the 2 sent after
        // dimming, selects the dark one.
        if (mode == 1) { // light
            switchText = context
                    .getString(R.string.floating_window_mode_switch_light);
            resId = R.drawable.floating_status_ico_light;
        } else {
            switchText = context
                    .getString(R.string.floating_window_mode_switch_dart);
            resId = R.drawable.floating_status_ico_dark;
        }

        ((TextView) floatingView
                .findViewById(R.id.pokemon_go_floating_switch))
                .setText(switchText);
        ((TextView) floatingView
                .findViewById(R.id.pokemon_go_floating_switch))
                .setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(resId), null, null, null);
    }

    final void updateText(String[] deviceData) {
        // Assumes at least three entries; only showView checks the length.
        if (floatingView == null) {
            return;
        }

        ((TextView) floatingView
                .findViewById(R.id.pokemon_go_floating_battery))
                .setText(deviceData[0]);
        ((TextView) floatingView
                .findViewById(R.id.pokemon_go_floating_temperature))
                .setText(deviceData[1]);
        ((TextView) floatingView
                .findViewById(R.id.pokemon_go_floating_memory))
                .setText(deviceData[2]);
    }

    final void showView(String[] deviceData) {
        if (windowManager == null || deviceData.length < 3) {
            return;
        }

        // A view still attached from an earlier show is removed so that only one overlay exists.
        if (floatingView != null && floatingView.getParent() != null) {
            windowManager.removeView(floatingView);
        }

        floatingView = createView(deviceData);
        if (floatingView == null) {
            return;
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The overlay is full screen width at the top-left corner. TYPE_PHONE draws above other
        // apps, and FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
        params.width = DensityUtils.getScreenWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        params.dimAmount = 0.0f;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.packageName = context.getPackageName();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // addView failures are only logged. The view then stays in the field without a parent, so
        // a later removeView skips it.
        try {
            windowManager.addView(floatingView, params);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    private View createView(String[] data) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.pokemon_go_floating_layout,
                null);

        TextView battery = (TextView) layout
                .findViewById(R.id.pokemon_go_floating_battery);
        TextView temperature = (TextView) layout
                .findViewById(R.id.pokemon_go_floating_temperature);
        TextView memory = (TextView) layout
                .findViewById(R.id.pokemon_go_floating_memory);

        ImageView settingView = (ImageView) layout.findViewById(R.id.pokemon_go_floating_setting);

        battery.setText(data[0]);
        temperature.setText(data[1]);
        memory.setText(data[2]);

        ((TextView) layout.findViewById(R.id.pokemon_go_floating_switch))
                .setOnClickListener(new SwitchClickListener(this));
        settingView.setOnClickListener(new SettingClickListener(this));

        return layout;
    }

    final void removeView() {
        if (windowManager == null || floatingView == null
                || floatingView.getParent() == null) {
            return;
        }

        try {
            windowManager.removeView(floatingView);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        // Clearing the field turns later updateText and setSwitchMode calls into no-ops until the
        // next show.
        floatingView = null;
    }

    public interface FloatingActionListener {
        public void onSwitchClick();

        public void onSettingClick();
    }
}
