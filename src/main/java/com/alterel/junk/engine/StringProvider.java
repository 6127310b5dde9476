package com.alterel.junk.engine;

/**
 * Gives a request's string settings by key (1: the path that an SD-cache request is limited to).
 */
public interface StringProvider {

	String getValue(int key, String def);
}
