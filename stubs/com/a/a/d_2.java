/*
 * Stand-in for com.a.a.d_2, the shrunk AnimatorSet that goes with ao: b() plays its items one after
 * another. Hands on to android.animation.AnimatorSet.
 */
package com.a.a;

public class d_2 extends c_2 {

    /** playSequentially */
    @Override
    public void b(a_2... items) {
        set().playSequentially(unwrap(items));
    }
}
