// Stand-in for the APX native ad SDK (nativesdk.*), an ad network not served here: called
// members only. It hands no ad.
package nativesdk.util;

import android.text.TextUtils;

public class ServerParamChecker {
    /** A server parameter is a non-empty placement id. */
    public static boolean isValid(String serverParameter) {
        return !TextUtils.isEmpty(serverParameter);
    }
}
