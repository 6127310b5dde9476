package com.alterel.function.power.acc.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alterel.ui.dialog.WindowBuilder;
import com.alterel.util.AppFilter;
import com.cmcm.lite.R;

/** The older accessibility guide: a toast-like window telling the user to turn the service on. */
public class ToastWindow extends WindowBuilder {

    public ToastWindow(Activity activity) {
        super(activity);
    }

    @Override
    public ViewGroup getRootView() {
        return (ViewGroup) LayoutInflater.from(activity != null ? activity : AppFilter.getAppContext())
                .inflate(R.layout.boost_tag_acc_toast_window, null);
    }
}
