// Stand-in for the APX native ad SDK (nativesdk.*), an ad network not served here: called
// members only. It hands no ad.
package nativesdk.ad.common.database;

/** One APX ad; videoUrl is empty for an ad without video. */
public class AdInfo {
    public String videoUrl;
}
