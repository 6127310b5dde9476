// Stand-in for the image loader (obfuscated, not to be had under these names): b(context) answers the
// request manager that the app's module (VpnGlideModule) asks for, as the loader's generated code
// would. See README, stubs.
package com.bumptech.glide;

import android.content.Context;

import com.alterel.vpn.VpnRequestManager;

public class Glide {
    private static Glide glide;
    private h requestManager;

    private static synchronized Glide get() {
        if (glide == null) {
            glide = new Glide();
            glide.requestManager = new VpnRequestManager(glide, null, null);
        }
        return glide;
    }

    public static h b(Context context) {
        return get().requestManager;
    }
}
