package com.alterel.function.grants.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.function.grants.confirm.PermissionConfirm;
import com.alterel.function.grants.request.GrantHandler;
import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.request.GrantRequest;
import com.alterel.function.grants.state.GuideResult;
import com.alterel.ui.widget.CommonTitleLayout;
import com.cmcm.lite.R;

/**
 * In-screen guide asking for a grant a feature needs (1 accessibility, 2 usage access): explains
 * it, opens the settings through the grant handler, and once the user is back confirms the grant
 * and reports the outcome to the screen's callback.
 */
public class PermissionGuideView extends RelativeLayout implements View.OnClickListener {

    /** The outcome, for a screen that only asks to go on. */
    public interface GuideListener {
        void onGuideConfirmed();

        void onGuideDismissed();
    }

    /** The outcome for the screen that opened the guide. */
    public interface GuideCallback {
        void onFinish(boolean granted);

        void onCancel();
    }

    /** A further guide offered once this grant is on. */
    public interface NextGuide {
        boolean canShow();

        boolean isShowing();

        void show(Context context);
    }

    PermissionGuideReport reporter = new PermissionGuideReport(0);
    /** Without a next guide, the first grant ends the guide. */
    boolean skipNextStep = true;
    GuideResult guideResult = GuideResult.NONE;
    GuideResult exitReason = GuideResult.NONE;
    Context hostContext;
    NextGuide nextGuide;
    GuideCallback guideCallback;
    private int type;
    private final CommonTitleLayout titleLayout;
    private final TextView descView;

    public PermissionGuideView(Context context) {
        this(context, null);
    }

    public PermissionGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFFFFFF);
        setClickable(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        titleLayout = new CommonTitleLayout(context, null);
        titleLayout.setOnTitleClickListener(new TitleBackListener(this));
        content.addView(titleLayout);
        descView = new TextView(context);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        descView.setPadding(pad, pad, pad, pad);
        content.addView(descView);
        Button go = new Button(context);
        go.setText(R.string.permission_guide_go);
        go.setOnClickListener(this);
        content.addView(go);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void init(Activity activity, int type, Object guard) {
        init(activity, type, guard, null);
    }

    /** guard is the caller's own grant state; the guide checks the grant itself. */
    public void init(Activity activity, int type, Object guard, GuideCallback callback) {
        this.hostContext = activity;
        this.type = type;
        this.guideCallback = callback;
        this.reporter = new PermissionGuideReport(type);
        titleLayout.setTitle(getContext().getString(type == 1
                ? R.string.boost_tag_acc_settings_title : R.string.boost_tag_acc_new_open_acc_title));
        descView.setText(type == 1 ? R.string.permission_guide_acc_desc : R.string.permission_guide_usage_desc);
    }

    public void show() {
        guideResult = GuideResult.NONE;
        exitReason = GuideResult.NONE;
        setVisibility(VISIBLE);
        reporter.reportAction(1);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        reporter.reportAction(2);
        GrantHandler handler = GrantManager.create(hostContext, (byte) (type == 1 ? 1 : 2));
        if (handler != null) {
            handler.onRequest(new GrantRequest(), new GrantManager.GrantCallback() {
                @Override
                public void onFinish(boolean success) {
                    refresh();
                }
            });
        }
    }

    /** Back on the screen (or the grant reported): confirms the grant while the guide shows. */
    public void refresh() {
        if (isShowing()) {
            PermissionConfirm.check(type, new ConfirmResultListener(this));
        }
    }

    final void onGuideFinished(boolean granted, boolean secondStep) {
        setVisibility(GONE);
        if (guideCallback != null) {
            guideCallback.onFinish(granted);
        }
    }

    final void startFollowUp(Context context) {
        if (nextGuide != null && nextGuide.canShow()) {
            nextGuide.show(context);
        }
    }

    public void close() {
        setVisibility(GONE);
    }

    /** Back closes a showing guide as cancelled. */
    public boolean onBackPressed() {
        if (!isShowing()) {
            return false;
        }
        if (guideCallback != null) {
            guideCallback.onCancel();
        }
        close();
        return true;
    }
}
