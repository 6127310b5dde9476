// Stand-in for the APX native ad SDK (nativesdk.*), an ad network not served here: called
// members only. It hands no ad.
package nativesdk.google.medation.customevent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;

/** Passes an APX load result on to the mediation's listener. */
public class AdLoaderListener {
    private final CustomEventNativeListener listener;

    public AdLoaderListener(CustomEventNativeListener listener, NativeAdOptions options) {
        this.listener = listener;
    }

    void onNoFill() {
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}
