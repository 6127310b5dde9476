// Stand-in for the APX native ad SDK (nativesdk.*), an ad network not served here: called
// members only. It hands no ad.
package nativesdk.google.medation.customevent;

/** What a native request asks for: image download, several images, orientation, ad kinds. */
public class AdRequestConfig {
    boolean downloadImages;
    boolean multipleImages;
    int imageOrientation;
    boolean appInstallRequested;
    boolean contentRequested;

    public void setDownloadImages(boolean downloadImages) {
        this.downloadImages = downloadImages;
    }

    public void setMultipleImages(boolean multipleImages) {
        this.multipleImages = multipleImages;
    }

    public void setImageOrientation(int imageOrientation) {
        this.imageOrientation = imageOrientation;
    }

    public void setAppInstallRequested(boolean appInstallRequested) {
        this.appInstallRequested = appInstallRequested;
    }

    public void setContentRequested(boolean contentRequested) {
        this.contentRequested = contentRequested;
    }
}
