/*
 * Stand-in for com.lottie.cg, the shrunk init entry of an obfuscated Lottie animation library: keeps
 * the application context for loading assets.
 */
package com.lottie;

import android.content.Context;

public final class cg {
    static Context appContext;

    private cg() {
    }

    public static void a(Context context) {
        appContext = context.getApplicationContext();
    }
}
