// Stand-in for the DU Ad Platform SDK (com.duapps.ad), an ad network not served here: called
// members only. It hands no ad unless a test's own call sets one.
package com.duapps.ad.base;

import android.content.Context;

public class DuAdNetwork {
    /** Takes the network's placement configuration (JSON); the stand-in keeps nothing. */
    public static void init(Context context, String config) {
    }
}
