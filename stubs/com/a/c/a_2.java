/*
 * Stand-in for com.a.c.a_2, the shrunk ViewHelper of an obfuscated animation library: sets view
 * properties through android.view.View.
 */
package com.a.c;

import android.view.View;

public final class a_2 {
    private a_2() {
    }

    /** setAlpha */
    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /** setTranslationX */
    public static void c(View view, float x) {
        view.setTranslationX(x);
    }
}
