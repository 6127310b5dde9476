package com.alterel.base.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast, kept by the Application for screens that show one.
 */
public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }
}
