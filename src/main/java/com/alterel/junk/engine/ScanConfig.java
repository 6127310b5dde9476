package com.alterel.junk.engine;

/**
 * Per-walk settings that a junk file walk may be given; the walks of this app pass none.
 */
public interface ScanConfig {
}
