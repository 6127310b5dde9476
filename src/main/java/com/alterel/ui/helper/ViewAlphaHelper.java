package com.alterel.ui.helper;

import android.view.View;

public final class ViewAlphaHelper {
    private ViewAlphaHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
