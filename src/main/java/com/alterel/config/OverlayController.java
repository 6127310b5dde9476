/*
 * Contract for an overlay that is attached to and detached from activities by container id, shown,
 * hidden, paused and resumed, and switched between display modes given as ints. It also reports
 * animation state, lets callers queue work to run after an animation, and accepts OverlayMarker
 * objects through addListener.
 */
package com.alterel.config;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface OverlayController {

    public boolean isModeSupported(int displayMode, Activity activity);

    public boolean isFloating();

    public void resume();

    public boolean isEnabled();

    public boolean isShowing();

    public void setMode(int displayMode);

    public void show();

    public void pause();

    public void hide();

    public void reset();

    public void attachToActivity(Activity activity, int containerId);
    public void addToContainer(View showingView, FrameLayout mainContainer, ViewGroup overlayRoot, Context context, int displayMode);

    public void refresh();

    public void destroy();

    public void detachFromActivity(Activity activity, int containerId);
    
    public void updateForActivity(boolean refresh, Activity activity);
    
    public void clear();
    
    public void addListener(OverlayMarker overlay);
    
    public void setModeFlag(int displayMode, boolean enabled);

    public void prepareExit();

    public boolean isAnimating();

    public void runAfterAnimation(Runnable runnable);

    public void setListVisible(int displayMode, boolean visible);

    public boolean showCleanResult(int displayMode, FragmentActivity activity);

    /**
     * Empty marker type; BaseNotifyOption implements it so its instances can be passed to
     * addListener.
     */
    interface OverlayMarker {}

}
