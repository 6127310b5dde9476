/*
 * Manages the result page for one scene. The constructor resolves the scene's placement id. show
 * reports the page source once and adds a new PublicResultView that fills the container. pause,
 * resume and release pass on to that view or to ad preloading. The title listener must be set
 * before show, because it is handed to the view only there.
 */
package com.alterel.function.resultpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.pegasi.AdFacade;
import com.alterel.pegasi.PlacementIds;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * 结果页
 */

public class ResultPageManager {
    private Context context;
    private PublicResultView resultView;
    private int scene;
    private TitleListener listener;
    private String reportKey = "";
    private boolean reported = false;

    public interface TitleListener {
        void onShowTitle();

        void onHideTitle();
    }

    public ResultPageManager(int scene) {
        this.scene = scene;
        this.context = MoSecurityApplication.getInstance().getApplicationContext();
        // The scene's placement id is the key that release uses for ad preloading.
        reportKey = PlacementIds.getPlacementId(this.scene);
    }

    public void release() {
        AdFacade.preloadNativeAd(reportKey);
    }

    public void show(ViewGroup container, long scanningStartTime) {
        // The report is sent once per manager, even if show is called again.
        if (!reported) {
            reported = true;
            new ResultPageReport()
                    .setSourceFrom(PlacementIds.getResultPageType(scene))
                    .report();
        }
        // Each call builds a new view, and resultView always points to the latest one.
        resultView = new PublicResultView(context, scene);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        resultView.setLayoutParams(params);
        container.addView(resultView);
        resultView.setCallback(listener);
        resultView.showResult(scene, scanningStartTime);
    }

    public boolean isShowing() {
        return resultView != null && resultView.getVisibility() == View.VISIBLE;
    }

    public void pause() {
        if (resultView != null) {
            resultView.removeCards();
        }
    }

    public void resume() {
        if (resultView != null) {
            resultView.reportShown();
        }
    }

    public void setListener(TitleListener listener) {
        this.listener = listener;
    }
}
