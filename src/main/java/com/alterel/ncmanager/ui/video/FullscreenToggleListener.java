package com.alterel.ncmanager.ui.video;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.alterel.ncmanager.widget.web.FullscreenChromeClient;

/**
 * Switches the video activity's window between fullscreen and normal playback when the chrome
 * client reports a change. Entering fullscreen shows the video layout, adds fullscreen and
 * keep-screen-on flags, dims the system bars on API 14 and up, and forces landscape. Leaving
 * reverses each step, forces portrait and resumes the video.
 */
class FullscreenToggleListener implements FullscreenChromeClient.FullscreenCallback {
    final NCVideoWebViewActivity activity;

    FullscreenToggleListener(NCVideoWebViewActivity act) {
        this.activity = act;
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        if (fullscreen) {
            activity.videoLayout.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // Flags are OR-ed into the current attributes so other window flags stay set;
            // setAttributes applies the change.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= 14) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.videoLayout.setVisibility(View.GONE);
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= 14) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Runs the page's resumeVideo script so playback continues in the normal layout.
            activity.resumeVideo();
        }
    }
}
