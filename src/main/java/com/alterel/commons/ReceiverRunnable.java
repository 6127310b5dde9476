/*
 * Carries a receiver, context and intent from CMBaseReceiver.onReceive onto the background
 * handler, where run passes them to onAsyncReceive.
 */
package com.alterel.commons;

import android.content.Context;
import android.content.Intent;

class ReceiverRunnable implements Runnable {

    final CMBaseReceiver receiver;
    final Context context;
    final Intent intent;

    ReceiverRunnable(CMBaseReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        receiver.onAsyncReceive(context, intent);
    }
}
