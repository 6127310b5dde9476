/*
 * Boolean computed lazily once: the first get runs compute on the initial value under a lock, and
 * later calls return the stored result.
 */
package com.alterel.cleancloud.core.base;

public class LazyBooleanFlag {
	
	private volatile boolean computed = false;
	private volatile boolean value;
	
	public LazyBooleanFlag(boolean initValue) {
		this.value = initValue;
	}

	public boolean get() {
		if (!computed) {
			synchronized (this) {
				if (!computed) {
					value = compute(value);
					computed = true;
				}
			}
		}
		return value;
	}

	public boolean compute(boolean prev) {
		return prev;
	}
}
