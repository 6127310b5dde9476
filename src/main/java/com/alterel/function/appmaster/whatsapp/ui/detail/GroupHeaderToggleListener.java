/*
 * Click handler for a grid-style group header. It switches one child adapter between showing more
 * items and collapsing back, then updates the grid holder's expand icon and redraws the children.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import android.view.View;

import com.alterel.function.appmaster.whatsapp.ui.MediaChildDataAdapter;
import com.cmcm.lite.R;

class GroupHeaderToggleListener implements View.OnClickListener {

    final MediaGroupListViewAdapter owner;

    final MediaChildDataAdapter childAdapter;
    final MediaGroupListViewAdapter.GridChildHolder holder;

    GroupHeaderToggleListener(MediaGroupListViewAdapter owner,
                              MediaChildDataAdapter childAdapter,
                              MediaGroupListViewAdapter.GridChildHolder holder) {
        this.owner = owner;
        this.childAdapter = childAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A fully shown group is reset to its starting visible count; a partly shown one loads
        // more.
        if (childAdapter.isAllShown()) {
            childAdapter.resetVisibleCount();
        } else {
            childAdapter.loadMore();
        }
        // This check runs after the change, so the icon shows the new state rather than the one
        // that was clicked.
        if (childAdapter.isAllShown()) {
            holder.expandButton.setImageResource(R.drawable.whatsapp_recent_card_open);
        } else {
            holder.expandButton.setImageResource(R.drawable.whatsapp_recent_card_close);
        }
        childAdapter.notifyDataSetChanged();
    }
}
