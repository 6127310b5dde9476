/*
 * Holds a show request that BottomToast posts to the main handler when show is called off the main
 * thread; when run, it calls showToast with the saved type and texts.
 */
package com.alterel.function.appmaster.whatsapp.ui;

class ToastRunnable implements Runnable {
	final BottomToast toast;
	final int type;
	final String text1;
	final String text2;

	ToastRunnable(BottomToast toast, int type, String text1, String text2) {
		this.toast = toast;
		this.type = type;
		this.text1 = text1;
		this.text2 = text2;
	}

    @Override
    public void run() {
        this.toast.showToast(this.type, this.text1, this.text2);
    }
}
