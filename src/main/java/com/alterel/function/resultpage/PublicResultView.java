/*
 * Shows a circle animation for a finished task, then swaps in a PublicResultLayout with a result
 * message and recommendation cards, and reports how long the page was seen along with the ad
 * status. initView inflates the frame, hides the result container, and hands the ad position id
 * and an AdAnimListener to the circle view. showResult picks the message by result type, builds
 * the layout and starts the circle. showLayout attaches that layout, stops the circle and posts
 * the ad load, and reportShown stops the circle and sends the report through the layout.
 */
package com.alterel.function.resultpage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alterel.function.main.CircleAnimView;
import com.alterel.function.power.acc.ui.AppStandbyUiHelper;
import com.alterel.pegasi.AdFacade;
import com.alterel.pegasi.MediationNativeAdView;
import com.alterel.pegasi.PegasiAdSlot;
import com.alterel.pegasi.PlacementIds;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.ui.sku.manager.SkuManager;
import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

public class PublicResultView extends FrameLayout {
    private CircleAnimView circleView;
    PublicResultLayout resultLayout;
    private long resultValue;
    private String resultText;
    private RelativeLayout publicResultContainer;
    RelativeLayout containerNew;

    ResultPageManager.TitleListener callback;
    PegasiAdSlot pegasiLink;
    MediationNativeAdView pegasiCallback;

    /**
     * isRunning decides whether reportShown reads the ad status; isDetached is set both on detach
     * and by reportShown.
     */
    boolean isRunning = false;
    private int resultType = 3;
    boolean isDetached = false;
    private long showStartTime = 0L;
    /**
     * Holds the first-enter flag read in showLayout, which becomes the layout's isFirstShow.
     */
    private boolean hasCmsAd = true;
    int adPosId;

    public void setCallback(ResultPageManager.TitleListener c) {
        callback = c;
    }

    public PublicResultView(Context context, AttributeSet attrs, int defStyled) {
        super(context, attrs, defStyled);
        this.initView(context);
    }

    public PublicResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * adPosId is set before initView because initView passes it to the circle view; the other
     * constructors leave it at 0.
     */
    public PublicResultView(Context context, int posId) {
        super(context);
        this.adPosId = posId;
        this.initView(context);
    }

    public PublicResultView(Context context) {
        super(context);
        this.initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.boost_tag_boost_result_view, this);
        containerNew = (RelativeLayout) findViewById(R.id.boost_tag_result_container_new);
        circleView = (CircleAnimView) findViewById(R.id.boost_tag_result_circle);
        publicResultContainer = (RelativeLayout) findViewById(R.id.boost_tag_public_result_container);
        publicResultContainer.setVisibility(View.GONE);
        circleView.setAnimationType(CircleAnimView.ANIM_TYPE.RESULT_PAGE_UP);
        circleView.setInterstitialAdPosid(adPosId);
        circleView.setCircleAnimListener(new AdAnimListener(this));
    }

    /**
     * The message depends on the result type: for 3 the value is formatted as a memory size, for 1
     * as a file size, and for 2 as a time after a cast to int; a value of 0 or less picks a
     * no-result message. Types 1, 3 and 4 also set the pending type on SkuManager.
     */
    public void showResult(int resultType, long result) {
        if (callback != null) {
            callback.onHideTitle();
        }

        this.resultType = resultType;
        this.resultValue = result;

        switch (resultType) {
            case 3: {
                if (resultValue > 0) {
                    resultText = getContext().getString(R.string.boost_tag_boost_result_text_r1,
                                            SizeFormatter.formatMemorySize(resultValue));
                } else {
                    resultText = getContext().getString(R.string.boost_tag_boost_no_result_text);
                }
                SkuManager.setPendingType(resultType);
            }
            break;
            case 2: {
                if (resultValue > 0) {
                    String time = AppStandbyUiHelper.getTimeString((int) resultValue);
                    resultText = getContext().getString(R.string.boost_tag_acc_cover_window_result_text, time);
                } else {
                    resultText = getContext().getString(R.string.boost_tag_acc_result_no_checked);
                }
            }
            break;
            case 1: {
                if (resultValue > 0) {
                    resultText = getContext().getString(R.string.result_effect_junk_r2,
                            SizeFormatter.formatSize(resultValue));
                } else {
                    resultText = getContext().getString(R.string.junk_tag_result_recommend_junk_complete);
                }
                SkuManager.setPendingType(resultType);
            }
            break;
            case 7:
                resultText = getContext().getString(R.string.boost_tag_cpu_normal_cooling_completed);
                break;
            case 6:
                resultText =getContext().getString(R.string.notification_disturb_message_empty);
                break;
            case 8:
                resultText = getContext().getString(R.string.notification_disturb_message_empty);
                break;
            case 5:
                resultText = getContext().getString(R.string.boost_tag_abnormal_detection_act_scene_desc_finish);
                break;
            case 4: {
                resultText = getContext().getString(R.string.security_result_tag_all_safe);
                SkuManager.setPendingType(resultType);
            }
            break;
            default:
                break;
        }

        // Must come after the switch, since the layout is built with resultText; an unknown type
        // leaves the previous text, which is null on first use.
        createResultLayout();

        if (circleView != null) {
            circleView.start();
        }
    }

    /**
     * Asks the layout to drop the rate and questionnaire cards; each goes only if its own check
     * now fails.
     */
    public void removeCards() {
        if (resultLayout != null) {
            resultLayout.removeCard(6);
            resultLayout.removeCard(8);
        }
    }

    /**
     * Stay time becomes the milliseconds since showLayout. Ad status is read only while isRunning:
     * from AdFacade when mediation is on for the placement, otherwise from pegasiLink if it is
     * set; in all other cases both flags stay false.
     */
    public void reportShown() {
        isDetached = true;

        if (circleView != null) {
            circleView.stop();
        }

        boolean isShown = false;
        boolean isLoaded = false;
        if (resultLayout != null) {
            resultLayout.stayTime = System.currentTimeMillis() - showStartTime;
            if (isRunning) {
                if (AdFacade.isMediationEnabled(PlacementIds.getPlacementId(adPosId))) {
                    final String placementId = PlacementIds.getPlacementId(adPosId);
                    isShown = AdFacade.isNativeAdImpressed(placementId);
                    isLoaded = AdFacade.isNativeAdClicked(placementId);

                } else if (pegasiLink != null) {
                    isShown = pegasiLink.isShown();
                    isLoaded = pegasiLink.isLoaded();
                    pegasiLink.reportStatus();
                }
            }

            // The first argument is sent as isadshow and the second as isclick.
            resultLayout.reportResult(isShown, isLoaded);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetached = true;
    }

    public void showLayout() {
        if (publicResultContainer != null) {
            publicResultContainer.addView(resultLayout);
        }
        publicResultContainer.setVisibility(View.VISIBLE);

        if (circleView != null) {
            circleView.stop();
        }
        // new Handler() binds to the calling thread's Looper, so the ad load runs on that thread
        // after the current message.
        new Handler().post(new AdLoadRunnable(this));
        showStartTime = System.currentTimeMillis();

        // The first-enter flag stays true only until the first showLayout clears it, so later
        // pages report isfirst=1.
        hasCmsAd = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).isPublicResultPageFirstEnter();
        if (hasCmsAd) {
            CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setPublicResultPageFirstEnter(false);
        }

        showStartTime = System.currentTimeMillis();
        resultLayout.isFirstShow = hasCmsAd;
    }

    /**
     * Replaces any earlier layout; the new one is not attached until showLayout adds it.
     */
    public void createResultLayout() {
        resultLayout = new PublicResultLayout(this.getContext(), resultType, resultText);
        resultLayout.setCallback(new ResultLayoutListener(this));
    }
}
