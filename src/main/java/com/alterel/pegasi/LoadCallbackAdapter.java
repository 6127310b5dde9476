/*
 * Forwards native load results from the SDK loader to an optional AdLoadCallback and then marks
 * the placement as no longer loading in PegasiAdManager. PegasiAdManager.loadNativeAd builds one
 * adapter per load and passes the callback registered for that placement, which may be null.
 */
package com.alterel.pegasi;

import com.cmcm.ads.base.NativeAdItem;
import com.cmcm.ads.base.NativeLoadListener;
import com.cmcm.adsdk.nativead.NativeAdLoader;

class LoadCallbackAdapter implements NativeLoadListener {
        final PegasiAdManager manager;
        final String placementId;
        final PegasiAdManager.AdLoadCallback callback;
        final NativeAdLoader nativeAdLoader;

        LoadCallbackAdapter(PegasiAdManager manager, String placementId, PegasiAdManager.AdLoadCallback callback, NativeAdLoader nativeAdLoader) {
            this.manager = manager;
            this.placementId = placementId;
            this.callback = callback;
            this.nativeAdLoader = nativeAdLoader;
        }

        @Override
        public void onLoadSuccess() {
            PegasiAdManager.log(placementId + " : load ad success msg");

            if (callback != null) {
                callback.onSuccess();
            }
            // The loading flag is cleared only after the callback runs. A callback that calls
            // loadNativeAd straight away therefore still finds the flag true, and that request is
            // ignored.
            manager.setLoadingFlag(placementId, new Boolean(false));
        }

        @Override
        public void onLoadError(int i) {
            PegasiAdManager.log(placementId + " : load ad error # ErrorCode:" + i + " # errorInfo:"+ nativeAdLoader.getErrorInfo());
            if (callback != null) {
                callback.onError(i);
            }
            manager.setLoadingFlag(placementId, new Boolean(false));
        }

        @Override
        public void onEvent(NativeAdItem event) {
            // Events are passed on without touching the loading flag.
            if (callback != null) {
                callback.onEvent(event);
            }
        }
    }
