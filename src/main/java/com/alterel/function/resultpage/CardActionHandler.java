/*
 * Turns a card click, given as an integer card type, into an action. Most types preload an
 * interstitial ad with a type-specific slot number and then open a screen; others record state and
 * open the rating page, a promo link or a store listing. Types with no case are ignored. openStore
 * tries the store app first and falls back to a web listing.
 */
package com.alterel.function.resultpage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.applock.AppLockGuideActivity;
import com.alterel.base.rating.RatingPrefs;
import com.alterel.function.boost.ProcessManagerActivity;
import com.alterel.function.junk.ui.activity.JunkManagerActivity;
import com.alterel.function.power.acc.ui.AppStandbyMainActivity;
import com.alterel.function.reporting.ResultRecommStat;
import com.alterel.function.security.SecurityMainActivity;
import com.alterel.pegasi.AdFacade;
import com.alterel.prefs.BoostRecordStore;
import com.alterel.util.ActivityUtil;
import com.alterel.util.AppFilter;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * 卡片点击处理代理
 */
class CardActionHandler implements ResultPageCommonCard.CardClickListener {
    final PublicResultLayout layout;

    CardActionHandler(PublicResultLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(int type) {
        Intent intent = null;
        // Card types map to targets: 2 JunkManagerActivity, 3 ProcessManagerActivity, 4
        // SecurityMainActivity, 5 AppStandbyMainActivity, 6 the rating page, 8 the promo link, 9 a
        // store listing, 10 AppLockGuideActivity.
        switch (type) {
            case 2:
                // 主动预加载插屏广告
                AdFacade.preloadInterstitialAd(1);
                intent =  JunkManagerActivity.createIntent(layout.context, true, (byte) 41);

                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK; Android refuses the start without it.
                if (!(layout.context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtil.startActivitySafely(layout.context, intent);
                break;
            case 3:
                AdFacade.preloadInterstitialAd(3);
                ProcessManagerActivity.start(layout.context, 13);
                break;
            case 4:
                // 主动预加载插屏广告
                AdFacade.preloadInterstitialAd(4);
                intent = SecurityMainActivity.createIntent(layout.context, 2);
                ActivityUtil.startActivitySafely(layout.context, intent);
                break;
            case 5:
                // The value passed on depends on the layout's page type: page type 3 sends 5, page
                // type 4 sends 3, and any other page type keeps the default of 4.
                int value = 4;
                switch (layout.pageType) {
                    case 3:
                        value = 5;
                        break;

                    case 4:
                        value = 3;
                        break;

                    default:
                        break;
                }
                // 主动预加载插屏广告
                AdFacade.preloadInterstitialAd(2);
                AppStandbyMainActivity.gotoAppStandbyMainAct(layout.context, value);
                break;
            case 6:
                // Marks the rate card as clicked in both preference stores before the rating page
                // opens.
                RatingPrefs.markRateClicked();
                BoostRecordStore.getInstance(MoSecurityApplication.getInstance()).setRateCardClicked(true);
                RatingPrefs.openRatePage(layout.context, true);
                break;
            case 8:
                // promoText is parsed as a URI and opened only when it is non-empty. The
                // questionnaire state is set in either case.
                if (!TextUtils.isEmpty(layout.promoText)) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(layout.promoText));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtil.startActivitySafely(layout.context, intent);
                }
                BoostRecordStore.getInstance(MoSecurityApplication.getAppContext()).setQuestionnaireState(2, true);
                break;
            case 9:
                openStore(layout.context, "com.alterel.security",
                        "referrer=utm_source%3D8601010815");
                break;
            case 10:
                // Reports action 2 for this card, which pairs with the action 1 that
                // ShowNextCardRunnable reports when a type 10 card is shown.
                new ResultRecommStat().setAction((byte)2).report();
                AppLockGuideActivity.start(layout.context, (byte) 2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a market details URI of the form id=packageName, then "&", then the campaign string,
     * and sends it explicitly to the store app's main activity.
     */
    private void openStore(Context context, String packageName, String campaign) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setClassName("com.android.vending","com.google.android.finsky.activities.MainActivity");
            Uri uri = Uri.parse("market://details?id=" + packageName + "&" + campaign);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppFilter.startActivity(context, intent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            Intent intent = new Intent("android.intent.action.VIEW"
                    , Uri.parse("http://play.google.com/store/apps/details?id="
                    + packageName + "&" + campaign));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppFilter.startActivity(context, intent);
        }
    }
}
