// Stand-in for the APX native ad SDK (nativesdk.*), an ad network not served here: called
// members only. It hands no ad.
package nativesdk.ad.nt.mediation.adapter.apx;

import android.content.Context;
import android.widget.FrameLayout;

/** The video area of an APX ad; the stand-in plays nothing and keeps no position. */
public class ApxMediaView extends FrameLayout {
    private boolean autoResume;

    public ApxMediaView(Context context) {
        super(context);
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    /** -1: the video never started. */
    public int getSavedPosition() {
        return -1;
    }

    public void play() {
    }

    public void resume() {
    }

    public void pause() {
    }
}
