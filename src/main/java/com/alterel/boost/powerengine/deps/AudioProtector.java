package com.alterel.boost.powerengine.deps;

/** Tells whether a package must be kept because it is playing audio. */
public interface AudioProtector {
    boolean isProtected(String packageName);
}
