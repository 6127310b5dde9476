/*
 * Stand-in for com.b.a.a_2, the Animator of a second obfuscated copy of an animation library.
 * Hands on to android.animation.Animator.
 */
package com.b.a;

import android.animation.Animator;

public abstract class a_2 {
    final Animator anim;

    a_2(Animator anim) {
        this.anim = anim;
    }

    /** start */
    public void a() {
        anim.start();
    }

    /** cancel */
    public void b() {
        anim.cancel();
    }
}
