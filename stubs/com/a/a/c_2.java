/*
 * Stand-in for com.a.a.c_2, the shrunk AnimatorSet of an obfuscated animation library. Hands on to
 * android.animation.AnimatorSet.
 */
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

public class c_2 extends a_2 {

    /** AnimatorSet.Builder */
    public class Builder {
        private final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        /** with */
        public Builder a(a_2 other) {
            builder.with(other.anim);
            return this;
        }

        /** before: other plays after this step */
        public Builder c(a_2 other) {
            builder.before(other.anim);
            return this;
        }
    }

    public c_2() {
        super(new AnimatorSet());
    }

    final AnimatorSet set() {
        return (AnimatorSet) anim;
    }

    static Animator[] unwrap(a_2[] items) {
        Animator[] out = new Animator[items.length];
        for (int i = 0; i < items.length; i++) {
            out[i] = items[i].anim;
        }
        return out;
    }

    /** play */
    public Builder a(a_2 first) {
        return new Builder(set().play(first.anim));
    }

    /** playTogether */
    public void a(a_2... items) {
        set().playTogether(unwrap(items));
    }

    /** playTogether (the callers' second form) */
    public void b(a_2... items) {
        set().playTogether(unwrap(items));
    }

    /** setStartDelay */
    public void b(long delay) {
        set().setStartDelay(delay);
    }
}
