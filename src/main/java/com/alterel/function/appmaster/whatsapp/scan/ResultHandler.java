/*
 * Handler that receives WhatsappScanner's messages, such as DeleteThread's delete summary;
 * handleMessage reads the message code and takes no further action.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final WhatsappScanner owner;

    ResultHandler(WhatsappScanner whatsappScanner) {
        super();
        owner = whatsappScanner;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
    }
}
