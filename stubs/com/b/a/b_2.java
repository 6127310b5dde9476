/*
 * Stand-in for com.b.a.b_2, the Animator listener of a second obfuscated copy of an animation
 * library: a start, b end, c cancel, d repeat.
 */
package com.b.a;

public interface b_2 {
    void a(a_2 animation);

    void b(a_2 animation);

    void c(a_2 animation);

    void d(a_2 animation);
}
