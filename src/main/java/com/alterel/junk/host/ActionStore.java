package com.alterel.junk.host;

/**
 * Handed out by the host's ComponentFactory; the engine reads no member of it.
 */
public interface ActionStore {
}
