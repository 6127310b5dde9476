/*
 * Listener contract with lifecycle hooks for start, each data item, finish, cancel and error.
 */
package com.alterel.function.msgprivacy.callback;

public interface PrivacyCallback {
	void onStart();

	void onData(Object data);
	
	void onFinish();


	void onCancel();

	void onError();
}
