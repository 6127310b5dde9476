/*
 * Click listener built with a string; its onClick only checks whether that string is empty and
 * changes no state.
 */
package com.alterel.function.abnormal.ui;

import android.text.TextUtils;
import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

    final String text;

    EmptyClickListener(String text) {
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(this.text)) {
        }
    }
}
