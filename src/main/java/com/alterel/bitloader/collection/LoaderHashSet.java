package com.alterel.bitloader.collection;

import java.util.HashSet;

/**
 * The loader's hash set.
 */
public class LoaderHashSet<E> extends HashSet<E> {
}
