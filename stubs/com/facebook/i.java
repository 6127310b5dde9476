// Stand-in for the Facebook SDK's shrunk initializer (com.facebook.i), an analytics service that
// is not served. a(Context) starts nothing and sends nothing off the machine.
package com.facebook;

import android.content.Context;

public class i {
    public static void a(Context context) {
    }
}
