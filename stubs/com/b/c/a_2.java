/*
 * Stand-in for com.b.c.a_2, the ViewHelper of a second obfuscated copy of an animation library.
 */
package com.b.c;

import android.view.View;

public final class a_2 {
    private a_2() {
    }

    /** setAlpha */
    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
