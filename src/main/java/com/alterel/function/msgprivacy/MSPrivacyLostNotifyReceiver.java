/*
 * Turns the ":msg_notification_cancel" broadcast into a report with fixed op and dialog-type
 * codes. The work is done in the async callback only. Other actions, and null or empty actions,
 * are ignored.
 */
package com.alterel.function.msgprivacy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.commons.CMBaseReceiver;
import com.alterel.function.msgprivacy.report.InfoReport;

public class MSPrivacyLostNotifyReceiver extends CMBaseReceiver {
    @Override
    public void onPreReceive(Context context, Intent intent) {
    }

    @Override
    public void onAsyncReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        String action = intent.getAction();
        if (TextUtils.isEmpty(action))
            return;

        switch (action) {
            // This is the only action recognised; onPreReceive is left empty.
            case ":msg_notification_cancel":
                new InfoReport()
                        .setOp((byte) 3)
                        .setDialogType((byte) 3)
                        .report();
                break;
        }
    }
}
