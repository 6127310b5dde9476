/*
 * Hosts a scanning screen with a rotating scan view, a percent number and a progress bar.
 * Construction inflates the layout and sizes the scan view from the screen height. setDuration
 * stores the animation length and links the scan view's end callback to this layout. setListener
 * styles the number view, sets the progress max and starts an icon-loading thread built with this
 * layout. startAnimation, scaleBitmap and loadIcon are package-private helpers: they hand icons to
 * the scan view, run the timed progress animator, and prepare icon bitmaps.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitloader.BitmapLoader;
import com.alterel.ui.widget.CommonNumView;
import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BatteryScanningLayout extends RelativeLayout {

    /**
     * Animation length in milliseconds. setDuration replaces it only with positive values.
     */
    private long duration = 3000;

    BatteryProgressBar progressBar;
    RadoScanningView scanningView;
    CommonNumView numView;
    private TextView scanningText;
    ScanCallbacks.ScanEndListener listener;
    /**
     * Package names appended by addApps. The list is never cleared here, and duplicates are kept.
     */
    List<String> apps = new ArrayList<String>();
    /**
     * Created on the thread that builds the layout, so it posts to that thread's looper.
     */
    Handler handler = new Handler();

    public BatteryScanningLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context ctx) {
        inflate(ctx, R.layout.boost_tag_app_standby_scanning_layout, this);

        progressBar = (BatteryProgressBar)findViewById(R.id.battery_item_progress);
        numView = (CommonNumView)findViewById(R.id.standby_number_view);
        scanningView = (RadoScanningView)findViewById(R.id.battery_item_center);
        // 转盘高度取屏幕高度的 2/5
        int screenHeight = DensityUtils.getScreenHeight(); 
        ViewGroup.LayoutParams  lp = scanningView.getLayoutParams();
        // The multiplication happens first: a 1920 px screen gives 3840 / 5 = 768 px.
        lp.height = screenHeight*2/5;
        scanningView.setLayoutParams(lp);
        scanningText = (TextView)findViewById(R.id.battery_scanning_text);
        scanningText.setText(R.string.boost_tag_acc_scanning_desc_text);
    }

    /**
     * A zero or negative duration keeps the current value. The forwarder is registered either way,
     * so this call also connects the scan view's end event to this layout.
     */
    public void setDuration(long duration) {
        if (duration > 0) {
            this.duration = duration;
        }

        scanningView.setListener(new ScanEndForwarder(this));
    }

    public void finishSweep() {
        scanningView.setSweepEnd();
    }

    public void addApps(List<String> apps) {
        this.apps.addAll(apps);
    }

    /**
     * Storing the listener also runs initProgress. That starts a new icon loader thread, so each
     * call starts another thread.
     */
    public void setListener(ScanCallbacks.ScanEndListener listener) {
        this.listener = listener;

        initProgress();
    }

    private void initProgress() {
        int color = getResources().getColor(R.color.number_percent_unit);
        numView.setColor(color, color, color);
        numView.setSize(60, 22, -1);
        numView.setTopTips("%");

        // Gives 200 progress steps.
        progressBar.setMax(180+20);

        new IconLoaderThread(this, "app_standby_load_icon_thread").start();
    }

    /**
     * A null input gives null. A zero width or height returns the input unscaled. When scaling
     * produces a new bitmap the input is recycled, so callers must use only the returned bitmap.
     * If scaling throws, the input comes back unchanged.
     */
    final Bitmap scaleBitmap(Bitmap icon, int width, int height) {
        if (icon == null)
            return null;

        Bitmap scaled = icon;
        // 宽高都非0时才缩放
        if (width!=0&&height!=0) {
            try {
                scaled = Bitmap.createScaledBitmap(icon, width, height, true);
                if (scaled != icon) { // 已新Bitmap的方式更新一下
                    icon.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (scaled == null) {
            scaled = icon;
        }

        return scaled;
    }

    /**
     * The animator runs from 0 to 1 with accelerating timing over duration ms, after a 1000 ms
     * delay. Its updates and lifecycle events go to helper listeners built with this layout.
     */
    final void startAnimation(List<Bitmap> bitmaps) {
        // 开始扫描动画，同时更新进度
        scanningView.setIcons(bitmaps);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.addListener(new EmptyAnimListener(this));
        animator.setStartDelay(1000);
        animator.start();
    }

    /**
     * Returns null if the loader throws, returns null or a recycled bitmap, or if copying runs out
     * of memory. An out-of-memory error during loading is rethrown with the package name and APK
     * file size; the size stays -1 if the lookup fails.
     */
    Bitmap loadIcon(String packageName) {
        Bitmap icon = null;

        try {
            icon = BitmapLoader.getInstance().loadIcon(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            long publicSize = -1;
            try {
                ApplicationInfo applicationInfo = MoSecurityApplication.getInstance().getPackageManager().getApplicationInfo(packageName, 0);
                File file = new File(applicationInfo.publicSourceDir);
                publicSize = file.length();
            } catch (Throwable e1) {
            }

            throw new OutOfMemoryError("Load Installed Icon: " + packageName + " - size:" + publicSize);
        }

        if (icon != null && !icon.isRecycled()) {
            try {
                // The immutable copy keeps the same config. The caller gets its own bitmap,
                // separate from the one the loader returned, so scaleBitmap can recycle it.
                return icon.copy(icon.getConfig(), false);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
