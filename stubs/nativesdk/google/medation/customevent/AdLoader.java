// Stand-in for the APX native ad SDK (nativesdk.*), an ad network not served here: called
// members only. It hands no ad.
package nativesdk.google.medation.customevent;

import android.content.Context;

/** Loads an APX native ad; the stand-in network never fills. */
public class AdLoader {
    private AdLoaderListener listener;

    public AdLoader(Context context) {
    }

    public void setAdLoaderListener(AdLoaderListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfig config, String placementId) {
        if (listener != null) {
            listener.onNoFill();
        }
    }
}
