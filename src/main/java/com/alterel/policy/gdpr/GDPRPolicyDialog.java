/*
 * Centered dialog that shows a two-page ViewPager of policy text with two indicator dots, a close
 * button and a next button. After the first global layout, PolicyLayoutListener posts autoAdvance
 * once, 3 seconds later, for a single automatic page turn. PolicyPageListener keeps the dots,
 * currentPage and reachedLastPage in step with both swipes and that turn. Next records consent,
 * calls onAccept and reports an accept event. Close and back both dismiss and pass the same
 * callback on to GdprManager's cancel dialog.
 */
package com.alterel.policy.gdpr;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alterel.policy.gdpr.events.GdprDialogEvent;
import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;

/**
 * gdpr policy dialog
 */
public class GDPRPolicyDialog extends Dialog implements View.OnClickListener{
    /**
     * Read by PolicyLayoutListener to remove itself from this view's tree observer.
     */
    View rootView;
    /**
     * PolicyAutoAdvance moves this pager and PolicyPageListener reads its current item.
     */
    ViewPager pager;
    private GdprPagerAdapter adapter;
    private GdprCallback callback;
    private View closeButton;
    private View nextButton;
    /**
     * Holds one dot per page; PolicyPageListener marks the dot of the selected page.
     */
    LinearLayout dotLayout;
    private Activity activity;
    /**
     * Set once page index 1 is selected, by swipe or by the auto turn, and never cleared. It picks
     * the dialog type reported on accept.
     */
    boolean reachedLastPage = false;
    //自动滚动的页码
    int currentPage = 0;
    //默认非attach_to_window
    private boolean attached = false;
    //pager view的自动滚动
    Handler handler = new Handler();
    /**
     * Field initializers run before the constructor body, so this exists before initViews
     * registers the layout listener that posts it.
     */
    Runnable autoAdvance = new PolicyAutoAdvance(this);

    public GDPRPolicyDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gdpr_policy_main_layout);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(layoutParams);
        }
        rootView = findViewById(R.id.root);
        closeButton = findViewById(R.id.close_btn);
        nextButton = findViewById(R.id.next_btn);
        pager = (ViewPager) findViewById(R.id.main_pager);
        // The adapter always reports 2 pages, which matches the 2 dots and the modulo 2 in
        // PolicyAutoAdvance.
        adapter = new GdprPagerAdapter(activity);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new PolicyPageListener(this));
        dotLayout = (LinearLayout) findViewById(R.id.dot_layout);
        initDots();
        // The auto turn is scheduled from the first layout pass, not from show, so the 3-second
        // wait starts once the views are laid out.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new PolicyLayoutListener(this));
        updateRootWidth();
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void updateRootWidth() {
        int w = DensityUtils.getScreenWidth();
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        // 两边各留出12dp
        w = w - DensityUtils.dp2px(12 * 2);
        // Screen width minus 24dp, 12dp on each side. If dp2px(24) gives 72 on a 1080px screen,
        // the root is 1008px wide.
        lp.width = w;
        rootView.setLayoutParams(lp);
    }

    private void initDots() {
        int dotSize = DensityUtils.dp2px(6);
        int padding = DensityUtils.dp2px(6);
        // Clearing first keeps exactly two dots even if this runs again.
        dotLayout.removeAllViews();
        for (int i = 0; i < 2; i++) {
            View dotView = new View(activity);
            dotView.setBackgroundResource(R.drawable.bg_gdpr_dialog_circle_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Half the 6dp padding on every side leaves 6dp between neighbouring dots.
            params.leftMargin = padding / 2;
            params.rightMargin = padding / 2;
            params.topMargin = padding / 2;
            params.bottomMargin = padding / 2;
            dotLayout.addView(dotView, params);
        }
        // Page 0 is shown first, so its dot starts selected.
        dotLayout.getChildAt(0).setBackgroundResource(R.drawable.bg_gdpr_dialog_circle_selected);
    }

    public void setCallback(GdprCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.close_btn:
                // Close does not decline here; it opens the cancel dialog, which later reports
                // accept or decline through the same callback.
                dismiss();
                GdprManager.getInstance().showCancelDialog(activity, callback);
                break;
            case R.id.next_btn:
                dismiss();
                if (null != callback) {
                    callback.onAccept();
                }
                GdprManager.getInstance().markConsented();
                // Type 2 if the second page was ever selected, otherwise 1.
                new GdprDialogEvent().setOp((byte) 2).setDialogType(reachedLastPage ? (byte) 2 : (byte) 1).report();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never cancels the dialog directly; it takes
        // the same route as close.
        dismiss();
        GdprManager.getInstance().showCancelDialog(activity, callback);
    }

    @Override
    public void show() {
        // Unlike the cancel dialog, this one also refuses to show when the activity is null.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        super.show();
        new GdprDialogEvent().setOp((byte) 1).setDialogType((byte) 1).report();
    }

    @Override
    public void dismiss() {
        // 只有已attach到window时才dismiss
        if (attached) {
            super.dismiss();
        }
        // Pending handler work is dropped even when the dialog is not attached, so a scheduled
        // page turn never runs after dismiss.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }
}
