package com.alterel.boost.powerengine.deps;

/** Tells whether a package must be kept because it is playing audio. */
public interface ProcessSizeMatcher {
    boolean isProtected(String packageName);
}
