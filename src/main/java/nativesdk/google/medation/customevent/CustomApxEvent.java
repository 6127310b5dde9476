/*
 * Lets Google Mobile Ads mediation route native ad requests to an AdLoader. It declares banner and
 * interstitial support, but only requestNativeAd does any work. That method checks that at least
 * one native format was asked for. It then turns the request's format flags and NativeAdOptions
 * into an AdRequestConfig and starts a load with the server parameter. Results reach the mediation
 * listener through an AdLoaderListener, which gets both the listener and the options.
 */
package nativesdk.google.medation.customevent;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.NativeMediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventNative;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;

import nativesdk.ad.common.common.log.Logger;
import nativesdk.util.ServerParamChecker;

@Keep
public class CustomApxEvent implements CustomEventBanner, CustomEventInterstitial,
        CustomEventNative {
    protected static final String TAG = CustomApxEvent.class.getSimpleName();

    public static final String DEGREE_OF_AWESOMENESS = "DegreeOfAwesomeness";

    public static final double SAMPLE_SDK_IMAGE_SCALE = 1;

    @Override
    public void requestNativeAd(Context context, CustomEventNativeListener customEventNativeListener,
            String s, NativeMediationAdRequest nativeMediationAdRequest, Bundle bundle) {
        Logger.log("VC-Integer", "SampleCustomEvent-->requestNativeAd serverParameter:" + s);
        // A request that wants neither app install nor content ads is rejected at once with
        // ERROR_CODE_INVALID_REQUEST, and nothing is loaded.
        if (!(nativeMediationAdRequest.isAppInstallAdRequested() || nativeMediationAdRequest.isContentAdRequested())) {
            customEventNativeListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        // Defaults used when the request carries no NativeAdOptions: images are downloaded, one
        // image per asset, and orientation code 0.
        AdRequestConfig config = new AdRequestConfig();
        config.setDownloadImages(true);
        config.setMultipleImages(false);
        config.setImageOrientation(0);

        config.setAppInstallRequested(nativeMediationAdRequest.isAppInstallAdRequested());
        config.setContentRequested(nativeMediationAdRequest.isContentAdRequested());

        NativeAdOptions options = nativeMediationAdRequest.getNativeAdOptions();
        if (options != null) {
            // Downloading is the inverse of the URL flag: if the publisher asks for image URLs,
            // images are not downloaded.
            config.setDownloadImages(!options.shouldReturnUrlsForImageAssets());
            config.setMultipleImages(options.shouldRequestMultipleImages());

            int orientation = options.getImageOrientation();
            // Maps the Google orientation to the loader's codes: portrait gives 1, landscape gives
            // 2, and any or an unknown value gives 0.
            switch (orientation) {
                case NativeAdOptions.ORIENTATION_PORTRAIT:
                    config.setImageOrientation(1);
                    break;
                case NativeAdOptions.ORIENTATION_LANDSCAPE:
                    config.setImageOrientation(2);
                    break;
                case NativeAdOptions.ORIENTATION_ANY:
                default:
                    config.setImageOrientation(0);
            }
        }

        // A load starts only when ServerParamChecker accepts the server parameter; otherwise the
        // method returns without calling the listener.
        if (ServerParamChecker.isValid(s)) {
            AdLoader adLoader = new AdLoader(context);
            // The options passed here may be null when the request set none.
            adLoader.setAdLoaderListener(new AdLoaderListener(customEventNativeListener, options));
            adLoader.loadAd(config, s);
            Logger.log("VC-Integer", "SampleCustomEvent-->loader.fetchAd");
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Banner and interstitial requests start no load and call no listener; showInterstitial
     * likewise does nothing.
     */
    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String s, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {

    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener, String s, MediationAdRequest mediationAdRequest, Bundle bundle) {

    }

    @Override
    public void showInterstitial() {

    }
}
