/*
 * Callback contract that delivers one result as a data string paired with a keyword string.
 */
package com.alterel.function.msgprivacy.callback;

public interface PairCallback {
	void onResult(String data, String keyword);
}
