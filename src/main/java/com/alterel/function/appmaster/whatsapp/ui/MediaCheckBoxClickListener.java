package com.alterel.function.appmaster.whatsapp.ui;

import android.view.View;
import android.widget.CheckBox;

import com.alterel.function.appmaster.whatsapp.scan.MediaFile;

/**
 * 勾选框点击事件监听器
 */
class MediaCheckBoxClickListener implements View.OnClickListener {
    final MediaChildDataAdapter adapter;

    MediaCheckBoxClickListener(MediaChildDataAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The checkbox has already toggled when onClick runs, so isChecked gives the new state written
     * into the item.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof CheckBox) {
            Object tag = view.getTag();
            CheckBox checkBox = (CheckBox) view;
            if (tag != null && tag instanceof MediaFile) {
                ((MediaFile) tag).selected = checkBox.isChecked();
            }
        }
        // The callback runs even when the view was not a checkbox or carried no MediaFile tag.
        if (adapter.callback != null) {
            adapter.callback.onExpand();
        }
    }

}
