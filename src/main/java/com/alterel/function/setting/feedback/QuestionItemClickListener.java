/*
 * Row click handler that marks its fixed position as checked in the adapter and redraws the list.
 * It notifies no listener, so the choice is reported later by a confirm handler.
 */
package com.alterel.function.setting.feedback;

import android.view.View;

class QuestionItemClickListener implements View.OnClickListener {

    final FeedBackDialogAdapter adapter;
    final int position;

    QuestionItemClickListener(FeedBackDialogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.setCheckedPosition(position);
        adapter.notifyDataSetChanged();
    }

}
