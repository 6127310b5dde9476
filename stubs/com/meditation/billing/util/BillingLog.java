// Stand-in for the billing library's (not served) log.
package com.meditation.billing.util;

import android.util.Log;

public class BillingLog {
    public static void log(String msg) {
        Log.d("billing", msg);
    }
}
