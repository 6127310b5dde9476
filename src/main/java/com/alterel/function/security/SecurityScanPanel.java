/*
 * Runs the scanning panel views. The constructor looks up the panel, shield and number views,
 * styles the percent number and starts the shield animation. The shield signals readiness through
 * PanelReadyListenerImpl, which sets ready. startScanThread then starts a PanelStartThread that
 * waits for that flag and messages PanelHandler, which shows the panel and, for false, calls the
 * stop callback. setProgress shows the same progress on both the shield and the number.
 */
package com.alterel.function.security;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.alterel.function.security.widget.ScanningShieldView;
import com.alterel.ui.widget.CommonNumView;
import com.alterel.util.DensityUtils;
import com.alterel.util.DeviceInfo;
import com.cmcm.lite.R;

public class SecurityScanPanel {
    /**
     * Package access so that PanelHandler can drop messages once this activity is finishing.
     */
    Activity activity;
    private View rootView, panelLayout, panelLayoutAlt; 
    private ScanningShieldView shieldView;
    private CommonNumView numberView;
    /**
     * Called by PanelHandler when a scan ends without a result; reset sets it to null so that
     * later messages notify nobody.
     */
    ScanPanelStopListener finishCallback;
    /**
     * Written by PanelReadyListenerImpl and polled by PanelStartThread from its own thread.
     */
    boolean ready = false;
    /**
     * PanelHandler calls the no-argument Handler constructor, which binds it to the Looper of the
     * thread that builds the panel, so the panel must be constructed on a thread that has a
     * Looper.
     */
    Handler handler = new PanelHandler(this);
    
    public static interface ScanPanelReadyListener {
        void onReady();
    }
    
    public static interface ScanPanelStopListener {
        void onStop();
    }
    
    public SecurityScanPanel(Activity activity, View rootView, ScanPanelStopListener listener) {
        this.activity = activity;
        this.finishCallback = listener;
        this.rootView = rootView;
        initViews();
        setupShield();
    }

    private void initViews() {
        panelLayout = rootView.findViewById(R.id.layout_scanning_panel);
        panelLayoutAlt = rootView.findViewById(R.id.layout_scanning_panel);
        shieldView = (ScanningShieldView) rootView.findViewById(R.id.scanning_shield_view);
        numberView = (CommonNumView) rootView.findViewById(R.id.number_view);
        // The number starts at "0" with a "%" top tip, and the resource color is used for all
        // three of its color arguments.
        numberView.setNumber("0");
        numberView.setTopTips("%");
        numberView.setSize(50, 25, 25);
        int color = activity.getResources().getColor(R.color.number_percent_unit);
        numberView.setColor(color, color, color);
    }
    
    private void setupShield() {
        // Centers a 50 dp wide item horizontally. Example: a width of 1080 px and 50 dp equal to
        // 150 px give (1080 - 150) / 2 = 465. The y value passed is the full screen height.
        int x = (DensityUtils.getScreenWidth() - DeviceInfo.dpToPx(activity, 50.0F)) / 2;
        startShieldAnimation(new PanelReadyListenerImpl(this), 
                R.drawable.security_main_scan_icon, R.drawable.security_main_scan_cover_icon, 
                x, DensityUtils.getScreenHeight());
    }

    /**
     * The flag travels to PanelHandler: true shows the panel, and false shows the layout and calls
     * the stop callback.
     */
    public void startScanThread(final boolean test) {
        new PanelStartThread(this, "SecurityScanningPanel_start", test).start();
    }
    
    /**
     * Start shield animation
     */
    public void startShieldAnimation(ScanPanelReadyListener listener, int iconShield, int iconWave, int shieldCenterX, int shieldCenterY) {
        shieldView.startScan(listener, iconShield, iconWave, shieldCenterX, shieldCenterY);
    }
    
    public ScanningShieldView getShieldView() {
        return shieldView;
    }
    
    public void setProgress(float progress) {
        if (shieldView != null) {
            shieldView.setPercent(progress);
        }
        
        if (numberView != null) {
            // The number shows whole percents; for example, 0.456 is shown as "45".
            numberView.setNumber((int) (100 * progress) + "");
        }
    }
    
    public void reset() {
        // The callback is cleared before the shield is released, so that a stop message still
        // queued does not reach the old listener.
        finishCallback = null;
        if (shieldView != null) {
            shieldView.release();
        }
    }
    
    public void setShieldState(int type) {
        if (shieldView != null) {
            shieldView.addFoundType(type);
        }
    }
    
    public void setTwinkleCallback(ScanningShieldView.AllTwinklingFinishedCallback cb) {
        // A null callback is ignored, which leaves any earlier callback on the shield in place.
        if (cb != null) {
            shieldView.setAllTwinklingFinishedCallback(cb);
        }
    }
    
    public void showPanel() {
        // Only a GONE panel is made visible; an INVISIBLE one is left as it is.
        if (panelLayout != null && panelLayout.getVisibility() == View.GONE) {
            panelLayout.setVisibility(View.VISIBLE);
        }
    }
    
    public void showPanelLayout() {
        // Same check as showPanel: only a GONE panel layout is made visible.
        if (panelLayout != null && panelLayout.getVisibility() == View.GONE) {
            panelLayout.setVisibility(View.VISIBLE);
        }
    }
}
