/*
 * Confirmation callback for the ignore dialog. It carries the model and raw list position from the
 * long click and tells the activity to remove that process.
 */
package com.alterel.function.boost;

import android.view.View;

import com.alterel.boost.powerengine.process.ProcessModel;

/**
 * 加入忽略列表确认后回调
 */
class IgnoreConfirmListener implements View.OnClickListener {
    final ProcessModel model;
    final int position;
    final ItemLongClickListener outer;

    IgnoreConfirmListener(ItemLongClickListener itemLongClickListener, ProcessModel model, int position) {
        this.outer = itemLongClickListener;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The raw position includes list header views, so subtracting getHeaderViewsCount gives
        // the data index: with 2 headers, position 5 becomes 3. When processListView is null the
        // offset is 0.
        int offset = outer.activity.processListView != null ? outer.activity.processListView.getListView().getHeaderViewsCount() : 0;
        outer.activity.onProcessRemoved(model, position - offset);
    }
}
