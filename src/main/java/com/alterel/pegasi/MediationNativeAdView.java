/*
 * Shows one mediated native ad inside a caller-supplied LinearLayout. The public constructor
 * stores the container, placement and ad only when all three are present. show() then makes the
 * container visible, posts a slide-in animation and sends a message. MediationAdHandler handles
 * that message on the main looper by calling bindAd. bindAd inflates the layout for the ad's type
 * into the container, looks up the child views in a holder, registers them with the Google native
 * ad view, fills in the texts, icon and rating, and registers the view for interaction. hideAd
 * fades and collapses the container.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.ui.widget.MarketStarView;
import com.alterel.util.DensityUtils;
import com.alterel.util.WidthAnimation;
import com.cmcm.adsdk.adapter.loader.MediationNativeAd;
import com.cmcm.adsdk.adapter.loader.MediationType;
import com.cmcm.lite.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.ixvatra.security.core.MoSecurityApplication;

public class MediationNativeAdView {
    private Context context;
    private String placementId;
    private MediationNativeAd mediationAd;
    /**
     * Built on the main looper in both constructors, so bindAd always runs on the UI thread,
     * whichever thread calls show().
     */
    private Handler handler;
    /**
     * Package-visible so the animation helpers built with this instance can reach the container.
     * It stays null when the constructor rejected its arguments.
     */
    ViewGroup containerView;
    private ViewGroup adItemView;

    /**
     * Used as the message's what value; it must stay 1 because MediationAdHandler only reacts to
     * 1.
     */
    private final int pageType = 1;

    /**
     * Creates only the handler and leaves every other field null, so show() on such an instance
     * returns at once.
     */
    private MediationNativeAdView() {
        handler = new MediationAdHandler(this, Looper.getMainLooper());
    }

    public MediationNativeAdView(LinearLayout container, String placement, MediationNativeAd ad) {
        // The handler is created before validation, so even a rejected instance has one, but its
        // null fields stop show().
        handler = new MediationAdHandler(this, Looper.getMainLooper());
        if (container == null || TextUtils.isEmpty(placement) || ad == null) {
            return;
        }
        context = MoSecurityApplication.getInstance().getApplicationContext();
        placementId = placement;
        containerView = container;
        mediationAd = ad;
    }

    public void show() {
        // Guards against a constructor that returned early: with any of these missing, nothing is
        // shown or bound.
        if (containerView == null || TextUtils.isEmpty(placementId) || mediationAd == null) {
            return;
        }
        containerView.setVisibility(View.VISIBLE);
        // The animation is posted to the container and the bind message goes to the main handler,
        // so both run after this method returns.
        animateIn();
        Message msg = handler.obtainMessage();
        msg.what = pageType;
        handler.sendMessage(msg);
    }

    /**
     * Runs from MediationAdHandler. If there is no inflated group it stops before any holder is
     * built or any view is registered.
     */
    final void bindAd() {
        adItemView = inflateAdLayout();
        // inflateAdLayout returns null unless isAdmob or isAdx is true, so ads of other kinds get
        // no view here.
        if(adItemView == null) {
            return;
        }
        PegasiAdSlot.AdViewHolder holder = createViewHolder(adItemView);

        if (mediationAd.isAdmob() || mediationAd.isAdx()) {
            holder.mediaView.setVisibility(View.VISIBLE);
            holder.coverView.setVisibility(View.GONE);
            holder.defaultCoverView.setVisibility(View.GONE);
            // The media view replaces the cover, so it gets the same 164dp height as the cover
            // images decoded below (246 by 164 dp).
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) holder.mediaView
                    .getLayoutParams();
            params2.height = DensityUtils.dpToPx(164.0F);
            holder.mediaView.setLayoutParams(params2);

            // The cast relies on isInstall agreeing with the getAdType check in inflateAdLayout
            // that picked the layout; if they disagree, the cast throws ClassCastException.
            if (mediationAd.isInstall()) {
                bindInstallView(holder, (NativeAppInstallAdView) adItemView);
            } else {
                bindContentView(holder, (NativeContentAdView) adItemView);
            }
        }
        bindTexts(holder);

        // An expired ad is still drawn but is not registered for interaction.
        if (!mediationAd.hasExpired()) {
            mediationAd.registerViewForInteraction(adItemView);
        }

        holder.content.setVisibility(View.VISIBLE);

        // Only a null URL hides the icon; an empty string is still passed to loadImage.
        if (mediationAd.getAdIconUrl() != null) {
            holder.iconView.loadImage(mediationAd.getAdIconUrl(), 0, true);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        String coverUrl = mediationAd.getAdCoverImageUrl();
        if (!mediationAd.isAdmob() && !mediationAd.isAdx()) {
            holder.coverView.loadImageWithListener(coverUrl, 0, true,
                new IconHideListener(this, holder), 20, DensityUtils.dpToPx(246.0F),
                DensityUtils.dpToPx(164.0F));
        }
    }

    /**
     * Fills in the text views. An empty title or body hides its view. The call-to-action button is
     * always visible and falls back to the resultpage_ad_click_btn string.
     */
    private void bindTexts(PegasiAdSlot.AdViewHolder holder) {
        String contentText = mediationAd.getTitle();
        if (TextUtils.isEmpty(contentText)) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(contentText);
        }

        String desc = mediationAd.getAdBody();

        if (TextUtils.isEmpty(desc)) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(desc);
        }

        String btnTxt = mediationAd.getAdCallToAction();
        // Text size is set on every bind, whether the label comes from the ad or from the fallback
        // string.
        holder.ctaButton.setTextSize(16);
        if (TextUtils.isEmpty(btnTxt)) {
            holder.ctaButton.setVisibility(View.VISIBLE);
            holder.ctaButton.setText(context.getString(R.string.resultpage_ad_click_btn));
        } else {
            holder.ctaButton.setVisibility(View.VISIBLE);
            holder.ctaButton.setText(btnTxt);
        }

        double rating = mediationAd.getAdStarRating();
        if (rating > 0) {
            holder.ratingView.setVisibility(View.VISIBLE);
            holder.ratingView.setSelDefWidthHeight(20, 20);
            // The star view takes a 0–10 level, so a rating of 4.5 gives 4.5 / 5 * 10 = 9.0. A
            // rating of zero or less hides the view instead.
            holder.ratingView.setLevel(rating / 5 * 10);
        } else {
            holder.ratingView.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the holder's views to the install ad view so the SDK can track them. The subtitle view
     * serves as the store view, and the icon is registered only when the icon URL is non-empty.
     */
    private void bindInstallView(PegasiAdSlot.AdViewHolder holder, NativeAppInstallAdView adView) {
        if (adView == null) {
            return;
        }
        adView.setMediaView(holder.mediaView);
        if (!TextUtils.isEmpty(mediationAd.getAdIconUrl())) {
            adView.setIconView(holder.iconView);
        }
        adView.setHeadlineView(holder.titleView);
        adView.setStoreView(holder.subtitleView);
        adView.setCallToActionView(holder.ctaButton);
    }

    /**
     * Same as bindInstallView for content ads, except that the icon is registered as the logo view
     * and the subtitle view as the advertiser view.
     */
    private void bindContentView(PegasiAdSlot.AdViewHolder holder, NativeContentAdView adView) {
        if (adView == null) {
            return;
        }

        NativeContentAd adObject = (NativeContentAd) mediationAd.getAdObj();

        adView.setMediaView(holder.mediaView);

        if (!TextUtils.isEmpty(mediationAd.getAdIconUrl())) {
            adView.setLogoView(holder.iconView);
        }

        adView.setHeadlineView(holder.titleView);
        adView.setAdvertiserView(holder.subtitleView);
        adView.setCallToActionView(holder.ctaButton);
    }

    /**
     * Looks up every holder view under the given group. An id that the inflated layout lacks
     * leaves that field null, and later calls on it throw.
     */
    private PegasiAdSlot.AdViewHolder createViewHolder(ViewGroup adItemGroup) {
        PegasiAdSlot.AdViewHolder holder = new PegasiAdSlot.AdViewHolder();
        holder.content = (ViewGroup) adItemGroup.findViewById(R.id.content);
        holder.coverView = (AppIconImageView) adItemGroup.findViewById(R.id.coverIv);
        holder.iconView = (AppIconImageView) adItemGroup.findViewById(R.id.iconIv);
        holder.titleView = (TextView) adItemGroup.findViewById(R.id.titleTv);
        holder.subtitleView = (TextView) adItemGroup.findViewById(R.id.subtitleTv);
        holder.ctaLayout = adItemGroup.findViewById(R.id.btn_layout);
        holder.ctaButton = (Button) adItemGroup.findViewById(R.id.btn);
        holder.tagView = adItemGroup.findViewById(R.id.tag);
        holder.adTagIcon = (FrameLayout) adItemGroup.findViewById(R.id.ad_tag_right_icon);
        holder.descLayout = adItemGroup.findViewById(R.id.descLayout);
        holder.ratingView = (MarketStarView) adItemGroup.findViewById(R.id.rating);
        holder.defaultCoverView = (ImageView) adItemGroup.findViewById(R.id.cover_default_img);
        holder.mediaView = (MediaView) adItemGroup.findViewById(R.id.admob_mediaview);
        return holder;
    }

    /**
     * Inflates into containerView as parent, so the result is attached at once, then finds
     * R.id.content in the container. Each call appends another copy, and findViewById returns the
     * first match.
     */
    private ViewGroup inflateAdLayout() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup adGroup = null;
        if (mediationAd.isAdmob() || mediationAd.isAdx()) {
            // Only the two install types get the install layout; any other ad from these two
            // sources gets the content layout.
            if (mediationAd.getAdType() == MediationType.ADMOB_INSTALL || mediationAd.getAdType() == MediationType.ADX_INSTALL) {
                inflater.inflate(R.layout.pagasi_ad_item_layout_admob_install,
                        containerView);
                adGroup = (ViewGroup) containerView.findViewById(R.id.content);
            } else {
                inflater.inflate(R.layout.pegasi_ad_item_layout_abmob_content,
                        containerView);
                adGroup = (ViewGroup) containerView.findViewById(R.id.content);
            }
        }
        return adGroup;
    }

    /**
     * Wraps the slide-in animation in a non-shared-interpolator set and posts it, so it starts
     * once the container's queue runs it, after the visibility change in show().
     */
    private void animateIn() {
        if (containerView != null) {
            Animation anim = AnimationUtils.loadAnimation(context,
                    R.anim.move_in_v);
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(anim);

            animationSet.setAnimationListener(new MediationMoveInListener(this));

            containerView.post(new NativeAdAnimationStarter(this, animationSet));
        }
    }

    /**
     * Fades the container out while shrinking its width from the current value to 0 in 200 ms; for
     * example, 720 px collapses to 0. The listener on the width animation ends the hide.
     */
    public void hideAd() {
        if (containerView == null) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.alpha_out);

        AnimationSet animationSet = new AnimationSet(false);

        WidthAnimation widthAnim = new WidthAnimation(containerView, containerView.getWidth(), 0);
        widthAnim.setDuration(200);
        widthAnim.setAnimationListener(new AnimationEndHider(this));

        animationSet.addAnimation(anim);
        animationSet.addAnimation(widthAnim);

        containerView.startAnimation(animationSet);
    }
}
