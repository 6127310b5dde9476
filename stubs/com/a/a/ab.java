/*
 * Stand-in for com.a.a.ab, the shrunk TypeEvaluator of an obfuscated animation library.
 */
package com.a.a;

public interface ab<T> {
    T a(float fraction, T startValue, T endValue);
}
