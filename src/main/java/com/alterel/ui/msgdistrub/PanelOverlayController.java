package com.alterel.ui.msgdistrub;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alterel.config.OverlayController;

/**
 * The cleaner page's overlay state. The app shows no floating overlay or result card of its own,
 * so the page keeps its list in place: the controller only tracks whether the page is shown and
 * runs follow-up work at once.
 */
class PanelOverlayController implements OverlayController {
    private boolean showing;
    private boolean paused;
    private int displayMode;

    public boolean isModeSupported(int displayMode, Activity activity) {
        return false;
    }

    public boolean isFloating() {
        return false;
    }

    public void resume() {
        paused = false;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isShowing() {
        return showing && !paused;
    }

    public void setMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void show() {
        showing = true;
    }

    public void pause() {
        paused = true;
    }

    public void hide() {
        showing = false;
    }

    public void reset() {
        paused = false;
    }

    public void attachToActivity(Activity activity, int containerId) {
    }

    public void addToContainer(View showingView, FrameLayout mainContainer, ViewGroup overlayRoot, Context context, int displayMode) {
        this.displayMode = displayMode;
    }

    public void refresh() {
    }

    public void destroy() {
        showing = false;
    }

    public void detachFromActivity(Activity activity, int containerId) {
    }

    public void updateForActivity(boolean refresh, Activity activity) {
    }

    public void clear() {
    }

    public void addListener(OverlayMarker overlay) {
    }

    public void setModeFlag(int displayMode, boolean enabled) {
    }

    public void prepareExit() {
        paused = true;
    }

    public boolean isAnimating() {
        return false;
    }

    public void runAfterAnimation(Runnable runnable) {
        runnable.run();
    }

    public void setListVisible(int displayMode, boolean visible) {
    }

    public boolean showCleanResult(int displayMode, FragmentActivity activity) {
        return false;
    }
}
