/*
 * Click handler for a list-style group footer. It switches one child adapter between paging in
 * more items and collapsing back, then sets the holder's expand icon to match and redraws the
 * children.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import android.view.View;

import com.alterel.function.appmaster.whatsapp.ui.MediaChildDataAdapter;
import com.cmcm.lite.R;

class GroupFooterToggleListener implements View.OnClickListener {

    final MediaGroupListViewAdapter owner;
    final MediaChildDataAdapter childAdapter;
    final MediaGroupListViewAdapter.ListChildHolder holder;

    GroupFooterToggleListener(MediaGroupListViewAdapter owner,
                              MediaChildDataAdapter childAdapter,
                              MediaGroupListViewAdapter.ListChildHolder holder) {
        this.owner = owner;
        this.childAdapter = childAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // If everything is already shown, the click collapses through resetVisibleCount; otherwise
        // loadMore adds items.
        if (childAdapter.isAllShown()) {
            childAdapter.resetVisibleCount();
        } else {
            childAdapter.loadMore();
        }
        // The state is read again after the change, so the open icon appears only once the last
        // items are visible.
        if (childAdapter.isAllShown()) {
            holder.expandButton.setImageResource(R.drawable.whatsapp_recent_card_open);
        } else {
            holder.expandButton.setImageResource(R.drawable.whatsapp_recent_card_close);
        }
        childAdapter.notifyDataSetChanged();
    }
}
