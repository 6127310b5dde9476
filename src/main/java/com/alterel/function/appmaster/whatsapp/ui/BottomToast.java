/*
 * Floating system-alert window at the bottom of the screen, showing a count line, a message, a
 * button and a close control. show may be called from any thread: it stores the dismiss callback
 * and runs showToast on the main looper, either directly or through ToastRunnable. showToast
 * replaces any attached view and schedules the hide runnable on BackgroundThread five seconds
 * later. hideNow cancels that timer and posts a completion runnable instead, and removeView
 * detaches the window.
 */
package com.alterel.function.appmaster.whatsapp.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.ui.widget.AutoSizeView;
import com.alterel.util.DensityUtils;
import com.alterel.commons.BackgroundThread;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

public class BottomToast {
	private WindowManager windowManager;
	private View toastView;
	private Context context = null;
    /**
     * The same instance is posted each time, which lets hideNow cancel a pending delayed post by
     * identity.
     */
    private Runnable hideRunnable = new ProgressResetRunnable(this);
    ToastDismissCallback callback;

    public BottomToast(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

	public void show(int type, String first, String second, ToastDismissCallback callback) {
		// The callback is stored before the thread hop, so it is in place even when showing is
		// deferred to the main handler.
		this.callback = callback;
		// Views are created and added only on the main thread; callers on any other thread are
		// redirected through the main handler.
		if( Looper.myLooper() != Looper.getMainLooper() ) {
			MoSecurityApplication.getInstance().getMainHandler().post( new ToastRunnable(this, type, first, second) );
		} else {
			showToast(type, first, second);
		}
	}

	final void showToast(int type, String first, String second) {
		if (this.windowManager == null) {
			return;
		}
		// An earlier toast that is still attached is detached first, so the new one replaces it
		// instead of stacking.
		if (this.toastView != null) {
			if (this.toastView.getParent() != null) {
				this.windowManager.removeView(this.toastView);
			}
		}

		this.toastView = createView(type, first, second);
		if (this.toastView == null) {
		    return;
		}

		Configuration config = context.getResources().getConfiguration();
		boolean isPortrait = true;
		// A null configuration is treated as portrait.
		if (config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPortrait = false;
		}
		// 如果是竖屏则用屏幕宽度,否则用高度(横屏的宽度被navigator占用一部分)
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        if (isPortrait) {
            wmParams.width = DensityUtils.getScreenWidth();
        } else {
            wmParams.width = DensityUtils.getScreenHeight();
        }
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.dimAmount = 0f;
		if (isPortrait) {
			wmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else {
			wmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		// TYPE_SYSTEM_ALERT lets the window appear over other apps; failures in addView, such as a
		// missing overlay permission, are caught and only printed.
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// FLAG_NOT_FOCUSABLE leaves key input with the app underneath while the toast still
		// receives touches.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.packageName = context.getPackageName();
		wmParams.gravity = Gravity.BOTTOM;

        wmParams.windowAnimations = R.style.WhatsAppToastAnim;

		try {
			this.windowManager.addView(this.toastView, wmParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Auto-hide timer: the runnable runs on BackgroundThread 5000 ms after this call.
		BackgroundThread.getHandler().postDelayed(this.hideRunnable, 5 * DateUtils.SECOND_IN_MILLIS);
	}

    private View createView(int type, String first, String second) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View ret = inflater.inflate(R.layout.whatsapp_bottom_toast_layout, null);

		AutoSizeView button = (AutoSizeView) ret.findViewById(R.id.whatsapp_bottom_toast_button);
		ImageView close = (ImageView) ret.findViewById(R.id.whatsapp_bottom_toast_close);
		TextView num = (TextView) ret.findViewById(R.id.whatsapp_bottom_toast_num);
		// Type 2 puts the video icon on the count text; other types keep the layout's default
		// drawable.
		if (type == 2) { // 视频
        	Drawable draw = this.context.getResources().getDrawable(R.drawable.whatsapp_bottom_toast_videos);
        	num.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
		}
		num.setText(first);
		TextView text = (TextView) ret.findViewById(R.id.whatsapp_bottom_toast_text);
		text.setText(second);

        // The button goes to ToastClickListener, which reports dismissal code 2 and hides the
        // toast.
        button.setOnClickListener(new ToastClickListener(this));
        close.setOnClickListener(new ActionOneClickListener(this));
        num.setOnClickListener(new ActionTwoClickListener(this));

		return ret;
	}

    // 立刻消失
	final void hideNow() {
		// The pending auto-hide is removed first, so the delayed runnable and the completion
		// runnable don't both run for this toast.
		BackgroundThread.getHandler().removeCallbacks(this.hideRunnable);
		BackgroundThread.getHandler().post(new ProgressCompleteRunnable(this));
	}

    /**移除窗体*/
    final void removeView() {
	    if (this.windowManager != null) {
            if (this.toastView != null) {
                if (this.toastView.getParent() != null) {
                    // toastView is cleared only when it was attached; a view that was never
                    // attached stays referenced.
                    try {
                        this.windowManager.removeView(this.toastView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.toastView = null;
                }
            }
        }
    }

    public interface ToastDismissCallback {
        void onDismiss(int which);
    }
}
