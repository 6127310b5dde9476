/*
 * Builds and animates the list of recommendation cards shown on a result page, and reports how the
 * user acted on it. init inflates the layout, sets the HTML header text and calls buildCards.
 * buildCards picks cards by page type and by cloud, locale and preference checks, then adds them
 * to the container as invisible views. playEntryAnimation slides in the header and, when it ends,
 * starts animateNextCard, which reveals cards one at a time through the shared currentCardIndex.
 * removeCard slides a card out and continues the chain, and reportCardAction sends page type, stay
 * time, click and ad flags to the reporter.
 */
package com.alterel.function.resultpage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.base.rating.RatingPrefs;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.function.security.widget.ViewSlideHelper;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.BoostRecordStore;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.AppFilter;
import com.alterel.util.AppUtils;
import com.alterel.util.DensityUtils;
import com.alterel.util.LocaleUtil;
import com.alterel.util.OpLog;
import com.alterel.util.TestDeviceUtil;
import com.alterel.commons.BackgroundThread;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublicResultLayout extends RelativeLayout {
    RelativeLayout topTipLayout;
    private LayoutInflater inflater;
    private ImageView effectIconNet;
    LinearLayout recommendContainer;
    private Callback callback;
    Context context;

    /**
     * Page type passed to init; stays -1 for instances built without init and is sent as pagetype
     * in every report.
     */
    int pageType = -1;
    /**
     * Index in cards of the next card to reveal; advanced by each finished card animation and by
     * each slid-out card, and never reset here.
     */
    int currentCardIndex = 0;
    /**
     * Filled with the survey URL by isPromoEnabled as a side effect of that check.
     */
    String promoText = "";
    public boolean isShown = false;
    /**
     * Holds a timestamp when a card animation starts, but a duration in milliseconds after
     * hideCard or PublicResultView.reportShown writes it; reportCardAction sends it divided by
     * 1000.
     */
    public long stayTime = 0L;
    /**
     * Set from PublicResultView.showLayout; reported as isfirst=2 when true and isfirst=1 when
     * false.
     */
    public boolean isFirstShow = true;
    private boolean showBoostCard = true;
    private boolean showRateCard = true;
    private boolean showSecurityCard = true;
    private boolean showBatteryCard = true;
    private boolean showQuestionnaireCard = false;
    /**
     * Only changed by buildCards for page types 4, 6, 7 and 8; other types keep the previous
     * value.
     */
    private boolean showCmsCard = false;

    /**
     * Cards in display order; null until buildCards runs, so animateNextCard depends on init
     * having been called.
     */
    List<ResultPageCommonCard> cards = null;
    /**
     * One shared click handler given to every card this layout creates.
     */
    private ResultPageCommonCard.CardClickListener cardCallback = new CardActionHandler(this);

    /**
     * Builds a query-style string where the flags use 1 for yes and 2 for no, except isfirst,
     * which is 2 when isFirstShow is true. Stay time is sent in whole seconds by integer division,
     * so 4500 ms becomes staytime=4 and anything under 1000 ms becomes 0.
     */
    final void reportCardAction(byte cardType, boolean bClicked, boolean isAdShown) {
        String str = "isfirst=" + (isFirstShow?2:1) + "&isclick=" + (bClicked?1:2) + "&cardtype=" + cardType + "&staytime=" + (stayTime/1000L) + "&pagetype=" + pageType
            + "&isadshow="+(isAdShown?1:2);
        KInfocReporter.getInstance().report("cleanmasterlite_resultpage_action", str);
    }

    public void reportResult(final boolean bCmsShown, final boolean isClicked) {
        // The report runs on the background thread's handler so the caller's thread is not held
        // up; this path always sends card type 0.
        BackgroundThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                reportCardAction((byte) 0, isClicked, bCmsShown);
            }
        });
    }

    private void hideCard(View cardView) {
        // Hands the card to ViewSlideHelper; only onRemove and onShown do any work.
        ViewSlideHelper helper = new ViewSlideHelper(cardView, new ViewSlideHelper.Callback() {
            @Override
            public void onCancel() {}

            @Override
            public void onSlide() {}

            @Override
            public void onRemove(View view) {
                // After the card is removed, waits 50 ms, advances currentCardIndex by one and
                // starts revealing the card at the new index after a 384 ms delay; if the chain
                // had already finished, the index is past the end and animateNextCard just
                // returns.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentCardIndex += 1;
                        animateNextCard(384);
                    }
                }, 50);
            }

            @Override
            public void onShown() {
                stayTime = System.currentTimeMillis() - stayTime;
            }

            @Override
            public void onStarted(View view) {  }
        });

        helper.start(cardView);
    }

    /**
     * Type 6 (rate) and type 8 (questionnaire) are removed only when the card is flagged as shown
     * and its check now fails, which also clears the flag so a second call returns early; every
     * other type goes straight to the search.
     */
    public void removeCard(int cardType) {
        if (cardType == 6) {
            if (!showRateCard) {
                return;
            }
            if (showRateCard && isRateCardAllowed()) {
                return;
            } else {
                showRateCard = false;
            }
        } else if (cardType == 8) {
            if (!showQuestionnaireCard) {
                return;
            }
            if (showQuestionnaireCard && isPromoEnabled()) {
                return;
            } else {
                showQuestionnaireCard = false;
            }
        }

        // Scans children from last to first, so when several cards share the type, the one added
        // last is hidden. Example: children typed 10, 3, 6, 5 with type 6 requested: indices 3
        // then 2 are checked and index 2 is taken. With no match, or a null container, nothing
        // happens.
        if (recommendContainer != null) {
            int cardCount = recommendContainer.getChildCount();
            View targetCard = null;
            if (cardCount > 0) {
                for (; cardCount > 0; cardCount--) {
                    View childCard = recommendContainer.getChildAt(cardCount - 1);
                    if (childCard != null && childCard instanceof ResultPageCommonCard) {
                        ResultPageCommonCard resultPageCommonCard = (ResultPageCommonCard)childCard;
                        if (resultPageCommonCard.getCardType() == cardType) {
                            targetCard = childCard;
                            break;
                        }
                    }
                }

                if (targetCard != null) {
                    hideCard(targetCard);
                }
            }
        }
    }

    /**
     * Requires init to have run, since topTipLayout is set there. AnimationSet(false) lets the
     * fade and the move keep their own interpolators.
     */
    public void playEntryAnimation() {
        Animation fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.float_fade_in_slow);
        Animation moveInAnim = AnimationUtils.loadAnimation(context, R.anim.move_in_v_fp);
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(fadeInAnim);
        animSet.addAnimation(moveInAnim);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {  }
            @Override
            public void onAnimationEnd(Animation animation) {
                // When the header animation finishes, the card chain starts with a 256 ms delay on
                // the first card.
                topTipLayout.setVisibility(View.VISIBLE);
                animateNextCard(256);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {  }
        });
        // Posting defers the start to the header view's message queue instead of running it inside
        // the caller.
        topTipLayout.post(new Runnable() {
            @Override
            public void run() {
                topTipLayout.setVisibility(View.VISIBLE);
                topTipLayout.startAnimation(animSet);
            }
        });
    }

    /**
     * The attribute-based constructors leave the layout empty; init must be called before the
     * header or any card exists.
     */
    public PublicResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    /**
     * Builds the whole page at once by calling init.
     */
    public PublicResultLayout(Context context, int resultType, String text) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.context = context;
        init(resultType, text);
    }
    public PublicResultLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Converts the dp value with DensityUtils and writes it into the container's existing
     * LinearLayout params; does nothing before init.
     */
    public void setRecommendContainerMargin(float margeInDp) {
        if (recommendContainer != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recommendContainer.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(margeInDp);
        }
    }

    /**
     * Order matters: the view must be inflated into this layout before setTopTipTextContent and
     * the findViewById lookups, and recommendContainer must be found before buildCards adds cards
     * to it.
     */
    public void init(int resultType, String text) {
        this.pageType = resultType;

        int layoutId = R.layout.public_result_view_layout;
        inflater.inflate(layoutId, this, true);

        setTopTipTextContent(text);
        recommendContainer = (LinearLayout) findViewById(R.id.public_result_func_recommend_container);
        effectIconNet = (ImageView) findViewById(R.id.result_effect_icon_net);
        topTipLayout = (RelativeLayout) findViewById(R.id.result_top_tip_rl);

        buildCards(resultType);
        onSetupComplete();
    }

    public void setCallback(Callback c) {
        callback = c;
    }

    /**
     * The text is parsed as HTML, so tags in it become styling. API level 10 and below gets a
     * fixed two lines; newer versions get at most three lines with an ellipsis at the end. Does
     * nothing if the text view is absent, as before inflation.
     */
    public void setTopTipTextContent(String text) {
        TextView topTipTextView = (TextView) findViewById(R.id.public_result_view_top_tip_textview);
        if (null != topTipTextView) {
            if (Build.VERSION.SDK_INT <= 10) {
                topTipTextView.setLines(2);
            } else {
                topTipTextView.setMaxLines(3);
                topTipTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
            topTipTextView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Checks run in order and stop at the first failure: questionnaire 2 already done, a
     * non-English locale, or the cutoff date passed. Only then is the survey URL fetched and
     * stored in promoText, and an empty URL still disables the card.
     */
    private boolean isPromoEnabled() {
        if (BoostRecordStore.getInstance(MoSecurityApplication.getAppContext()).isQuestionnaireDone(2)) {
            return false;
        }

        if (!LocaleUtil.isEnglishLocale()) {
            return false;
        }

        if (!LocaleUtil.isBeforeDate(2017, 4, 23)) {
            return false;
        }

        promoText = SurveyLink.getSurveyUrl();

        return !TextUtils.isEmpty(promoText);
    }

    /**
     * Shows the CMS ad only 24 hours after first install, no more often than the
     * cloud-configured interval, and only while CMS is not installed.
     */
    private boolean isCmsAdAllowed() {
        long installedAt = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getCmFirstInstallTime();
        // Test devices skip the install-age check. 24 * 3600 * 1000 is 86,400,000 ms, which fits
        // in an int.
        if (!TestDeviceUtil.isTestDevice() && System.currentTimeMillis() - installedAt < 24 * 3600 * 1000) {
            OpLog.log("[ResultPage]", "Deny to show CMS ad in 24 hours " + new Date(installedAt));
            return false;
        }

        long lastShownAt = BoostRecordStore.getInstance(context).getLastCmsShowTime();
        // The interval is in hours with 48 as the default; 48 becomes 48 * 60 * 60 * 1000 =
        // 172,800,000 ms, so the card stays off until that much time has passed since the last
        // recorded show.
        long interval = CloudConfigManager.ResultPageConfig.getRecommendCmsInterval(48);
        long threshold = interval * 60L * 60L * 1000L;
        long duration = System.currentTimeMillis() - lastShownAt;
        if (duration < threshold) {
            OpLog.log("[ResultPage]", "Deny to show CMS ad too frequently,"
                    + "lastShowTime=" + new Date(lastShownAt) + " interval=" + interval);
            return false;
        }

        // Last check: the card is refused when the app with this fixed package name is already
        // installed.
        boolean isInstalled = AppUtils.isAppInstalled("com.alterel.security");
        if (isInstalled) {
            OpLog.log("[ResultPage]", "CMS has already installed");
            return false;
        }

        return true;
    }

    public boolean isCmsCardShown() {
        return showCmsCard;
    }

    /**
     * All four checks must pass: rating not hidden by cloud config, Google Play available, rating
     * prefs allow a prompt, and the user has not rated yet; the first failing check returns false.
     */
    private boolean isRateCardAllowed() {
        boolean isInvis = CloudConfigManager.MainActivityConfig.isInvisibleRating();
        if (isInvis) {
            return false;
        }

        boolean isGPAvailable = AppFilter.isGooglePlayAvailable(MoSecurityApplication.getInstance());
        if (!isGPAvailable) {
            OpLog.log("--> isShowRateCard isGPAvailable --> false ");
            return false;
        }

        boolean shouldShow = RatingPrefs.shouldShowRating();
        if (!shouldShow) {
            return false;
        }

        boolean rated = BoostRecordStore.getInstance(MoSecurityApplication.getInstance()).isRated();
        return !rated;
    }

    /**
     * Only a cloud switch value of exactly 1 enables the app lock card; 0 or any other value
     * disables it.
     */
    private boolean isRecommendAllowed() {
        int cardCloudEnabled = CloudConfigManager.CmadConfig.getResultCmadSwitch();
        if (cardCloudEnabled == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The list is cleared when reused, and the rate, security and battery flags are recomputed on
     * every call. Card types used here: 10 app lock, 3 boost, 2 junk, 5 battery, 4 security, 6
     * rate, 8 questionnaire, 9 CMS.
     */
    private void buildCards(int resultType) {
        if (cards == null) {
            cards = new ArrayList<>();
        } else {
            cards.clear();
        }

        showRateCard = isRateCardAllowed();
        showSecurityCard = CloudConfigManager.FeatureSwitchConfig.isSecurityFeature();
        showBatteryCard = CloudConfigManager.FeatureSwitchConfig.isPowerFeature();

        // The rate card is created once, before the switch, and when allowed is placed at a
        // position that differs per page type.
        ResultPageCommonCard rateCard = null;
        if (showRateCard) {
            rateCard = createRateCard(cardCallback);
        }
        // Each case creates its candidate cards up front, even ones a flag later drops, then
        // appends them in its own order. Example for type 1 with app lock allowed, rating allowed,
        // battery on and security off: app lock, boost, rate, battery.
        switch (resultType) {
            case 1:
            {
                ResultPageCommonCard boostCard = createBoostCard(cardCallback);
                ResultPageCommonCard battCard = createBatteryCard(cardCallback);
                ResultPageCommonCard securityCard = createSecurityCard(cardCallback);

                ResultPageCommonCard alCard = createAppLockCard(cardCallback);
                if (isRecommendAllowed() && alCard != null) {
                    cards.add(alCard);
                }
                cards.add(boostCard);

                if (rateCard != null) {
                    cards.add(rateCard);
                }
                if (showBatteryCard) {
                    cards.add(battCard);
                }
                if (showSecurityCard) {
                    cards.add(securityCard);
                }
            }
            break;
            case 2:
            {
                ResultPageCommonCard security = createSecurityCard(cardCallback);
                ResultPageCommonCard junkCard = createJunkCard(cardCallback);
                ResultPageCommonCard boostCard = createBoostCard(cardCallback);
                ResultPageCommonCard alCard = createAppLockCard(cardCallback);
                if (isRecommendAllowed() && alCard != null) {
                    cards.add(alCard);
                }
                if (showSecurityCard) {
                    cards.add(security);
                }
                cards.add(junkCard);
                cards.add(boostCard);

                if (rateCard != null) {
                    cards.add(rateCard);
                }
            } break;
            case 3:
            {
                ResultPageCommonCard junkCard = createJunkCard(cardCallback);
                ResultPageCommonCard battCard = createBatteryCard(cardCallback);
                ResultPageCommonCard securityCard = createSecurityCard(cardCallback);
                ResultPageCommonCard alCard = createAppLockCard(cardCallback);
                if (isRecommendAllowed() && alCard != null) {
                    cards.add(alCard);
                }
                cards.add(junkCard);
                if (showBatteryCard) {
                    cards.add(battCard);
                }

                if (rateCard != null) {
                    cards.add(rateCard);
                }
                if (showSecurityCard) {
                    cards.add(securityCard);
                }
            } break;
            case 4:
            {
                ResultPageCommonCard battCard = createBatteryCard(cardCallback);
                ResultPageCommonCard junkCard = createJunkCard(cardCallback);
                ResultPageCommonCard boostCard = createBoostCard(cardCallback);
                ResultPageCommonCard alCard = createAppLockCard(cardCallback);
                if (isRecommendAllowed() && alCard != null) {
                    cards.add(alCard);
                }
                if (rateCard != null) {
                    cards.add(rateCard);
                }
                if (showBatteryCard) {
                    cards.add(battCard);
                }
                cards.add(junkCard);
                cards.add(boostCard);

                // Page type 4 may end with a CMS card, depending on install age, show interval and
                // whether that app is installed.
                showCmsCard = isCmsAdAllowed();
                if (showCmsCard) {
                    ResultPageCommonCard cmsCard = createCmsCard(cardCallback);
                    cards.add(cmsCard);
                }
            } break;
            // Type 5 is the only listed type without an app lock card.
            case 5:
            {
                ResultPageCommonCard junkCard = createJunkCard(cardCallback);
                ResultPageCommonCard boostCard = createBoostCard(cardCallback);
                ResultPageCommonCard battCard = createBatteryCard(cardCallback);
                ResultPageCommonCard securityCard = createSecurityCard(cardCallback);

                cards.add(junkCard);
                cards.add(boostCard);

                if (rateCard != null) {
                    cards.add(rateCard);
                }
                if (showBatteryCard) {
                    cards.add(battCard);
                }
                if (showSecurityCard) {
                    cards.add(securityCard);
                }
            } break;
            // Types 6, 7 and 8 share one card set, in the same order as type 4.
            case 6: // Fall through
            case 7: // Fall through
            case 8:
            {
                ResultPageCommonCard battCard = createBatteryCard(cardCallback);
                ResultPageCommonCard junkCard = createJunkCard(cardCallback);
                ResultPageCommonCard boostCard = createBoostCard(cardCallback);
                ResultPageCommonCard alCard = createAppLockCard(cardCallback);

                // Recommend
                if (isRecommendAllowed() && alCard != null) {
                    cards.add(alCard);
                }

                if (rateCard != null) {
                    cards.add(rateCard);
                }
                if (showBatteryCard) {
                    cards.add(battCard);
                }
                cards.add(junkCard);
                cards.add(boostCard);

                showCmsCard = isCmsAdAllowed();
                if (showCmsCard) {
                    ResultPageCommonCard cmsCard = createCmsCard(cardCallback);
                    cards.add(cmsCard);
                }
            } break;
            // Unknown types add no feature cards; the questionnaire card below can still be added.
            default:
                break;
        }

        // The questionnaire card is appended after the per-type cards for every page type, so it
        // is always last when present.
        showQuestionnaireCard = isPromoEnabled();
        if (showQuestionnaireCard) {
            ResultPageCommonCard questionnaireCard = createQuestionnaireCard(cardCallback);
            if (questionnaireCard != null) {
                cards.add(questionnaireCard);
            }
        }

        // card container
        for (ResultPageCommonCard cardLayout : cards) {
            cardLayout.setVisibility(INVISIBLE);
            recommendContainer.addView(cardLayout);
        }
    }

    /**
     * Reveals cards[currentCardIndex] after offset milliseconds and, when its animation ends,
     * advances the index and calls itself with no delay, so cards appear in list order one after
     * another. Returns when the list is empty or the index is past the end, which ends the chain.
     */
    public void animateNextCard(int offset) {
        if (cards.size() <= 0) {
            return ;
        }

        if (currentCardIndex >= cards.size()) {
            return ;
        }

        final ResultPageCommonCard cardLayout = cards.get(currentCardIndex);
        Animation fadeInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.float_fade_in_slow);
        Animation moveInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.move_in_v);
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(fadeInAnim);
        animSet.addAnimation(moveInAnim);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The card becomes visible only when its animation starts, and that moment is
                // stored as the start of the stay time.
                cardLayout.setVisibility(VISIBLE);
                stayTime = System.currentTimeMillis();
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                currentCardIndex += 1;
                animateNextCard(0);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {  }
        });

        // The delay is posted on the card itself, which buildCards has already added to the
        // container.
        cardLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                cardLayout.startAnimation(animSet);
            }
        }, offset);
    }


    /**
     * Only the app lock card goes through createRecommendCard, which marks it as recommended.
     */
    private ResultPageCommonCard createAppLockCard(ResultPageCommonCard.CardClickListener callback) {
        return createRecommendCard(10,
                getResources().getString(R.string.applock_name),
                getResources().getString(R.string.applock_locks_apps_and_protects_personal_information),
                getResources().getDrawable(R.drawable.result_view_result_title_icon_applock),
                getResources().getString(R.string.applock_protect_now), true, callback);
    }

    private ResultPageCommonCard createBoostCard(ResultPageCommonCard.CardClickListener callback) {
        return createCard(3,
                getResources().getString(R.string.public_result_view_tag_reconmed_title_text_boost),
                getResources().getString(R.string.public_result_view_tag_reconmed_content_text_boost),
                getResources().getDrawable(R.drawable.result_view_result_title_icon_boost),
                getResources().getString(R.string.public_result_view_tag_reconmed_bottom_text_boost), callback);
    }

    private ResultPageCommonCard createJunkCard(ResultPageCommonCard.CardClickListener callback) {
        return createCard(2,
                getResources().getString(R.string.public_result_view_tag_reconmed_title_text_junk),
                getResources().getString(R.string.public_result_view_tag_reconmed_content_text_junk),
                getResources().getDrawable(R.drawable.result_view_result_title_icon_junk),
                getResources().getString(R.string.public_result_view_tag_reconmed_bottom_text_junk), callback);
    }

    private ResultPageCommonCard createBatteryCard(ResultPageCommonCard.CardClickListener callback) {
        return createCard(5,
                getResources().getString(R.string.result_batterysaver_normal_title),
                getResources().getString(R.string.result_batterysaver_normal_summary),
                getResources().getDrawable(R.drawable.result_view_result_title_icon_power),
                getResources().getString(R.string.result_batterysaver_normal_bt), callback);
    }

    private ResultPageCommonCard createSecurityCard(ResultPageCommonCard.CardClickListener callback) {
        return createCard(4,
                getResources().getString(R.string.result_securityprivacy_title_normal),
                getResources().getString(R.string.result_securityprivacy_summery_normal_r1),
                getResources().getDrawable(R.drawable.result_view_result_title_icon_security),
                getResources().getString(R.string.result_securityprivacy_bt_normal), callback);
    }

    private ResultPageCommonCard createRateCard(ResultPageCommonCard.CardClickListener callback) {
        return createCard(6,
                getResources().getString(R.string.result_rate_normal_title),
                getResources().getString(R.string.result_rate_normal_desc),
                getResources().getDrawable(R.drawable.result_page_recommend_rate),
                getResources().getString(R.string.result_rate_normal_btn_text), callback);
    }

    private ResultPageCommonCard createQuestionnaireCard(ResultPageCommonCard.CardClickListener callback) {
        return createCard(8,
                getResources().getString(R.string.result_questionnaire_title2),
                getResources().getString(R.string.result_questionnaire_desc2),
                getResources().getDrawable(R.drawable.result_page_recommend_questionnaie),
                getResources().getString(R.string.result_questionnaire_btn_text2), callback);
    }

    private ResultPageCommonCard createCmsCard(ResultPageCommonCard.CardClickListener callback) {
        return createCard(9,
                getResources().getString(R.string.result_recommend_cms_title),
                getResources().getString(R.string.result_recommend_cms_desc),
                getResources().getDrawable(R.drawable.result_page_recommend_cms),
                getResources().getString(R.string.result_recommend_cms_btn_text), callback);
    }

    /**
     * Each card is bound to its type, title, description, icon and button text, and wired to the
     * given click listener.
     */
    private ResultPageCommonCard createCard(int cardType, CharSequence scoreDesc,
                                         CharSequence scoreMainDesc, Drawable icon, CharSequence button,
                                         ResultPageCommonCard.CardClickListener callback) {
        ResultPageCommonCard card = new ResultPageCommonCard(getContext());
        card.bindCard(cardType, scoreDesc, scoreMainDesc, icon, button);
        card.setOnCardOnClickListener(callback);
        return card;
    }

    /**
     * Same as createCard, plus setIsRecommend(true) when isRecommend is set; false leaves the
     * card's default.
     */
    private ResultPageCommonCard createRecommendCard(int cardType, CharSequence scoreDesc,
                                                     CharSequence scoreMainDesc, Drawable icon, CharSequence button,
                                                     boolean isRecommend, ResultPageCommonCard.CardClickListener callback) {
        ResultPageCommonCard card = new ResultPageCommonCard(getContext());
        card.bindCard(cardType, scoreDesc, scoreMainDesc, icon, button);
        card.setOnCardOnClickListener(callback);
        if (isRecommend) {
            card.setIsRecommend(true);
        }
        return card;
    }

    public interface Callback {}
    // Called once the cards have been built; does nothing here.
    public void onSetupComplete() {}
}
