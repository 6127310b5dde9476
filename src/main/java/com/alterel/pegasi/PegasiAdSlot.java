/*
 * Shows one native ad for a placement inside a caller-supplied container and reports its status.
 * Static helpers also load, show and clear interstitial ads. The constructor gets the placement's
 * loader from PegasiAdManager and registers itself as that placement's callback. showInContainer
 * records the UI time, posts the slide-in animation, marks the UI ready and sends a message;
 * PegasiAdHandler handles it on the main looper by calling prepareAd and then showAd. Rendering
 * happens only when both the data and UI flags are set. The load, impression and error callbacks
 * update flags and timestamps that reportStatus turns into one query-string report.
 */
package com.alterel.pegasi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.function.main.report.ResultsInterstitialReport;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.kinfoc.ReportHelper;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.ui.widget.MarketStarView;
import com.alterel.util.DebugLog;
import com.alterel.util.DensityUtils;
import com.alterel.util.OpLog;
import com.alterel.util.TestDeviceUtil;
import com.alterel.util.WidthAnimation;
import com.cmcm.adsdk.interstitial.InterstitialAd;
import com.cmcm.adsdk.nativead.NativeAdLoader;
import com.cmcm.ads.base.NativeAdItem;
import com.cmcm.lite.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.ixvatra.security.core.MoSecurityApplication;

public class PegasiAdSlot implements PegasiAdManager.AdLoadCallback,
        NativeAdItem.AdClickListener, NativeAdItem.ImpressionListener {

    private Context context;
    private String placementId;
    /**
     * Fetched once in the constructor. prepareAd pulls the ad from it, and onError reads its error
     * message.
     */
    private NativeAdLoader adHolder;
    private NativeAdItem nativeAd = null;
    private Handler handler;

    private ViewGroup contentView;
    /**
     * Set by animateIn. Package-visible because AnimationStarter and HideOnAnimationEnd read it.
     */
    ViewGroup container;

    // flags
    private boolean uiReady = false;
    private boolean dataReady = false;
    /**
     * Set by onLoggingImpression and also by a successful renderAd. reportStatus reads it to
     * decide the error code.
     */
    private boolean shown = false;
    private boolean loaded = false;
    private boolean failed = false;

    // KInfoC Report
    static boolean adLoaded = false;
    private final byte loadedCode = 1;
    private final byte failedCode = 2;
    /**
     * Stays -1 until onError stores an SDK code or reportStatus overwrites it with 0, displayCode
     * or failedCode.
     */
    private int errorCode = -1;
    private String errorMsg = "";
    /**
     * Both times are in milliseconds from System.currentTimeMillis; 0 means the event has not
     * happened yet.
     */
    private long uiShowTime = 0;
    private long loadedTime = 0;

    private final int displayCode = 1;

    /**
     * Registering this slot as the placement's listener replaces any slot registered earlier for
     * the same placement id, if PegasiAdManager keeps one listener per id.
     */
    public PegasiAdSlot(String placementId) {
        handler = new PegasiAdHandler(this, Looper.getMainLooper());
        this.placementId = placementId;
        context = MoSecurityApplication.getInstance().getApplicationContext();
        adHolder = PegasiAdManager.getInstance().getNativeAdLoader(
                this.placementId);
        PegasiAdManager.getInstance().setListener(this.placementId, this);
    }

    @Override
    public void onAdLoaded(NativeAdItem ad) {
        // Only marks the ad as loaded. dataReady changes only in prepareAd, when the ad is
        // actually taken from the loader.
        loaded = true;
        TestDeviceUtil.init();
    }

    @Override
    public void onLoggingImpression() {
        shown = true;
    }

    @Override
    public void onSuccess() {
        loadedTime = System.currentTimeMillis();
    }

    /**
     * Records the failure time and code. errorMsg stays "" when there is no loader.
     */
    @Override
    public void onError(int errCode) {
        failed = true;
        loadedTime = System.currentTimeMillis();
        errorCode = errCode;
        if (adHolder != null) {
            errorMsg = adHolder.getErrorMsg();
        }
    }

    @Override
    public void onEvent(NativeAdItem ad) {
        // Click callback: logs the ad type and forwards the ad to AdClickReporter.
        log(placementId + " : click ad # adType=" + ad.getAdTypeName());
        AdClickReporter.reportNativeAd(placementId, ad);
    }

    /**
     * Takes the current ad from the loader. A null ad clears dataReady so showAd skips rendering.
     * Otherwise loadedTime is overwritten with the moment the data was taken, and clicks are
     * routed to onEvent.
     */
    final void prepareAd() {
        nativeAd = adHolder.getAd();
        if (nativeAd == null) {
            dataReady = false;
            return;
        }
        loadedTime = System.currentTimeMillis();
        nativeAd.setAdOnClickListener(this);
        dataReady = true; // data is ready
    }

    final void showAd(int adType) {
        log(placementId + " : show pegasi ad mbDataReady=" + this.dataReady
                + " \u3000mbUIReady=" + this.uiReady);

        // Both flags are required. Otherwise the method only logs; nothing here schedules another
        // attempt.
        if (dataReady && uiReady) {
            renderAd(adType);
            return;
        }
        DebugLog.logError("Ad not ready : dataReady=" + dataReady
                + " UIReady=" + uiReady);
    }

    /**
     * Static preload that starts a native load for the placement unless AdGate disables app ads.
     */
    public static void preloadAd(String placementId) {
        if (AdGate.isAppAdDisabled()) {
            return;
        }
        log(placementId + " : start preload ad data");
        PegasiAdManager.getInstance().loadNativeAd(placementId);
    }

    /**
     * Maps the type to a placement id and loads an interstitial only when that placement is not
     * blocked and AdGate allows interstitials.
     */
    public static void loadAdForType(int type) {
        String placementId = AdUnitIds.getPlacementIdByType(type);
        if (AdGate.isPlacementBlocked(type, placementId)) {
            return;
        }
        if (AdGate.shouldLoadInterstitial()) {
            loadInterstitial(placementId, type);
        }
    }

    /**
     * The order matters: uiReady is set before the message is sent, so showAd sees it when the
     * handler runs. The ad type travels boxed in msg.obj.
     */
    public void showInContainer(ViewGroup container, int adType) {
        uiShowTime = System.currentTimeMillis();
        animateIn(container);
        uiReady = true;
        Message msg = handler.obtainMessage();
        msg.obj = adType;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    private void animateIn(ViewGroup container) {
        this.container = container;
        container.setVisibility(View.VISIBLE);
        if (this.container != null) {
            Animation anim = AnimationUtils.loadAnimation(context,
                    R.anim.move_in_v);
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(anim);
            animationSet.setAnimationListener(new PegasiMoveInListener(this));

            // Posting defers the start until the container's queue runs the runnable, after the
            // container has become visible.
            container.post(new AnimationStarter(this, animationSet));

        }
    }

    /**
     * Inflates the layout that matches the ad's type name into the container, fills a holder,
     * binds the views and texts, loads the icon and cover, and marks the slot shown. A null ad
     * collapses the container instead.
     */
    private void renderAd(int adType) {
        if (nativeAd == null) {
            log(placementId + " : show ad view failed mNativeAd=null");
            hideAd();
            return;
        }
        AdViewHolder holder = new AdViewHolder();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Type names containing "ab" use the Google install or content layouts, chosen by
        // isDownLoadApp; all other names use the generic layout.
        if (nativeAd.getAdTypeName().contains("ab")) {
            if (nativeAd.isDownLoadApp()) {
                inflater.inflate(R.layout.pagasi_ad_item_layout_admob_install,
                        container);
                contentView = (ViewGroup) container.findViewById(R.id.content);
            } else {
                inflater.inflate(R.layout.pegasi_ad_item_layout_abmob_content,
                        container);
                contentView = (ViewGroup) container.findViewById(R.id.content);
            }

        } else {
            inflater.inflate(R.layout.pegasi_ad_item_layout, container);
            contentView = (ViewGroup) container.findViewById(R.id.content);
        }

        // contentView itself carries R.id.content, and findViewById checks the view itself first,
        // so holder.content is contentView.
        holder.content = (ViewGroup) contentView.findViewById(R.id.content);
        holder.coverView = (AppIconImageView) contentView
                .findViewById(R.id.coverIv);
        holder.iconView = (AppIconImageView) contentView
                .findViewById(R.id.iconIv);
        holder.titleView = (TextView) contentView.findViewById(R.id.titleTv);
        holder.subtitleView = (TextView) contentView
                .findViewById(R.id.subtitleTv);
        holder.ctaLayout = contentView.findViewById(R.id.btn_layout);
        holder.ctaButton = (Button) contentView.findViewById(R.id.btn);
        holder.tagView = contentView.findViewById(R.id.tag);
        holder.adTagIcon = (FrameLayout) contentView
                .findViewById(R.id.ad_tag_right_icon);
        holder.descLayout = contentView.findViewById(R.id.descLayout);
        holder.ratingView = (MarketStarView) contentView
                .findViewById(R.id.rating);
        holder.defaultCoverView = (ImageView) contentView
                .findViewById(R.id.cover_default_img);
        holder.mediaView = (MediaView) contentView
                .findViewById(R.id.admob_mediaview);

        if (nativeAd.getAdTypeName().contains("ab")) {
            holder.mediaView.setVisibility(View.VISIBLE);
            holder.coverView.setVisibility(View.GONE);
            holder.defaultCoverView.setVisibility(View.GONE);

            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) holder.mediaView
                    .getLayoutParams();
            params2.height = DensityUtils.dpToPx(164.0F);
            holder.mediaView.setLayoutParams(params2);

            if (nativeAd.isDownLoadApp()) {
                // The cast holds because the layout inflated above was chosen by the same
                // isDownLoadApp result.
                bindInstallAdView(holder, (NativeAppInstallAdView) contentView);
            } else {
                bindContentAdView(holder, (NativeContentAdView) contentView);
            }
        } else {
            holder.mediaView.setVisibility(View.GONE);
            holder.coverView.setVisibility(View.VISIBLE);
            holder.defaultCoverView.setVisibility(View.VISIBLE);
        }

        // For type names containing "fb", an AdChoicesView wrapping the underlying NativeAd is
        // added to the ad tag frame.
        if (nativeAd.getAdTypeName().contains("fb")) {
            AdChoicesView adChoicesView = new AdChoicesView(
                    MoSecurityApplication.getAppContext(),
                    (NativeAd) nativeAd.getAdObject(), true);
            holder.adTagIcon.addView(adChoicesView);
        }

        bindTexts(holder);

        if (nativeAd != null && !nativeAd.hasExpired()) {
            nativeAd.registerViewForInteraction(contentView);
        }
        holder.content.setVisibility(View.VISIBLE);

        if (nativeAd.getAdIconUrl() != null) {
            holder.iconView.loadImage(nativeAd.getAdIconUrl(), 0, true);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        // The cover is loaded only for the non-"ab" layouts; CoverImageCallback hides the default
        // cover once it reports status 1.
        String coverUrl = nativeAd.getAdCoverImageUrl();
        if (!nativeAd.getAdTypeName().contains("ab")) {
            holder.coverView.loadImageWithListener(coverUrl, 0, true,
                    new CoverImageCallback(this, holder), 20,
                    DensityUtils.dpToPx(246.0F), DensityUtils.dpToPx(164.0F));
        }

        // shown is set here as well as in onLoggingImpression, so reportStatus treats a rendered
        // ad as shown.
        shown = true;
        log(placementId + " : show ad view success # adType="
                + nativeAd.getAdTypeName());

        AdBigDataReport.reportClick(placementId, nativeAd, adType);
    }

    /**
     * Registers the holder views with the install ad view. The icon is registered only when its
     * URL is non-empty, and the subtitle view acts as the store view.
     */
    private void bindInstallAdView(AdViewHolder holder,
            NativeAppInstallAdView installAdView) {

        if (installAdView == null)
            return;

        installAdView.setMediaView(holder.mediaView);

        if (!TextUtils.isEmpty(nativeAd.getAdIconUrl())) {
            installAdView.setIconView(holder.iconView);
        }

        installAdView.setHeadlineView(holder.titleView);
        installAdView.setStoreView(holder.subtitleView);
        installAdView.setCallToActionView(holder.ctaButton);

    }

    /**
     * Registers the holder views with the content ad view. The icon is registered as the logo
     * view, and the subtitle view as the advertiser view.
     */
    private void bindContentAdView(AdViewHolder holder,
            NativeContentAdView contentAdView) {

        if (contentAdView == null)
            return;

        contentAdView.setMediaView(holder.mediaView);

        if (!TextUtils.isEmpty(nativeAd.getAdIconUrl())) {
            contentAdView.setLogoView(holder.iconView);
        }

        contentAdView.setHeadlineView(holder.titleView);
        contentAdView.setAdvertiserView(holder.subtitleView);
        contentAdView.setCallToActionView(holder.ctaButton);

    }

    /**
     * Same rules as the mediation view: an empty title or body hides its view, the button always
     * shows with a fallback label, and a rating of 4.5 becomes level 9.0.
     */
    private void bindTexts(AdViewHolder holder) {
        String contentText = nativeAd.getAdTitle();
        if (TextUtils.isEmpty(contentText)) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(contentText);
        }

        String desc = nativeAd.getAdBody();

        if (TextUtils.isEmpty(desc)) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(desc);
        }

        String btnTxt = nativeAd.getAdCallToAction();
        holder.ctaButton.setTextSize(16);
        if (TextUtils.isEmpty(btnTxt)) {
            holder.ctaButton.setVisibility(View.VISIBLE);
            holder.ctaButton.setText(context
                    .getString(R.string.resultpage_ad_click_btn));
        } else {
            holder.ctaButton.setVisibility(View.VISIBLE);
            holder.ctaButton.setText(btnTxt);
        }

        double rating = nativeAd.getAdStarRating();
        if (rating > 0) {
            holder.ratingView.setVisibility(View.VISIBLE);
            holder.ratingView.setSelDefWidthHeight(20, 20);
            holder.ratingView.setLevel(rating / 5 * 10);
        } else {
            holder.ratingView.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the container out and collapses its width to 0 over 200 ms, then HideOnAnimationEnd
     * sets it to GONE. The container set by animateIn is needed.
     */
    private void hideAd() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.alpha_out);

        AnimationSet animationSet = new AnimationSet(false);

        WidthAnimation widthAnim = new WidthAnimation(container, container.getWidth(), 0);
        widthAnim.setDuration(200);
        widthAnim.setAnimationListener(new HideOnAnimationEnd(this));

        animationSet.addAnimation(anim);
        animationSet.addAnimation(widthAnim);

        container.startAnimation(animationSet);
    }

    /**
     * View lookups shared by PegasiAdSlot and MediationNativeAdView. Fields stay null when the
     * inflated layout lacks the id.
     */
    public static class AdViewHolder {
        ViewGroup content;
        AppIconImageView coverView;
        AppIconImageView iconView;
        TextView titleView;
        TextView subtitleView;
        Button ctaButton;
        View ctaLayout;
        View descLayout;
        View tagView;
        FrameLayout adTagIcon;
        MarketStarView ratingView;
        ImageView defaultCoverView;
        MediaView mediaView;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isLoaded() {
        return loaded;
    }

    private static void log(String str) {
        OpLog.log("PegasiAd", str);
    }

    /**
     * Builds and sends one status report. Times are sent in seconds, so 1500 ms becomes 1. A shown
     * ad gets error code 0. If the ad is not shown but its data is ready, and the UI came up at
     * 5000 ms before data at 8000 ms, the code is displayCode (1). If the data is not ready,
     * nothing failed and loadedTime is 0, the code is failedCode (2). Otherwise the earlier code
     * remains: -1, or the code from onError.
     */
    public void reportStatus() {
        StringBuilder builder = new StringBuilder();
        builder.append("isshow=").append(shown ? 1 : 2).append("&uishowtime=")
                .append(uiShowTime / 1000).append("&loadedtime=")
                .append(loadedTime / 1000);
        if (!shown) {
            if (dataReady) {
                if (uiShowTime > 0 && uiShowTime < loadedTime) {
                    errorCode = displayCode;
                }
            } else if (!failed && loadedTime <= 0) {
                errorCode = failedCode;
            }
        } else {
            errorCode = 0;
        }
        builder.append("&errorcode=")
                .append(errorCode)
                .append("&errormsg=")
                .append(errorMsg)
                .append("&networktype=")
                .append(ReportHelper.getNetworkType(MoSecurityApplication.getAppContext()));
        KInfocReporter.getInstance().report(
                "cleanmasterlite_facebook_ad_status", builder.toString());
    }

    /**
     * Shows the stored interstitial only when both a loader and the impression flag exist for the
     * placement. It then clears both and stores the show time and an incremented show count in
     * preferences.
     */
    public static void dismissInterstitial(String placementId, int type) {
        if (AdGate.isPlacementBlocked(type, placementId)) {
            return;
        }
        if (PegasiAdManager.getInstance().getInterstitialAdLoader(placementId) != null
                && PegasiAdManager.getInstance().isImpressed(placementId)) {
            PegasiAdManager.getInstance().getInterstitialAdLoader(placementId)
                    .show();
            PegasiAdManager.getInstance().resetImpressionFlag(placementId);
            PegasiAdManager.getInstance().setAdLoader(placementId, null);

            CmConfigPrefs
                    .getInstance(MoSecurityApplication.getAppContext())
                    .setShowInterstitialAdTime(System.currentTimeMillis());
            CmConfigPrefs
                    .getInstance(MoSecurityApplication.getAppContext())
                    .incrementShowInterstitialAdCount();
        }
    }

    /**
     * Reuses a stored interstitial or creates one, clears the impression flag, attaches a fresh
     * listener and starts the load. The start is reported with state 1. adLoaded is reset so that
     * only this load's success sets it.
     */
    private static void loadInterstitial(String placementId, int type) {
        InterstitialAd interstitialAd = PegasiAdManager
                .getInstance().getInterstitialAdLoader(placementId);
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(
                    MoSecurityApplication.getAppContext(), placementId);
        }
        PegasiAdManager.getInstance().resetImpressionFlag(placementId);
        interstitialAd
                .setListener(new InterstitialAdListener(placementId, type, interstitialAd));

        adLoaded = false;
        interstitialAd.load();
        new ResultsInterstitialReport().setPageId((byte) type)
                .setAdSource(
                        PegasiAdManager.getInstance().getCachedAdUnitId(
                                placementId))
                .setAdState((byte) 1).setAction((byte) 0).report();
    }
}
