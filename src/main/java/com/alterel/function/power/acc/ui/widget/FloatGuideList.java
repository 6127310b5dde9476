/*
 * Process-wide singleton that shows short guide overlays at the top of the screen through the
 * WindowManager. show builds either an icon-style or a classic arrow-style view and adds it as an
 * overlay window. It then schedules the shared dismiss runnable on a new Handler after the given
 * delay and records the view and handler as an entry. dismissAll cancels those pending runnables
 * and removes every recorded view. show and dismissAll synchronize on the instance, so entries is
 * not changed by both at once. The three show*Tip methods only pass fixed keys and string
 * resources to TipsConfiguration.
 */
package com.alterel.function.power.acc.ui.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FloatGuideList {

    /**
     * Pairs an overlay view with the handler that holds its pending dismiss. dismissAll nulls both
     * fields when it removes the view.
     */
    class GuideEntry {
        View view = null;
        Handler handler = null;

        public GuideEntry(View v, Handler h) {
            view = v;
            handler = h;
        }
    }
    /**
     * Created lazily by the first show whose addView succeeds. It stays null before that.
     */
    private List<GuideEntry> entries;
    private static FloatGuideList instance;
    private WindowManager windowManager = null;
    private Context context = null;
    private LayoutInflater inflater;

    /**
     * One runnable is shared by every entry, so dismissAll cancels it on each entry's handler by
     * identity.
     */
    private Runnable dismissRunnable = new FloatGuideTask(this);

    /**
     * Uses the application context, so the singleton holds no activity.
     */
    private FloatGuideList() {
        context = MoSecurityApplication.getInstance().getApplicationContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        inflater = LayoutInflater.from(context);
    }

    /**
     * The first null check runs without the lock. The second runs under the class lock, so
     * concurrent first calls still create only one instance.
     */
    public static FloatGuideList getInstance() {
        if (instance == null) {
            synchronized (FloatGuideList.class) {
                if (instance == null) {
                    instance = new FloatGuideList();
                }
            }
        }

        return instance;
    }

    public enum VIEW_TYPE {
        VIEW_TYPE_SANSUNG, // 三星
        VIEW_TYPE_CLASSIC // 经典
    }

    /**
     * The context parameter hides the field and only supplies the package name. The window comes
     * from the field's window manager. A null or unmatched which gives no view, and the method
     * returns. A dismiss is scheduled and an entry recorded only after addView succeeds; any
     * exception is printed and swallowed.
     */
    public synchronized void show(Context context, int y, int variable, long delay, CharSequence txt, boolean top,
            int iconId, FloatGuideList.VIEW_TYPE which) {
        WindowManager.LayoutParams lp = createLayoutParams(context, y);

        View guide = null;
        if (which == FloatGuideList.VIEW_TYPE.VIEW_TYPE_SANSUNG) {
            guide = createIconGuideView(variable, txt, top, iconId);
        } else if (which == FloatGuideList.VIEW_TYPE.VIEW_TYPE_CLASSIC) {
            guide = createClassicView(variable, txt, top);
        }

        if (guide == null) {
            return;
        }

        try {
            windowManager.addView(guide, lp);
            Handler handler = new Handler();
            // The Handler is bound to the calling thread's looper and runs dismissRunnable after
            // delay ms.
            handler.postDelayed(dismissRunnable, delay);

            GuideEntry entry = new GuideEntry(guide, handler);
            if (entries == null) {
                entries = new ArrayList<GuideEntry>();
            }
            entries.add(entry);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When top is set, paddings are kept and the up-arrow background is used. Otherwise the icon
     * gets 3 dp more top padding and the down-arrow background. iconId 1 or 2 selects a drawable;
     * any other id hides the icon and centres the text.
     */
    private View createIconGuideView(int variable, CharSequence txt, boolean top, int iconId) {
        View guide = inflater.inflate(R.layout.float_guide_2, null);
        RelativeLayout flArea = (RelativeLayout) guide.findViewById(R.id.float_area);
        ImageView guideIcon = (ImageView) guide.findViewById(com.lottie.R.id.icon);
        TextView tip = (TextView) guide.findViewById(R.id.content);

        if (top) {
            guideIcon.setPadding(guideIcon.getPaddingLeft(), guideIcon.getPaddingTop() - 0,
                    guideIcon.getPaddingRight(), guideIcon.getPaddingBottom());
            tip.setPadding(tip.getPaddingLeft(), tip.getPaddingTop() - 0, tip.getPaddingRight(),
                    tip.getPaddingBottom());
            flArea.setBackgroundResource(R.drawable.float_arrow_up);

        } else {
            guideIcon.setPadding(guideIcon.getPaddingLeft(), guideIcon.getPaddingTop() + DensityUtils.dpToPx(3),
                    guideIcon.getPaddingRight(), guideIcon.getPaddingBottom() + 0);
            tip.setPadding(tip.getPaddingLeft(), tip.getPaddingTop(),
                    tip.getPaddingRight(), tip.getPaddingBottom() + 0);
            flArea.setBackgroundResource(R.drawable.float_arrow_down);
        }

        int res = getSystemIconRes(iconId);
        if (res != -1) {
            guideIcon.setImageResource(res);
        } else {
            guideIcon.setVisibility(View.GONE);
            tip.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        tip.setText(txt);

        return guide;
    }

    /**
     * Shows only the arrow for the chosen side and hides the other. variable is the arrow's left
     * margin in pixels, so 120 places it 120 px from the left of its RelativeLayout parent. Zero
     * or a negative value hides the arrow, but the margin is still assigned.
     */
    private View createClassicView(int variable, CharSequence txt, boolean top) {
        View guide = inflater.inflate(R.layout.float_guide_1, null);

        View guideIcon = guide.findViewById(com.lottie.R.id.icon);
        guideIcon.setVisibility(View.GONE);

        View arrow = null;
        if (top) {
            arrow = guide.findViewById(R.id.arrow_up);
            arrow.setBackgroundResource(R.drawable.poparrow_up);
            guide.findViewById(R.id.arrow).setVisibility(View.GONE);
        } else {
            arrow = guide.findViewById(R.id.arrow);
            arrow.setBackgroundResource(R.drawable.poparrow);
            guide.findViewById(R.id.arrow_up).setVisibility(View.GONE);
        }
        arrow.setVisibility(View.VISIBLE);

        TextView tip = (TextView) guide.findViewById(R.id.content);
        tip.setText(txt);


        if (variable <= 0) {
            arrow.setVisibility(View.GONE);
        }

        // layout params
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        lp.leftMargin = variable;

        return guide;
    }

    /**
     * Iterator.remove lets entries be deleted during the loop without a
     * ConcurrentModificationException. Each removed entry first loses its pending dismiss, so the
     * runnable does not fire for a view that is gone.
     */
    public synchronized void dismissAll() {
        if (entries != null && entries.size() > 0) {
            for (Iterator<GuideEntry> iter = entries.iterator(); iter.hasNext(); ) {
                GuideEntry entry = iter.next();
                if (entry.view != null) {
                    if (entry.handler != null) {
                        entry.handler.removeCallbacks(dismissRunnable);
                        entry.handler = null;
                    }

                    windowManager.removeView(entry.view);
                    entry.view = null;
                    iter.remove();
                }
            }
        }
    }

    /**
     * Builds a full-width overlay 70 dp tall. It is anchored by Gravity.TOP, so y is the distance
     * down from the top of the screen.
     */
    private WindowManager.LayoutParams createLayoutParams(Context context, int y) {
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.gravity = Gravity.TOP;
        wl.format = 1;
        int h = DensityUtils.dpToPx(70);
        wl.height = h;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.type = 2002;
        wl.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        wl.y = y;
        // These type and flags values replace the ones set just above. With the final flags,
        // touches outside the overlay reach the windows behind it, and the overlay never takes key
        // focus. TYPE_PHONE is a system overlay type, which needs the draw-over-other-apps
        // permission.
        wl.type = WindowManager.LayoutParams.TYPE_PHONE;
        wl.format = 1;
        wl.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wl.packageName = context.getApplicationContext().getPackageName();
        return wl;
    }

    /**
     * Shows the force-stop step text under its key with a null second argument and 0 as the last
     * argument.
     */
    public void showForceStopTip() {
        TipsConfiguration.showGuideResource(
                ":TIPS_FORCE_STOP_AB", null,
                R.string.ab_disable_step2, 0);
    }

    public void showDisableUpdateTip() {
        TipsConfiguration.showGuide(":TIPS_DISABLE_UPDATE", "default", 0);
    }

    /**
     * SDK 19 and above selects the Android 4.4 wording for the disable step. When both flags are
     * set, the disable tip goes out with 1 and the force-stop tip with 2. A single flag sends its
     * tip with 0, and no flags shows nothing.
     */
    public void showDisableTips(boolean needForceStop, boolean needDisable, long delay) {
        int disableRes = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            disableRes = R.string.ab_disable_step1_android44;
        } else {
            disableRes = R.string.ab_disable_step1;
        }

        if (needForceStop && needDisable) {
            TipsConfiguration.showGuideResource(
                    ":TIPS_DISABLE_AB", "default",
                    disableRes, 1);
            TipsConfiguration.showGuideResource(
                    ":TIPS_FORCE_STOP_AB", "default",
                    R.string.ab_disable_step2, 2);
        } else if (needForceStop) {
            TipsConfiguration.showGuideResource(
                    ":TIPS_FORCE_STOP_AB", "default",
                    R.string.ab_disable_step2, 0);
        } else if (needDisable) {
            TipsConfiguration.showGuideResource(
                    ":TIPS_DISABLE_AB", "default",
                    disableRes, 0);
        }
    }
    

    /**
     * Maps ids 1 and 2 to drawables. Any other id gives -1, which createIconGuideView treats as no
     * icon.
     */
    private int getSystemIconRes(int iconId) {
        int res = -1;

        switch (iconId) {
            case 1 : {
                res = R.drawable.float_sys_1;
                break;
            }
            case 2 : {
                res = R.drawable.float_sys_2;
                break;
            }
            default :
        }

        return res;
    }
}
