package com.alterel.bitloader.collection;

import java.util.HashMap;

/**
 * The loader's hash map of keys to values.
 */
public class KeyValueMap<K, V> extends HashMap<K, V> {
}
