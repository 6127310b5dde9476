/*
 * Stand-in for com.b.a.av, the update listener of ao (a second obfuscated copy of an animation
 * library).
 */
package com.b.a;

public interface av {
    void a(ao animation);
}
