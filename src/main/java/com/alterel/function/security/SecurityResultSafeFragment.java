/*
 * Shows the clean result page. It inflates the safe layout and starts a color transition while
 * finding views. Once its view exists, it paints the result area white and shows the
 * ResultPageManager ad handed in by the host activity. The ad has to be set through setResultAd
 * before d runs, because showResultView reads it only at that point. The D and F overrides pause
 * and resume that same ad object.
 */
package com.alterel.function.security;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alterel.basecomponent.BaseFragment;
import com.alterel.function.resultpage.ResultPageManager;
import com.alterel.util.ColorTransition;
import com.cmcm.lite.R;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;

/**
 * Security result public fragment, which provides display ad.
 *
 */
public class SecurityResultSafeFragment extends BaseFragment {
    /**
     * Root view.
     */
    View rootView;
    private LinearLayout resultLayout;

    /**
     * Use result page display manager.
     */
    private ResultPageManager resultAd;

    /**
     * Use color loader.
     */
    private ColorTransition loader = null;

    /**
     * Initializes.
     */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    /**
     * Creates the view.
     */
    @Override
    public View a (LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_security_scan_result_safe,
                container, false);

        // findViews also starts the color loader, so the transition begins while the view is still
        // being created.
        findViews();

        return rootView;
    }

    /**
     * Init view task.
     */
    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // Runs after the view has been created, so resultLayout has already been looked up. A null
        // resultAd only skips the ad part.
        showResultView();
    }

    public void setResultAd (ResultPageManager ad) {
        this.resultAd = ad;
    }

    /**
     * Show result view.
     */
    private void showResultView() {
        if (resultLayout != null) {
            resultLayout.setBackgroundColor(o().getColor(R.color.white));
        }

        if (resultAd != null) {
            resultAd.setListener(new ResultTitleListener(this));
            // ResultTitleListener is attached before show is called, so it is in place when the ad
            // is placed into resultLayout with 0 as the second argument.
            resultAd.show(resultLayout, 0);
        }

        CmLiteAnalyticHelper.a().a(n(),
                "SecurityMain", "showPublicResultView", "");
    }

    /**
     * Get the host activity, or null if it is gone or finishing.
     */
    final SecurityMainActivity getHostActivity() {
        // Returns null when the fragment is detached, when the host is finishing, or when the host
        // is another activity type, so callers must check the result before using it.
        Activity activity = this.n();
        if (activity != null && !activity.isFinishing() && activity instanceof SecurityMainActivity) {
            return (SecurityMainActivity) activity;
        } else {
            return null;
        }
    }

    /**
     * Find views.
     */
    private void findViews() {
        resultLayout = (LinearLayout) rootView.findViewById(R.id.clean_result_layout_public);

        startLoader();
    }

    /***
     * Starts the color loader.
     */
    private void startLoader () {
        loader = new ColorTransition();
        loader.setListener(new ColorChangeListener(this));
        loader.notifyColor();
    }

    @Override
    public void D() {
        super.D();
        if (resultAd != null) {
            resultAd.pause();
        }
    }

    @Override
    public void F() {
        super.F();
        if (resultAd != null) {
            resultAd.resume();
        }
    }
}
