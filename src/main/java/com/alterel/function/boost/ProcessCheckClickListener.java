package com.alterel.function.boost;

import android.view.View;

/** A row's check box: toggles the app through the page, which refreshes the button's size. */
class ProcessCheckClickListener implements View.OnClickListener {
    final ProcessListAdapter adapter;
    final int index;

    ProcessCheckClickListener(ProcessListAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.setItemChecked(adapter.getFlatPosition(adapter.getNormalSectionIndex(), index), true);
    }
}
