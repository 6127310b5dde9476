/*
 * Stand-in for com.b.a.an, the TypeEvaluator of a second obfuscated copy of an animation library.
 */
package com.b.a;

public interface an<T> {
    T a(float fraction, T startValue, T endValue);
}
