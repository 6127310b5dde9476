/*
 * When run, calls onHideCustomView on the owner web view's customViewCallback, if one is set.
 */
package com.alterel.ncmanager.widget;

class HideCustomViewTask implements Runnable {

    final WebViewEx.ChromeBridge owner;

    HideCustomViewTask(final WebViewEx.ChromeBridge owner) {
        this.owner = owner;
    }
    
	@Override
	public void run() {
		if (owner.webView.customViewCallback != null) {
			owner.webView.customViewCallback.onHideCustomView();
		}
	}
}
