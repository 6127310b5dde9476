/*
 * Dialog button handler tied to one row position. When FeedBackData has an item listener, it
 * checks that row in the adapter and reports the adapter's checked item. Without a listener the
 * checked row is left unchanged.
 */
package com.alterel.function.setting.feedback;

import android.content.DialogInterface;

class QuestionDialogListener implements DialogInterface.OnClickListener {

    final FeedBackData data;
    final FeedBackDialogAdapter adapter;
    final int position;

    QuestionDialogListener(FeedBackData data, FeedBackDialogAdapter adapter, int position) {
        this.data = data;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (data.itemListener != null) {
            adapter.setCheckedPosition(position);
            data.itemListener.onItemSelected(adapter.getCheckedItem());
        }
    }

}
