/*
 * Handles clicks on the check area of one guide list row. It flips the item's checked flag and
 * redraws the row's check icon from the new state. If the adapter has a listener, it then reports
 * that state and the item's package name.
 */
package com.alterel.function.msgprivacy.adapter;

import android.view.View;

import com.cmcm.lite.R;

class GuideItemClickListener implements View.OnClickListener {

    final MessagePrivacyGuideAdapter adapter;
    final ListItem item;
    final MessagePrivacyGuideAdapter.GuideViewHolder holder;

    GuideItemClickListener(MessagePrivacyGuideAdapter adapter, ListItem item, MessagePrivacyGuideAdapter.GuideViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // The flag is toggled first so that both the icon choice and the callback below read the
        // new state.
        item.setChecked(!item.isChecked());
        if (item.isChecked()) {
            holder.checkIcon.setBackgroundResource(R.drawable.whatsapp_media_select_ico);
        } else {
            holder.checkIcon.setBackgroundResource(R.drawable.whatsapp_media_unselect_ico);
        }

        if (adapter.listener != null) {
            adapter.listener.onItemChecked(item.isChecked(), item.getComponentName().getPackageName());
        }
    }
}
