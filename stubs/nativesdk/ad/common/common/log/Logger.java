// Stand-in for the APX native ad SDK (nativesdk.*), an ad network not served here: called
// members only. It hands no ad.
package nativesdk.ad.common.common.log;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("nativesdk", message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
